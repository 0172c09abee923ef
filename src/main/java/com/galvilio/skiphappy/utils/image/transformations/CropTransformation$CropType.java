/*
 * Declares the three constants TOP, CENTER and BOTTOM as a fixed set of crop choices.
 */
package com.galvilio.skiphappy.utils.image.transformations;

public enum  CropTransformation$CropType {
        TOP,
        CENTER,
        BOTTOM;
    }
