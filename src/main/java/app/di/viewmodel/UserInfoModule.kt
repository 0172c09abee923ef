/*
 * Dagger module that wires the user-info screen. A UserRepository is built from a remote and a
 * local data source that share one SchedulerProvider. It is wrapped in a UserActionProcessor, and
 * the processor is handed to the factory that creates UserInfoViewModel for the edit activity.
 */
package app.di.viewmodel

import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.userinfo.ICAUserInfoEditActivity
import com.galvilio.norleRix.ui.userinfo.UserInfoViewModel
import com.galvilio.norleRix.ui.userinfo.UserInfoViewModelFactory
import dagger.Module
import dagger.Provides

@Module
class UserInfoModule {

    @Provides
    fun provideProcessorHolder(
        repository: UserRepository,
        schedulerProvider: SchedulerProvider
    ): UserActionProcessor = UserActionProcessor(repository, schedulerProvider)

    @Provides
    fun provideRepository(
        serviceManager: ServiceManager, schedulerProvider: SchedulerProvider,
        database: DataBase
    ) = UserRepository(
        UserInfoRemoteDataSource(serviceManager, schedulerProvider),
        UserInfoLocalDataSource(database, schedulerProvider)
    )

    @Provides
    fun provideViewModel(
        activity: ICAUserInfoEditActivity,
        processorHolder: UserActionProcessor
    ): UserInfoViewModel {
        // The factory is used only when the activity's ViewModel store holds no UserInfoViewModel
        // yet. Otherwise the stored instance is returned, together with the processor it was first
        // created with.
        return ViewModelProviders.of(
            activity,
            UserInfoViewModelFactory(processorHolder)
        ).get(UserInfoViewModel::class.java)
    }
}
