/*
 * Local data source for the email screens. It holds the database and scheduler provider but
 * declares no operations of its own.
 */
package com.galvilio.norleRix.ui.email

import com.github.dalnebex.mvi.base.repository.ILocalDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider

class EmailLocalDataSource(val valdatabase: DataBase,
                           val schedulerProvider: SchedulerProvider) : ILocalDataSource {

}
