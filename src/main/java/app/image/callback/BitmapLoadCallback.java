/*
 * Receives a loaded bitmap with its image source and temporary and target file paths, or a failure
 * exception.
 */
package app.image.callback;

import android.graphics.Bitmap;

import imagedata.ImageSource;

/**
 * 图片加载回调
 */
public interface BitmapLoadCallback {
    void onBitmapLoaded(Bitmap bitmap, ImageSource source, String tmpFile, String targetFile);

    void onFailure(Exception e);
}
