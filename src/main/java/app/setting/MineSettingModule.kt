/*
 * Builds the settings chain for the MineSettingActivity screen. The repository pairs a remote
 * source (network and schedulers) with a local source (database and schedulers), and a
 * SettingProcessorHolder wraps that repository. The view model is created from that processor.
 * Callers build the repository, then the processor, then the view model.
 */
package app.setting

import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.tab.mine.setting.MineSettingActivity
import com.galvilio.norleRix.ui.tab.mine.setting.SettingViewModel
import com.galvilio.norleRix.ui.tab.mine.setting.SettingViewModelFactory

class MineSettingModule {

    fun provideMineSettingProcessorHolder(settingRepository:SettingRepository,
                                          schedulerProvider: SchedulerProvider): SettingProcessorHolder {
        return SettingProcessorHolder(settingRepository, schedulerProvider)
    }

    fun provideMineSettingRepository(serviceManager: ServiceManager,
                                 schedulerProvider: SchedulerProvider,
                                 database: DataBase): SettingRepository {
        return SettingRepository(SettingRemoteDataSource(serviceManager, schedulerProvider),
                SettingLocalDataSource(database, schedulerProvider))
    }

    fun provideMineSettingViewModel(activity: MineSettingActivity,
                                processorHolder: SettingProcessorHolder):SettingViewModel{
        // The view model is scoped to the activity, so repeated calls while it lives return the
        // same instance and ignore the new processor.
        return ViewModelProviders.of(activity, SettingViewModelFactory(processorHolder)).get(SettingViewModel::class.java)
    }
}
