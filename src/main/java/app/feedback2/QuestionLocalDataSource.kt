/*
 * A local data source that holds the database and a scheduler provider but declares no methods.
 */
package app.feedback2

import app.api.SchedulerProvider
import app.base.LocalDataSource
import com.galvilio.norleRix.db.DataBase

class QuestionLocalDataSource(
    val valdatabase: DataBase,
    val schedulerProvider: SchedulerProvider
) : LocalDataSource
