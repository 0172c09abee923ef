/*
 * Builds drawables and colors: an alpha-replaced color, a top-to-bottom gradient, a rounded solid
 * rectangle, and outline clipping that rounds the corners of views.
 */
package app.ui.util;

import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewOutlineProvider;

public class ShapeUtils {

    public static int withAlpha(float alpha, int color) {
        // The alpha fraction is clamped to 0..255 and replaces the top byte: 0.5 gives 127, so
        // 0xFF112233 becomes 0x7F112233.
        int colorAlpha = Math.min(255, Math.max(0, (int)(alpha * 255)));
        return colorAlpha << 24 | (0x00ffffff & color);
    }

    /**
     * The orientation is from top to bottom.
     */
    public static GradientDrawable createGradientDrawable(int[] colors) {
        if (colors == null || colors.length <= 0) {
            // Null or empty input gives plain white.
            colors = new int[] { Color.WHITE };
        }
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        return drawable;
    }

    public static GradientDrawable createRoundDrawable(int color, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    /**
     * The outline is computed from the view's current size each time it is queried, and clipping
     * switches on once the outline is first computed.
     */
    public static void clipRoundCorners(final int radius, View ...vs) {
        for (final View v : vs) {
            v.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                    view.setClipToOutline(true);
                }
            });
        }
    }
}
