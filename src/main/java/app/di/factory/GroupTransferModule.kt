package app.di.factory

import com.galvilio.norleRix.ui.group.transfer.GroupTransferActivityModule
import dagger.Module

/** The transfer screen's module under the name ActivitiesModule gives it: GroupTransferActivityModule's bindings. */
@Module(includes = [GroupTransferActivityModule::class])
class GroupTransferModule
