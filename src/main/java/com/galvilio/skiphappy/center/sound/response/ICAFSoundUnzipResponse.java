package com.galvilio.skiphappy.center.sound.response;

import com.galvilio.skiphappy.utils.sound.ICAFSoundFileResp;

/**
 * The result of unzipping a voice package: its files, target folder and code (0 on success).
 */
public class ICAFSoundUnzipResponse {
    private final ICAFSoundFileResp soundFileResp;

    public ICAFSoundUnzipResponse(ICAFSoundFileResp soundFileResp) {
        this.soundFileResp = soundFileResp;
    }

    public ICAFSoundFileResp getSoundFileResp() {
        return soundFileResp;
    }
}
