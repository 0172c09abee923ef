/*
 * Holds the service manager, schedulers and database behind the remote data source interface,
 * exposing the manager and database through extra getters.
 */
package app.di2

import app.api.SchedulerProvider
import app.base.RemoteDataSource as IRemoteDataSource
import com.galvilio.norleRix.db.DataBase
import app.network2.ServiceManager

class RemoteDataSource(
    val serviceManager: ServiceManager,
    private val schedulers: SchedulerProvider,
    private val dataBase: DataBase
): IRemoteDataSource {

    val getServiceManager: ServiceManager
        get() = serviceManager

    /**
     * Without this, the property named getDataBase would get the Java getter getGetDataBase.
     */
    @get:JvmName("getDataBase")
    val getDataBase: DataBase
        get() = dataBase

}
