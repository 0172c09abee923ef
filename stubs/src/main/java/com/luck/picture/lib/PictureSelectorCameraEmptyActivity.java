// Plain stand-in for PictureSelector's camera-only screen (no camera is rebuilt): it takes no
// picture and returns nothing.
package com.luck.picture.lib;

import android.app.Activity;
import android.os.Bundle;

public class PictureSelectorCameraEmptyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
