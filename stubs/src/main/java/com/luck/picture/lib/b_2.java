// Plain stand-in for PictureSelector's camera hook (R8 name; the picker library is not served
// here): the album screen would run the registered callback when its camera item is tapped, and
// c() would open the camera. The stand-in album has no camera item and no camera is rebuilt, so
// the callback is only kept and c() opens nothing.
package com.luck.picture.lib;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private Runnable onCameraRequest;

    public static b_2 a() {
        return INSTANCE;
    }

    /** Registers what runs when the album asks for the camera. */
    public void d(Runnable callback) {
        onCameraRequest = callback;
    }

    /** Opens the camera (none here). */
    public void c() {
    }
}
