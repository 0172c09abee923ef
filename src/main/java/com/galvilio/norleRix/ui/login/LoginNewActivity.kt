package com.galvilio.norleRix.ui.login

import android.content.Intent
import androidx.fragment.app.FragmentActivity

/**
 * The login screen the registration and password screens go back to ("already have an account"):
 * email or phone and password, on LoginActivity's layout and LoginViewModel.
 */
class LoginNewActivity : LoginActivity() {
    companion object {
        fun start(activity: FragmentActivity) = activity.startActivity(Intent(activity, LoginNewActivity::class.java))
    }
}
