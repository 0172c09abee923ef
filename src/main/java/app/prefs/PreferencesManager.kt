package app.prefs

import app.common.SingletonHolder
import android.content.SharedPreferences

class PreferencesManager(prefs: SharedPreferences){

    companion object :SingletonHolder<PreferencesManager, SharedPreferences>(::PreferencesManager)

}
