package app.groupsetting

import com.galvilio.norleRix.ui.group.setting.GroupSettingActivityModule
import dagger.Module

/** The settings screen's module under the name ActivitiesModule gives it: GroupSettingActivityModule's bindings. */
@Module(includes = [GroupSettingActivityModule::class])
class GroupSettingModule
