/*
 * Assembles the same repository, ActionProcessor and view model chain for DeviceMgrFragment. The
 * repository wraps a remote source and a local source over one shared database. The processor
 * wraps that repository, and the view model factory wraps the processor, so each provide call
 * consumes the previous one's result.
 */
package app.actions

import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrFragment
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrViewModel
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrViewModelFactory

class DeviceMgrFragmentProvider {

    fun provideProcessorHolder(repository: DeviceMgrRepository, schedulerProvider: SchedulerProvider): ActionProcessor =
            ActionProcessor(repository, schedulerProvider)

    fun provideRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, database: DataBase): DeviceMgrRepository =
            DeviceMgrRepository(
                    RemoteDataSource(serviceManager, schedulerProvider, database),
                    DeviceMgrLocalDataSource(database, schedulerProvider))

    /**
     * The view model is scoped to this fragment, so repeated calls return the existing instance
     * rather than one built with the passed processor.
     */
    fun provideViewModel(fragment: DeviceMgrFragment, processorHolder: ActionProcessor ): DeviceMgrViewModel =
            ViewModelProviders.of(fragment, DeviceMgrViewModelFactory(processorHolder)).get(DeviceMgrViewModel::class.java)


}
