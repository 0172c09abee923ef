/*
 * Hand-written factory for the login object graph, used in order. provideRepository builds
 * LoginRepository2 from a remote LoginRepository and a LoginLocalSourceImpl that share one
 * database and scheduler. createProcessorHolder wraps that repository, and provideLoginViewModel
 * passes the processor to LoginViewModelFactory. ViewModelProviders reuses an activity's existing
 * LoginViewModel, so the processor matters only on first creation.
 */
package app.login

import app.account3.LoginLocalSourceImpl
import app.api.SchedulerProvider
import app.network2.ServiceManager
import androidx.lifecycle.ViewModelProviders
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.login.LoginNewActivity
import com.galvilio.norleRix.ui.login.LoginViewModel
import com.galvilio.norleRix.ui.login.LoginViewModelFactory

class LoginModule {

    fun createProcessorHolder(repository: LoginRepository2, schedulerProvider: SchedulerProvider) = LoginActionProcessor(repository, schedulerProvider)

    fun provideRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, database: DataBase) =
        LoginRepository2(
            LoginRepository(
                serviceManager,
                schedulerProvider,
                database
            ), LoginLocalSourceImpl(database, schedulerProvider)
        )

    fun provideLoginViewModel(activity: LoginNewActivity, processorHolder : LoginActionProcessor) = ViewModelProviders
        .of(activity, LoginViewModelFactory(processorHolder))
        .get(LoginViewModel::class.java)


}
