// Stand-in for PictureSelector's resources (not served here): its fade-in is the platform's.
package com.luck.picture.lib;

public final class R {
    public static final class anim {
        public static final int picture_anim_fade_in = android.R.anim.fade_in;
    }
}
