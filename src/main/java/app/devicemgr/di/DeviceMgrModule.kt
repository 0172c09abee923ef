/*
 * Wires the device-management chain by hand: a repository over remote and local sources that share
 * one database and scheduler provider, an ActionProcessor around that repository, and a view model
 * bound to a MineNewFragment. Each provider takes the previous one's result, so the repository is
 * built first, then the processor, then the view model.
 */
package app.devicemgr.di

import androidx.lifecycle.ViewModelProviders
import app.actions.DeviceMgrLocalDataSource
import app.actions.RemoteDataSource
import app.actions.DeviceMgrRepository
import app.actions.ActionProcessor
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrViewModel
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrViewModelFactory
import com.galvilio.norleRix.ui.tab.mine.mine.MineNewFragment

class DeviceMgrModule {

    fun provideProcessorHolder(repository: DeviceMgrRepository,
                               schedulerProvider: SchedulerProvider): ActionProcessor {
        return ActionProcessor(repository, schedulerProvider)
    }

    fun provideRepository(serviceManager: ServiceManager,
                          schedulerProvider: SchedulerProvider,
                          database: DataBase): DeviceMgrRepository {
        return DeviceMgrRepository(RemoteDataSource(serviceManager, schedulerProvider, database),
                DeviceMgrLocalDataSource(database, schedulerProvider))
    }

    fun provideDeviceMgrViewModel(fragment: MineNewFragment,
                                   processorHolder: ActionProcessor):DeviceMgrViewModel{
        // Returns the view model already stored for this fragment if there is one; the factory and
        // its processor are used only to create the first instance.
        return ViewModelProviders.of(fragment, DeviceMgrViewModelFactory(processorHolder))[DeviceMgrViewModel::class.java]

    }

}
