/*
 * Holds a database and schedulers for the reset flow but declares no methods.
 */
package app.inject2

import app.api.SchedulerProvider
import app.base.LocalDataSource
import com.galvilio.norleRix.db.DataBase

class ResetPswLocalDataSource(private val database: DataBase, private val schedulerProvider: SchedulerProvider) : LocalDataSource
