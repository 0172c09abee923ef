/*
 * Same settings chain as the activity module, but the view model is bound to a SettingFragment.
 * The repository joins the network-backed and database-backed sources, the processor wraps the
 * repository, and the factory passes the processor to the view model. Because each step needs the
 * one before, the order is repository, then processor, then view model.
 */
package app.setting

import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.tab.mine.setting.SettingFragment
import com.galvilio.norleRix.ui.tab.mine.setting.SettingViewModel
import com.galvilio.norleRix.ui.tab.mine.setting.SettingViewModelFactory

class SettingModule {

    fun provideSettingProcessorHolder(settingRepository:SettingRepository,
                                      schedulerProvider: SchedulerProvider): SettingProcessorHolder {
        return SettingProcessorHolder(settingRepository, schedulerProvider)
    }

    fun provideSettingRepository(serviceManager: ServiceManager,
                                 schedulerProvider: SchedulerProvider,
                                 database: DataBase): SettingRepository {
        return SettingRepository(SettingRemoteDataSource(serviceManager, schedulerProvider),
                SettingLocalDataSource(database, schedulerProvider))
    }

    fun provideSettingViewModel(fragment: SettingFragment,
                                processorHolder: SettingProcessorHolder):SettingViewModel{
         // Scoped to the fragment: a stored view model is reused, and the factory runs only when
         // none exists.
         return ViewModelProviders.of(fragment, SettingViewModelFactory(processorHolder)).get(SettingViewModel::class.java)
    }

}
