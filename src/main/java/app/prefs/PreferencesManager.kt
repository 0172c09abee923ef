package app.prefs

import com.github.dalnebex.mvi.util.SingletonHolderSingleArg as SingletonHolder
import android.content.SharedPreferences

class PreferencesManager(prefs: SharedPreferences){

    companion object :SingletonHolder<PreferencesManager, SharedPreferences>(::PreferencesManager)

}
