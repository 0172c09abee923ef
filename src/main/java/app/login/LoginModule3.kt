/*
 * Builds the message-login screen's chain in order: createRepository, then createProcessorHolder
 * from that repository, then createLoginViewModel from that processor. Each call makes new
 * objects.
 */
package app.login

import androidx.lifecycle.ViewModelProviders
import app.account3.LoginLocalSourceImpl
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.login.LoginMsgActivity
import com.galvilio.norleRix.ui.login.LoginViewModel
import com.galvilio.norleRix.ui.login.LoginViewModelFactory

/**
 * LoginMsgActivity's module, read through MsgRepositoryFactory, MsgServiceFactory and
 * MsgViewModelFactory.
 */
class LoginModule3 {

    /**
     * LoginRepository makes the server calls and LoginLocalSourceImpl holds the database, while
     * LoginRepository2 combines the two and is what the processor receives.
     */
    fun createRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ) = LoginRepository2(
        LoginRepository(serviceManager, schedulerProvider, database),
        LoginLocalSourceImpl(database, schedulerProvider)
    )

    fun createProcessorHolder(
        repository: LoginRepository2,
        schedulerProvider: SchedulerProvider
    ): LoginActionProcessor = LoginActionProcessor(repository, schedulerProvider)

    /**
     * ViewModelProviders caches the view model per activity. A recreated activity gets its old
     * LoginViewModel back, and the processor passed here is then not used.
     */
    fun createLoginViewModel(
        activity: LoginMsgActivity,
        processorHolder: LoginActionProcessor
    ): LoginViewModel = ViewModelProviders.of(activity, LoginViewModelFactory(processorHolder))
        .get(LoginViewModel::class.java)
}
