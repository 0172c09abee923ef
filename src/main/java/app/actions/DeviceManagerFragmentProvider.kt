/*
 * Builds the device-management dependency chain for a fragment. provideRepository joins a remote
 * source and a local database source, both sharing one database and scheduler. Its result goes to
 * provideProcessorHolder, and that processor goes to provideViewModel. So the calls must run in
 * that order.
 */
package app.actions

import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.tab.mine.device.DeviceManagerFragment
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrViewModel
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrViewModelFactory

class DeviceManagerFragmentProvider {
    fun provideProcessorHolder(repository: DeviceMgrRepository, schedulerProvider: SchedulerProvider): ActionProcessor =
            ActionProcessor(repository, schedulerProvider)

    fun provideRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, database: DataBase): DeviceMgrRepository =
            DeviceMgrRepository(
                    RemoteDataSource(serviceManager, schedulerProvider, database),
                    DeviceMgrLocalDataSource(database, schedulerProvider))

    /**
     * ViewModelProviders keeps one instance per fragment scope, so after the first call the new
     * factory and its processor are ignored and the stored view model comes back.
     */
    fun provideViewModel(fragment: DeviceManagerFragment, processorHolder: ActionProcessor ): DeviceMgrViewModel =
            ViewModelProviders.of(fragment, DeviceMgrViewModelFactory(processorHolder)).get(DeviceMgrViewModel::class.java)
}
