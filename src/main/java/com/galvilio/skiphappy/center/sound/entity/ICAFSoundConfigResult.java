package com.galvilio.skiphappy.center.sound.entity;

/**
 * The server's voice package config: its version and the MD5 of its zip.
 */
public class ICAFSoundConfigResult {
    private int audio_ver;
    private String file_md5;

    public int getAudio_ver() {
        return audio_ver;
    }

    public String getFile_md5() {
        return file_md5;
    }
}
