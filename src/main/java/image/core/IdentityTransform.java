/*
 * A Transformation that leaves resources as they are: transform returns its input for any width
 * and height, and updateDigest adds nothing to the digest.
 */
package image.core;

import resource.Resource;

import engine.Transformation;

import android.content.Context;

import java.security.MessageDigest;

public final class IdentityTransform implements Transformation {
    /**
     * Shared single instance; getInstance returns it cast to this class.
     */
    public static final Transformation instance = new IdentityTransform();

    public static IdentityTransform getInstance() {
        return (IdentityTransform) instance;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
    }

    // Returns the resource unchanged.
    @Override
    public Resource transform(Context context, Resource resource, int width, int height) {
        return resource;
    }
}
