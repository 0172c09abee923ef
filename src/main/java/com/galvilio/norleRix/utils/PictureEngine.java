package com.galvilio.norleRix.utils;

import app.engine.ImageLoader;

/**
 * The image engine the app hands to the picture picker; one shared instance.
 */
public class PictureEngine implements ImageLoader {
    private static final PictureEngine INSTANCE = new PictureEngine();

    private PictureEngine() {
    }

    public static PictureEngine getInstance() {
        return INSTANCE;
    }
}
