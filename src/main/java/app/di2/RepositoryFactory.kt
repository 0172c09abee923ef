/*
 * Builds a Repository by wrapping the given service manager, scheduler provider and database in a
 * new RemoteDataSource, with a fresh EmptyBinding as local source.
 */
package app.di2

import app.api.SchedulerProvider
import com.galvilio.norleRix.db.DataBase
import app.network2.ServiceManager

class RepositoryFactory {

    fun createRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ): Repository {
        return Repository(
            RemoteDataSource(
                serviceManager,
                schedulerProvider,
                database
            ), EmptyBinding()
        )
    }


}
