/*
 * Wraps the database as the group-creation LocalDataSource, with no members of its own.
 */
package group.create

import app.base.LocalDataSource
import com.galvilio.norleRix.db.DataBase

class GroupCreateLocalDataSource(
    private val db: DataBase
) : LocalDataSource {

}
