package com.galvilio.skiphappy.center.sound.response;

import com.galvilio.skiphappy.base.center.ICAFResponse;

/**
 * The server's answer to a voice package download.
 */
public class ICAFNetSoundDownloadResponse extends ICAFResponse {
}
