/*
 * Wraps SharedPreferences in a class whose instances come through the companion, a
 * SingletonHolderSingleArg built on the constructor.
 */
package app.prefs

import com.github.dalnebex.mvi.util.SingletonHolderSingleArg
import android.content.SharedPreferences

class PreferencesManager(prefs: SharedPreferences){

    companion object :SingletonHolderSingleArg<PreferencesManager, SharedPreferences>(::PreferencesManager)

}
