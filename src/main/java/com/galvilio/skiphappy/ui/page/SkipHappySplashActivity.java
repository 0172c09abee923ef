package com.galvilio.skiphappy.ui.page;

import android.os.Bundle;
import android.os.Handler;

import com.galvilio.skiphappy.R;
import com.galvilio.skiphappy.base.ICMInitBaseActivity;

/**
 * The game's splash: shown for a moment, then navigateToSkip opens the skip screen that the host
 * app names.
 */
public abstract class SkipHappySplashActivity extends ICMInitBaseActivity {
    public final Handler splashHandler = new Handler();

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_skip_happy_splash;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        splashHandler.postDelayed(this::navigateToSkip, 1500);
    }

    public abstract void navigateToSkip();

    @Override
    public void onDestroy() {
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
