/*
 * Activity that opts into AndroidAutoSize per-screen sizing through CustomAdapt, scaling against a
 * 1000 dp design width. It logs the display density before and after super.onCreate so the two
 * readings can be compared.
 */
package com.galvilio.norleRix.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.LogHelper;

import me.jessyan.autosize.internal.CustomAdapt;

public class TestAutoSizeActivity extends AppCompatActivity implements CustomAdapt {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so this first log shows the metrics as they stand before the
        // activity's create callbacks run.
        DisplayMetrics displayMetrics= getResources().getDisplayMetrics();
        LogHelper.INSTANCE.logInfo("TestAutoSizeActivity","display densityDpi:"+displayMetrics.densityDpi+" "+displayMetrics.density);
        super.onCreate(savedInstanceState);
        displayMetrics= getResources().getDisplayMetrics();
        LogHelper.INSTANCE.logInfo("TestAutoSizeActivity","display densityDpi:"+displayMetrics.densityDpi+" "+displayMetrics.density);

        setContentView(R.layout.activity_auto_size);
    }


    /**
     * 屏幕方向上的适配
     */
    @Override
    public boolean isBaseOnWidth() {
       return true;
    }

    /**
     * 根据效果图设置对应方向上的全局尺寸
     *
     * @return 全局尺寸 , 小于等于 0 不适配
     */
    @Override
    public float getSizeInDp() {
       // With width-based adaptation the library sets density to the screen width in pixels
       // divided by this value. For example, 1080 px / 1000 gives 1.08.
       return 1000f;
    }
}
