/*
 * Builds the container screen's objects by hand. provideRepository pairs a remote source with a
 * LocalDataSource3 over the same database. providePresenter wraps that repository and the
 * scheduler provider in an AccountRepository2. provideViewModel gives that AccountRepository2 to a
 * factory to get the ContainerViewModel, so the three calls must run in that order.
 */
package app.repository

import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.tab.ContainerDataSourceRepository
import com.galvilio.norleRix.ui.tab.ContainerFragment
import com.galvilio.norleRix.ui.tab.ContainerRemoteDataSource
import com.galvilio.norleRix.ui.tab.ContainerViewModel
import com.galvilio.norleRix.ui.tab.ContainerViewModelFactory

class ContainerModule {
    fun providePresenter(
        repository: ContainerDataSourceRepository,
        schedulerProvider: SchedulerProvider
    ): AccountRepository2 {
        return AccountRepository2(schedulerProvider, repository)
    }

/*
    数据仓库Respository
*/

    fun provideRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ): ContainerDataSourceRepository {


        return ContainerDataSourceRepository(
            ContainerRemoteDataSource(serviceManager, schedulerProvider, database),
            LocalDataSource3(database, schedulerProvider)
        )

    }

    /*

    ViewModelProviders 这是创建ViewModel方法。

    创建ViewModel的方法Factory 通过第二个参数，这个参数是我们自定义的，不是系统的
    */

    fun provideViewModel(
        fragment: ContainerFragment,
        processorHolder: AccountRepository2
    ): ContainerViewModel {

        val factory = ContainerViewModelFactory(
            processorHolder
        )
        // ViewModelProviders scopes the ViewModel to the fragment. Later calls for the same
        // fragment return the existing instance, and the factory is used only when none exists
        // yet.
        return ViewModelProviders.of(fragment, factory).get(ContainerViewModel::class.java)
    }

}
