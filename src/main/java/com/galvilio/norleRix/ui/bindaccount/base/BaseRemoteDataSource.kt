/*
 * Holds the network, scheduler and database handles for remote calls, but declares no request
 * methods of its own.
 */
package com.galvilio.norleRix.ui.bindaccount.base

import com.github.dalnebex.mvi.base.repository.IRemoteDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager

class BaseRemoteDataSource(
    val serviceManager: ServiceManager,
    val schedulers: SchedulerProvider,
    val dataBase: DataBase
): IRemoteDataSource{
}
