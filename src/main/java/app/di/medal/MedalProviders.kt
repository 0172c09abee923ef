/*
 * Static factories that wire the medal screens' repository and view model by hand. The caller
 * supplies the ActionProcessor between them, since none is built here.
 */
package app.di.medal

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.api.SchedulerProvider
import app.medal.ActionProcessor
import app.medal.MedalLocalDataSource
import app.medal.MedalRemoteDataSource
import app.medal.MedalRepository
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.tab.madal.MedalViewModel
import com.galvilio.norleRix.ui.tab.madal.MedalViewModelFactory

/** The medal screens' chain: repository over both data sources, processor, view model of the screen. */
object MedalProviders {
    /**
     * The database handle goes to both sources: the remote source gets it alongside the service
     * manager and schedulers, and the local source alongside the schedulers.
     */
    @JvmStatic
    fun repository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, dataBase: DataBase) =
        MedalRepository(MedalRemoteDataSource(serviceManager, schedulerProvider, dataBase), MedalLocalDataSource(dataBase, schedulerProvider))

    /**
     * ViewModelProvider returns the instance already held in the owner's store when there is one.
     * So the factory, and the processor it carries, is used only when the view model is first
     * created for that owner.
     */
    @JvmStatic
    fun viewModel(owner: ViewModelStoreOwner, actionProcessor: ActionProcessor): MedalViewModel =
        ViewModelProvider(owner, MedalViewModelFactory(actionProcessor)).get(MedalViewModel::class.java)
}
