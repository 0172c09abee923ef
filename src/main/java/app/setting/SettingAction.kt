/*
 * Settings actions: logout and load carry no data, and save carries a settings request model.
 */
package app.setting

import com.galvilio.norleRix.entity.UserSettingReqModel

sealed class SettingAction{
    object  LogoutAction:SettingAction()
    object LoadSettingAction:SettingAction()
    data class SaveSettingAction(val map:UserSettingReqModel):SettingAction()
}
