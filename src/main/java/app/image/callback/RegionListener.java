/*
 * Notified when a rectangle region changes or when the image's width and height change.
 */
package app.image.callback;

import android.graphics.RectF;

public interface RegionListener {

    void onRectChanged(final RectF rect);

    /**
     * 图片尺寸变化
     */
    void onSizeChanged(float width, float height);
}
