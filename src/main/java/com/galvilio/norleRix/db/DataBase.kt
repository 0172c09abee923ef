/*
 * Declares the Room database: ten entity tables, schema version 1 and ten abstract DAO getters,
 * all implemented by DataBase_Impl. build opens the file named NAME through the application
 * context, so passing an activity does not keep that activity alive. It also turns on main-thread
 * queries. Each call to build makes a new database object.
 */
package com.galvilio.norleRix.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.galvilio.norleRix.db.room.AccountDao
import com.galvilio.norleRix.db.room.BindDao
import com.galvilio.norleRix.db.room.DeviceDao
import com.galvilio.norleRix.db.room.GroupDao
import com.galvilio.norleRix.db.room.MetalDao
import com.galvilio.norleRix.db.room.ParentMetalDao
import com.galvilio.norleRix.db.room.SettingDao
import com.galvilio.norleRix.db.room.SkipDao
import com.galvilio.norleRix.db.room.TransDao
import com.galvilio.norleRix.db.room.UserReposDao
import com.galvilio.norleRix.entity.room.RoomAccount
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.entity.room.RoomGroup
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomParentMetal
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.RoomTranslate
import com.galvilio.norleRix.entity.room.RoomUser

/**
 * The app's Room database. DataBase_Impl is its implementation; Room finds it by name.
 */
@Database(
    entities = [RoomSkip::class, RoomAccount::class, RoomUser::class, RoomTranslate::class, RoomParentMetal::class,
        RoomSetting::class, RoomBind::class, RoomDevice::class, RoomMetal::class, RoomGroup::class],
    version = DataBase.VERSION,
    exportSchema = false
)
abstract class DataBase : RoomDatabase() {
    /**
     * DataBase_Impl implements each of these getters and builds each DAO once per database object.
     */
    abstract fun settingDao(): SettingDao
    abstract fun skipDao(): SkipDao
    abstract fun bindDao(): BindDao
    abstract fun metalDao(): MetalDao
    abstract fun deviceDao(): DeviceDao
    abstract fun userReposDao(): UserReposDao
    abstract fun accountDao(): AccountDao
    abstract fun transDao(): TransDao
    abstract fun parentMetalDao(): ParentMetalDao
    abstract fun groupDao(): GroupDao

    companion object {
        /**
         * The file name handed to Room; a different name would open a separate, empty file.
         */
        const val NAME = "norlerix.db"
        /**
         * Schema version, also given as the 1 that DataBase_Impl passes to its open-helper
         * delegate. build adds no migrations, so Room cannot upgrade a file stored at any other
         * version and fails to open it.
         */
        const val VERSION = 1

        /**
         * Opens the database file NAME. The local data sources query it on the thread that calls
         * them, so queries are allowed on the main thread.
         */
        @JvmStatic
        fun build(context: Context): DataBase =
            Room.databaseBuilder(context.applicationContext, DataBase::class.java, NAME)
                .allowMainThreadQueries()
                .build()
    }
}
