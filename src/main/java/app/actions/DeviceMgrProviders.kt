/*
 * Wires the device-management screen by hand: a repository built from a remote and a local data
 * source goes to an ActionProcessor, which the factory hands to the ViewModel. Each method takes
 * the previous one's result, so callers build the repository, then the processor, then the
 * ViewModel.
 */
package app.actions

import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.tab.mine.device.DeviceDetailActivity
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrViewModel
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrViewModelFactory

class DeviceMgrProviders {
    /**
     * 提供ViewModel
     */
    fun provideViewModel(activity: DeviceDetailActivity, processorHolder: ActionProcessor): DeviceMgrViewModel {
        val factory = DeviceMgrViewModelFactory(processorHolder)
        // The ViewModel is scoped to the activity, so after recreation the stored instance is
        // returned and the new factory and processor go unused.
        return ViewModelProviders.of(activity, factory).get(DeviceMgrViewModel::class.java)
    }

    /**
     * Action处理器
     */
    fun provideProcessorHolder(repository: DeviceMgrRepository, schedulerProvider: SchedulerProvider): ActionProcessor {
        return ActionProcessor(repository, schedulerProvider)
    }

    /**
     * 提供数据源
     */
    fun provideRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, database: DataBase): DeviceMgrRepository {
        // Both sources receive the same database and scheduler.
        val remoteDataSource = RemoteDataSource(serviceManager, schedulerProvider, database)
        val localDatasource = DeviceMgrLocalDataSource(database,schedulerProvider)
        return DeviceMgrRepository(remoteDataSource, localDatasource)
    }
}
