package com.galvilio.skiphappy.center.sound.request;

import com.galvilio.skiphappy.utils.sound.ICAFSoundFileResp;

/**
 * Asks the sound centre to unzip the listed voice packages into the response's folder.
 */
public class ICAFSoundUnzipRequest {
    private final ICAFSoundFileResp soundFileResp;

    public ICAFSoundUnzipRequest(ICAFSoundFileResp soundFileResp) {
        this.soundFileResp = soundFileResp;
    }

    public ICAFSoundFileResp getSoundFileResp() {
        return soundFileResp;
    }
}
