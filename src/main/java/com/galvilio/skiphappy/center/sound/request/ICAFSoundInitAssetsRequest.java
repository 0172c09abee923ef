package com.galvilio.skiphappy.center.sound.request;

/**
 * Asks the sound centre to copy the bundled voice package out of the assets and unzip it.
 */
public class ICAFSoundInitAssetsRequest {
}
