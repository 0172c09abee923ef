// Stand-in for PictureSelector (not served here): the one shared picker configuration, under the
// short field names the app's builder sets. The picker screens read chooseMode (a), camera only
// (b), mime type (e), maximum count (H) and single mode (N).
package com.luck.picture.lib.config;

public final class PictureSelectionConfig {
    /** The window animation of the picker: a is its enter animation. */
    public static final class WindowAnimation {
        public int a = android.R.anim.slide_in_left;
    }

    private static final PictureSelectionConfig INSTANCE = new PictureSelectionConfig();
    public static WindowAnimation a1 = new WindowAnimation();
    public static app.engine.ImageLoader b1;

    public int a;
    public boolean b, c;
    public String e;
    public int o = 2, p, q, u, z = 80, A, B, C, H = 9;
    public boolean K, L, M, N, O, P, Q, T, U, V, X, Y, Z, a0, e0, f0, g0, h0, i0, j0, k0, m0, Q0;

    public static PictureSelectionConfig b() {
        return INSTANCE;
    }
}
