/*
 * Builds the settings screen's dependency chain by hand: a repository combining a remote source
 * (service manager) and a local source (database), a processor holder on top of it, and the
 * activity's SettingViewModel. The methods are meant to be called in that order, each output
 * feeding the next.
 */
package app.setting

import app.api.SchedulerProvider
import app.network2.ServiceManager
import androidx.lifecycle.ViewModelProviders
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.tab.mine.setting.SettingViewModel
import com.galvilio.norleRix.ui.tab.mine.setting.SettingViewModelFactory
import com.galvilio.norleRix.ui.tab.mine.setting.SettingVoiceBCActivity

class SettingModule2 {

    fun createRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ): SettingRepository {
        return SettingRepository(
            SettingRemoteDataSource(
                serviceManager,
                schedulerProvider
            ), SettingLocalDataSource(database, schedulerProvider)
        )
    }

    fun createProcessorHolder(
        repository: SettingRepository,
        schedulerProvider: SchedulerProvider
    ): SettingProcessorHolder {
        return SettingProcessorHolder(repository, schedulerProvider)
    }

    fun provideSettingViewModel(
        activity: SettingVoiceBCActivity,
        processorHolder: SettingProcessorHolder
    ): SettingViewModel {
        // The ViewModel store returns the instance already held by this activity, so the factory
        // and its processor holder take effect only when none exists yet.
        return ViewModelProviders.of(
            activity,
            SettingViewModelFactory(processorHolder)
        )[SettingViewModel::class.java]
    }
}
