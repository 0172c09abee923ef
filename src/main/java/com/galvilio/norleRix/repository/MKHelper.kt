/*
 * Wraps SharedPreferences; the companion passes this constructor to SingletonHolderSingleArg as
 * its single-argument factory.
 */
package com.galvilio.norleRix.repository

import android.content.SharedPreferences
import com.github.dalnebex.mvi.util.SingletonHolderSingleArg

class MKHelper(prefs: SharedPreferences) {
    companion object : SingletonHolderSingleArg<MKHelper, SharedPreferences>(::MKHelper)
}
