/*
 * Dagger module for the password input screen, and every provider in it is ActivityScope. It
 * builds the repository from a remote and a local data source that share the same DataBase and
 * SchedulerProvider. The repository goes into the action processor holder, and the holder reaches
 * the ViewModel through its factory.
 */
package com.galvilio.norleRix.ui.bindaccount

import androidx.lifecycle.ViewModelProviders

import com.github.dalnebex.mvi.di.ActivityScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager

import dagger.Module
import dagger.Provides

@Module
class InputPswModule {

    @Provides
    @ActivityScope
    fun providesViewModel(
            activity: AccountInputPswActivity,
            processorHolder: InputPswActionProcessorHolder
    ): InputPswViewModel {
        val factory = InputPswViewModelFactory(
                processorHolder = processorHolder
        )
        // ViewModelProviders hands back the ViewModel already held for this activity if one
        // exists. The factory only runs the first time.
        return ViewModelProviders.of(
                activity,
                factory
        ).get(InputPswViewModel::class.java)
    }

    @Provides
    @ActivityScope
    fun providesActionProcessorHolder(
        repository: InputPswRepository,
        schedulerProvider: SchedulerProvider
    ): InputPswActionProcessorHolder = InputPswActionProcessorHolder(
        repository = repository,
        schedulers = schedulerProvider
    )

    @Provides
    @ActivityScope
    fun providesRepository(
            serviceManager: ServiceManager,
            schedulerProvider: SchedulerProvider,
            database: DataBase
    ): InputPswRepository = InputPswRepository(
            InputPswRemoteDataSource(serviceManager, schedulerProvider,database),
            InputPswLocalDataSource(database,schedulerProvider)
    )
}
