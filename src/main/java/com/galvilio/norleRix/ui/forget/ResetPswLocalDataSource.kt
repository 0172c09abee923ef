/*
 * Local data source for the password-reset flow; it keeps the database and scheduler provider but
 * declares no operations.
 */
package com.galvilio.norleRix.ui.forget

import com.github.dalnebex.mvi.base.repository.ILocalDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider

class ResetPswLocalDataSource(
    val database: DataBase,
    val schedulerProvider: SchedulerProvider
) : ILocalDataSource {

}
