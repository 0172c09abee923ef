/*
 * Dagger module that wires the account screen at fragment scope. The repository pairs a remote
 * source built on ServiceManager with a local source built on DataBase. The processor holder wraps
 * that repository, and the ViewModel is created from the holder.
 */
package com.galvilio.norleRix.ui.tab.mine.account

import com.github.dalnebex.mvi.di.FragmentScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import androidx.lifecycle.ViewModelProviders
import dagger.Module
import dagger.Provides

@Module
class AccountMgrModule {

    @Provides
    @FragmentScope
    fun providesProcessorHolder(
        repository: AccountMgrDataSourceRepository,
        schedulerProvider: SchedulerProvider
    ): AccountMgrActionProcessorHolder {
        return AccountMgrActionProcessorHolder(repository, schedulerProvider)
    }

    @Provides
    @FragmentScope
    fun providesRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ): AccountMgrDataSourceRepository {
        // Each fragment-scope instance gets its own pair of data sources, and both share the same
        // SchedulerProvider.
        return AccountMgrDataSourceRepository(
            AccountMgrRemoteDataSource(serviceManager, schedulerProvider),
            AccountMgrLocalDataSource(database, schedulerProvider)
        )
    }

    @Provides
    @FragmentScope
    fun providesViewModel(fragment: AccountMgrFragment, processorHolder: AccountMgrActionProcessorHolder): AccountMgrViewModel {
        // ViewModelProviders returns the ViewModel already stored for this fragment if one exists,
        // so the factory and holder are used only when none exists yet.
        return ViewModelProviders.of(fragment, AccountMgrViewModelFactory(processorHolder))[AccountMgrViewModel::class.java]
    }
}
