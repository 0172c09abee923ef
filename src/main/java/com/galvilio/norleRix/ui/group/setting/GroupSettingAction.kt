/*
 * Defines the two actions the group settings processor handles: loading groups, or disbanding a
 * group by id.
 */
package com.galvilio.norleRix.ui.group.setting

import com.github.dalnebex.mvi.base.action.IAction

sealed class GroupSettingAction:IAction{
    object InitialAction:GroupSettingAction()
    data class DisbandAction(val groupId:String):GroupSettingAction()
}
