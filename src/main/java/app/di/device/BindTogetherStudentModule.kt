/*
 * Builds BindTogetherStudentActivity's chain: a repository from DeviceMgrProviders, an
 * ActionProcessor over that repository, then a DeviceMgrViewModel scoped to the activity.
 */
package app.di.device

import androidx.lifecycle.ViewModelProviders
import app.actions.ActionProcessor
import app.actions.DeviceMgrProviders
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.tab.mine.bind_together.BindTogetherStudentActivity
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrViewModel
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrViewModelFactory

/** BindTogetherStudentActivity's module (ActivitiesModule): the device view model over the processor and repository of DeviceMgrProviders. */
class BindTogetherStudentModule {
    /**
     * One new DeviceMgrProviders builds the repository and then the processor over it, and the
     * same SchedulerProvider goes to both.
     */
    fun provideProcessorHolder(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, database: DataBase): ActionProcessor =
        DeviceMgrProviders().run { provideProcessorHolder(provideRepository(serviceManager, schedulerProvider, database), schedulerProvider) }

    /**
     * get hands back the activity's existing DeviceMgrViewModel when there is one, so
     * processorHolder reaches the factory only when the model is first created.
     */
    fun provideViewModel(activity: BindTogetherStudentActivity, processorHolder: ActionProcessor): DeviceMgrViewModel =
        ViewModelProviders.of(activity, DeviceMgrViewModelFactory(processorHolder)).get(DeviceMgrViewModel::class.java)
}
