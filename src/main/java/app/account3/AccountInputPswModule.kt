/*
 * Dagger module for the password-input account screen: it builds an AccountRepository from a
 * remote and a local login source that share one DataBase and SchedulerProvider. It wraps that
 * repository in a LoginPresenter and passes the presenter through InputPswViewModelFactory to get
 * an InputPswViewModel tied to AccountInputPswActivity. No binding carries a scope, so each
 * injection creates new instances.
 */
package app.account3

import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.bindaccount.AccountInputPswActivity
import com.galvilio.norleRix.ui.bindaccount.InputPswViewModel
import com.galvilio.norleRix.ui.bindaccount.InputPswViewModelFactory
import dagger.Module
import dagger.Provides

// 定义Dagger模块
@Module
class AccountInputPswModule {


    @Provides
    fun createRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database:DataBase
    ): AccountRepository {
        val remoteDataSource = LoginRemoteSourceImpl(serviceManager,schedulerProvider,database)
        val localDataSource = LoginLocalSourceImpl(database,schedulerProvider)
        return AccountRepository(remoteDataSource,localDataSource)
    }

    @Provides
    fun createProcessorHolder(repository: AccountRepository, schedulerProvider: SchedulerProvider
    ): LoginPresenter {
        return LoginPresenter(repository, schedulerProvider)
    }

    @Provides
    fun createInputPswViewModel(
        activity: AccountInputPswActivity,
        processorHolder: LoginPresenter,
    ): InputPswViewModel {
        // ViewModelProviders returns the ViewModel already held for this activity if one exists,
        // so the factory and its presenter are used only when the ViewModel is first created.
        return ViewModelProviders.of(activity, InputPswViewModelFactory(processorHolder))
            .get(InputPswViewModel::class.java)
    }
}
