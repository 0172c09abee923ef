/*
 * Wires the device-management repository, ActionProcessor and view model for DeviceOTAActivity,
 * reusing the same classes as the fragment providers. The repository is built first, over a remote
 * source and a local database source. It goes into the processor, and the processor goes into the
 * factory that creates the activity-scoped view model.
 */
package app.actions

import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrViewModel
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrViewModelFactory
import com.galvilio.norleRix.ui.tab.mine.device.DeviceOTAActivity

class DeviceOtaActivityProvider {
    fun provideProcessorHolder(repository: DeviceMgrRepository, schedulerProvider: SchedulerProvider): ActionProcessor =
            ActionProcessor(repository, schedulerProvider)

    fun provideRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, database: DataBase): DeviceMgrRepository =
            DeviceMgrRepository(
                    RemoteDataSource(serviceManager, schedulerProvider, database),
                    DeviceMgrLocalDataSource(database, schedulerProvider))

    /**
     * Scoped to the activity, so the view model survives configuration changes and later calls
     * return the stored instance.
     */
    fun provideViewModel(activity: DeviceOTAActivity, processorHolder: ActionProcessor ): DeviceMgrViewModel =
            ViewModelProviders.of(activity, DeviceMgrViewModelFactory(processorHolder)).get(DeviceMgrViewModel::class.java)
}
