/*
 * Splash screen built on SkipHappySplashActivity that lets the window extend into the display
 * cutout on API 28 and above and posts two true-valued MessageEvents once it is created. When
 * navigateToSkip runs, it hands the active MAC and the MAC list to ICASkipHappySkipActivity and
 * then finishes itself.
 */
package com.galvilio.norleRix.ui.tab.skip_happy

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.skiphappy.ui.page.SkipHappySplashActivity
import cutout.CutoutHelper
import org.greenrobot.eventbus.EventBus

class ICASkipHappySplashActivity : SkipHappySplashActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {

        val layoutParams = window.attributes

        layoutParams.apply {
            if (Build.VERSION.SDK_INT >= 28) {
                CutoutHelper.applyCutoutMode(this, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES)
            }
        }

        // Assigning the attributes back is what applies the cutout mode, and it happens before
        // super.onCreate.
        window.attributes = layoutParams
        super.onCreate(savedInstanceState)

        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, true));
        EventBus.getDefault().post(MessageEvent(2005, true));
    }

    override fun navigateToSkip() {
        val activeMac = intent.getStringExtra("MAC_ACTIVE")
        val allMacs = intent.getStringArrayListExtra("MAC_ARRAY") ?: ArrayList()
        // With no active MAC the method returns and the splash stays open; a missing MAC_ARRAY is
        // sent on as an empty list.
        if (TextUtils.isEmpty(activeMac)) return

        val intent = Intent(this, ICASkipHappySkipActivity::class.java).apply {
            putExtra("MAC_ACTIVE", activeMac)
            putStringArrayListExtra("MAC_ARRAY", allMacs)
        }

        startActivity(intent)
        finish()
    }
}
