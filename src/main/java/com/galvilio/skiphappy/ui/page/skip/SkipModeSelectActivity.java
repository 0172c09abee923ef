/*
 * Hands the chosen play mode back to the caller as an activity result. Each of the six cards gets
 * a click listener that sets RESULT_OK with its mode number and closes the screen. The back arrow
 * closes it without setting a result, so the caller gets RESULT_CANCELED and no extra.
 */
package com.galvilio.skiphappy.ui.page.skip;

import android.content.Intent;
import android.os.Bundle;

import com.galvilio.skiphappy.R;
import com.galvilio.skiphappy.base.ICMInitBaseActivity;

/**
 * The play modes of the game, one card each: the chosen one goes back to the skip screen as
 * "skipModeId".
 */
public class SkipModeSelectActivity extends ICMInitBaseActivity {

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_skip_happy_mode_select;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        int[] cardIds = {R.id.scb_60, R.id.scb_180, R.id.scb_500, R.id.scb_1000, R.id.scb_2000, R.id.scb_3000};
        int[] modeIds = {60, 180, 500, 1000, 2000, 3000};
        // cardIds and modeIds are paired by index, so both arrays must keep the same length and
        // order; for example, tapping the third card returns 500.
        for (int i = 0; i < cardIds.length; i++) {
            // Copied into a final local so that each lambda captures its own mode rather than the
            // changing loop index.
            final int modeId = modeIds[i];
            findViewById(cardIds[i]).setOnClickListener(v -> {
                setResult(RESULT_OK, new Intent().putExtra("skipModeId", modeId));
                finish();
            });
        }
    }
}
