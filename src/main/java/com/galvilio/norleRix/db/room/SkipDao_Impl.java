/*
 * Stores, updates, deletes and reads RoomSkip records in the SQLite table room_skip through Room,
 * with each record spread over 32 columns. Writes go through an insert adapter, an update adapter
 * or one of two reusable DELETE statements, and each write runs inside its own transaction. Reads
 * bind uid, suid and other arguments into a pooled RoomSQLiteQuery, walk the cursor, and rebuild
 * each RoomSkip through its 32-argument constructor. queryAllSkip returns an RxJava Flowable that
 * reads again after changes to room_skip; every other method does its work before returning. freqs
 * is the only converted column, and one SkipFreqConverters instance is shared by the writers and
 * all readers.
 */
package com.galvilio.norleRix.db.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvilio.norleRix.entity.room.RoomSkip;
import com.galvilio.norleRix.entity.room.SkipFreq;
import com.galvilio.norleRix.entity.room.SkipFreqConverters;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each public method turns one SkipDao call into SQL against room_skip. Every method except
 * queryAllSkip runs on the caller's thread and returns once its work is done. queryAllSkip returns
 * a Flowable that reads later, on subscription and after each change. Writes each open and close a
 * transaction of their own. Reads open no transaction.
 */
public final class SkipDao_Impl implements SkipDao {
  /**
   * The RoomDatabase passed to the constructor. Every statement, transaction and change observer
   * in this class goes through this one instance.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE text and the code that binds one RoomSkip to its 32 parameters.
   * Room compiles that statement once and rebinds it for each entity, so insertList pushes a whole
   * list through one compiled statement.
   */
  private final EntityInsertionAdapter<RoomSkip> __insertionAdapterOfRoomSkip;

  /**
   * The same arrangement for UPDATE OR REPLACE keyed by room_key. Its handle and handleMultiple
   * calls return counts of changed rows, and update and updateList drop those counts.
   */
  private final EntityDeletionOrUpdateAdapter<RoomSkip> __updateAdapterOfRoomSkip;

  /**
   * A single converter created with the DAO and never replaced. The two write binders call
   * objectToString on it, and every reader calls stringToObject on it. Any change to how it
   * encodes freqs must still decode text written earlier, or older rows will no longer map back.
   */
  private final SkipFreqConverters __skipFreqConverters = new SkipFreqConverters();

  /**
   * A reusable compiled DELETE keyed by data_id. acquire hands the statement out, and release must
   * follow each use so the next call can reuse it instead of compiling a fresh copy.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByDataId;

  /**
   * A reusable DELETE with no WHERE clause. It is acquired and released around each deleteAll call
   * in the same way.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Stores the database and builds the adapter and statement objects; no SQL runs here. Each
   * createQuery text is used only when its statement is first acquired, so a mistake in one of
   * these strings shows up on first use, not at construction.
   */
  public SkipDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomSkip = new EntityInsertionAdapter<RoomSkip>(__db) {
      // The column list and the placeholders must line up exactly with the bind method below: 32
      // columns, 32 question marks, and indexes 1 through 32 in the same order.
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means that when a new row clashes with an existing row on its key or
        // another unique value, SQLite deletes the old row first and then inserts. So inserting a
        // RoomSkip with room_key 15 while row 15 exists overwrites every column of it. The first
        // placeholder is wrapped in nullif(?, 0), so a key of 0 is stored as NULL and a key of 15
        // passes through as 15. When the column is an integer primary key, a NULL lets SQLite
        // choose the key.
        return "INSERT OR REPLACE INTO `room_skip` (`room_key`,`uid`,`suid`,`measured_time`,`device_id`,`data_id`,`hw_id`,`created_at`,`updated_at`,`mode`,`skip_count`,`elapsed_time`,`avg_freq`,`fastest_freq`,`synchronize`,`setting`,`is_deleted`,`calories_burned`,`fat_burn_efficiency`,`mac`,`year`,`month`,`week`,`day`,`freqs`,`sex`,`age`,`height`,`weight`,`app_ver`,`ext_data`,`hr_data`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the parameters in column order. Each String field goes through a null check, and
      // each numeric field is bound directly. This order must stay in step with createQuery and
      // with the update binder, which repeats the same 32 bindings.
      @Override
      public void bind(SupportSQLiteStatement stmt, RoomSkip value) {
        // room_key is bound as a plain long. The nullif in the SQL, not this call, is what turns a
        // 0 into NULL.
        stmt.bindLong(1, value.getRoom_key());
        // Android's SQLite bindString does not accept null, so every String field gets this
        // branch. A null field then becomes a NULL column rather than an error or an empty string.
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getSuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSuid());
        }
        // measured_time is bound as a long with no null branch. Every reader below fetches it back
        // with getInt.
        stmt.bindLong(4, value.getMeasured_time());
        if (value.getDevice_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDevice_id());
        }
        if (value.getData_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getData_id());
        }
        if (value.getHw_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHw_id());
        }
        if (value.getCreated_at() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreated_at());
        }
        if (value.getUpdated_at() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUpdated_at());
        }
        // The integer fields mode, skip_count, elapsed_time, avg_freq, fastest_freq, synchronize,
        // setting and is_deleted are bound in one run at indexes 10 through 17. That is the same
        // order as in the column list.
        stmt.bindLong(10, value.getMode());
        stmt.bindLong(11, value.getSkip_count());
        stmt.bindLong(12, value.getElapsed_time());
        stmt.bindLong(13, value.getAvg_freq());
        stmt.bindLong(14, value.getFastest_freq());
        stmt.bindLong(15, value.getSynchronize());
        stmt.bindLong(16, value.getSetting());
        stmt.bindLong(17, value.is_deleted());
        // calories_burned and fat_burn_efficiency are stored as floating point with bindDouble.
        // The readers fetch them back with getDouble.
        stmt.bindDouble(18, value.getCalories_burned());
        stmt.bindDouble(19, value.getFat_burn_efficiency());
        // mac, year, month, week and day are all text columns, each with its own null branch.
        // year, month, week and day are stored as strings here, not as numbers.
        if (value.getMac() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMac());
        }
        if (value.getYear() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getYear());
        }
        if (value.getMonth() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getMonth());
        }
        if (value.getWeek() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getWeek());
        }
        if (value.getDay() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getDay());
        }
        // freqs is the only field not stored as it is: the shared converter turns the list into a
        // String. If the converter returns null, the column is stored as NULL.
        final String _tmp;
        _tmp = __skipFreqConverters.objectToString(value.getFreqs());
        if (_tmp == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp);
        }
        // sex, age and height go in as longs and weight as a double, which matches how every
        // reader fetches them back.
        stmt.bindLong(26, value.getSex());
        stmt.bindLong(27, value.getAge());
        stmt.bindLong(28, value.getHeight());
        stmt.bindDouble(29, value.getWeight());
        if (value.getApp_ver() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getApp_ver());
        }
        if (value.getExt_data() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getExt_data());
        }
        // hr_data fills the 32nd and last parameter. Adding a column means extending this binder,
        // the SQL column list, the update binder and every reader's constructor call together.
        if (value.getHr_data() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getHr_data());
        }
      }
    };
    // Unlike the insert adapter, this one never creates rows. An entity whose room_key matches no
    // row changes nothing and raises no error.
    this.__updateAdapterOfRoomSkip = new EntityDeletionOrUpdateAdapter<RoomSkip>(__db) {
      // The statement text is built once and reused for every update through this adapter.
      @Override
      public String createQuery() {
        // Every column, room_key included, is rewritten from the entity, and the 33rd placeholder
        // picks the row by room_key. OR REPLACE means that if the new values would break a
        // uniqueness rule held by a different row, SQLite deletes that other row so this update
        // can go through.
        return "UPDATE OR REPLACE `room_skip` SET `room_key` = ?,`uid` = ?,`suid` = ?,`measured_time` = ?,`device_id` = ?,`data_id` = ?,`hw_id` = ?,`created_at` = ?,`updated_at` = ?,`mode` = ?,`skip_count` = ?,`elapsed_time` = ?,`avg_freq` = ?,`fastest_freq` = ?,`synchronize` = ?,`setting` = ?,`is_deleted` = ?,`calories_burned` = ?,`fat_burn_efficiency` = ?,`mac` = ?,`year` = ?,`month` = ?,`week` = ?,`day` = ?,`freqs` = ?,`sex` = ?,`age` = ?,`height` = ?,`weight` = ?,`app_ver` = ?,`ext_data` = ?,`hr_data` = ? WHERE `room_key` = ?";
      }

      // Binds the same 32 values at the same indexes as the insert binder, then binds room_key a
      // second time at index 33 for the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, RoomSkip value) {
        // Here room_key is bound as it is, with no nullif around it. An entity with key 0
        // therefore only updates a row whose key really is 0.
        stmt.bindLong(1, value.getRoom_key());
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getSuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSuid());
        }
        // measured_time sits at index 4 here as well, so both binders agree index for index.
        stmt.bindLong(4, value.getMeasured_time());
        if (value.getDevice_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDevice_id());
        }
        if (value.getData_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getData_id());
        }
        if (value.getHw_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHw_id());
        }
        if (value.getCreated_at() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreated_at());
        }
        if (value.getUpdated_at() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUpdated_at());
        }
        // Indexes 10 to 17 carry the same integer fields in the same order as in the insert
        // binder.
        stmt.bindLong(10, value.getMode());
        stmt.bindLong(11, value.getSkip_count());
        stmt.bindLong(12, value.getElapsed_time());
        stmt.bindLong(13, value.getAvg_freq());
        stmt.bindLong(14, value.getFastest_freq());
        stmt.bindLong(15, value.getSynchronize());
        stmt.bindLong(16, value.getSetting());
        stmt.bindLong(17, value.is_deleted());
        stmt.bindDouble(18, value.getCalories_burned());
        stmt.bindDouble(19, value.getFat_burn_efficiency());
        // The text fields mac, year, month, week and day take indexes 20 to 24, each with its own
        // null branch as on insert.
        if (value.getMac() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMac());
        }
        if (value.getYear() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getYear());
        }
        if (value.getMonth() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getMonth());
        }
        if (value.getWeek() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getWeek());
        }
        if (value.getDay() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getDay());
        }
        // Encodes freqs with the same converter instance used for inserts, so an updated row's
        // freqs text is in the form the readers decode.
        final String _tmp;
        _tmp = __skipFreqConverters.objectToString(value.getFreqs());
        if (_tmp == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp);
        }
        // sex, age and height are bound as longs and weight as a double, exactly as the insert
        // binder does.
        stmt.bindLong(26, value.getSex());
        stmt.bindLong(27, value.getAge());
        stmt.bindLong(28, value.getHeight());
        stmt.bindDouble(29, value.getWeight());
        if (value.getApp_ver() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getApp_ver());
        }
        if (value.getExt_data() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getExt_data());
        }
        if (value.getHr_data() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getHr_data());
        }
        // Binds the key a second time, this time for the WHERE clause. Example: an entity with
        // room_key 42 runs SET room_key = 42, ... WHERE room_key = 42, so update never changes a
        // row's key.
        stmt.bindLong(33, value.getRoom_key());
      }
    };
    // A DELETE keyed on data_id. It removes every row with that value, so if several rows share
    // one data_id, all of them go.
    this.__preparedStmtOfDeleteByDataId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is bound in deleteByDataId on each call, before the transaction
        // starts.
        final String query = "DELETE FROM room_skip WHERE data_id = ?";
        return query;
      }
    };
    // A DELETE with no arguments, so deleteAll binds nothing before running it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every row in room_skip is removed, but the table and its schema
        // remain.
        final String query = "DELETE FROM room_skip";
        return query;
      }
    };
  }

  /**
   * Runs one insert inside its own transaction and blocks until the commit. No row id comes back,
   * so a caller that passed key 0 cannot learn from this method which key SQLite chose.
   */
  @Override
  public void insert(final RoomSkip skipEntity) {
    // Room's guard that throws when this blocking call is made from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached. If
    // the insert throws, for example from a constraint failure that OR REPLACE does not cover, the
    // transaction is rolled back instead.
    __db.beginTransaction();
    try {
      // The adapter acquires its shared statement, binds the entity, executes it and releases the
      // statement again.
      __insertionAdapterOfRoomSkip.insert(skipEntity);
      // The insert is the only step before this mark, so any insert that returns normally is
      // committed.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so the transaction is never left open.
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole list under one transaction, so either every row is written or, if any insert
   * throws, none are. An empty list opens and commits a transaction that changes nothing. If two
   * entries share a non-zero room_key, only the later one remains, because its insert replaces the
   * first.
   */
  @Override
  public void insertList(final List<RoomSkip> skipEntityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter loops over the list with one acquired statement, rebinding it for each entity
      // in list order, then releases it.
      __insertionAdapterOfRoomSkip.insert(skipEntityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the row whose room_key equals the entity's, inside a transaction. The count of changed
   * rows from handle is dropped, so callers cannot tell a missing row from a successful update.
   */
  @Override
  public void update(final RoomSkip skipEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's 33 parameters and executes the UPDATE once.
      __updateAdapterOfRoomSkip.handle(skipEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates every listed entity in one transaction, in list order. Entities whose keys match no
   * row are skipped silently, and a failure on any one of them rolls back the whole batch.
   */
  @Override
  public void updateList(final List<RoomSkip> skipEntityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple reuses one compiled statement for the whole list, rebinding it for each
      // entity.
      __updateAdapterOfRoomSkip.handleMultiple(skipEntityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row whose data_id equals the argument, inside a transaction of its own. The
   * number of rows removed is not reported back.
   */
  @Override
  public void deleteByDataId(final String data_id) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It must reach the release in the finally block below,
    // or later calls fall back to compiling new copies.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDataId.acquire();
    int _argIndex = 1;
    // A null data_id is bound as NULL. Because data_id = NULL is never true in SQL, the call then
    // deletes nothing.
    if (data_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, data_id);
    }
    // The parameter is bound before the transaction begins; the transaction wraps only the
    // execution.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, and this method does not pass it
      // on.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction and also when execution throws, so it
      // always goes back for reuse.
      __preparedStmtOfDeleteByDataId.release(_stmt);
    }
  }

  /**
   * Empties room_skip with one statement inside a transaction. Rows are removed whatever their
   * uid, suid or is_deleted value.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquires the shared statement; it has no parameters, so it goes straight to execution.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the statement for reuse even if the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Builds a repeating query instead of running one now. The returned Flowable reads the matching
   * rows when subscribed and again each time room_skip changes, emitting a fresh list each time.
   * Rows flagged is_deleted are included, ordered by oldest measured_time first.
   */
  @Override
  public Flowable<List<RoomSkip>> queryAllSkip(final String uid, final String suid) {
    // Filters only on uid and suid. There is no is_deleted or skip_count condition here, unlike
    // queryAllSkipByStatistic, which otherwise selects the same way. The extra spaces in the text
    // do not change the result.
    final String _sql = "SELECT * FROM room_skip WHERE uid=? and suid=?   ORDER BY measured_time ASC  ";
    // Takes a pooled query object sized for two parameters. It stays bound to these two values for
    // as long as the Flowable uses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // uid = NULL is never true in SQL, so a null uid, or a null suid below, makes every emission
    // an empty list. It does not return rows whose uid is null.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (suid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, suid);
    }
    // false means the read is not wrapped in a transaction. The table array names room_skip as the
    // table to watch, so any committed write to it, including this DAO's own insert, update and
    // delete methods, makes the Flowable run the callable again.
    return RxRoom.createFlowable(__db, false, new String[]{"room_skip"}, new Callable<List<RoomSkip>>() {
      @Override
      public List<RoomSkip> call() throws Exception {
        // Runs the pooled statement. false tells Room not to copy the cursor into memory first,
        // and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run and reused for every row.
          // getColumnIndexOrThrow throws if a column is missing, so a table without hr_data, for
          // example, fails the whole read rather than returning partial rows.
          final int _cursorIndexOfRoomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "room_key");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
          final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
          final int _cursorIndexOfHwId = CursorUtil.getColumnIndexOrThrow(_cursor, "hw_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfSkipCount = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_count");
          final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsed_time");
          final int _cursorIndexOfAvgFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_freq");
          final int _cursorIndexOfFastestFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "fastest_freq");
          final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
          final int _cursorIndexOfSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "setting");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfCaloriesBurned = CursorUtil.getColumnIndexOrThrow(_cursor, "calories_burned");
          final int _cursorIndexOfFatBurnEfficiency = CursorUtil.getColumnIndexOrThrow(_cursor, "fat_burn_efficiency");
          final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
          final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
          final int _cursorIndexOfFreqs = CursorUtil.getColumnIndexOrThrow(_cursor, "freqs");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfAppVer = CursorUtil.getColumnIndexOrThrow(_cursor, "app_ver");
          final int _cursorIndexOfExtData = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_data");
          final int _cursorIndexOfHrData = CursorUtil.getColumnIndexOrThrow(_cursor, "hr_data");
          // The list is sized from getCount so it need not grow. With no matching rows the loop
          // never runs, and an empty list, not null, is emitted.
          final List<RoomSkip> _result = new ArrayList<RoomSkip>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext both advances and reports
          // whether a row exists.
          while(_cursor.moveToNext()) {
            final RoomSkip _item;
            final long _tmpRoom_key;
            // room_key is read as a long with no null check, since every row's key takes part in
            // the insert and update paths.
            _tmpRoom_key = _cursor.getLong(_cursorIndexOfRoomKey);
            final String _tmpUid;
            // Each text column is tested with isNull first, so a NULL in the table becomes a null
            // field on the RoomSkip.
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            final String _tmpSuid;
            if (_cursor.isNull(_cursorIndexOfSuid)) {
              _tmpSuid = null;
            } else {
              _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
            }
            final int _tmpMeasured_time;
            // measured_time comes back as an int, while room_key above comes back as a long.
            _tmpMeasured_time = _cursor.getInt(_cursorIndexOfMeasuredTime);
            final String _tmpDevice_id;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDevice_id = null;
            } else {
              _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpData_id;
            if (_cursor.isNull(_cursorIndexOfDataId)) {
              _tmpData_id = null;
            } else {
              _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
            }
            final String _tmpHw_id;
            if (_cursor.isNull(_cursorIndexOfHwId)) {
              _tmpHw_id = null;
            } else {
              _tmpHw_id = _cursor.getString(_cursorIndexOfHwId);
            }
            final String _tmpCreated_at;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreated_at = null;
            } else {
              _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            final String _tmpUpdated_at;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdated_at = null;
            } else {
              _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            // mode through is_deleted are read with getInt and no isNull check, matching the
            // bindLong calls that write them.
            final int _tmpMode;
            _tmpMode = _cursor.getInt(_cursorIndexOfMode);
            final int _tmpSkip_count;
            _tmpSkip_count = _cursor.getInt(_cursorIndexOfSkipCount);
            final int _tmpElapsed_time;
            _tmpElapsed_time = _cursor.getInt(_cursorIndexOfElapsedTime);
            final int _tmpAvg_freq;
            _tmpAvg_freq = _cursor.getInt(_cursorIndexOfAvgFreq);
            final int _tmpFastest_freq;
            _tmpFastest_freq = _cursor.getInt(_cursorIndexOfFastestFreq);
            final int _tmpSynchronize;
            _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
            final int _tmpSetting;
            _tmpSetting = _cursor.getInt(_cursorIndexOfSetting);
            final int _tmpIs_deleted;
            _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            // getDouble reads back the two floating-point columns that were written with
            // bindDouble.
            final double _tmpCalories_burned;
            _tmpCalories_burned = _cursor.getDouble(_cursorIndexOfCaloriesBurned);
            final double _tmpFat_burn_efficiency;
            _tmpFat_burn_efficiency = _cursor.getDouble(_cursorIndexOfFatBurnEfficiency);
            final String _tmpMac;
            if (_cursor.isNull(_cursorIndexOfMac)) {
              _tmpMac = null;
            } else {
              _tmpMac = _cursor.getString(_cursorIndexOfMac);
            }
            final String _tmpYear;
            if (_cursor.isNull(_cursorIndexOfYear)) {
              _tmpYear = null;
            } else {
              _tmpYear = _cursor.getString(_cursorIndexOfYear);
            }
            final String _tmpMonth;
            if (_cursor.isNull(_cursorIndexOfMonth)) {
              _tmpMonth = null;
            } else {
              _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
            }
            final String _tmpWeek;
            if (_cursor.isNull(_cursorIndexOfWeek)) {
              _tmpWeek = null;
            } else {
              _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
            }
            final String _tmpDay;
            if (_cursor.isNull(_cursorIndexOfDay)) {
              _tmpDay = null;
            } else {
              _tmpDay = _cursor.getString(_cursorIndexOfDay);
            }
            final List<SkipFreq> _tmpFreqs;
            // freqs is read as raw text, or null, and only then decoded by the shared converter.
            // Whatever stringToObject returns for null text is what the RoomSkip receives.
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfFreqs)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfFreqs);
            }
            // Decoding happens once per row, so a slow converter adds cost in proportion to the
            // number of rows.
            _tmpFreqs = __skipFreqConverters.stringToObject(_tmp);
            final int _tmpSex;
            _tmpSex = _cursor.getInt(_cursorIndexOfSex);
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            // weight is read as a double while height just before it is an int, mirroring the
            // bindDouble and bindLong calls on the write side.
            final double _tmpWeight;
            _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
            final String _tmpApp_ver;
            if (_cursor.isNull(_cursorIndexOfAppVer)) {
              _tmpApp_ver = null;
            } else {
              _tmpApp_ver = _cursor.getString(_cursorIndexOfAppVer);
            }
            final String _tmpExt_data;
            if (_cursor.isNull(_cursorIndexOfExtData)) {
              _tmpExt_data = null;
            } else {
              _tmpExt_data = _cursor.getString(_cursorIndexOfExtData);
            }
            final String _tmpHr_data;
            if (_cursor.isNull(_cursorIndexOfHrData)) {
              _tmpHr_data = null;
            } else {
              _tmpHr_data = _cursor.getString(_cursorIndexOfHrData);
            }
            // The 32 values are passed by position in column order. Swapping two String arguments
            // such as mac and year would still compile but would put each value in the other's
            // field, so this order must track the RoomSkip constructor.
            _item = new RoomSkip(_tmpRoom_key,_tmpUid,_tmpSuid,_tmpMeasured_time,_tmpDevice_id,_tmpData_id,_tmpHw_id,_tmpCreated_at,_tmpUpdated_at,_tmpMode,_tmpSkip_count,_tmpElapsed_time,_tmpAvg_freq,_tmpFastest_freq,_tmpSynchronize,_tmpSetting,_tmpIs_deleted,_tmpCalories_burned,_tmpFat_burn_efficiency,_tmpMac,_tmpYear,_tmpMonth,_tmpWeek,_tmpDay,_tmpFreqs,_tmpSex,_tmpAge,_tmpHeight,_tmpWeight,_tmpApp_ver,_tmpExt_data,_tmpHr_data);
            _result.add(_item);
          }
          // Each run returns a new list, so a list emitted earlier is not changed when the table
          // changes later.
          return _result;
        } finally {
          // The cursor is closed after each run, even if mapping throws. The statement is not
          // released here, because the Flowable may run this callable again.
          _cursor.close();
        }
      }

      // Returns the pooled query only when the garbage collector finalizes this callable, because
      // no single call marks the end of the Flowable's use of it. Until then the query object
      // stays out of the pool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * A synchronous read for one uid and suid pair that drops rows flagged deleted and rows with no
   * skips, oldest first. Example: three rows with (is_deleted, skip_count) of (0, 50), (1, 80) and
   * (0, 0) give a one-item list holding only the first row.
   */
  @Override
  public List<RoomSkip> queryAllSkipByStatistic(final String uid, final String suid) {
    // Both filters are fixed in the SQL text. is_deleted=0 keeps only rows stored with 0, so any
    // non-zero flag hides a row, and skip_count>0 also drops negative counts.
    final String _sql = "SELECT * FROM room_skip WHERE uid=? and suid=? and is_deleted=0 and skip_count>0 ORDER BY measured_time ASC";
    // A pooled query object for two parameters, returned to the pool in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null uid or suid is bound as NULL and matches no row, so the method returns an empty list.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (suid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, suid);
    }
    // The guard comes after binding and before the query, so it throws before any cursor is
    // opened.
    __db.assertNotSuspendingTransaction();
    // Runs on the caller's thread. Room's query path rejects the main thread unless the database
    // was built to allow main-thread queries.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Lookup by name works whatever the column order in the table, because SELECT * returns
      // every column with its own name.
      final int _cursorIndexOfRoomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "room_key");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
      final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
      final int _cursorIndexOfHwId = CursorUtil.getColumnIndexOrThrow(_cursor, "hw_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfSkipCount = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_count");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsed_time");
      final int _cursorIndexOfAvgFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_freq");
      final int _cursorIndexOfFastestFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "fastest_freq");
      final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
      final int _cursorIndexOfSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "setting");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfCaloriesBurned = CursorUtil.getColumnIndexOrThrow(_cursor, "calories_burned");
      final int _cursorIndexOfFatBurnEfficiency = CursorUtil.getColumnIndexOrThrow(_cursor, "fat_burn_efficiency");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfFreqs = CursorUtil.getColumnIndexOrThrow(_cursor, "freqs");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfAppVer = CursorUtil.getColumnIndexOrThrow(_cursor, "app_ver");
      final int _cursorIndexOfExtData = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_data");
      final int _cursorIndexOfHrData = CursorUtil.getColumnIndexOrThrow(_cursor, "hr_data");
      // Sized from the cursor's row count. An empty result gives an empty list, never null.
      final List<RoomSkip> _result = new ArrayList<RoomSkip>(_cursor.getCount());
      // Rows arrive sorted by measured_time ascending, and appending in cursor order keeps that
      // order in the list.
      while(_cursor.moveToNext()) {
        final RoomSkip _item;
        final long _tmpRoom_key;
        _tmpRoom_key = _cursor.getLong(_cursorIndexOfRoomKey);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpSuid;
        if (_cursor.isNull(_cursorIndexOfSuid)) {
          _tmpSuid = null;
        } else {
          _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
        }
        final int _tmpMeasured_time;
        _tmpMeasured_time = _cursor.getInt(_cursorIndexOfMeasuredTime);
        final String _tmpDevice_id;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDevice_id = null;
        } else {
          _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpData_id;
        if (_cursor.isNull(_cursorIndexOfDataId)) {
          _tmpData_id = null;
        } else {
          _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
        }
        final String _tmpHw_id;
        if (_cursor.isNull(_cursorIndexOfHwId)) {
          _tmpHw_id = null;
        } else {
          _tmpHw_id = _cursor.getString(_cursorIndexOfHwId);
        }
        final String _tmpCreated_at;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreated_at = null;
        } else {
          _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final String _tmpUpdated_at;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdated_at = null;
        } else {
          _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        final int _tmpSkip_count;
        _tmpSkip_count = _cursor.getInt(_cursorIndexOfSkipCount);
        final int _tmpElapsed_time;
        _tmpElapsed_time = _cursor.getInt(_cursorIndexOfElapsedTime);
        final int _tmpAvg_freq;
        _tmpAvg_freq = _cursor.getInt(_cursorIndexOfAvgFreq);
        final int _tmpFastest_freq;
        _tmpFastest_freq = _cursor.getInt(_cursorIndexOfFastestFreq);
        final int _tmpSynchronize;
        _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
        final int _tmpSetting;
        _tmpSetting = _cursor.getInt(_cursorIndexOfSetting);
        final int _tmpIs_deleted;
        _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final double _tmpCalories_burned;
        _tmpCalories_burned = _cursor.getDouble(_cursorIndexOfCaloriesBurned);
        final double _tmpFat_burn_efficiency;
        _tmpFat_burn_efficiency = _cursor.getDouble(_cursorIndexOfFatBurnEfficiency);
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getString(_cursorIndexOfYear);
        }
        final String _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
        }
        final String _tmpWeek;
        if (_cursor.isNull(_cursorIndexOfWeek)) {
          _tmpWeek = null;
        } else {
          _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
        }
        final String _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getString(_cursorIndexOfDay);
        }
        final List<SkipFreq> _tmpFreqs;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFreqs)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFreqs);
        }
        // freqs is decoded per row with the shared converter, exactly as in the other readers.
        _tmpFreqs = __skipFreqConverters.stringToObject(_tmp);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final double _tmpWeight;
        _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
        final String _tmpApp_ver;
        if (_cursor.isNull(_cursorIndexOfAppVer)) {
          _tmpApp_ver = null;
        } else {
          _tmpApp_ver = _cursor.getString(_cursorIndexOfAppVer);
        }
        final String _tmpExt_data;
        if (_cursor.isNull(_cursorIndexOfExtData)) {
          _tmpExt_data = null;
        } else {
          _tmpExt_data = _cursor.getString(_cursorIndexOfExtData);
        }
        final String _tmpHr_data;
        if (_cursor.isNull(_cursorIndexOfHrData)) {
          _tmpHr_data = null;
        } else {
          _tmpHr_data = _cursor.getString(_cursorIndexOfHrData);
        }
        // The same 32-argument positional call as in every other reader; all of these calls must
        // change together with the RoomSkip constructor.
        _item = new RoomSkip(_tmpRoom_key,_tmpUid,_tmpSuid,_tmpMeasured_time,_tmpDevice_id,_tmpData_id,_tmpHw_id,_tmpCreated_at,_tmpUpdated_at,_tmpMode,_tmpSkip_count,_tmpElapsed_time,_tmpAvg_freq,_tmpFastest_freq,_tmpSynchronize,_tmpSetting,_tmpIs_deleted,_tmpCalories_burned,_tmpFat_burn_efficiency,_tmpMac,_tmpYear,_tmpMonth,_tmpWeek,_tmpDay,_tmpFreqs,_tmpSex,_tmpAge,_tmpHeight,_tmpWeight,_tmpApp_ver,_tmpExt_data,_tmpHr_data);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, then the statement goes back to the pool. After release
      // another caller may reuse the pooled object, so nothing here touches it again.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows for a uid and suid pair whose synchronize column equals 1. There is no
   * ordering clause, so list order is whatever SQLite yields. Rows flagged deleted and rows with
   * zero skips are included.
   */
  @Override
  public List<RoomSkip> queryNotSys(final String uid, final String suid) {
    // Only the exact value 1 matches; rows whose synchronize holds 0, 2 or any other number are
    // left out.
    final String _sql = "SELECT * FROM room_skip WHERE uid=? and suid=? and synchronize=1";
    // A pooled query object with two parameters, released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null uid or suid matches nothing and yields an empty list.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (suid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, suid);
    }
    // The same guard as the other blocking methods, checked just before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    // A blocking read on the caller's thread, with the same cursor options as the other readers.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The lookups throw if room_skip lacks any of the 32 columns, so a schema mismatch fails the
      // whole call.
      final int _cursorIndexOfRoomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "room_key");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
      final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
      final int _cursorIndexOfHwId = CursorUtil.getColumnIndexOrThrow(_cursor, "hw_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfSkipCount = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_count");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsed_time");
      final int _cursorIndexOfAvgFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_freq");
      final int _cursorIndexOfFastestFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "fastest_freq");
      final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
      final int _cursorIndexOfSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "setting");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfCaloriesBurned = CursorUtil.getColumnIndexOrThrow(_cursor, "calories_burned");
      final int _cursorIndexOfFatBurnEfficiency = CursorUtil.getColumnIndexOrThrow(_cursor, "fat_burn_efficiency");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfFreqs = CursorUtil.getColumnIndexOrThrow(_cursor, "freqs");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfAppVer = CursorUtil.getColumnIndexOrThrow(_cursor, "app_ver");
      final int _cursorIndexOfExtData = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_data");
      final int _cursorIndexOfHrData = CursorUtil.getColumnIndexOrThrow(_cursor, "hr_data");
      // Pre-sized from getCount; an empty cursor yields an empty list.
      final List<RoomSkip> _result = new ArrayList<RoomSkip>(_cursor.getCount());
      // Rows are appended in cursor order, which is unspecified here because the SQL has no ORDER
      // BY.
      while(_cursor.moveToNext()) {
        final RoomSkip _item;
        final long _tmpRoom_key;
        _tmpRoom_key = _cursor.getLong(_cursorIndexOfRoomKey);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpSuid;
        if (_cursor.isNull(_cursorIndexOfSuid)) {
          _tmpSuid = null;
        } else {
          _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
        }
        final int _tmpMeasured_time;
        _tmpMeasured_time = _cursor.getInt(_cursorIndexOfMeasuredTime);
        final String _tmpDevice_id;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDevice_id = null;
        } else {
          _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpData_id;
        if (_cursor.isNull(_cursorIndexOfDataId)) {
          _tmpData_id = null;
        } else {
          _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
        }
        final String _tmpHw_id;
        if (_cursor.isNull(_cursorIndexOfHwId)) {
          _tmpHw_id = null;
        } else {
          _tmpHw_id = _cursor.getString(_cursorIndexOfHwId);
        }
        final String _tmpCreated_at;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreated_at = null;
        } else {
          _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final String _tmpUpdated_at;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdated_at = null;
        } else {
          _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        final int _tmpSkip_count;
        _tmpSkip_count = _cursor.getInt(_cursorIndexOfSkipCount);
        final int _tmpElapsed_time;
        _tmpElapsed_time = _cursor.getInt(_cursorIndexOfElapsedTime);
        final int _tmpAvg_freq;
        _tmpAvg_freq = _cursor.getInt(_cursorIndexOfAvgFreq);
        final int _tmpFastest_freq;
        _tmpFastest_freq = _cursor.getInt(_cursorIndexOfFastestFreq);
        final int _tmpSynchronize;
        // Every row that reaches this point holds synchronize 1, since the WHERE clause requires
        // it.
        _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
        final int _tmpSetting;
        _tmpSetting = _cursor.getInt(_cursorIndexOfSetting);
        final int _tmpIs_deleted;
        _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final double _tmpCalories_burned;
        _tmpCalories_burned = _cursor.getDouble(_cursorIndexOfCaloriesBurned);
        final double _tmpFat_burn_efficiency;
        _tmpFat_burn_efficiency = _cursor.getDouble(_cursorIndexOfFatBurnEfficiency);
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getString(_cursorIndexOfYear);
        }
        final String _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
        }
        final String _tmpWeek;
        if (_cursor.isNull(_cursorIndexOfWeek)) {
          _tmpWeek = null;
        } else {
          _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
        }
        final String _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getString(_cursorIndexOfDay);
        }
        final List<SkipFreq> _tmpFreqs;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFreqs)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFreqs);
        }
        // freqs text is decoded by the shared converter before the record is built.
        _tmpFreqs = __skipFreqConverters.stringToObject(_tmp);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final double _tmpWeight;
        _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
        final String _tmpApp_ver;
        if (_cursor.isNull(_cursorIndexOfAppVer)) {
          _tmpApp_ver = null;
        } else {
          _tmpApp_ver = _cursor.getString(_cursorIndexOfAppVer);
        }
        final String _tmpExt_data;
        if (_cursor.isNull(_cursorIndexOfExtData)) {
          _tmpExt_data = null;
        } else {
          _tmpExt_data = _cursor.getString(_cursorIndexOfExtData);
        }
        final String _tmpHr_data;
        if (_cursor.isNull(_cursorIndexOfHrData)) {
          _tmpHr_data = null;
        } else {
          _tmpHr_data = _cursor.getString(_cursorIndexOfHrData);
        }
        // Positional construction in column order, identical to the other readers.
        _item = new RoomSkip(_tmpRoom_key,_tmpUid,_tmpSuid,_tmpMeasured_time,_tmpDevice_id,_tmpData_id,_tmpHw_id,_tmpCreated_at,_tmpUpdated_at,_tmpMode,_tmpSkip_count,_tmpElapsed_time,_tmpAvg_freq,_tmpFastest_freq,_tmpSynchronize,_tmpSetting,_tmpIs_deleted,_tmpCalories_burned,_tmpFat_burn_efficiency,_tmpMac,_tmpYear,_tmpMonth,_tmpWeek,_tmpDay,_tmpFreqs,_tmpSex,_tmpAge,_tmpHeight,_tmpWeight,_tmpApp_ver,_tmpExt_data,_tmpHr_data);
        _result.add(_item);
      }
      // The list can be empty but is never null.
      return _result;
    } finally {
      // The cursor is closed, then the pooled statement is released, even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one RoomSkip for the given data_id, or null when none matches. There is no ORDER BY,
   * so if several rows share a data_id, SQLite decides which one comes back. uid and suid are not
   * checked, so the row may belong to any uid and suid.
   */
  @Override
  public RoomSkip queryByDataId(final String data_id) {
    // The only filter is data_id; the trailing space in the text has no effect.
    final String _sql = "SELECT * FROM room_skip WHERE data_id=? ";
    // A pooled query object with a single parameter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null data_id is bound as NULL, matches no row, and so the method returns null.
    if (data_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, data_id);
    }
    // The guard runs before the cursor is opened, as in the list readers.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All 32 columns are located even though at most one row is read.
      final int _cursorIndexOfRoomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "room_key");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
      final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
      final int _cursorIndexOfHwId = CursorUtil.getColumnIndexOrThrow(_cursor, "hw_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfSkipCount = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_count");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsed_time");
      final int _cursorIndexOfAvgFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_freq");
      final int _cursorIndexOfFastestFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "fastest_freq");
      final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
      final int _cursorIndexOfSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "setting");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfCaloriesBurned = CursorUtil.getColumnIndexOrThrow(_cursor, "calories_burned");
      final int _cursorIndexOfFatBurnEfficiency = CursorUtil.getColumnIndexOrThrow(_cursor, "fat_burn_efficiency");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfFreqs = CursorUtil.getColumnIndexOrThrow(_cursor, "freqs");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfAppVer = CursorUtil.getColumnIndexOrThrow(_cursor, "app_ver");
      final int _cursorIndexOfExtData = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_data");
      final int _cursorIndexOfHrData = CursorUtil.getColumnIndexOrThrow(_cursor, "hr_data");
      final RoomSkip _result;
      // moveToFirst returns false on an empty cursor, which sends control to the null branch. Only
      // the first row is mapped, and any further rows are ignored.
      if(_cursor.moveToFirst()) {
        final long _tmpRoom_key;
        _tmpRoom_key = _cursor.getLong(_cursorIndexOfRoomKey);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpSuid;
        if (_cursor.isNull(_cursorIndexOfSuid)) {
          _tmpSuid = null;
        } else {
          _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
        }
        final int _tmpMeasured_time;
        _tmpMeasured_time = _cursor.getInt(_cursorIndexOfMeasuredTime);
        final String _tmpDevice_id;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDevice_id = null;
        } else {
          _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpData_id;
        if (_cursor.isNull(_cursorIndexOfDataId)) {
          _tmpData_id = null;
        } else {
          _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
        }
        final String _tmpHw_id;
        if (_cursor.isNull(_cursorIndexOfHwId)) {
          _tmpHw_id = null;
        } else {
          _tmpHw_id = _cursor.getString(_cursorIndexOfHwId);
        }
        final String _tmpCreated_at;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreated_at = null;
        } else {
          _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final String _tmpUpdated_at;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdated_at = null;
        } else {
          _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        final int _tmpSkip_count;
        _tmpSkip_count = _cursor.getInt(_cursorIndexOfSkipCount);
        final int _tmpElapsed_time;
        _tmpElapsed_time = _cursor.getInt(_cursorIndexOfElapsedTime);
        final int _tmpAvg_freq;
        _tmpAvg_freq = _cursor.getInt(_cursorIndexOfAvgFreq);
        final int _tmpFastest_freq;
        _tmpFastest_freq = _cursor.getInt(_cursorIndexOfFastestFreq);
        final int _tmpSynchronize;
        _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
        final int _tmpSetting;
        _tmpSetting = _cursor.getInt(_cursorIndexOfSetting);
        final int _tmpIs_deleted;
        _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final double _tmpCalories_burned;
        _tmpCalories_burned = _cursor.getDouble(_cursorIndexOfCaloriesBurned);
        final double _tmpFat_burn_efficiency;
        _tmpFat_burn_efficiency = _cursor.getDouble(_cursorIndexOfFatBurnEfficiency);
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getString(_cursorIndexOfYear);
        }
        final String _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
        }
        final String _tmpWeek;
        if (_cursor.isNull(_cursorIndexOfWeek)) {
          _tmpWeek = null;
        } else {
          _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
        }
        final String _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getString(_cursorIndexOfDay);
        }
        final List<SkipFreq> _tmpFreqs;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFreqs)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFreqs);
        }
        // The first row's freqs text is decoded by the shared converter.
        _tmpFreqs = __skipFreqConverters.stringToObject(_tmp);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final double _tmpWeight;
        _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
        final String _tmpApp_ver;
        if (_cursor.isNull(_cursorIndexOfAppVer)) {
          _tmpApp_ver = null;
        } else {
          _tmpApp_ver = _cursor.getString(_cursorIndexOfAppVer);
        }
        final String _tmpExt_data;
        if (_cursor.isNull(_cursorIndexOfExtData)) {
          _tmpExt_data = null;
        } else {
          _tmpExt_data = _cursor.getString(_cursorIndexOfExtData);
        }
        final String _tmpHr_data;
        if (_cursor.isNull(_cursorIndexOfHrData)) {
          _tmpHr_data = null;
        } else {
          _tmpHr_data = _cursor.getString(_cursorIndexOfHrData);
        }
        // Builds the single result with the same positional order as the list readers.
        _result = new RoomSkip(_tmpRoom_key,_tmpUid,_tmpSuid,_tmpMeasured_time,_tmpDevice_id,_tmpData_id,_tmpHw_id,_tmpCreated_at,_tmpUpdated_at,_tmpMode,_tmpSkip_count,_tmpElapsed_time,_tmpAvg_freq,_tmpFastest_freq,_tmpSynchronize,_tmpSetting,_tmpIs_deleted,_tmpCalories_burned,_tmpFat_burn_efficiency,_tmpMac,_tmpYear,_tmpMonth,_tmpWeek,_tmpDay,_tmpFreqs,_tmpSex,_tmpAge,_tmpHeight,_tmpWeight,_tmpApp_ver,_tmpExt_data,_tmpHr_data);
      } else {
        // No matching row gives null here, whereas the list readers give an empty list; callers of
        // this method must check for null.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and releases the statement whether a row was found or not.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Despite returning a list, this reads every row for the pair, newest measured_time first, so
   * element 0 is the latest record and the list can be long. Unlike the LIMIT 1 readers further
   * down, it keeps rows flagged deleted and rows with no skips.
   */
  @Override
  public List<RoomSkip> queryLastSkip(final String uid, final String suid) {
    // The order is the reverse of queryAllSkip's ascending sort. Rows with equal measured_time
    // come out in an unspecified order.
    final String _sql = "SELECT * FROM room_skip WHERE uid=? and suid=?  ORDER BY measured_time DESC  ";
    // A pooled query object for uid and suid, released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null uid or suid returns an empty list, not rows with null keys.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (suid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, suid);
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and returns every matching row at once, with no paging.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "room_key");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
      final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
      final int _cursorIndexOfHwId = CursorUtil.getColumnIndexOrThrow(_cursor, "hw_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfSkipCount = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_count");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsed_time");
      final int _cursorIndexOfAvgFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_freq");
      final int _cursorIndexOfFastestFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "fastest_freq");
      final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
      final int _cursorIndexOfSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "setting");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfCaloriesBurned = CursorUtil.getColumnIndexOrThrow(_cursor, "calories_burned");
      final int _cursorIndexOfFatBurnEfficiency = CursorUtil.getColumnIndexOrThrow(_cursor, "fat_burn_efficiency");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfFreqs = CursorUtil.getColumnIndexOrThrow(_cursor, "freqs");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfAppVer = CursorUtil.getColumnIndexOrThrow(_cursor, "app_ver");
      final int _cursorIndexOfExtData = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_data");
      final int _cursorIndexOfHrData = CursorUtil.getColumnIndexOrThrow(_cursor, "hr_data");
      // Pre-sized to the full row count, which here is every record of the pair.
      final List<RoomSkip> _result = new ArrayList<RoomSkip>(_cursor.getCount());
      // Rows are appended newest first, so the list keeps the descending order of the SQL.
      while(_cursor.moveToNext()) {
        final RoomSkip _item;
        final long _tmpRoom_key;
        _tmpRoom_key = _cursor.getLong(_cursorIndexOfRoomKey);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpSuid;
        if (_cursor.isNull(_cursorIndexOfSuid)) {
          _tmpSuid = null;
        } else {
          _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
        }
        final int _tmpMeasured_time;
        _tmpMeasured_time = _cursor.getInt(_cursorIndexOfMeasuredTime);
        final String _tmpDevice_id;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDevice_id = null;
        } else {
          _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpData_id;
        if (_cursor.isNull(_cursorIndexOfDataId)) {
          _tmpData_id = null;
        } else {
          _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
        }
        final String _tmpHw_id;
        if (_cursor.isNull(_cursorIndexOfHwId)) {
          _tmpHw_id = null;
        } else {
          _tmpHw_id = _cursor.getString(_cursorIndexOfHwId);
        }
        final String _tmpCreated_at;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreated_at = null;
        } else {
          _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final String _tmpUpdated_at;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdated_at = null;
        } else {
          _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        final int _tmpSkip_count;
        _tmpSkip_count = _cursor.getInt(_cursorIndexOfSkipCount);
        final int _tmpElapsed_time;
        _tmpElapsed_time = _cursor.getInt(_cursorIndexOfElapsedTime);
        final int _tmpAvg_freq;
        _tmpAvg_freq = _cursor.getInt(_cursorIndexOfAvgFreq);
        final int _tmpFastest_freq;
        _tmpFastest_freq = _cursor.getInt(_cursorIndexOfFastestFreq);
        final int _tmpSynchronize;
        _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
        final int _tmpSetting;
        _tmpSetting = _cursor.getInt(_cursorIndexOfSetting);
        final int _tmpIs_deleted;
        _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final double _tmpCalories_burned;
        _tmpCalories_burned = _cursor.getDouble(_cursorIndexOfCaloriesBurned);
        final double _tmpFat_burn_efficiency;
        _tmpFat_burn_efficiency = _cursor.getDouble(_cursorIndexOfFatBurnEfficiency);
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getString(_cursorIndexOfYear);
        }
        final String _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
        }
        final String _tmpWeek;
        if (_cursor.isNull(_cursorIndexOfWeek)) {
          _tmpWeek = null;
        } else {
          _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
        }
        final String _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getString(_cursorIndexOfDay);
        }
        final List<SkipFreq> _tmpFreqs;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFreqs)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFreqs);
        }
        // freqs is decoded once for each of these rows, so this cost grows with the full history
        // of the pair.
        _tmpFreqs = __skipFreqConverters.stringToObject(_tmp);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final double _tmpWeight;
        _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
        final String _tmpApp_ver;
        if (_cursor.isNull(_cursorIndexOfAppVer)) {
          _tmpApp_ver = null;
        } else {
          _tmpApp_ver = _cursor.getString(_cursorIndexOfAppVer);
        }
        final String _tmpExt_data;
        if (_cursor.isNull(_cursorIndexOfExtData)) {
          _tmpExt_data = null;
        } else {
          _tmpExt_data = _cursor.getString(_cursorIndexOfExtData);
        }
        final String _tmpHr_data;
        if (_cursor.isNull(_cursorIndexOfHrData)) {
          _tmpHr_data = null;
        } else {
          _tmpHr_data = _cursor.getString(_cursorIndexOfHrData);
        }
        // The same positional construction as the other readers.
        _item = new RoomSkip(_tmpRoom_key,_tmpUid,_tmpSuid,_tmpMeasured_time,_tmpDevice_id,_tmpData_id,_tmpHw_id,_tmpCreated_at,_tmpUpdated_at,_tmpMode,_tmpSkip_count,_tmpElapsed_time,_tmpAvg_freq,_tmpFastest_freq,_tmpSynchronize,_tmpSetting,_tmpIs_deleted,_tmpCalories_burned,_tmpFat_burn_efficiency,_tmpMac,_tmpYear,_tmpMonth,_tmpWeek,_tmpDay,_tmpFreqs,_tmpSex,_tmpAge,_tmpHeight,_tmpWeight,_tmpApp_ver,_tmpExt_data,_tmpHr_data);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled statement even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the pair's non-deleted rows whose measured_time falls in the window just after start,
   * newest first. start is the only time argument; the end of the window is computed inside the
   * SQL.
   */
  @Override
  public List<RoomSkip> getTodaySkip(final String uid, final String suid, final int start) {
    // The window is measured_time > start and measured_time <= start + 86400. Example: start =
    // 1000 selects 1001 through 87400 inclusive. A row at exactly 1000 falls in the window that
    // begins 86400 earlier, so windows whose starts are 86400 apart neither overlap nor leave
    // gaps.
    final String _sql = "SELECT * FROM room_skip WHERE uid=? and suid=? and measured_time>? and measured_time<=?+86400 and is_deleted=0 ORDER BY measured_time DESC  ";
    // Four parameters are declared, though only three distinct values are passed, because start
    // appears twice in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (suid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, suid);
    }
    _argIndex = 3;
    // start is bound at ?3 and again at ?4, since the SQL uses two separate placeholders for it.
    // The int is widened to long, and the addition happens in SQLite's 64-bit integers, so start +
    // 86400 does not wrap even near the int maximum.
    _statement.bindLong(_argIndex, start);
    _argIndex = 4;
    _statement.bindLong(_argIndex, start);
    // The guard runs after all four bindings and before the query.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "room_key");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
      final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
      final int _cursorIndexOfHwId = CursorUtil.getColumnIndexOrThrow(_cursor, "hw_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfSkipCount = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_count");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsed_time");
      final int _cursorIndexOfAvgFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_freq");
      final int _cursorIndexOfFastestFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "fastest_freq");
      final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
      final int _cursorIndexOfSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "setting");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfCaloriesBurned = CursorUtil.getColumnIndexOrThrow(_cursor, "calories_burned");
      final int _cursorIndexOfFatBurnEfficiency = CursorUtil.getColumnIndexOrThrow(_cursor, "fat_burn_efficiency");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfFreqs = CursorUtil.getColumnIndexOrThrow(_cursor, "freqs");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfAppVer = CursorUtil.getColumnIndexOrThrow(_cursor, "app_ver");
      final int _cursorIndexOfExtData = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_data");
      final int _cursorIndexOfHrData = CursorUtil.getColumnIndexOrThrow(_cursor, "hr_data");
      // Pre-sized from the row count. A window with no rows gives an empty list.
      final List<RoomSkip> _result = new ArrayList<RoomSkip>(_cursor.getCount());
      // Rows are appended newest first, matching the DESC sort.
      while(_cursor.moveToNext()) {
        final RoomSkip _item;
        final long _tmpRoom_key;
        _tmpRoom_key = _cursor.getLong(_cursorIndexOfRoomKey);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpSuid;
        if (_cursor.isNull(_cursorIndexOfSuid)) {
          _tmpSuid = null;
        } else {
          _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
        }
        final int _tmpMeasured_time;
        _tmpMeasured_time = _cursor.getInt(_cursorIndexOfMeasuredTime);
        final String _tmpDevice_id;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDevice_id = null;
        } else {
          _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpData_id;
        if (_cursor.isNull(_cursorIndexOfDataId)) {
          _tmpData_id = null;
        } else {
          _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
        }
        final String _tmpHw_id;
        if (_cursor.isNull(_cursorIndexOfHwId)) {
          _tmpHw_id = null;
        } else {
          _tmpHw_id = _cursor.getString(_cursorIndexOfHwId);
        }
        final String _tmpCreated_at;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreated_at = null;
        } else {
          _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final String _tmpUpdated_at;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdated_at = null;
        } else {
          _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        final int _tmpSkip_count;
        _tmpSkip_count = _cursor.getInt(_cursorIndexOfSkipCount);
        final int _tmpElapsed_time;
        _tmpElapsed_time = _cursor.getInt(_cursorIndexOfElapsedTime);
        final int _tmpAvg_freq;
        _tmpAvg_freq = _cursor.getInt(_cursorIndexOfAvgFreq);
        final int _tmpFastest_freq;
        _tmpFastest_freq = _cursor.getInt(_cursorIndexOfFastestFreq);
        final int _tmpSynchronize;
        _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
        final int _tmpSetting;
        _tmpSetting = _cursor.getInt(_cursorIndexOfSetting);
        final int _tmpIs_deleted;
        _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final double _tmpCalories_burned;
        _tmpCalories_burned = _cursor.getDouble(_cursorIndexOfCaloriesBurned);
        final double _tmpFat_burn_efficiency;
        _tmpFat_burn_efficiency = _cursor.getDouble(_cursorIndexOfFatBurnEfficiency);
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getString(_cursorIndexOfYear);
        }
        final String _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
        }
        final String _tmpWeek;
        if (_cursor.isNull(_cursorIndexOfWeek)) {
          _tmpWeek = null;
        } else {
          _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
        }
        final String _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getString(_cursorIndexOfDay);
        }
        final List<SkipFreq> _tmpFreqs;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFreqs)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFreqs);
        }
        // freqs is decoded by the shared converter for each row in the window.
        _tmpFreqs = __skipFreqConverters.stringToObject(_tmp);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final double _tmpWeight;
        _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
        final String _tmpApp_ver;
        if (_cursor.isNull(_cursorIndexOfAppVer)) {
          _tmpApp_ver = null;
        } else {
          _tmpApp_ver = _cursor.getString(_cursorIndexOfAppVer);
        }
        final String _tmpExt_data;
        if (_cursor.isNull(_cursorIndexOfExtData)) {
          _tmpExt_data = null;
        } else {
          _tmpExt_data = _cursor.getString(_cursorIndexOfExtData);
        }
        final String _tmpHr_data;
        if (_cursor.isNull(_cursorIndexOfHrData)) {
          _tmpHr_data = null;
        } else {
          _tmpHr_data = _cursor.getString(_cursorIndexOfHrData);
        }
        // The same positional construction as the other readers.
        _item = new RoomSkip(_tmpRoom_key,_tmpUid,_tmpSuid,_tmpMeasured_time,_tmpDevice_id,_tmpData_id,_tmpHw_id,_tmpCreated_at,_tmpUpdated_at,_tmpMode,_tmpSkip_count,_tmpElapsed_time,_tmpAvg_freq,_tmpFastest_freq,_tmpSynchronize,_tmpSetting,_tmpIs_deleted,_tmpCalories_burned,_tmpFat_burn_efficiency,_tmpMac,_tmpYear,_tmpMonth,_tmpWeek,_tmpDay,_tmpFreqs,_tmpSex,_tmpAge,_tmpHeight,_tmpWeight,_tmpApp_ver,_tmpExt_data,_tmpHr_data);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor first, then the pooled statement, in the finally block.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The same window and filters as getTodaySkip, plus mode != 4, which drops rows whose mode is 4.
   * A NULL mode would also be dropped, since NULL != 4 is not true in SQL, but the binders in this
   * class always write a number there.
   */
  @Override
  public List<RoomSkip> getTodaySkipWithoutCourse(final String uid, final String suid,
      final int start) {
    // The mode filter sits before the time bounds in the text; the order of the AND terms does not
    // change which rows match.
    final String _sql = "SELECT * FROM room_skip WHERE uid=? and suid=? and mode!=4 and measured_time>? and measured_time<=?+86400 and is_deleted=0 ORDER BY measured_time DESC  ";
    // Four parameters, with start filling the last two.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (suid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, suid);
    }
    _argIndex = 3;
    // start is bound twice, at ?3 and ?4, for the lower bound and the computed upper bound.
    _statement.bindLong(_argIndex, start);
    _argIndex = 4;
    _statement.bindLong(_argIndex, start);
    // The guard runs before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "room_key");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
      final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
      final int _cursorIndexOfHwId = CursorUtil.getColumnIndexOrThrow(_cursor, "hw_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfSkipCount = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_count");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsed_time");
      final int _cursorIndexOfAvgFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_freq");
      final int _cursorIndexOfFastestFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "fastest_freq");
      final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
      final int _cursorIndexOfSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "setting");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfCaloriesBurned = CursorUtil.getColumnIndexOrThrow(_cursor, "calories_burned");
      final int _cursorIndexOfFatBurnEfficiency = CursorUtil.getColumnIndexOrThrow(_cursor, "fat_burn_efficiency");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfFreqs = CursorUtil.getColumnIndexOrThrow(_cursor, "freqs");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfAppVer = CursorUtil.getColumnIndexOrThrow(_cursor, "app_ver");
      final int _cursorIndexOfExtData = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_data");
      final int _cursorIndexOfHrData = CursorUtil.getColumnIndexOrThrow(_cursor, "hr_data");
      // Pre-sized; an empty window, or one holding only mode 4 rows, gives an empty list.
      final List<RoomSkip> _result = new ArrayList<RoomSkip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RoomSkip _item;
        final long _tmpRoom_key;
        _tmpRoom_key = _cursor.getLong(_cursorIndexOfRoomKey);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpSuid;
        if (_cursor.isNull(_cursorIndexOfSuid)) {
          _tmpSuid = null;
        } else {
          _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
        }
        final int _tmpMeasured_time;
        _tmpMeasured_time = _cursor.getInt(_cursorIndexOfMeasuredTime);
        final String _tmpDevice_id;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDevice_id = null;
        } else {
          _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpData_id;
        if (_cursor.isNull(_cursorIndexOfDataId)) {
          _tmpData_id = null;
        } else {
          _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
        }
        final String _tmpHw_id;
        if (_cursor.isNull(_cursorIndexOfHwId)) {
          _tmpHw_id = null;
        } else {
          _tmpHw_id = _cursor.getString(_cursorIndexOfHwId);
        }
        final String _tmpCreated_at;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreated_at = null;
        } else {
          _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final String _tmpUpdated_at;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdated_at = null;
        } else {
          _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final int _tmpMode;
        // Every row read here has a mode other than 4, since the WHERE clause excludes 4.
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        final int _tmpSkip_count;
        _tmpSkip_count = _cursor.getInt(_cursorIndexOfSkipCount);
        final int _tmpElapsed_time;
        _tmpElapsed_time = _cursor.getInt(_cursorIndexOfElapsedTime);
        final int _tmpAvg_freq;
        _tmpAvg_freq = _cursor.getInt(_cursorIndexOfAvgFreq);
        final int _tmpFastest_freq;
        _tmpFastest_freq = _cursor.getInt(_cursorIndexOfFastestFreq);
        final int _tmpSynchronize;
        _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
        final int _tmpSetting;
        _tmpSetting = _cursor.getInt(_cursorIndexOfSetting);
        final int _tmpIs_deleted;
        _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final double _tmpCalories_burned;
        _tmpCalories_burned = _cursor.getDouble(_cursorIndexOfCaloriesBurned);
        final double _tmpFat_burn_efficiency;
        _tmpFat_burn_efficiency = _cursor.getDouble(_cursorIndexOfFatBurnEfficiency);
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getString(_cursorIndexOfYear);
        }
        final String _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
        }
        final String _tmpWeek;
        if (_cursor.isNull(_cursorIndexOfWeek)) {
          _tmpWeek = null;
        } else {
          _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
        }
        final String _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getString(_cursorIndexOfDay);
        }
        final List<SkipFreq> _tmpFreqs;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFreqs)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFreqs);
        }
        // freqs is decoded per row by the shared converter.
        _tmpFreqs = __skipFreqConverters.stringToObject(_tmp);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final double _tmpWeight;
        _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
        final String _tmpApp_ver;
        if (_cursor.isNull(_cursorIndexOfAppVer)) {
          _tmpApp_ver = null;
        } else {
          _tmpApp_ver = _cursor.getString(_cursorIndexOfAppVer);
        }
        final String _tmpExt_data;
        if (_cursor.isNull(_cursorIndexOfExtData)) {
          _tmpExt_data = null;
        } else {
          _tmpExt_data = _cursor.getString(_cursorIndexOfExtData);
        }
        final String _tmpHr_data;
        if (_cursor.isNull(_cursorIndexOfHrData)) {
          _tmpHr_data = null;
        } else {
          _tmpHr_data = _cursor.getString(_cursorIndexOfHrData);
        }
        // Built in the same argument order as every other reader.
        _item = new RoomSkip(_tmpRoom_key,_tmpUid,_tmpSuid,_tmpMeasured_time,_tmpDevice_id,_tmpData_id,_tmpHw_id,_tmpCreated_at,_tmpUpdated_at,_tmpMode,_tmpSkip_count,_tmpElapsed_time,_tmpAvg_freq,_tmpFastest_freq,_tmpSynchronize,_tmpSetting,_tmpIs_deleted,_tmpCalories_burned,_tmpFat_burn_efficiency,_tmpMac,_tmpYear,_tmpMonth,_tmpWeek,_tmpDay,_tmpFreqs,_tmpSex,_tmpAge,_tmpHeight,_tmpWeight,_tmpApp_ver,_tmpExt_data,_tmpHr_data);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement returned, even on failure.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same SQL text, bindings and mapping as getTodaySkip, so for equal arguments both
   * return the same rows. A change to the window in one method does not carry over to the other.
   */
  @Override
  public List<RoomSkip> getOneDaySkip(final String uid, final String suid, final int start) {
    // The window is (start, start + 86400], restricted to is_deleted=0, with the newest row first.
    final String _sql = "SELECT * FROM room_skip WHERE uid=? and suid=? and measured_time>? and measured_time<=?+86400 and is_deleted=0 ORDER BY measured_time DESC  ";
    // Four parameters: uid, suid, and start twice.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (suid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, suid);
    }
    _argIndex = 3;
    // start is bound at both time placeholders; the SQL adds 86400 to the second.
    _statement.bindLong(_argIndex, start);
    _argIndex = 4;
    _statement.bindLong(_argIndex, start);
    // The guard runs before the query, as in the other blocking readers.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "room_key");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
      final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
      final int _cursorIndexOfHwId = CursorUtil.getColumnIndexOrThrow(_cursor, "hw_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfSkipCount = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_count");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsed_time");
      final int _cursorIndexOfAvgFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_freq");
      final int _cursorIndexOfFastestFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "fastest_freq");
      final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
      final int _cursorIndexOfSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "setting");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfCaloriesBurned = CursorUtil.getColumnIndexOrThrow(_cursor, "calories_burned");
      final int _cursorIndexOfFatBurnEfficiency = CursorUtil.getColumnIndexOrThrow(_cursor, "fat_burn_efficiency");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfFreqs = CursorUtil.getColumnIndexOrThrow(_cursor, "freqs");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfAppVer = CursorUtil.getColumnIndexOrThrow(_cursor, "app_ver");
      final int _cursorIndexOfExtData = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_data");
      final int _cursorIndexOfHrData = CursorUtil.getColumnIndexOrThrow(_cursor, "hr_data");
      // Pre-sized from the cursor's count; an empty window gives an empty list.
      final List<RoomSkip> _result = new ArrayList<RoomSkip>(_cursor.getCount());
      // Rows are appended in descending measured_time order.
      while(_cursor.moveToNext()) {
        final RoomSkip _item;
        final long _tmpRoom_key;
        _tmpRoom_key = _cursor.getLong(_cursorIndexOfRoomKey);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpSuid;
        if (_cursor.isNull(_cursorIndexOfSuid)) {
          _tmpSuid = null;
        } else {
          _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
        }
        final int _tmpMeasured_time;
        _tmpMeasured_time = _cursor.getInt(_cursorIndexOfMeasuredTime);
        final String _tmpDevice_id;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDevice_id = null;
        } else {
          _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpData_id;
        if (_cursor.isNull(_cursorIndexOfDataId)) {
          _tmpData_id = null;
        } else {
          _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
        }
        final String _tmpHw_id;
        if (_cursor.isNull(_cursorIndexOfHwId)) {
          _tmpHw_id = null;
        } else {
          _tmpHw_id = _cursor.getString(_cursorIndexOfHwId);
        }
        final String _tmpCreated_at;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreated_at = null;
        } else {
          _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final String _tmpUpdated_at;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdated_at = null;
        } else {
          _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        final int _tmpSkip_count;
        _tmpSkip_count = _cursor.getInt(_cursorIndexOfSkipCount);
        final int _tmpElapsed_time;
        _tmpElapsed_time = _cursor.getInt(_cursorIndexOfElapsedTime);
        final int _tmpAvg_freq;
        _tmpAvg_freq = _cursor.getInt(_cursorIndexOfAvgFreq);
        final int _tmpFastest_freq;
        _tmpFastest_freq = _cursor.getInt(_cursorIndexOfFastestFreq);
        final int _tmpSynchronize;
        _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
        final int _tmpSetting;
        _tmpSetting = _cursor.getInt(_cursorIndexOfSetting);
        final int _tmpIs_deleted;
        _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final double _tmpCalories_burned;
        _tmpCalories_burned = _cursor.getDouble(_cursorIndexOfCaloriesBurned);
        final double _tmpFat_burn_efficiency;
        _tmpFat_burn_efficiency = _cursor.getDouble(_cursorIndexOfFatBurnEfficiency);
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getString(_cursorIndexOfYear);
        }
        final String _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
        }
        final String _tmpWeek;
        if (_cursor.isNull(_cursorIndexOfWeek)) {
          _tmpWeek = null;
        } else {
          _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
        }
        final String _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getString(_cursorIndexOfDay);
        }
        final List<SkipFreq> _tmpFreqs;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFreqs)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFreqs);
        }
        // freqs is decoded for each row by the shared converter.
        _tmpFreqs = __skipFreqConverters.stringToObject(_tmp);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final double _tmpWeight;
        _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
        final String _tmpApp_ver;
        if (_cursor.isNull(_cursorIndexOfAppVer)) {
          _tmpApp_ver = null;
        } else {
          _tmpApp_ver = _cursor.getString(_cursorIndexOfAppVer);
        }
        final String _tmpExt_data;
        if (_cursor.isNull(_cursorIndexOfExtData)) {
          _tmpExt_data = null;
        } else {
          _tmpExt_data = _cursor.getString(_cursorIndexOfExtData);
        }
        final String _tmpHr_data;
        if (_cursor.isNull(_cursorIndexOfHrData)) {
          _tmpHr_data = null;
        } else {
          _tmpHr_data = _cursor.getString(_cursorIndexOfHrData);
        }
        // Built with the same positional order as every other reader.
        _item = new RoomSkip(_tmpRoom_key,_tmpUid,_tmpSuid,_tmpMeasured_time,_tmpDevice_id,_tmpData_id,_tmpHw_id,_tmpCreated_at,_tmpUpdated_at,_tmpMode,_tmpSkip_count,_tmpElapsed_time,_tmpAvg_freq,_tmpFastest_freq,_tmpSynchronize,_tmpSetting,_tmpIs_deleted,_tmpCalories_burned,_tmpFat_burn_efficiency,_tmpMac,_tmpYear,_tmpMonth,_tmpWeek,_tmpDay,_tmpFreqs,_tmpSex,_tmpAge,_tmpHeight,_tmpWeight,_tmpApp_ver,_tmpExt_data,_tmpHr_data);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed, then the statement is released back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the newest row of the pair that has skip_count > 0 and is_deleted = 0, wrapped in a
   * list of at most one element. Example: if the newest row has skip_count 0, the next newest row
   * with skips is returned instead.
   */
  @Override
  public List<RoomSkip> queryLastSkipEffect(final String uid, final String suid) {
    // LIMIT 1 applies after the DESC sort. If two qualifying rows share the newest measured_time,
    // which of them is returned is unspecified.
    final String _sql = "SELECT * FROM room_skip WHERE  uid=? and suid=? and skip_count >0 and is_deleted=0 ORDER BY measured_time DESC limit 1";
    // A pooled query object with two parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null uid or suid gives an empty list.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (suid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, suid);
    }
    // The guard runs just before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "room_key");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
      final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
      final int _cursorIndexOfHwId = CursorUtil.getColumnIndexOrThrow(_cursor, "hw_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfSkipCount = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_count");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsed_time");
      final int _cursorIndexOfAvgFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_freq");
      final int _cursorIndexOfFastestFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "fastest_freq");
      final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
      final int _cursorIndexOfSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "setting");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfCaloriesBurned = CursorUtil.getColumnIndexOrThrow(_cursor, "calories_burned");
      final int _cursorIndexOfFatBurnEfficiency = CursorUtil.getColumnIndexOrThrow(_cursor, "fat_burn_efficiency");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfFreqs = CursorUtil.getColumnIndexOrThrow(_cursor, "freqs");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfAppVer = CursorUtil.getColumnIndexOrThrow(_cursor, "app_ver");
      final int _cursorIndexOfExtData = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_data");
      final int _cursorIndexOfHrData = CursorUtil.getColumnIndexOrThrow(_cursor, "hr_data");
      // getCount here is 0 or 1 because of LIMIT 1.
      final List<RoomSkip> _result = new ArrayList<RoomSkip>(_cursor.getCount());
      // The loop body runs at most once.
      while(_cursor.moveToNext()) {
        final RoomSkip _item;
        final long _tmpRoom_key;
        _tmpRoom_key = _cursor.getLong(_cursorIndexOfRoomKey);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpSuid;
        if (_cursor.isNull(_cursorIndexOfSuid)) {
          _tmpSuid = null;
        } else {
          _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
        }
        final int _tmpMeasured_time;
        _tmpMeasured_time = _cursor.getInt(_cursorIndexOfMeasuredTime);
        final String _tmpDevice_id;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDevice_id = null;
        } else {
          _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpData_id;
        if (_cursor.isNull(_cursorIndexOfDataId)) {
          _tmpData_id = null;
        } else {
          _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
        }
        final String _tmpHw_id;
        if (_cursor.isNull(_cursorIndexOfHwId)) {
          _tmpHw_id = null;
        } else {
          _tmpHw_id = _cursor.getString(_cursorIndexOfHwId);
        }
        final String _tmpCreated_at;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreated_at = null;
        } else {
          _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final String _tmpUpdated_at;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdated_at = null;
        } else {
          _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        final int _tmpSkip_count;
        // skip_count is always above zero in this result, since the WHERE clause requires it.
        _tmpSkip_count = _cursor.getInt(_cursorIndexOfSkipCount);
        final int _tmpElapsed_time;
        _tmpElapsed_time = _cursor.getInt(_cursorIndexOfElapsedTime);
        final int _tmpAvg_freq;
        _tmpAvg_freq = _cursor.getInt(_cursorIndexOfAvgFreq);
        final int _tmpFastest_freq;
        _tmpFastest_freq = _cursor.getInt(_cursorIndexOfFastestFreq);
        final int _tmpSynchronize;
        _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
        final int _tmpSetting;
        _tmpSetting = _cursor.getInt(_cursorIndexOfSetting);
        final int _tmpIs_deleted;
        _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final double _tmpCalories_burned;
        _tmpCalories_burned = _cursor.getDouble(_cursorIndexOfCaloriesBurned);
        final double _tmpFat_burn_efficiency;
        _tmpFat_burn_efficiency = _cursor.getDouble(_cursorIndexOfFatBurnEfficiency);
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getString(_cursorIndexOfYear);
        }
        final String _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
        }
        final String _tmpWeek;
        if (_cursor.isNull(_cursorIndexOfWeek)) {
          _tmpWeek = null;
        } else {
          _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
        }
        final String _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getString(_cursorIndexOfDay);
        }
        final List<SkipFreq> _tmpFreqs;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFreqs)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFreqs);
        }
        // freqs is decoded by the shared converter for the single row.
        _tmpFreqs = __skipFreqConverters.stringToObject(_tmp);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final double _tmpWeight;
        _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
        final String _tmpApp_ver;
        if (_cursor.isNull(_cursorIndexOfAppVer)) {
          _tmpApp_ver = null;
        } else {
          _tmpApp_ver = _cursor.getString(_cursorIndexOfAppVer);
        }
        final String _tmpExt_data;
        if (_cursor.isNull(_cursorIndexOfExtData)) {
          _tmpExt_data = null;
        } else {
          _tmpExt_data = _cursor.getString(_cursorIndexOfExtData);
        }
        final String _tmpHr_data;
        if (_cursor.isNull(_cursorIndexOfHrData)) {
          _tmpHr_data = null;
        } else {
          _tmpHr_data = _cursor.getString(_cursorIndexOfHrData);
        }
        // The same positional construction as the other readers.
        _item = new RoomSkip(_tmpRoom_key,_tmpUid,_tmpSuid,_tmpMeasured_time,_tmpDevice_id,_tmpData_id,_tmpHw_id,_tmpCreated_at,_tmpUpdated_at,_tmpMode,_tmpSkip_count,_tmpElapsed_time,_tmpAvg_freq,_tmpFastest_freq,_tmpSynchronize,_tmpSetting,_tmpIs_deleted,_tmpCalories_burned,_tmpFat_burn_efficiency,_tmpMac,_tmpYear,_tmpMonth,_tmpWeek,_tmpDay,_tmpFreqs,_tmpSex,_tmpAge,_tmpHeight,_tmpWeight,_tmpApp_ver,_tmpExt_data,_tmpHr_data);
        _result.add(_item);
      }
      // An empty list, not null, means no qualifying row; callers must check size before reading
      // element 0.
      return _result;
    } finally {
      // Closes the cursor and releases the statement.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The same as queryLastSkipEffect but skipping rows whose mode is 4. It returns the newest
   * non-deleted row with skips whose mode is anything else, as a list of zero or one element.
   */
  @Override
  public List<RoomSkip> queryLastSkipEffectWithoutCourse(final String uid, final String suid) {
    // Four conditions, then LIMIT 1 after the newest-first sort. A mode 4 row is passed over even
    // when it is the newest.
    final String _sql = "SELECT * FROM room_skip WHERE  uid=? and suid=? and skip_count >0  and mode!=4 and is_deleted=0 ORDER BY measured_time DESC limit 1";
    // A pooled query object for uid and suid.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null uid or suid matches nothing, giving an empty list.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (suid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, suid);
    }
    // The guard runs before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "room_key");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
      final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
      final int _cursorIndexOfHwId = CursorUtil.getColumnIndexOrThrow(_cursor, "hw_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfSkipCount = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_count");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsed_time");
      final int _cursorIndexOfAvgFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_freq");
      final int _cursorIndexOfFastestFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "fastest_freq");
      final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
      final int _cursorIndexOfSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "setting");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfCaloriesBurned = CursorUtil.getColumnIndexOrThrow(_cursor, "calories_burned");
      final int _cursorIndexOfFatBurnEfficiency = CursorUtil.getColumnIndexOrThrow(_cursor, "fat_burn_efficiency");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfFreqs = CursorUtil.getColumnIndexOrThrow(_cursor, "freqs");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfAppVer = CursorUtil.getColumnIndexOrThrow(_cursor, "app_ver");
      final int _cursorIndexOfExtData = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_data");
      final int _cursorIndexOfHrData = CursorUtil.getColumnIndexOrThrow(_cursor, "hr_data");
      // At most one row, so the list holds zero or one element.
      final List<RoomSkip> _result = new ArrayList<RoomSkip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RoomSkip _item;
        final long _tmpRoom_key;
        _tmpRoom_key = _cursor.getLong(_cursorIndexOfRoomKey);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpSuid;
        if (_cursor.isNull(_cursorIndexOfSuid)) {
          _tmpSuid = null;
        } else {
          _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
        }
        final int _tmpMeasured_time;
        _tmpMeasured_time = _cursor.getInt(_cursorIndexOfMeasuredTime);
        final String _tmpDevice_id;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDevice_id = null;
        } else {
          _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpData_id;
        if (_cursor.isNull(_cursorIndexOfDataId)) {
          _tmpData_id = null;
        } else {
          _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
        }
        final String _tmpHw_id;
        if (_cursor.isNull(_cursorIndexOfHwId)) {
          _tmpHw_id = null;
        } else {
          _tmpHw_id = _cursor.getString(_cursorIndexOfHwId);
        }
        final String _tmpCreated_at;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreated_at = null;
        } else {
          _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final String _tmpUpdated_at;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdated_at = null;
        } else {
          _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final int _tmpMode;
        // mode is read back as an int and is never 4 in this result.
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        final int _tmpSkip_count;
        _tmpSkip_count = _cursor.getInt(_cursorIndexOfSkipCount);
        final int _tmpElapsed_time;
        _tmpElapsed_time = _cursor.getInt(_cursorIndexOfElapsedTime);
        final int _tmpAvg_freq;
        _tmpAvg_freq = _cursor.getInt(_cursorIndexOfAvgFreq);
        final int _tmpFastest_freq;
        _tmpFastest_freq = _cursor.getInt(_cursorIndexOfFastestFreq);
        final int _tmpSynchronize;
        _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
        final int _tmpSetting;
        _tmpSetting = _cursor.getInt(_cursorIndexOfSetting);
        final int _tmpIs_deleted;
        _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final double _tmpCalories_burned;
        _tmpCalories_burned = _cursor.getDouble(_cursorIndexOfCaloriesBurned);
        final double _tmpFat_burn_efficiency;
        _tmpFat_burn_efficiency = _cursor.getDouble(_cursorIndexOfFatBurnEfficiency);
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getString(_cursorIndexOfYear);
        }
        final String _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
        }
        final String _tmpWeek;
        if (_cursor.isNull(_cursorIndexOfWeek)) {
          _tmpWeek = null;
        } else {
          _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
        }
        final String _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getString(_cursorIndexOfDay);
        }
        final List<SkipFreq> _tmpFreqs;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFreqs)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFreqs);
        }
        // freqs is decoded for the single row, if there is one.
        _tmpFreqs = __skipFreqConverters.stringToObject(_tmp);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final double _tmpWeight;
        _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
        final String _tmpApp_ver;
        if (_cursor.isNull(_cursorIndexOfAppVer)) {
          _tmpApp_ver = null;
        } else {
          _tmpApp_ver = _cursor.getString(_cursorIndexOfAppVer);
        }
        final String _tmpExt_data;
        if (_cursor.isNull(_cursorIndexOfExtData)) {
          _tmpExt_data = null;
        } else {
          _tmpExt_data = _cursor.getString(_cursorIndexOfExtData);
        }
        final String _tmpHr_data;
        if (_cursor.isNull(_cursorIndexOfHrData)) {
          _tmpHr_data = null;
        } else {
          _tmpHr_data = _cursor.getString(_cursorIndexOfHrData);
        }
        // Built with the same positional order as the other readers.
        _item = new RoomSkip(_tmpRoom_key,_tmpUid,_tmpSuid,_tmpMeasured_time,_tmpDevice_id,_tmpData_id,_tmpHw_id,_tmpCreated_at,_tmpUpdated_at,_tmpMode,_tmpSkip_count,_tmpElapsed_time,_tmpAvg_freq,_tmpFastest_freq,_tmpSynchronize,_tmpSetting,_tmpIs_deleted,_tmpCalories_burned,_tmpFat_burn_efficiency,_tmpMac,_tmpYear,_tmpMonth,_tmpWeek,_tmpDay,_tmpFreqs,_tmpSex,_tmpAge,_tmpHeight,_tmpWeight,_tmpApp_ver,_tmpExt_data,_tmpHr_data);
        _result.add(_item);
      }
      // An empty list signals that no qualifying row exists.
      return _result;
    } finally {
      // The cursor is closed and the pooled statement returned.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the newest row of the pair whose mac equals the argument, as a list of zero or one
   * element. Unlike the skip_count readers, rows flagged deleted and rows with zero skips can be
   * returned.
   */
  @Override
  public List<RoomSkip> queryLastTrainByMac(final String uid, final String suid, final String mac) {
    // mac = ? compares with SQLite's default BINARY collation unless the column declares another,
    // so a value that differs only in letter case does not match.
    final String _sql = "SELECT * FROM room_skip WHERE  uid=? and suid=? and mac=? ORDER BY measured_time DESC limit 1";
    // Three parameters: uid, suid and mac.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (suid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, suid);
    }
    _argIndex = 3;
    // A null mac is bound as NULL, and mac = NULL is never true, so the result is empty even for
    // rows stored with a NULL mac.
    if (mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mac);
    }
    // The guard runs once all three parameters are bound.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "room_key");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
      final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
      final int _cursorIndexOfHwId = CursorUtil.getColumnIndexOrThrow(_cursor, "hw_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfSkipCount = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_count");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsed_time");
      final int _cursorIndexOfAvgFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_freq");
      final int _cursorIndexOfFastestFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "fastest_freq");
      final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
      final int _cursorIndexOfSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "setting");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfCaloriesBurned = CursorUtil.getColumnIndexOrThrow(_cursor, "calories_burned");
      final int _cursorIndexOfFatBurnEfficiency = CursorUtil.getColumnIndexOrThrow(_cursor, "fat_burn_efficiency");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfFreqs = CursorUtil.getColumnIndexOrThrow(_cursor, "freqs");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfAppVer = CursorUtil.getColumnIndexOrThrow(_cursor, "app_ver");
      final int _cursorIndexOfExtData = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_data");
      final int _cursorIndexOfHrData = CursorUtil.getColumnIndexOrThrow(_cursor, "hr_data");
      // Sized to zero or one by the LIMIT 1 clause.
      final List<RoomSkip> _result = new ArrayList<RoomSkip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RoomSkip _item;
        final long _tmpRoom_key;
        _tmpRoom_key = _cursor.getLong(_cursorIndexOfRoomKey);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpSuid;
        if (_cursor.isNull(_cursorIndexOfSuid)) {
          _tmpSuid = null;
        } else {
          _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
        }
        final int _tmpMeasured_time;
        _tmpMeasured_time = _cursor.getInt(_cursorIndexOfMeasuredTime);
        final String _tmpDevice_id;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDevice_id = null;
        } else {
          _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpData_id;
        if (_cursor.isNull(_cursorIndexOfDataId)) {
          _tmpData_id = null;
        } else {
          _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
        }
        final String _tmpHw_id;
        if (_cursor.isNull(_cursorIndexOfHwId)) {
          _tmpHw_id = null;
        } else {
          _tmpHw_id = _cursor.getString(_cursorIndexOfHwId);
        }
        final String _tmpCreated_at;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreated_at = null;
        } else {
          _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final String _tmpUpdated_at;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdated_at = null;
        } else {
          _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        final int _tmpSkip_count;
        _tmpSkip_count = _cursor.getInt(_cursorIndexOfSkipCount);
        final int _tmpElapsed_time;
        _tmpElapsed_time = _cursor.getInt(_cursorIndexOfElapsedTime);
        final int _tmpAvg_freq;
        _tmpAvg_freq = _cursor.getInt(_cursorIndexOfAvgFreq);
        final int _tmpFastest_freq;
        _tmpFastest_freq = _cursor.getInt(_cursorIndexOfFastestFreq);
        final int _tmpSynchronize;
        _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
        final int _tmpSetting;
        _tmpSetting = _cursor.getInt(_cursorIndexOfSetting);
        final int _tmpIs_deleted;
        _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final double _tmpCalories_burned;
        _tmpCalories_burned = _cursor.getDouble(_cursorIndexOfCaloriesBurned);
        final double _tmpFat_burn_efficiency;
        _tmpFat_burn_efficiency = _cursor.getDouble(_cursorIndexOfFatBurnEfficiency);
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          // The mac read back here equals the argument, since the WHERE clause required it.
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getString(_cursorIndexOfYear);
        }
        final String _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
        }
        final String _tmpWeek;
        if (_cursor.isNull(_cursorIndexOfWeek)) {
          _tmpWeek = null;
        } else {
          _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
        }
        final String _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getString(_cursorIndexOfDay);
        }
        final List<SkipFreq> _tmpFreqs;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFreqs)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFreqs);
        }
        // freqs is decoded by the shared converter.
        _tmpFreqs = __skipFreqConverters.stringToObject(_tmp);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final double _tmpWeight;
        _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
        final String _tmpApp_ver;
        if (_cursor.isNull(_cursorIndexOfAppVer)) {
          _tmpApp_ver = null;
        } else {
          _tmpApp_ver = _cursor.getString(_cursorIndexOfAppVer);
        }
        final String _tmpExt_data;
        if (_cursor.isNull(_cursorIndexOfExtData)) {
          _tmpExt_data = null;
        } else {
          _tmpExt_data = _cursor.getString(_cursorIndexOfExtData);
        }
        final String _tmpHr_data;
        if (_cursor.isNull(_cursorIndexOfHrData)) {
          _tmpHr_data = null;
        } else {
          _tmpHr_data = _cursor.getString(_cursorIndexOfHrData);
        }
        // The same positional construction as every other reader.
        _item = new RoomSkip(_tmpRoom_key,_tmpUid,_tmpSuid,_tmpMeasured_time,_tmpDevice_id,_tmpData_id,_tmpHw_id,_tmpCreated_at,_tmpUpdated_at,_tmpMode,_tmpSkip_count,_tmpElapsed_time,_tmpAvg_freq,_tmpFastest_freq,_tmpSynchronize,_tmpSetting,_tmpIs_deleted,_tmpCalories_burned,_tmpFat_burn_efficiency,_tmpMac,_tmpYear,_tmpMonth,_tmpWeek,_tmpDay,_tmpFreqs,_tmpSex,_tmpAge,_tmpHeight,_tmpWeight,_tmpApp_ver,_tmpExt_data,_tmpHr_data);
        _result.add(_item);
      }
      // An empty list means no row of the pair has this mac.
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the newest row of the pair whose hw_id equals the argument, as a list of zero or one
   * element. There is no is_deleted or skip_count filter.
   */
  @Override
  public List<RoomSkip> queryLastByHwID(final String uid, final String suid, final String hw_id) {
    // An exact equality match on hw_id, newest first, with LIMIT 1. Ties on measured_time resolve
    // in an unspecified order.
    final String _sql = "SELECT * FROM room_skip WHERE  uid=? and suid=? and hw_id=? ORDER BY measured_time DESC limit 1";
    // Three parameters: uid, suid and hw_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (suid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, suid);
    }
    _argIndex = 3;
    // A null hw_id matches no row, because hw_id = NULL is never true in SQL.
    if (hw_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hw_id);
    }
    // The guard runs before the query, as in the other blocking readers.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "room_key");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
      final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
      final int _cursorIndexOfHwId = CursorUtil.getColumnIndexOrThrow(_cursor, "hw_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfSkipCount = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_count");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsed_time");
      final int _cursorIndexOfAvgFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_freq");
      final int _cursorIndexOfFastestFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "fastest_freq");
      final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
      final int _cursorIndexOfSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "setting");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfCaloriesBurned = CursorUtil.getColumnIndexOrThrow(_cursor, "calories_burned");
      final int _cursorIndexOfFatBurnEfficiency = CursorUtil.getColumnIndexOrThrow(_cursor, "fat_burn_efficiency");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfFreqs = CursorUtil.getColumnIndexOrThrow(_cursor, "freqs");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfAppVer = CursorUtil.getColumnIndexOrThrow(_cursor, "app_ver");
      final int _cursorIndexOfExtData = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_data");
      final int _cursorIndexOfHrData = CursorUtil.getColumnIndexOrThrow(_cursor, "hr_data");
      // Zero or one row, so the list capacity is at most one.
      final List<RoomSkip> _result = new ArrayList<RoomSkip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RoomSkip _item;
        final long _tmpRoom_key;
        _tmpRoom_key = _cursor.getLong(_cursorIndexOfRoomKey);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpSuid;
        if (_cursor.isNull(_cursorIndexOfSuid)) {
          _tmpSuid = null;
        } else {
          _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
        }
        final int _tmpMeasured_time;
        _tmpMeasured_time = _cursor.getInt(_cursorIndexOfMeasuredTime);
        final String _tmpDevice_id;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDevice_id = null;
        } else {
          _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpData_id;
        if (_cursor.isNull(_cursorIndexOfDataId)) {
          _tmpData_id = null;
        } else {
          _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
        }
        final String _tmpHw_id;
        if (_cursor.isNull(_cursorIndexOfHwId)) {
          _tmpHw_id = null;
        } else {
          // hw_id comes back equal to the argument, since it was matched exactly.
          _tmpHw_id = _cursor.getString(_cursorIndexOfHwId);
        }
        final String _tmpCreated_at;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreated_at = null;
        } else {
          _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final String _tmpUpdated_at;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdated_at = null;
        } else {
          _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        final int _tmpSkip_count;
        _tmpSkip_count = _cursor.getInt(_cursorIndexOfSkipCount);
        final int _tmpElapsed_time;
        _tmpElapsed_time = _cursor.getInt(_cursorIndexOfElapsedTime);
        final int _tmpAvg_freq;
        _tmpAvg_freq = _cursor.getInt(_cursorIndexOfAvgFreq);
        final int _tmpFastest_freq;
        _tmpFastest_freq = _cursor.getInt(_cursorIndexOfFastestFreq);
        final int _tmpSynchronize;
        _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
        final int _tmpSetting;
        _tmpSetting = _cursor.getInt(_cursorIndexOfSetting);
        final int _tmpIs_deleted;
        _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final double _tmpCalories_burned;
        _tmpCalories_burned = _cursor.getDouble(_cursorIndexOfCaloriesBurned);
        final double _tmpFat_burn_efficiency;
        _tmpFat_burn_efficiency = _cursor.getDouble(_cursorIndexOfFatBurnEfficiency);
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final String _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getString(_cursorIndexOfYear);
        }
        final String _tmpMonth;
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _tmpMonth = null;
        } else {
          _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
        }
        final String _tmpWeek;
        if (_cursor.isNull(_cursorIndexOfWeek)) {
          _tmpWeek = null;
        } else {
          _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
        }
        final String _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getString(_cursorIndexOfDay);
        }
        final List<SkipFreq> _tmpFreqs;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFreqs)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFreqs);
        }
        // freqs is decoded for the single returned row.
        _tmpFreqs = __skipFreqConverters.stringToObject(_tmp);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final double _tmpWeight;
        _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
        final String _tmpApp_ver;
        if (_cursor.isNull(_cursorIndexOfAppVer)) {
          _tmpApp_ver = null;
        } else {
          _tmpApp_ver = _cursor.getString(_cursorIndexOfAppVer);
        }
        final String _tmpExt_data;
        if (_cursor.isNull(_cursorIndexOfExtData)) {
          _tmpExt_data = null;
        } else {
          _tmpExt_data = _cursor.getString(_cursorIndexOfExtData);
        }
        final String _tmpHr_data;
        if (_cursor.isNull(_cursorIndexOfHrData)) {
          _tmpHr_data = null;
        } else {
          _tmpHr_data = _cursor.getString(_cursorIndexOfHrData);
        }
        // Built in the same argument order as the other readers.
        _item = new RoomSkip(_tmpRoom_key,_tmpUid,_tmpSuid,_tmpMeasured_time,_tmpDevice_id,_tmpData_id,_tmpHw_id,_tmpCreated_at,_tmpUpdated_at,_tmpMode,_tmpSkip_count,_tmpElapsed_time,_tmpAvg_freq,_tmpFastest_freq,_tmpSynchronize,_tmpSetting,_tmpIs_deleted,_tmpCalories_burned,_tmpFat_burn_efficiency,_tmpMac,_tmpYear,_tmpMonth,_tmpWeek,_tmpDay,_tmpFreqs,_tmpSex,_tmpAge,_tmpHeight,_tmpWeight,_tmpApp_ver,_tmpExt_data,_tmpHr_data);
        _result.add(_item);
      }
      // An empty list means no record of the pair carries this hw_id.
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool, even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because this class creates its SkipFreqConverters itself rather than
   * taking one from outside. Collections.EMPTY_LIST is a shared immutable list, so callers cannot
   * add to it.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.EMPTY_LIST;
  }
}
