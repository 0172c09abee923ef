package com.galvilio.norleRix.di

import app.api.SchedulerProvider
import app.di2.Repository
import app.di2.RepositoryFactory
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import dagger.Module
import dagger.Provides

/**
 * The share fragments' module: each injection gets a new Repository over the application's
 * ServiceManager, SchedulerProvider and DataBase.
 */
@Module
class BaseFragmentModule {

    @Provides
    fun providesRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ): Repository = RepositoryFactory().createRepository(serviceManager, schedulerProvider, database)
}
