/*
 * Local data source passed to AccountBackRepository; it only holds a DataBase and a
 * SchedulerProvider and defines no operations.
 */
package com.galvilio.norleRix.ui.account

import com.github.dalnebex.mvi.base.repository.ILocalDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider

class AccountBackLocalDataSource(
    val valdatabase: DataBase,
    val schedulerProvider: SchedulerProvider) : ILocalDataSource {

}
