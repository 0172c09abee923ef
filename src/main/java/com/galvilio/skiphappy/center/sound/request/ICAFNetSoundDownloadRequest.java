package com.galvilio.skiphappy.center.sound.request;

import com.galvilio.skiphappy.center.sound.entity.ICAFSoundConfigResult;

/**
 * Asks for the server's voice package named by its config, to be saved at savePathLocal.
 */
public class ICAFNetSoundDownloadRequest {
    public String savePathLocal;
    private final ICAFSoundConfigResult soundConfigResult;

    public ICAFNetSoundDownloadRequest(ICAFSoundConfigResult soundConfigResult) {
        this.soundConfigResult = soundConfigResult;
    }

    public ICAFSoundConfigResult getSoundConfigResult() {
        return soundConfigResult;
    }
}
