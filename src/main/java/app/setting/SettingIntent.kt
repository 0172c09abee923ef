/*
 * Settings intents: logout and load carry no data, and the user-setting intent carries a request
 * model.
 */
package app.setting

import com.galvilio.norleRix.entity.UserSettingReqModel

sealed class SettingIntent {
    object  LogoutIntent:SettingIntent()
    object LoadSettingIntent:SettingIntent()
    data class UserSettingIntent(val req:UserSettingReqModel):SettingIntent()
}
