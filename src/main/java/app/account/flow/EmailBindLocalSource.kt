/*
 * Local data source that holds the database and the scheduler provider and declares no operations.
 */
package app.account.flow

import app.api.SchedulerProvider
import app.base.LocalDataSource
import com.galvilio.norleRix.db.DataBase

class EmailBindLocalSource(val valdatabase: DataBase, val schedulerProvider: SchedulerProvider): LocalDataSource {


}
