/*
 * Dagger module that builds the BaseRepository from a remote source made from the injected
 * ServiceManager, SchedulerProvider and DataBase, plus an empty local source.
 */
package com.galvilio.norleRix.ui.bindaccount.base

import com.github.dalnebex.mvi.di.ActivityScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import dagger.Module
import dagger.Provides

@Module
class BaseModule {
    /**
     * Because it is ActivityScope, injections within one activity component share a single
     * instance.
     */
    @Provides
    @ActivityScope
    fun providesRepository(serviceManager: ServiceManager,
                           schedulerProvider: SchedulerProvider,
                           database: DataBase): BaseRepository = BaseRepository(
        BaseRemoteDataSource(serviceManager, schedulerProvider, database),
        BaseLocalDataSource()
    )

}
