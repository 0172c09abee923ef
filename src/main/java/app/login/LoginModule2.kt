/*
 * Builds the login objects by hand. provideRepository combines a LoginRepository and a
 * LoginLocalSourceImpl, which share one DataBase and SchedulerProvider, into a LoginRepository2.
 * provideProcessorHolder wraps that repository in a LoginActionProcessor, and
 * provideLoginViewModel passes the processor to the view model factory, so each result feeds the
 * next call.
 */
package app.login

import androidx.lifecycle.ViewModelProviders
import app.account3.LoginLocalSourceImpl
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.SplashTwoActivity
import com.galvilio.norleRix.ui.login.LoginViewModel
import com.galvilio.norleRix.ui.login.LoginViewModelFactory

class LoginModule2 {

    fun provideProcessorHolder(
        repository: LoginRepository2,
        schedulerProvider: SchedulerProvider
    ): LoginActionProcessor = LoginActionProcessor(repository, schedulerProvider)

    fun provideRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ) = LoginRepository2(
        LoginRepository(serviceManager, schedulerProvider, database),
        LoginLocalSourceImpl(database, schedulerProvider)
    )

    fun provideLoginViewModel(
        activity: SplashTwoActivity,
        processorHolder: LoginActionProcessor
    ): LoginViewModel {
        // ViewModelProviders scopes the view model to the activity, so later calls with the same
        // activity return the existing instance and ignore the new factory.
        return ViewModelProviders.of(
            activity, LoginViewModelFactory(processorHolder)
        ).get(LoginViewModel::class.java)
    }

}
