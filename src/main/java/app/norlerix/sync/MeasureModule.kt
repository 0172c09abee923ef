/*
 * Builds the home tab's objects in a fixed order: a SkipRepository over the remote
 * HuaweiFitRepository and the database-backed MeasureDataSourceRepository, then an ActionProcessor
 * over that repository, then the fragment's MeasureViewModel fed by that processor.
 */
package app.norlerix.sync

import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.tab.main.MeasureNewFragment
import com.galvilio.norleRix.ui.tab.main.MeasureViewModel
import com.galvilio.norleRix.ui.tab.main.MeasureViewModelFactory

/**
 * MeasureNewFragment's module, read through ProvideRepositoryFactory, ProvideHelperFactory and
 * ProvideMeasureViewModelFactory.
 */
class MeasureModule {

    /**
     * Both sources get the same SchedulerProvider.
     */
    fun provideRepository(api: ServiceManager, config: SchedulerProvider, database: DataBase) =
        SkipRepository(HuaweiFitRepository(api, config), MeasureDataSourceRepository(database, config))

    fun provideProcessor(repository: SkipRepository, config: SchedulerProvider) =
        ActionProcessor(repository, config)

    /**
     * ViewModelProviders scopes the model to the fragment, so later calls for the same fragment
     * return the first instance, and the factory is used only to create it.
     */
    fun provideViewModel(fragment: MeasureNewFragment, helper: ActionProcessor): MeasureViewModel =
        ViewModelProviders.of(fragment, MeasureViewModelFactory(helper)).get(MeasureViewModel::class.java)
}
