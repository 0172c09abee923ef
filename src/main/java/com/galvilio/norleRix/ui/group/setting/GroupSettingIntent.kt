/*
 * Defines user intents for group settings: initial load, and disband with a password.
 */
package com.galvilio.norleRix.ui.group.setting

import com.github.dalnebex.mvi.base.intent.IIntent

sealed class GroupSettingIntent:IIntent{
    object InitialIntent: GroupSettingIntent()
    data class DisBandIntent(val passWord:String):GroupSettingIntent()
}
