/*
 * Implements DataBase on top of Room's open helper. createOpenHelper sets up a RoomOpenHelper
 * delegate that creates the ten entity tables and the room_master_table identity row, drops the
 * entity tables when asked, and checks an opened file table by table against the columns and
 * indices each entity expects. The same identity hash is written into the file and handed to
 * RoomOpenHelper, which compares the two when the file opens. createInvalidationTracker names the
 * same ten tables so observers hear of writes, and clearAllTables empties them in one transaction.
 * Each DAO getter builds its DAO once per database object and returns that same instance
 * afterwards.
 */
package com.galvilio.norleRix.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import com.galvilio.norleRix.db.room.SettingDao;
import com.galvilio.norleRix.db.room.SettingDao_Impl;
import com.galvilio.norleRix.db.room.SkipDao;
import com.galvilio.norleRix.db.room.SkipDao_Impl;
import com.galvilio.norleRix.db.room.BindDao;
import com.galvilio.norleRix.db.room.BindDao_Impl;
import com.galvilio.norleRix.db.room.MetalDao;
import com.galvilio.norleRix.db.room.MetalDao_Impl;
import com.galvilio.norleRix.db.room.DeviceDao;
import com.galvilio.norleRix.db.room.DeviceDao_Impl;
import com.galvilio.norleRix.db.room.UserReposDao;
import com.galvilio.norleRix.db.room.UserReposDao_Impl;
import com.galvilio.norleRix.db.room.AccountDao;
import com.galvilio.norleRix.db.room.AccountDao_Impl;
import com.galvilio.norleRix.db.room.TransDao;
import com.galvilio.norleRix.db.room.TransDao_Impl;
import com.galvilio.norleRix.db.room.ParentMetalDao;
import com.galvilio.norleRix.db.room.ParentMetalDao_Impl;
import com.galvilio.norleRix.db.room.GroupDao;
import com.galvilio.norleRix.db.room.GroupDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The Room implementation of DataBase, written in the form room-compiler gives it: it creates the
 * tables of every entity, checks an opened file against them and hands out one DAO of each kind.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DataBase_Impl extends DataBase {
  // Each DAO field starts null and is set once, under the lock in its getter. volatile lets the
  // unlocked first check in the getter see a fully built DAO even when another thread wrote it.
  private volatile SettingDao _settingDao;

  private volatile SkipDao _skipDao;

  private volatile BindDao _bindDao;

  private volatile MetalDao _metalDao;

  private volatile DeviceDao _deviceDao;

  private volatile UserReposDao _userReposDao;

  private volatile AccountDao _accountDao;

  private volatile TransDao _transDao;

  private volatile ParentMetalDao _parentMetalDao;

  // The ten fields match the ten abstract getters of DataBase one to one. None is ever reset, so a
  // DAO lives as long as this database object.
  private volatile GroupDao _groupDao;

  // Room calls this while it sets the database up. The helper it returns opens the file only when
  // a connection is first asked for, and the delegate's callbacks below run on that open.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version and matches DataBase.VERSION. The helper
    // compares the file's stored version with it to choose between creating, upgrading or plainly
    // opening the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Creates room_skip. room_key is an AUTOINCREMENT key, so SQLite records the highest key
        // used in sqlite_sequence and never hands a deleted key out again. Every other column is
        // NOT NULL, so an insert lacking any of the 32 values fails. IF NOT EXISTS makes a rerun
        // over an existing table do nothing, even if that table's columns differ; only
        // onValidateSchema catches such a difference.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `room_skip` (`room_key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT NOT NULL, `suid` TEXT NOT NULL, `measured_time` INTEGER NOT NULL, `device_id` TEXT NOT NULL, `data_id` TEXT NOT NULL, `hw_id` TEXT NOT NULL, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `mode` INTEGER NOT NULL, `skip_count` INTEGER NOT NULL, `elapsed_time` INTEGER NOT NULL, `avg_freq` INTEGER NOT NULL, `fastest_freq` INTEGER NOT NULL, `synchronize` INTEGER NOT NULL, `setting` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `calories_burned` REAL NOT NULL, `fat_burn_efficiency` REAL NOT NULL, `mac` TEXT NOT NULL, `year` TEXT NOT NULL, `month` TEXT NOT NULL, `week` TEXT NOT NULL, `day` TEXT NOT NULL, `freqs` TEXT NOT NULL, `sex` INTEGER NOT NULL, `age` INTEGER NOT NULL, `height` INTEGER NOT NULL, `weight` REAL NOT NULL, `app_ver` TEXT NOT NULL, `ext_data` TEXT NOT NULL, `hr_data` TEXT NOT NULL)");
        // Each data_id value may occur in at most one room_skip row; a second row with the same
        // data_id violates this index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_skip_data_id` ON `room_skip` (`data_id`)");
        // room_account has 22 columns, all NOT NULL, keyed by an AUTOINCREMENT id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `room_account` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT NOT NULL, `msuid` TEXT NOT NULL, `password` TEXT NOT NULL, `email` TEXT NOT NULL, `phone` TEXT NOT NULL, `source` INTEGER NOT NULL, `last_ip` TEXT NOT NULL, `status` INTEGER NOT NULL, `last_login` TEXT NOT NULL, `is_deleted` INTEGER NOT NULL, `created_at` TEXT NOT NULL, `data_id` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `active_suid` TEXT NOT NULL, `kitchen_unit` INTEGER NOT NULL, `ruler_unit` INTEGER NOT NULL, `weight_unit` INTEGER NOT NULL, `bfa_type` INTEGER NOT NULL, `sys_ver` TEXT NOT NULL, `token` TEXT NOT NULL, `refresh_token` TEXT NOT NULL)");
        // Each uid value may occur in at most one room_account row.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_account_uid` ON `room_account` (`uid`)");
        // room_user also keeps every column NOT NULL. heightInch and the weight and unit columns
        // after it use camel-case names, and queries must spell them the same way.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `room_user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nickname` TEXT NOT NULL, `sex` INTEGER NOT NULL, `birthday` TEXT NOT NULL, `photo` TEXT NOT NULL, `height` INTEGER NOT NULL, `people_type` INTEGER NOT NULL, `target_weight` REAL NOT NULL, `weight` REAL NOT NULL, `suid` TEXT NOT NULL, `uid` TEXT NOT NULL, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `status` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `last_weight` REAL NOT NULL, `group_id` TEXT NOT NULL, `heightInch` REAL NOT NULL, `weightLb` REAL NOT NULL, `weightSt` REAL NOT NULL, `weightUnit` INTEGER NOT NULL, `heightUnit` INTEGER NOT NULL)");
        // Each suid value may occur in at most one room_user row.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_user_suid` ON `room_user` (`suid`)");
        // room_translate has no index besides its key, so nothing at table level stops two rows
        // from having the same language and key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `room_translate` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `language` TEXT NOT NULL, `key` TEXT NOT NULL, `value` TEXT NOT NULL)");
        // room_metal_parent keys its rows by roomKey, while the unique index below limits each id
        // value to one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `room_metal_parent` (`roomKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, `code_key` TEXT NOT NULL, `sort` INTEGER NOT NULL, `status` INTEGER NOT NULL, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_metal_parent_id` ON `room_metal_parent` (`id`)");
        // room_setting is the first table in this order whose text columns may be NULL; only
        // room_key is required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `room_setting` (`room_key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `suid` TEXT, `name` TEXT, `content` TEXT, `ext_data` TEXT)");
        // The unique index covers uid and name together, so the same name may repeat under
        // different uids. SQLite treats NULLs as distinct in a unique index, so rows whose uid or
        // name is NULL never collide. For example, two rows (NULL, 'x') both insert.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_setting_uid_name` ON `room_setting` (`uid`, `name`)");
        // In room_bind the text columns may be NULL, but every integer column is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `room_bind` (`room_key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `uid` TEXT, `device_id` TEXT, `mac` TEXT, `name` TEXT, `remark_name` TEXT, `type` INTEGER NOT NULL, `communicationType` INTEGER NOT NULL, `communication_sub_type` INTEGER NOT NULL, `device_tag` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `created_at` TEXT, `updated_at` TEXT)");
        // device_id is unique but nullable: any number of rows may have no device_id, while each
        // non-NULL device_id appears in one row only.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_bind_device_id` ON `room_bind` (`device_id`)");
        // room_device follows the same split: the text columns may be NULL and the integer columns
        // may not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `room_device` (`room_key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `device_id` TEXT, `name` TEXT, `mac` TEXT, `device_type` INTEGER NOT NULL, `communication_type` INTEGER NOT NULL, `communication_sub_type` INTEGER NOT NULL, `device_tag` INTEGER NOT NULL, `rssi` INTEGER NOT NULL)");
        // The unique index is on mac, with the same NULL rule: rows without a mac never clash with
        // each other.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_device_mac` ON `room_device` (`mac`)");
        // room_metal has no unique index, so repeated id, medal_id or data_id values are all kept
        // as separate rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `room_metal` (`roomKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `class_id` TEXT, `type` INTEGER NOT NULL, `normalurl` TEXT, `highlighturl` TEXT, `code_key` TEXT, `sort` INTEGER NOT NULL, `status` INTEGER NOT NULL, `created_at` TEXT, `updated_at` TEXT, `suid` TEXT, `medal_id` TEXT, `medal_class_id` TEXT, `data_id` TEXT, `iscomplete` INTEGER NOT NULL, `measure_time` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `conditions` TEXT, `isBindUser` INTEGER NOT NULL)");
        // room_group names its key column key, a word that is also in SQLite's keyword list; the
        // backquotes keep it a plain column name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `room_group` (`key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `groupId` TEXT, `uid` TEXT, `name` TEXT, `introduction` TEXT)");
        // room_master_table holds the identity row that RoomOpenHelper reads back on open. Neither
        // dropAllTables nor clearAllTables touches it, so the row survives both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps that table at one row under its fixed id, however often
        // createAllTables runs. The hash is the same string passed to RoomOpenHelper below and is
        // only compared, as a string.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4b30229458eec66021c5b924b65de95b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the ten entity tables in the order they are created. No table has a foreign key,
        // so the order does not matter for the drop.
        _db.execSQL("DROP TABLE IF EXISTS `room_skip`");
        _db.execSQL("DROP TABLE IF EXISTS `room_account`");
        _db.execSQL("DROP TABLE IF EXISTS `room_user`");
        _db.execSQL("DROP TABLE IF EXISTS `room_translate`");
        _db.execSQL("DROP TABLE IF EXISTS `room_metal_parent`");
        _db.execSQL("DROP TABLE IF EXISTS `room_setting`");
        _db.execSQL("DROP TABLE IF EXISTS `room_bind`");
        _db.execSQL("DROP TABLE IF EXISTS `room_device`");
        _db.execSQL("DROP TABLE IF EXISTS `room_metal`");
        _db.execSQL("DROP TABLE IF EXISTS `room_group`");
        // After the drop, each registered RoomDatabase.Callback receives onDestructiveMigration
        // with the emptied file. mCallbacks is null when the builder registered no callback, which
        // DataBase.build does not do.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a new file, so each callback's onCreate already finds all
        // ten tables in place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is stored first, so the tracker setup and the callbacks that follow work on
        // this open file.
        mDatabase = _db;
        // Sets up change tracking on this connection, so writes to the tables named in
        // createInvalidationTracker reach observers.
        internalInitInvalidationTracker(_db);
        // Callbacks receive onOpen last, after tracking is on, on every open of the file including
        // the first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's own FTS sync triggers before migrating. None of the ten entities is an
        // FTS table, so there is none of Room's to remove.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Empty: with no FTS tables there are no sync triggers to restore after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the file table by table in a fixed order: room_skip, room_account, room_user,
      // room_translate, room_metal_parent, room_setting, room_bind, room_device, room_metal,
      // room_group. It returns at the first mismatch, so only the first bad table appears in the
      // message. A false result makes the open fail with that message.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity 32 equals room_skip's column count but is only a size hint. HashMap's
        // resize threshold at capacity 32 is 24 entries, so the map still grows once while it
        // fills.
        final HashMap<String, TableInfo.Column> _columnsRoomSkip = new HashMap<String, TableInfo.Column>(32);
        // Column arguments are: name, declared type, not-null flag, position in the primary key (1
        // for the key column, 0 for the rest) and no default value. They must agree with the
        // CREATE TABLE above, or a freshly created file would fail its own check.
        _columnsRoomSkip.put("room_key", new TableInfo.Column("room_key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("suid", new TableInfo.Column("suid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("measured_time", new TableInfo.Column("measured_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("device_id", new TableInfo.Column("device_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("data_id", new TableInfo.Column("data_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("hw_id", new TableInfo.Column("hw_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("skip_count", new TableInfo.Column("skip_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("elapsed_time", new TableInfo.Column("elapsed_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("avg_freq", new TableInfo.Column("avg_freq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("fastest_freq", new TableInfo.Column("fastest_freq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("synchronize", new TableInfo.Column("synchronize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("setting", new TableInfo.Column("setting", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("calories_burned", new TableInfo.Column("calories_burned", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("fat_burn_efficiency", new TableInfo.Column("fat_burn_efficiency", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("mac", new TableInfo.Column("mac", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("year", new TableInfo.Column("year", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("month", new TableInfo.Column("month", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("week", new TableInfo.Column("week", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("day", new TableInfo.Column("day", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("freqs", new TableInfo.Column("freqs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("weight", new TableInfo.Column("weight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("app_ver", new TableInfo.Column("app_ver", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("ext_data", new TableInfo.Column("ext_data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSkip.put("hr_data", new TableInfo.Column("hr_data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No entity here has foreign keys, so every foreign-key set is empty, and the file must
        // not have any either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomSkip = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoomSkip = new HashSet<TableInfo.Index>(1);
        // Index arguments are: name, unique flag and column list. The name must match the one in
        // CREATE UNIQUE INDEX, because indices are compared by name as well as by columns.
        _indicesRoomSkip.add(new TableInfo.Index("index_room_skip_data_id", true, java.util.Arrays.asList("data_id")));
        final TableInfo _infoRoomSkip = new TableInfo("room_skip", _columnsRoomSkip, _foreignKeysRoomSkip, _indicesRoomSkip);
        final TableInfo _existingRoomSkip = TableInfo.read(_db, "room_skip");
        // equals compares the table name, every column, the foreign keys and the indices. A
        // missing, renamed or retyped column, a changed not-null flag or a lost index fails the
        // check. Tables outside these ten are not looked at.
        if (! _infoRoomSkip.equals(_existingRoomSkip)) {
          // The message names the table and its entity class and prints both descriptions, so the
          // differing column or index can be read off directly.
          return new RoomOpenHelper.ValidationResult(false, "room_skip(com.galvilio.norleRix.entity.room.RoomSkip).\n"
                  + " Expected:\n" + _infoRoomSkip + "\n"
                  + " Found:\n" + _existingRoomSkip);
        }
        // room_account: 22 columns with id as the primary key, checked together with its unique
        // index on uid.
        final HashMap<String, TableInfo.Column> _columnsRoomAccount = new HashMap<String, TableInfo.Column>(22);
        _columnsRoomAccount.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAccount.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAccount.put("msuid", new TableInfo.Column("msuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAccount.put("password", new TableInfo.Column("password", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAccount.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAccount.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAccount.put("source", new TableInfo.Column("source", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAccount.put("last_ip", new TableInfo.Column("last_ip", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAccount.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAccount.put("last_login", new TableInfo.Column("last_login", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAccount.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAccount.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAccount.put("data_id", new TableInfo.Column("data_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAccount.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAccount.put("active_suid", new TableInfo.Column("active_suid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAccount.put("kitchen_unit", new TableInfo.Column("kitchen_unit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAccount.put("ruler_unit", new TableInfo.Column("ruler_unit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAccount.put("weight_unit", new TableInfo.Column("weight_unit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAccount.put("bfa_type", new TableInfo.Column("bfa_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAccount.put("sys_ver", new TableInfo.Column("sys_ver", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAccount.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAccount.put("refresh_token", new TableInfo.Column("refresh_token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoomAccount = new HashSet<TableInfo.Index>(1);
        _indicesRoomAccount.add(new TableInfo.Index("index_room_account_uid", true, java.util.Arrays.asList("uid")));
        final TableInfo _infoRoomAccount = new TableInfo("room_account", _columnsRoomAccount, _foreignKeysRoomAccount, _indicesRoomAccount);
        final TableInfo _existingRoomAccount = TableInfo.read(_db, "room_account");
        if (! _infoRoomAccount.equals(_existingRoomAccount)) {
          return new RoomOpenHelper.ValidationResult(false, "room_account(com.galvilio.norleRix.entity.room.RoomAccount).\n"
                  + " Expected:\n" + _infoRoomAccount + "\n"
                  + " Found:\n" + _existingRoomAccount);
        }
        // room_user: 22 columns with id as the primary key; its unique index on suid is checked as
        // well.
        final HashMap<String, TableInfo.Column> _columnsRoomUser = new HashMap<String, TableInfo.Column>(22);
        _columnsRoomUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("birthday", new TableInfo.Column("birthday", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("photo", new TableInfo.Column("photo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("people_type", new TableInfo.Column("people_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("target_weight", new TableInfo.Column("target_weight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("weight", new TableInfo.Column("weight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("suid", new TableInfo.Column("suid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("last_weight", new TableInfo.Column("last_weight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("heightInch", new TableInfo.Column("heightInch", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("weightLb", new TableInfo.Column("weightLb", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("weightSt", new TableInfo.Column("weightSt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("weightUnit", new TableInfo.Column("weightUnit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("heightUnit", new TableInfo.Column("heightUnit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoomUser = new HashSet<TableInfo.Index>(1);
        _indicesRoomUser.add(new TableInfo.Index("index_room_user_suid", true, java.util.Arrays.asList("suid")));
        final TableInfo _infoRoomUser = new TableInfo("room_user", _columnsRoomUser, _foreignKeysRoomUser, _indicesRoomUser);
        final TableInfo _existingRoomUser = TableInfo.read(_db, "room_user");
        if (! _infoRoomUser.equals(_existingRoomUser)) {
          return new RoomOpenHelper.ValidationResult(false, "room_user(com.galvilio.norleRix.entity.room.RoomUser).\n"
                  + " Expected:\n" + _infoRoomUser + "\n"
                  + " Found:\n" + _existingRoomUser);
        }
        // room_translate: four columns and an empty index set, so only the key orders its rows.
        final HashMap<String, TableInfo.Column> _columnsRoomTranslate = new HashMap<String, TableInfo.Column>(4);
        _columnsRoomTranslate.put("dbId", new TableInfo.Column("dbId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomTranslate.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomTranslate.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomTranslate.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomTranslate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoomTranslate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoomTranslate = new TableInfo("room_translate", _columnsRoomTranslate, _foreignKeysRoomTranslate, _indicesRoomTranslate);
        final TableInfo _existingRoomTranslate = TableInfo.read(_db, "room_translate");
        if (! _infoRoomTranslate.equals(_existingRoomTranslate)) {
          return new RoomOpenHelper.ValidationResult(false, "room_translate(com.galvilio.norleRix.entity.room.RoomTranslate).\n"
                  + " Expected:\n" + _infoRoomTranslate + "\n"
                  + " Found:\n" + _existingRoomTranslate);
        }
        // room_metal_parent: nine columns keyed by roomKey, with the unique index on id.
        final HashMap<String, TableInfo.Column> _columnsRoomMetalParent = new HashMap<String, TableInfo.Column>(9);
        _columnsRoomMetalParent.put("roomKey", new TableInfo.Column("roomKey", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetalParent.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetalParent.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetalParent.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetalParent.put("code_key", new TableInfo.Column("code_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetalParent.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetalParent.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetalParent.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetalParent.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomMetalParent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoomMetalParent = new HashSet<TableInfo.Index>(1);
        _indicesRoomMetalParent.add(new TableInfo.Index("index_room_metal_parent_id", true, java.util.Arrays.asList("id")));
        final TableInfo _infoRoomMetalParent = new TableInfo("room_metal_parent", _columnsRoomMetalParent, _foreignKeysRoomMetalParent, _indicesRoomMetalParent);
        final TableInfo _existingRoomMetalParent = TableInfo.read(_db, "room_metal_parent");
        if (! _infoRoomMetalParent.equals(_existingRoomMetalParent)) {
          return new RoomOpenHelper.ValidationResult(false, "room_metal_parent(com.galvilio.norleRix.entity.room.RoomParentMetal).\n"
                  + " Expected:\n" + _infoRoomMetalParent + "\n"
                  + " Found:\n" + _existingRoomMetalParent);
        }
        // From room_setting on, text columns carry false as the not-null flag, matching the
        // columns created without NOT NULL; key and integer columns keep true.
        final HashMap<String, TableInfo.Column> _columnsRoomSetting = new HashMap<String, TableInfo.Column>(6);
        _columnsRoomSetting.put("room_key", new TableInfo.Column("room_key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSetting.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSetting.put("suid", new TableInfo.Column("suid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSetting.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSetting.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomSetting.put("ext_data", new TableInfo.Column("ext_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomSetting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoomSetting = new HashSet<TableInfo.Index>(1);
        // The two-column index lists uid before name, the order used in CREATE UNIQUE INDEX. The
        // column list is compared in order, so swapping the two would fail the check.
        _indicesRoomSetting.add(new TableInfo.Index("index_room_setting_uid_name", true, java.util.Arrays.asList("uid", "name")));
        final TableInfo _infoRoomSetting = new TableInfo("room_setting", _columnsRoomSetting, _foreignKeysRoomSetting, _indicesRoomSetting);
        final TableInfo _existingRoomSetting = TableInfo.read(_db, "room_setting");
        if (! _infoRoomSetting.equals(_existingRoomSetting)) {
          return new RoomOpenHelper.ValidationResult(false, "room_setting(com.galvilio.norleRix.entity.room.RoomSetting).\n"
                  + " Expected:\n" + _infoRoomSetting + "\n"
                  + " Found:\n" + _existingRoomSetting);
        }
        // room_bind: 14 columns, with nullable text columns, NOT NULL integer columns and the
        // unique index on device_id.
        final HashMap<String, TableInfo.Column> _columnsRoomBind = new HashMap<String, TableInfo.Column>(14);
        _columnsRoomBind.put("room_key", new TableInfo.Column("room_key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomBind.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomBind.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomBind.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomBind.put("mac", new TableInfo.Column("mac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomBind.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomBind.put("remark_name", new TableInfo.Column("remark_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomBind.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomBind.put("communicationType", new TableInfo.Column("communicationType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomBind.put("communication_sub_type", new TableInfo.Column("communication_sub_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomBind.put("device_tag", new TableInfo.Column("device_tag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomBind.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomBind.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomBind.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomBind = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoomBind = new HashSet<TableInfo.Index>(1);
        _indicesRoomBind.add(new TableInfo.Index("index_room_bind_device_id", true, java.util.Arrays.asList("device_id")));
        final TableInfo _infoRoomBind = new TableInfo("room_bind", _columnsRoomBind, _foreignKeysRoomBind, _indicesRoomBind);
        final TableInfo _existingRoomBind = TableInfo.read(_db, "room_bind");
        if (! _infoRoomBind.equals(_existingRoomBind)) {
          return new RoomOpenHelper.ValidationResult(false, "room_bind(com.galvilio.norleRix.entity.room.RoomBind).\n"
                  + " Expected:\n" + _infoRoomBind + "\n"
                  + " Found:\n" + _existingRoomBind);
        }
        // room_device: ten columns and the unique index on mac.
        final HashMap<String, TableInfo.Column> _columnsRoomDevice = new HashMap<String, TableInfo.Column>(10);
        _columnsRoomDevice.put("room_key", new TableInfo.Column("room_key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomDevice.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomDevice.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomDevice.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomDevice.put("mac", new TableInfo.Column("mac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomDevice.put("device_type", new TableInfo.Column("device_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomDevice.put("communication_type", new TableInfo.Column("communication_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomDevice.put("communication_sub_type", new TableInfo.Column("communication_sub_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomDevice.put("device_tag", new TableInfo.Column("device_tag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomDevice.put("rssi", new TableInfo.Column("rssi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoomDevice = new HashSet<TableInfo.Index>(1);
        _indicesRoomDevice.add(new TableInfo.Index("index_room_device_mac", true, java.util.Arrays.asList("mac")));
        final TableInfo _infoRoomDevice = new TableInfo("room_device", _columnsRoomDevice, _foreignKeysRoomDevice, _indicesRoomDevice);
        final TableInfo _existingRoomDevice = TableInfo.read(_db, "room_device");
        if (! _infoRoomDevice.equals(_existingRoomDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "room_device(com.galvilio.norleRix.entity.room.RoomDevice).\n"
                  + " Expected:\n" + _infoRoomDevice + "\n"
                  + " Found:\n" + _existingRoomDevice);
        }
        // room_metal: 21 columns and no index, so the expected index set is empty.
        final HashMap<String, TableInfo.Column> _columnsRoomMetal = new HashMap<String, TableInfo.Column>(21);
        _columnsRoomMetal.put("roomKey", new TableInfo.Column("roomKey", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetal.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetal.put("class_id", new TableInfo.Column("class_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetal.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetal.put("normalurl", new TableInfo.Column("normalurl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetal.put("highlighturl", new TableInfo.Column("highlighturl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetal.put("code_key", new TableInfo.Column("code_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetal.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetal.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetal.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetal.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetal.put("suid", new TableInfo.Column("suid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetal.put("medal_id", new TableInfo.Column("medal_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetal.put("medal_class_id", new TableInfo.Column("medal_class_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetal.put("data_id", new TableInfo.Column("data_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetal.put("iscomplete", new TableInfo.Column("iscomplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetal.put("measure_time", new TableInfo.Column("measure_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetal.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetal.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetal.put("conditions", new TableInfo.Column("conditions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMetal.put("isBindUser", new TableInfo.Column("isBindUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomMetal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoomMetal = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoomMetal = new TableInfo("room_metal", _columnsRoomMetal, _foreignKeysRoomMetal, _indicesRoomMetal);
        final TableInfo _existingRoomMetal = TableInfo.read(_db, "room_metal");
        if (! _infoRoomMetal.equals(_existingRoomMetal)) {
          return new RoomOpenHelper.ValidationResult(false, "room_metal(com.galvilio.norleRix.entity.room.RoomMetal).\n"
                  + " Expected:\n" + _infoRoomMetal + "\n"
                  + " Found:\n" + _existingRoomMetal);
        }
        // room_group: five columns keyed by key, with no index.
        final HashMap<String, TableInfo.Column> _columnsRoomGroup = new HashMap<String, TableInfo.Column>(5);
        _columnsRoomGroup.put("key", new TableInfo.Column("key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomGroup.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomGroup.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomGroup.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomGroup.put("introduction", new TableInfo.Column("introduction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoomGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoomGroup = new TableInfo("room_group", _columnsRoomGroup, _foreignKeysRoomGroup, _indicesRoomGroup);
        final TableInfo _existingRoomGroup = TableInfo.read(_db, "room_group");
        if (! _infoRoomGroup.equals(_existingRoomGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "room_group(com.galvilio.norleRix.entity.room.RoomGroup).\n"
                  + " Expected:\n" + _infoRoomGroup + "\n"
                  + " Found:\n" + _existingRoomGroup);
        }
        // Reached only when all ten tables matched their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4b30229458eec66021c5b924b65de95b", "4b30229458eec66021c5b924b65de95b");
    // The SQLite helper gets the file name from the Room configuration, which is DataBase.NAME
    // through DataBase.build, and the RoomOpenHelper callback. Opening the file therefore runs
    // through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room configuration. DataBase.build sets none, so Room's default
    // framework SQLite factory builds the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS tables, so the shadow-table map is empty, and no database views, so the
    // view map is empty too.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker watches just the ten tables listed here. A table left off this list would change
    // without notifying any observer.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "room_skip","room_account","room_user","room_translate","room_metal_parent","room_setting","room_bind","room_device","room_metal","room_group");
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread returns at once when main-thread queries are allowed, and DataBase.build
    // allows them, so this method also runs on the main thread.
    super.assertNotMainThread();
    // The deletes go through the open helper's writable connection, which opens the file first if
    // it is not open yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All ten deletes run in one transaction. Either every table is emptied, or, if a statement
      // throws, endTransaction rolls all of them back.
      super.beginTransaction();
      // DELETE removes rows but leaves sqlite_sequence alone, so AUTOINCREMENT keys keep counting.
      // For example, after clearing a room_skip whose highest room_key was 57, the next insert
      // gets 58.
      _db.execSQL("DELETE FROM `room_skip`");
      _db.execSQL("DELETE FROM `room_account`");
      _db.execSQL("DELETE FROM `room_user`");
      _db.execSQL("DELETE FROM `room_translate`");
      _db.execSQL("DELETE FROM `room_metal_parent`");
      _db.execSQL("DELETE FROM `room_setting`");
      _db.execSQL("DELETE FROM `room_bind`");
      _db.execSQL("DELETE FROM `room_device`");
      _db.execSQL("DELETE FROM `room_metal`");
      _db.execSQL("DELETE FROM `room_group`");
      // Reached only after the tenth delete. An exception on any earlier statement skips this, and
      // the transaction is rolled back.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs whether or not the deletes succeeded, so the connection is never left
      // inside this transaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped while the connection is still in one.
      // That happens, for example, when the caller had begun an outer transaction before calling
      // this.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SettingDao settingDao() {
    // Double-checked locking: after the first call, the unlocked read returns the cached DAO. The
    // null check repeated under the lock stops two threads that both saw null from building two
    // DAOs.
    if (_settingDao != null) {
      return _settingDao;
    } else {
      // All ten getters lock on this same database object, so building one DAO briefly holds up
      // the first calls of the other getters too.
      synchronized(this) {
        if(_settingDao == null) {
          // The DAO is built with this database object, through which it runs its queries and
          // transactions.
          _settingDao = new SettingDao_Impl(this);
        }
        // Inside the lock the field is returned directly; it is non-null here whichever thread
        // built it.
        return _settingDao;
      }
    }
  }

  @Override
  public SkipDao skipDao() {
    // Same pattern as settingDao: one SkipDao per database object, built on the first call and
    // returned on every later one.
    if (_skipDao != null) {
      return _skipDao;
    } else {
      synchronized(this) {
        if(_skipDao == null) {
          _skipDao = new SkipDao_Impl(this);
        }
        return _skipDao;
      }
    }
  }

  @Override
  public BindDao bindDao() {
    // One BindDao per database object; every call after the first returns the same instance
    // without locking.
    if (_bindDao != null) {
      return _bindDao;
    } else {
      synchronized(this) {
        if(_bindDao == null) {
          _bindDao = new BindDao_Impl(this);
        }
        return _bindDao;
      }
    }
  }

  @Override
  public MetalDao metalDao() {
    // MetalDao follows the same scheme: the lock is taken only while the field is still null.
    if (_metalDao != null) {
      return _metalDao;
    } else {
      synchronized(this) {
        if(_metalDao == null) {
          _metalDao = new MetalDao_Impl(this);
        }
        return _metalDao;
      }
    }
  }

  @Override
  public DeviceDao deviceDao() {
    // One DeviceDao per database object, built lazily under the shared lock.
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }

  @Override
  public UserReposDao userReposDao() {
    // One UserReposDao per database object; concurrent first calls still end up with a single
    // instance.
    if (_userReposDao != null) {
      return _userReposDao;
    } else {
      synchronized(this) {
        if(_userReposDao == null) {
          _userReposDao = new UserReposDao_Impl(this);
        }
        return _userReposDao;
      }
    }
  }

  @Override
  public AccountDao accountDao() {
    // AccountDao is built once on first use and cached in its volatile field.
    if (_accountDao != null) {
      return _accountDao;
    } else {
      synchronized(this) {
        if(_accountDao == null) {
          _accountDao = new AccountDao_Impl(this);
        }
        return _accountDao;
      }
    }
  }

  @Override
  public TransDao transDao() {
    // One TransDao per database object, created on the first call.
    if (_transDao != null) {
      return _transDao;
    } else {
      synchronized(this) {
        if(_transDao == null) {
          _transDao = new TransDao_Impl(this);
        }
        return _transDao;
      }
    }
  }

  @Override
  public ParentMetalDao parentMetalDao() {
    // One ParentMetalDao per database object, created under the same lock as the other DAOs.
    if (_parentMetalDao != null) {
      return _parentMetalDao;
    } else {
      synchronized(this) {
        if(_parentMetalDao == null) {
          _parentMetalDao = new ParentMetalDao_Impl(this);
        }
        return _parentMetalDao;
      }
    }
  }

  @Override
  public GroupDao groupDao() {
    // GroupDao, the last of the ten, follows the same once-only construction.
    if (_groupDao != null) {
      return _groupDao;
    } else {
      synchronized(this) {
        if(_groupDao == null) {
          _groupDao = new GroupDao_Impl(this);
        }
        return _groupDao;
      }
    }
  }
}
