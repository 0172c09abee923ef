package com.galvilio.norleRix.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper

/**
 * The launcher. With a saved login (a session token) it opens the main screen; without one it
 * opens the login landing, SplashTwoActivity. Logging out returns here.
 */
class SplashOneActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_one)
        val loggedIn = SpHelper.getToken().isNotEmpty()
        LogHelper.logInfo("SplashOneActivity", "saved login $loggedIn")
        val next = if (loggedIn) "com.galvilio.norleRix.ui.MainActivity" else "com.galvilio.norleRix.ui.SplashTwoActivity"
        startActivity(Intent().setClassName(this, next))
        finish()
    }
}
