/*
 * Reads and writes the body-measurement rows of the room_weight table through Room, offering both
 * blocking calls and RxJava streams. The constructor builds one insert adapter and two reusable
 * delete statements on the shared RoomDatabase. insert and deleteAllWeight run at once on the
 * caller's thread inside a transaction, while deleteByDataId waits until its Completable is
 * subscribed. Each read binds its arguments into a pooled query. queryAllTest maps the cursor
 * once; the others pass a mapping Callable to RxRoom, which reruns it whenever room_weight
 * changes. Every read copies the same 35 columns into new RoomWeight objects, checking for NULL
 * only on the string columns.
 */
package com.galvilio.norleRix.db.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvilio.norleRix.entity.room.RoomWeight;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds only the database and the statement objects built in the constructor. No query result is
 * kept between calls, so every read and every Flowable rerun goes back to SQLite for current rows.
 */
public final class RoomWeightDao_Impl implements RoomWeightDao {
  /**
   * The database that every statement and query here is bound to. Its transaction calls bracket
   * each write, and its change tracking drives the reruns of the Flowable reads.
   */
  private final RoomDatabase __db;

  /**
   * Insert helper built with the 35-column INSERT OR REPLACE below. It compiles that SQL once and
   * binds and executes it once for each entity of a list.
   */
  private final EntityInsertionAdapter<RoomWeight> __insertionAdapterOfRoomWeight;

  /**
   * Shared compiled DELETE filtered on data_id. Each use acquires it, binds the id, executes it
   * and releases it in a finally block, so a failed delete does not leave it checked out.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByDataId;

  /**
   * Shared compiled DELETE with no WHERE clause, which removes every row of room_weight in one
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWeight;

  /**
   * Builds the three statement holders once per DAO instance. None of them touches the database
   * until its first use, so construction runs no SQL.
   */
  public RoomWeightDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies two things: the SQL text and a bind method that fills its
    // placeholders from one RoomWeight. The adapter calls both for each insert.
    this.__insertionAdapterOfRoomWeight = new EntityInsertionAdapter<RoomWeight>(__db) {
      @Override
      public String createQuery() {
        // The column list, the placeholders and the bind calls below must stay in the same order:
        // placeholder n gets the nth column, 35 in all. nullif(?, 0) turns a bound key of 0 into
        // NULL, and any other key is stored as given. With OR REPLACE, a row that clashes with an
        // existing row on a unique or primary key replaces that row. Example: pkey 0 stores NULL;
        // pkey 42 overwrites the existing row keyed 42 if that key is unique.
        return "INSERT OR REPLACE INTO `room_weight` (`pkey`,`suid`,`uid`,`weight_g`,`weight_kg`,`weight_lb`,`bmi`,`bfr`,`sfr`,`uvi`,`rom`,`bmr`,`bm`,`vwc`,`bodyage`,`pp`,`adc`,`rosm`,`measured_time`,`device_id`,`data_id`,`synchronize`,`deleteStatus`,`kg_scale_division`,`lb_scale_division`,`balance_data_id`,`imp_data_id`,`gravity_data_id`,`electrode`,`hr`,`bfa_type`,`data_calc_type`,`week`,`month`,`year`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called by the adapter once per entity, after the statement's earlier bindings are cleared.
      // Every placeholder from 1 to 35 is set on each call, so no value can carry over from the
      // previous entity.
      @Override
      public void bind(SupportSQLiteStatement stmt, RoomWeight value) {
        // pkey is always bound as a number, even 0. The change from zero to NULL happens in SQL
        // through nullif, not here.
        stmt.bindLong(1, value.getPkey());
        // Each string column follows this pattern: a null getter result binds SQL NULL and any
        // other value binds the text, so a missing value is stored as a real NULL rather than as
        // text.
        if (value.getSuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSuid());
        }
        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUid());
        }
        // Indexes 4 to 18 hold fifteen measurement values bound as doubles with no NULL branch.
        // Each getter's value goes straight into the statement in the column order of the INSERT.
        stmt.bindDouble(4, value.getWeight_g());
        stmt.bindDouble(5, value.getWeight_kg());
        stmt.bindDouble(6, value.getWeight_lb());
        stmt.bindDouble(7, value.getBmi());
        stmt.bindDouble(8, value.getBfr());
        stmt.bindDouble(9, value.getSfr());
        stmt.bindDouble(10, value.getUvi());
        stmt.bindDouble(11, value.getRom());
        stmt.bindDouble(12, value.getBmr());
        stmt.bindDouble(13, value.getBm());
        stmt.bindDouble(14, value.getVwc());
        stmt.bindDouble(15, value.getBodyage());
        stmt.bindDouble(16, value.getPp());
        stmt.bindDouble(17, value.getAdc());
        stmt.bindDouble(18, value.getRosm());
        // measured_time goes in at index 19 as a long. Every query below sorts or filters on this
        // column, so the values written here must use the same unit that callers later pass as
        // startTime and endTime.
        stmt.bindLong(19, value.getMeasured_time());
        // device_id and data_id, at indexes 20 and 21, are nullable text. data_id is the key that
        // getByDataId and deleteByDataId match on.
        if (value.getDevice_id() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDevice_id());
        }
        if (value.getData_id() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getData_id());
        }
        // Indexes 22 to 25 hold integer values bound through bindLong, which widens each one to 64
        // bits before it reaches SQLite.
        stmt.bindLong(22, value.getSynchronize());
        stmt.bindLong(23, value.getDeleteStatus());
        stmt.bindLong(24, value.getKg_scale_division());
        stmt.bindLong(25, value.getLb_scale_division());
        // The three related id strings at indexes 26 to 28 follow the same null-or-text rule as
        // device_id and data_id.
        if (value.getBalance_data_id() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getBalance_data_id());
        }
        if (value.getImp_data_id() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getImp_data_id());
        }
        if (value.getGravity_data_id() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getGravity_data_id());
        }
        // Indexes 29 to 32 are integer values bound the same way as the group at 22 to 25.
        stmt.bindLong(29, value.getElectrode());
        stmt.bindLong(30, value.getHr());
        stmt.bindLong(31, value.getBfa_type());
        stmt.bindLong(32, value.getData_calc_type());
        // week, month and year fill the last three placeholders, 33 to 35, as text; a null value
        // binds NULL in the same way as the other strings.
        if (value.getWeek() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getWeek());
        }
        if (value.getMonth() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getMonth());
        }
        if (value.getYear() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getYear());
        }
      }
    };
    // Statement used by deleteByDataId. Its one placeholder is filled on each use, so the same
    // compiled statement serves any data id.
    this.__preparedStmtOfDeleteByDataId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The extra spaces after DELETE do not change the statement; it removes all rows whose
        // data_id equals the bound value.
        final String _query = "DELETE   FROM room_weight WHERE data_id=?";
        return _query;
      }
    };
    // Statement used by deleteAllWeight. It takes no arguments, so each use is just acquire,
    // execute and release.
    this.__preparedStmtOfDeleteAllWeight = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM room_weight";
        return _query;
      }
    };
  }

  /**
   * Writes the whole list in one transaction. Either every row of this call is committed, or, if
   * any insert throws, the transaction ends without the success mark and all of them are rolled
   * back. An empty list commits an empty transaction.
   */
  @Override
  public void insert(final List<RoomWeight> weight) {
    // Room's check that this blocking write is not being made from inside a suspending
    // transaction. It runs before the transaction begins.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and runs the insert once per element, in list order. Under OR REPLACE, a
      // later element with the same unique key as an earlier one replaces it within the same call.
      __insertionAdapterOfRoomWeight.insert(weight);
      // Marking success is the last step in the try block. An exception from any insert skips it,
      // and the finally block then rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached. Because it sits in
      // finally, the database is never left with this transaction open.
      __db.endTransaction();
    }
  }

  /**
   * Returns a cold Completable: nothing is deleted until something subscribes, and each
   * subscription runs the delete again with the same id. The work runs on whatever thread or
   * scheduler the subscription uses.
   */
  @Override
  public Completable deleteByDataId(final String dataId) {
    // fromCallable turns any exception thrown inside call into an onError signal, so a failed
    // delete reaches the subscriber instead of being thrown to the code that built the
    // Completable.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Takes the shared compiled statement. It is paired with release in the finally block,
        // after the transaction has ended.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDataId.acquire();
        int _argIndex = 1;
        // A null id binds NULL, and data_id=NULL is never true in SQL. A null id therefore deletes
        // no rows but still completes normally.
        if (dataId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, dataId);
        }
        // The delete runs inside its own transaction. When the transaction ends, Room checks for
        // changed tables, so any Flowable read on room_weight reruns and drops the deleted rows.
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of rows removed, but that count is discarded.
          // The Completable only signals success or an error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          // Callable<Void> must return a value, and null is the only Void value.
          // Completable.fromCallable ignores what is returned.
          return null;
        } finally {
          __db.endTransaction();
          // The release comes after endTransaction, so the statement is not handed to another
          // caller while this transaction is still open.
          __preparedStmtOfDeleteByDataId.release(_stmt);
        }
      }
    });
  }

  /**
   * Empties room_weight synchronously on the caller's thread in a single transaction. The table
   * stays; only its rows are removed.
   */
  @Override
  public void deleteAllWeight() {
    // The same guard against suspending transactions as in insert, checked before the statement is
    // taken.
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction opens. Its release in finally covers both a successful
    // delete and a failed one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWeight.acquire();
    __db.beginTransaction();
    try {
      // Runs the unconditional DELETE. On an already empty table it removes nothing, succeeds and
      // commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllWeight.release(_stmt);
    }
  }

  /**
   * Emits the row whose data_id equals the given id, and emits again after each change to
   * room_weight. If several rows share the id, only the first one the cursor returns is used; with
   * no ORDER BY, SQLite decides which row that is.
   */
  @Override
  public Flowable<RoomWeight> getByDataId(final String dataId) {
    // The double space in the SQL has no effect; the query returns every column of the matching
    // rows.
    final String _sql = "SELECT *  FROM room_weight WHERE data_id=?";
    // Takes a query object from Room's pool, sized for one argument. It is bound once here and
    // reused by every rerun of the Callable, so it is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in deleteByDataId, a null id binds NULL and so matches no row.
    if (dataId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataId);
    }
    // false means the read is not wrapped in a transaction. The table array names the one table
    // whose changes trigger a rerun; the Callable runs once on subscription and again after each
    // such change.
    return RxRoom.createFlowable(__db, false, new String[]{"room_weight"}, new Callable<RoomWeight>() {
      @Override
      public RoomWeight call() throws Exception {
        // Runs the bound query with cursor copying off and no cancellation signal. The cursor
        // reflects the table as it is at this rerun.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, before any row is read.
          // getColumnIndexOrThrow throws if a name is missing from the result, and the whole run
          // then fails. A renamed column therefore needs its name changed here as well as in the
          // SQL.
          final int _cursorIndexOfPkey = CursorUtil.getColumnIndexOrThrow(_cursor, "pkey");
          final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfWeightG = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_g");
          final int _cursorIndexOfWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_kg");
          final int _cursorIndexOfWeightLb = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_lb");
          final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
          final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
          final int _cursorIndexOfSfr = CursorUtil.getColumnIndexOrThrow(_cursor, "sfr");
          final int _cursorIndexOfUvi = CursorUtil.getColumnIndexOrThrow(_cursor, "uvi");
          final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
          final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
          final int _cursorIndexOfBm = CursorUtil.getColumnIndexOrThrow(_cursor, "bm");
          final int _cursorIndexOfVwc = CursorUtil.getColumnIndexOrThrow(_cursor, "vwc");
          final int _cursorIndexOfBodyage = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyage");
          final int _cursorIndexOfPp = CursorUtil.getColumnIndexOrThrow(_cursor, "pp");
          final int _cursorIndexOfAdc = CursorUtil.getColumnIndexOrThrow(_cursor, "adc");
          final int _cursorIndexOfRosm = CursorUtil.getColumnIndexOrThrow(_cursor, "rosm");
          final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
          final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
          final int _cursorIndexOfDeleteStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteStatus");
          final int _cursorIndexOfKgScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "kg_scale_division");
          final int _cursorIndexOfLbScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "lb_scale_division");
          final int _cursorIndexOfBalanceDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "balance_data_id");
          final int _cursorIndexOfImpDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "imp_data_id");
          final int _cursorIndexOfGravityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "gravity_data_id");
          final int _cursorIndexOfElectrode = CursorUtil.getColumnIndexOrThrow(_cursor, "electrode");
          final int _cursorIndexOfHr = CursorUtil.getColumnIndexOrThrow(_cursor, "hr");
          final int _cursorIndexOfBfaType = CursorUtil.getColumnIndexOrThrow(_cursor, "bfa_type");
          final int _cursorIndexOfDataCalcType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_calc_type");
          final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          // Assigned on exactly one branch of the if below. Java's definite-assignment rule then
          // guarantees a value is always set before the return.
          final RoomWeight _result;
          // moveToFirst returns false for an empty result, which leads to the null branch. When it
          // returns true, only that first row is mapped even if more rows matched.
          if(_cursor.moveToFirst()) {
            _result = new RoomWeight();
            // pkey is read as a long with no NULL check, matching the primitive binding used when
            // rows are written.
            _result.setPkey(_cursor.getLong(_cursorIndexOfPkey));
            // String columns are checked with isNull first, so a stored NULL stays null in the
            // entity instead of being converted by getString.
            if (_cursor.isNull(_cursorIndexOfSuid)) {
              _result.setSuid(null);
            } else {
              _result.setSuid(_cursor.getString(_cursorIndexOfSuid));
            }
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _result.setUid(null);
            } else {
              _result.setUid(_cursor.getString(_cursorIndexOfUid));
            }
            // The double and integer columns are read without a NULL check. A NULL stored in one
            // of them comes back as whatever number the cursor converts it to.
            _result.setWeight_g(_cursor.getDouble(_cursorIndexOfWeightG));
            _result.setWeight_kg(_cursor.getDouble(_cursorIndexOfWeightKg));
            _result.setWeight_lb(_cursor.getDouble(_cursorIndexOfWeightLb));
            _result.setBmi(_cursor.getDouble(_cursorIndexOfBmi));
            _result.setBfr(_cursor.getDouble(_cursorIndexOfBfr));
            _result.setSfr(_cursor.getDouble(_cursorIndexOfSfr));
            _result.setUvi(_cursor.getDouble(_cursorIndexOfUvi));
            _result.setRom(_cursor.getDouble(_cursorIndexOfRom));
            _result.setBmr(_cursor.getDouble(_cursorIndexOfBmr));
            _result.setBm(_cursor.getDouble(_cursorIndexOfBm));
            _result.setVwc(_cursor.getDouble(_cursorIndexOfVwc));
            _result.setBodyage(_cursor.getDouble(_cursorIndexOfBodyage));
            _result.setPp(_cursor.getDouble(_cursorIndexOfPp));
            _result.setAdc(_cursor.getDouble(_cursorIndexOfAdc));
            _result.setRosm(_cursor.getDouble(_cursorIndexOfRosm));
            // measured_time is read back as a long, the same width used when it was bound.
            _result.setMeasured_time(_cursor.getLong(_cursorIndexOfMeasuredTime));
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _result.setDevice_id(null);
            } else {
              _result.setDevice_id(_cursor.getString(_cursorIndexOfDeviceId));
            }
            if (_cursor.isNull(_cursorIndexOfDataId)) {
              _result.setData_id(null);
            } else {
              _result.setData_id(_cursor.getString(_cursorIndexOfDataId));
            }
            // These four integer columns are read with getInt, which yields a 32-bit value even
            // though they were bound through the 64-bit bindLong.
            _result.setSynchronize(_cursor.getInt(_cursorIndexOfSynchronize));
            _result.setDeleteStatus(_cursor.getInt(_cursorIndexOfDeleteStatus));
            _result.setKg_scale_division(_cursor.getInt(_cursorIndexOfKgScaleDivision));
            _result.setLb_scale_division(_cursor.getInt(_cursorIndexOfLbScaleDivision));
            if (_cursor.isNull(_cursorIndexOfBalanceDataId)) {
              _result.setBalance_data_id(null);
            } else {
              _result.setBalance_data_id(_cursor.getString(_cursorIndexOfBalanceDataId));
            }
            if (_cursor.isNull(_cursorIndexOfImpDataId)) {
              _result.setImp_data_id(null);
            } else {
              _result.setImp_data_id(_cursor.getString(_cursorIndexOfImpDataId));
            }
            if (_cursor.isNull(_cursorIndexOfGravityDataId)) {
              _result.setGravity_data_id(null);
            } else {
              _result.setGravity_data_id(_cursor.getString(_cursorIndexOfGravityDataId));
            }
            _result.setElectrode(_cursor.getInt(_cursorIndexOfElectrode));
            _result.setHr(_cursor.getInt(_cursorIndexOfHr));
            _result.setBfa_type(_cursor.getInt(_cursorIndexOfBfaType));
            _result.setData_calc_type(_cursor.getInt(_cursorIndexOfDataCalcType));
            if (_cursor.isNull(_cursorIndexOfWeek)) {
              _result.setWeek(null);
            } else {
              _result.setWeek(_cursor.getString(_cursorIndexOfWeek));
            }
            if (_cursor.isNull(_cursorIndexOfMonth)) {
              _result.setMonth(null);
            } else {
              _result.setMonth(_cursor.getString(_cursorIndexOfMonth));
            }
            if (_cursor.isNull(_cursorIndexOfYear)) {
              _result.setYear(null);
            } else {
              _result.setYear(_cursor.getString(_cursorIndexOfYear));
            }
          } else {
            // No row matched, so the result is null. RxJava streams cannot carry null items, so
            // this rerun delivers no RoomWeight to the subscriber.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every exit path, including when a column lookup throws. Each
          // rerun opens and closes its own cursor.
          _cursor.close();
        }
      }

      // Releases the pooled query only when the Callable is garbage collected. The Flowable may
      // rerun the query until then, and releasing it sooner would let the pool rebind the same
      // object for another call.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits every row for the given uid and suid, oldest measured_time first, and emits a fresh full
   * list after each change to room_weight. The ids are bound as integers, while the entity's uid
   * and suid are read back as strings.
   */
  @Override
  public Flowable<List<RoomWeight>> queryAll(final long uid, final long suid) {
    // ORDER BY measured_time is ascending by default. Rows with equal times come back in no
    // defined order.
    final String _sql = "SELECT * FROM room_weight WHERE uid=? and suid=?  ORDER BY measured_time ";
    // Pooled query sized for two arguments. Like the other Flowable reads, it stays bound for the
    // life of the stream and is released in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The arguments follow the placeholder order: uid goes to index 1 and suid to index 2.
    // Swapping them would query a different user pair.
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, suid);
    // Each emission is a whole new list, not a change relative to the previous one. Subscribers
    // replace their copy rather than merging into it.
    return RxRoom.createFlowable(__db, false, new String[]{"room_weight"}, new Callable<List<RoomWeight>>() {
      @Override
      public List<RoomWeight> call() throws Exception {
        // Every rerun opens a fresh cursor over the current table and builds a new list, so lists
        // already emitted are not changed by later runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The same by-name column lookup as in getByDataId; every read in this DAO relies on the
          // result containing all 35 columns.
          final int _cursorIndexOfPkey = CursorUtil.getColumnIndexOrThrow(_cursor, "pkey");
          final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfWeightG = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_g");
          final int _cursorIndexOfWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_kg");
          final int _cursorIndexOfWeightLb = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_lb");
          final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
          final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
          final int _cursorIndexOfSfr = CursorUtil.getColumnIndexOrThrow(_cursor, "sfr");
          final int _cursorIndexOfUvi = CursorUtil.getColumnIndexOrThrow(_cursor, "uvi");
          final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
          final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
          final int _cursorIndexOfBm = CursorUtil.getColumnIndexOrThrow(_cursor, "bm");
          final int _cursorIndexOfVwc = CursorUtil.getColumnIndexOrThrow(_cursor, "vwc");
          final int _cursorIndexOfBodyage = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyage");
          final int _cursorIndexOfPp = CursorUtil.getColumnIndexOrThrow(_cursor, "pp");
          final int _cursorIndexOfAdc = CursorUtil.getColumnIndexOrThrow(_cursor, "adc");
          final int _cursorIndexOfRosm = CursorUtil.getColumnIndexOrThrow(_cursor, "rosm");
          final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
          final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
          final int _cursorIndexOfDeleteStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteStatus");
          final int _cursorIndexOfKgScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "kg_scale_division");
          final int _cursorIndexOfLbScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "lb_scale_division");
          final int _cursorIndexOfBalanceDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "balance_data_id");
          final int _cursorIndexOfImpDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "imp_data_id");
          final int _cursorIndexOfGravityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "gravity_data_id");
          final int _cursorIndexOfElectrode = CursorUtil.getColumnIndexOrThrow(_cursor, "electrode");
          final int _cursorIndexOfHr = CursorUtil.getColumnIndexOrThrow(_cursor, "hr");
          final int _cursorIndexOfBfaType = CursorUtil.getColumnIndexOrThrow(_cursor, "bfa_type");
          final int _cursorIndexOfDataCalcType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_calc_type");
          final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          // The list is sized from the cursor's row count up front. An empty result gives an empty
          // list, never null.
          final List<RoomWeight> _result = new ArrayList<RoomWeight>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once, in query
          // order, and stops after the last.
          while(_cursor.moveToNext()) {
            final RoomWeight _item;
            // A new entity is created for each row, so no object is shared between list elements.
            _item = new RoomWeight();
            _item.setPkey(_cursor.getLong(_cursorIndexOfPkey));
            // Same null-or-text handling as in the single-row read: a NULL suid or uid becomes
            // null in the entity.
            if (_cursor.isNull(_cursorIndexOfSuid)) {
              _item.setSuid(null);
            } else {
              _item.setSuid(_cursor.getString(_cursorIndexOfSuid));
            }
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _item.setUid(null);
            } else {
              _item.setUid(_cursor.getString(_cursorIndexOfUid));
            }
            _item.setWeight_g(_cursor.getDouble(_cursorIndexOfWeightG));
            _item.setWeight_kg(_cursor.getDouble(_cursorIndexOfWeightKg));
            _item.setWeight_lb(_cursor.getDouble(_cursorIndexOfWeightLb));
            _item.setBmi(_cursor.getDouble(_cursorIndexOfBmi));
            _item.setBfr(_cursor.getDouble(_cursorIndexOfBfr));
            _item.setSfr(_cursor.getDouble(_cursorIndexOfSfr));
            _item.setUvi(_cursor.getDouble(_cursorIndexOfUvi));
            _item.setRom(_cursor.getDouble(_cursorIndexOfRom));
            _item.setBmr(_cursor.getDouble(_cursorIndexOfBmr));
            _item.setBm(_cursor.getDouble(_cursorIndexOfBm));
            _item.setVwc(_cursor.getDouble(_cursorIndexOfVwc));
            _item.setBodyage(_cursor.getDouble(_cursorIndexOfBodyage));
            _item.setPp(_cursor.getDouble(_cursorIndexOfPp));
            _item.setAdc(_cursor.getDouble(_cursorIndexOfAdc));
            _item.setRosm(_cursor.getDouble(_cursorIndexOfRosm));
            // measured_time is the column this list is sorted on; it comes back exactly as stored.
            _item.setMeasured_time(_cursor.getLong(_cursorIndexOfMeasuredTime));
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _item.setDevice_id(null);
            } else {
              _item.setDevice_id(_cursor.getString(_cursorIndexOfDeviceId));
            }
            if (_cursor.isNull(_cursorIndexOfDataId)) {
              _item.setData_id(null);
            } else {
              _item.setData_id(_cursor.getString(_cursorIndexOfDataId));
            }
            // The integer columns are copied with getInt, as in getByDataId.
            _item.setSynchronize(_cursor.getInt(_cursorIndexOfSynchronize));
            _item.setDeleteStatus(_cursor.getInt(_cursorIndexOfDeleteStatus));
            _item.setKg_scale_division(_cursor.getInt(_cursorIndexOfKgScaleDivision));
            _item.setLb_scale_division(_cursor.getInt(_cursorIndexOfLbScaleDivision));
            if (_cursor.isNull(_cursorIndexOfBalanceDataId)) {
              _item.setBalance_data_id(null);
            } else {
              _item.setBalance_data_id(_cursor.getString(_cursorIndexOfBalanceDataId));
            }
            if (_cursor.isNull(_cursorIndexOfImpDataId)) {
              _item.setImp_data_id(null);
            } else {
              _item.setImp_data_id(_cursor.getString(_cursorIndexOfImpDataId));
            }
            if (_cursor.isNull(_cursorIndexOfGravityDataId)) {
              _item.setGravity_data_id(null);
            } else {
              _item.setGravity_data_id(_cursor.getString(_cursorIndexOfGravityDataId));
            }
            _item.setElectrode(_cursor.getInt(_cursorIndexOfElectrode));
            _item.setHr(_cursor.getInt(_cursorIndexOfHr));
            _item.setBfa_type(_cursor.getInt(_cursorIndexOfBfaType));
            _item.setData_calc_type(_cursor.getInt(_cursorIndexOfDataCalcType));
            if (_cursor.isNull(_cursorIndexOfWeek)) {
              _item.setWeek(null);
            } else {
              _item.setWeek(_cursor.getString(_cursorIndexOfWeek));
            }
            if (_cursor.isNull(_cursorIndexOfMonth)) {
              _item.setMonth(null);
            } else {
              _item.setMonth(_cursor.getString(_cursorIndexOfMonth));
            }
            if (_cursor.isNull(_cursorIndexOfYear)) {
              _item.setYear(null);
            } else {
              _item.setYear(_cursor.getString(_cursorIndexOfYear));
            }
            // Appending keeps the SQL order. For example, stored times 100, 300 and 200 come out
            // as 100, 200, 300.
            _result.add(_item);
          }
          // Returning the list ends this run. RxRoom emits it and waits for the next change to
          // room_weight.
          return _result;
        } finally {
          // Closes the cursor after the list is built, or after any failure, so one cursor is open
          // only for the length of a single run.
          _cursor.close();
        }
      }

      // Releases the two-argument pooled query once the Callable is collected, as in the other
      // Flowable reads.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs the same query and mapping as queryAll, but only once, synchronously on the caller's
   * thread, with no change tracking. It returns a plain list. Because the statement serves this
   * single call, it is released as soon as the cursor is closed.
   */
  @Override
  public List<RoomWeight> queryAllTest(final long uid, final long suid) {
    // Same SQL text as queryAll, so results come in the same ascending measured_time order.
    final String _sql = "SELECT * FROM room_weight WHERE uid=? and suid=?  ORDER BY measured_time ";
    // Taken from the pool for one use and returned in the finally block below, not left to
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The two ids are bound in placeholder order, uid then suid.
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, suid);
    // The check against suspending transactions runs after binding but before the database is
    // touched.
    __db.assertNotSuspendingTransaction();
    // The query runs right here on the calling thread and returns an open cursor, which the try
    // block below must close.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // If a column lookup throws here, the finally block still closes the cursor and returns the
      // statement to the pool.
      final int _cursorIndexOfPkey = CursorUtil.getColumnIndexOrThrow(_cursor, "pkey");
      final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfWeightG = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_g");
      final int _cursorIndexOfWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_kg");
      final int _cursorIndexOfWeightLb = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_lb");
      final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
      final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
      final int _cursorIndexOfSfr = CursorUtil.getColumnIndexOrThrow(_cursor, "sfr");
      final int _cursorIndexOfUvi = CursorUtil.getColumnIndexOrThrow(_cursor, "uvi");
      final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
      final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
      final int _cursorIndexOfBm = CursorUtil.getColumnIndexOrThrow(_cursor, "bm");
      final int _cursorIndexOfVwc = CursorUtil.getColumnIndexOrThrow(_cursor, "vwc");
      final int _cursorIndexOfBodyage = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyage");
      final int _cursorIndexOfPp = CursorUtil.getColumnIndexOrThrow(_cursor, "pp");
      final int _cursorIndexOfAdc = CursorUtil.getColumnIndexOrThrow(_cursor, "adc");
      final int _cursorIndexOfRosm = CursorUtil.getColumnIndexOrThrow(_cursor, "rosm");
      final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
      final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
      final int _cursorIndexOfDeleteStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteStatus");
      final int _cursorIndexOfKgScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "kg_scale_division");
      final int _cursorIndexOfLbScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "lb_scale_division");
      final int _cursorIndexOfBalanceDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "balance_data_id");
      final int _cursorIndexOfImpDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "imp_data_id");
      final int _cursorIndexOfGravityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "gravity_data_id");
      final int _cursorIndexOfElectrode = CursorUtil.getColumnIndexOrThrow(_cursor, "electrode");
      final int _cursorIndexOfHr = CursorUtil.getColumnIndexOrThrow(_cursor, "hr");
      final int _cursorIndexOfBfaType = CursorUtil.getColumnIndexOrThrow(_cursor, "bfa_type");
      final int _cursorIndexOfDataCalcType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_calc_type");
      final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      // No match, or an empty table, gives an empty list sized zero.
      final List<RoomWeight> _result = new ArrayList<RoomWeight>(_cursor.getCount());
      // Each row becomes one entity, in the order of the SQL.
      while(_cursor.moveToNext()) {
        final RoomWeight _item;
        _item = new RoomWeight();
        // The mapping below matches queryAll field for field, so both methods give the same
        // entities for the same rows.
        _item.setPkey(_cursor.getLong(_cursorIndexOfPkey));
        if (_cursor.isNull(_cursorIndexOfSuid)) {
          _item.setSuid(null);
        } else {
          _item.setSuid(_cursor.getString(_cursorIndexOfSuid));
        }
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _item.setUid(null);
        } else {
          _item.setUid(_cursor.getString(_cursorIndexOfUid));
        }
        _item.setWeight_g(_cursor.getDouble(_cursorIndexOfWeightG));
        _item.setWeight_kg(_cursor.getDouble(_cursorIndexOfWeightKg));
        _item.setWeight_lb(_cursor.getDouble(_cursorIndexOfWeightLb));
        _item.setBmi(_cursor.getDouble(_cursorIndexOfBmi));
        _item.setBfr(_cursor.getDouble(_cursorIndexOfBfr));
        _item.setSfr(_cursor.getDouble(_cursorIndexOfSfr));
        _item.setUvi(_cursor.getDouble(_cursorIndexOfUvi));
        _item.setRom(_cursor.getDouble(_cursorIndexOfRom));
        _item.setBmr(_cursor.getDouble(_cursorIndexOfBmr));
        _item.setBm(_cursor.getDouble(_cursorIndexOfBm));
        _item.setVwc(_cursor.getDouble(_cursorIndexOfVwc));
        _item.setBodyage(_cursor.getDouble(_cursorIndexOfBodyage));
        _item.setPp(_cursor.getDouble(_cursorIndexOfPp));
        _item.setAdc(_cursor.getDouble(_cursorIndexOfAdc));
        _item.setRosm(_cursor.getDouble(_cursorIndexOfRosm));
        _item.setMeasured_time(_cursor.getLong(_cursorIndexOfMeasuredTime));
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _item.setDevice_id(null);
        } else {
          _item.setDevice_id(_cursor.getString(_cursorIndexOfDeviceId));
        }
        if (_cursor.isNull(_cursorIndexOfDataId)) {
          _item.setData_id(null);
        } else {
          _item.setData_id(_cursor.getString(_cursorIndexOfDataId));
        }
        _item.setSynchronize(_cursor.getInt(_cursorIndexOfSynchronize));
        _item.setDeleteStatus(_cursor.getInt(_cursorIndexOfDeleteStatus));
        _item.setKg_scale_division(_cursor.getInt(_cursorIndexOfKgScaleDivision));
        _item.setLb_scale_division(_cursor.getInt(_cursorIndexOfLbScaleDivision));
        if (_cursor.isNull(_cursorIndexOfBalanceDataId)) {
          _item.setBalance_data_id(null);
        } else {
          _item.setBalance_data_id(_cursor.getString(_cursorIndexOfBalanceDataId));
        }
        if (_cursor.isNull(_cursorIndexOfImpDataId)) {
          _item.setImp_data_id(null);
        } else {
          _item.setImp_data_id(_cursor.getString(_cursorIndexOfImpDataId));
        }
        if (_cursor.isNull(_cursorIndexOfGravityDataId)) {
          _item.setGravity_data_id(null);
        } else {
          _item.setGravity_data_id(_cursor.getString(_cursorIndexOfGravityDataId));
        }
        _item.setElectrode(_cursor.getInt(_cursorIndexOfElectrode));
        _item.setHr(_cursor.getInt(_cursorIndexOfHr));
        _item.setBfa_type(_cursor.getInt(_cursorIndexOfBfaType));
        _item.setData_calc_type(_cursor.getInt(_cursorIndexOfDataCalcType));
        if (_cursor.isNull(_cursorIndexOfWeek)) {
          _item.setWeek(null);
        } else {
          _item.setWeek(_cursor.getString(_cursorIndexOfWeek));
        }
        if (_cursor.isNull(_cursorIndexOfMonth)) {
          _item.setMonth(null);
        } else {
          _item.setMonth(_cursor.getString(_cursorIndexOfMonth));
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _item.setYear(null);
        } else {
          _item.setYear(_cursor.getString(_cursorIndexOfYear));
        }
        // Elements are added in cursor order, oldest measured_time first.
        _result.add(_item);
      }
      // The list belongs to the caller; nothing in this DAO keeps a reference to it.
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool. Both steps sit in
      // finally, so they happen even when the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits all rows for the given uid and suid, newest first, as a full list rather than a single
   * row. A caller that wants the latest reading takes element 0 and must handle an empty list.
   */
  @Override
  public Flowable<List<RoomWeight>> queryLastWeight(final long uid, final long suid) {
    // DESC puts the largest measured_time first. For example, times 100, 300 and 200 are listed as
    // 300, 200, 100.
    final String _sql = "SELECT * FROM room_weight WHERE uid=? and suid=?  ORDER BY measured_time DESC  ";
    // Two-argument pooled query, kept bound until finalize because the stream reruns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // uid and suid are bound as integers in placeholder order.
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, suid);
    // Reruns after any change to room_weight, including changes to rows of other users, because
    // tracking is per table, not per row.
    return RxRoom.createFlowable(__db, false, new String[]{"room_weight"}, new Callable<List<RoomWeight>>() {
      @Override
      public List<RoomWeight> call() throws Exception {
        // Each rerun reads the current table through a new cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The column lookups happen before rows are read, so a missing column fails the run
          // before any entity is built.
          final int _cursorIndexOfPkey = CursorUtil.getColumnIndexOrThrow(_cursor, "pkey");
          final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfWeightG = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_g");
          final int _cursorIndexOfWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_kg");
          final int _cursorIndexOfWeightLb = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_lb");
          final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
          final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
          final int _cursorIndexOfSfr = CursorUtil.getColumnIndexOrThrow(_cursor, "sfr");
          final int _cursorIndexOfUvi = CursorUtil.getColumnIndexOrThrow(_cursor, "uvi");
          final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
          final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
          final int _cursorIndexOfBm = CursorUtil.getColumnIndexOrThrow(_cursor, "bm");
          final int _cursorIndexOfVwc = CursorUtil.getColumnIndexOrThrow(_cursor, "vwc");
          final int _cursorIndexOfBodyage = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyage");
          final int _cursorIndexOfPp = CursorUtil.getColumnIndexOrThrow(_cursor, "pp");
          final int _cursorIndexOfAdc = CursorUtil.getColumnIndexOrThrow(_cursor, "adc");
          final int _cursorIndexOfRosm = CursorUtil.getColumnIndexOrThrow(_cursor, "rosm");
          final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
          final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
          final int _cursorIndexOfDeleteStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteStatus");
          final int _cursorIndexOfKgScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "kg_scale_division");
          final int _cursorIndexOfLbScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "lb_scale_division");
          final int _cursorIndexOfBalanceDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "balance_data_id");
          final int _cursorIndexOfImpDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "imp_data_id");
          final int _cursorIndexOfGravityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "gravity_data_id");
          final int _cursorIndexOfElectrode = CursorUtil.getColumnIndexOrThrow(_cursor, "electrode");
          final int _cursorIndexOfHr = CursorUtil.getColumnIndexOrThrow(_cursor, "hr");
          final int _cursorIndexOfBfaType = CursorUtil.getColumnIndexOrThrow(_cursor, "bfa_type");
          final int _cursorIndexOfDataCalcType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_calc_type");
          final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          // Empty when the pair has no rows; otherwise one entity per row.
          final List<RoomWeight> _result = new ArrayList<RoomWeight>(_cursor.getCount());
          // The loop keeps the descending order, so the newest row is the list's first element.
          while(_cursor.moveToNext()) {
            final RoomWeight _item;
            _item = new RoomWeight();
            // Entity mapping is the same as in queryAll; only the order of rows differs.
            _item.setPkey(_cursor.getLong(_cursorIndexOfPkey));
            if (_cursor.isNull(_cursorIndexOfSuid)) {
              _item.setSuid(null);
            } else {
              _item.setSuid(_cursor.getString(_cursorIndexOfSuid));
            }
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _item.setUid(null);
            } else {
              _item.setUid(_cursor.getString(_cursorIndexOfUid));
            }
            _item.setWeight_g(_cursor.getDouble(_cursorIndexOfWeightG));
            _item.setWeight_kg(_cursor.getDouble(_cursorIndexOfWeightKg));
            _item.setWeight_lb(_cursor.getDouble(_cursorIndexOfWeightLb));
            _item.setBmi(_cursor.getDouble(_cursorIndexOfBmi));
            _item.setBfr(_cursor.getDouble(_cursorIndexOfBfr));
            _item.setSfr(_cursor.getDouble(_cursorIndexOfSfr));
            _item.setUvi(_cursor.getDouble(_cursorIndexOfUvi));
            _item.setRom(_cursor.getDouble(_cursorIndexOfRom));
            _item.setBmr(_cursor.getDouble(_cursorIndexOfBmr));
            _item.setBm(_cursor.getDouble(_cursorIndexOfBm));
            _item.setVwc(_cursor.getDouble(_cursorIndexOfVwc));
            _item.setBodyage(_cursor.getDouble(_cursorIndexOfBodyage));
            _item.setPp(_cursor.getDouble(_cursorIndexOfPp));
            _item.setAdc(_cursor.getDouble(_cursorIndexOfAdc));
            _item.setRosm(_cursor.getDouble(_cursorIndexOfRosm));
            _item.setMeasured_time(_cursor.getLong(_cursorIndexOfMeasuredTime));
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _item.setDevice_id(null);
            } else {
              _item.setDevice_id(_cursor.getString(_cursorIndexOfDeviceId));
            }
            if (_cursor.isNull(_cursorIndexOfDataId)) {
              _item.setData_id(null);
            } else {
              _item.setData_id(_cursor.getString(_cursorIndexOfDataId));
            }
            _item.setSynchronize(_cursor.getInt(_cursorIndexOfSynchronize));
            _item.setDeleteStatus(_cursor.getInt(_cursorIndexOfDeleteStatus));
            _item.setKg_scale_division(_cursor.getInt(_cursorIndexOfKgScaleDivision));
            _item.setLb_scale_division(_cursor.getInt(_cursorIndexOfLbScaleDivision));
            if (_cursor.isNull(_cursorIndexOfBalanceDataId)) {
              _item.setBalance_data_id(null);
            } else {
              _item.setBalance_data_id(_cursor.getString(_cursorIndexOfBalanceDataId));
            }
            if (_cursor.isNull(_cursorIndexOfImpDataId)) {
              _item.setImp_data_id(null);
            } else {
              _item.setImp_data_id(_cursor.getString(_cursorIndexOfImpDataId));
            }
            if (_cursor.isNull(_cursorIndexOfGravityDataId)) {
              _item.setGravity_data_id(null);
            } else {
              _item.setGravity_data_id(_cursor.getString(_cursorIndexOfGravityDataId));
            }
            _item.setElectrode(_cursor.getInt(_cursorIndexOfElectrode));
            _item.setHr(_cursor.getInt(_cursorIndexOfHr));
            _item.setBfa_type(_cursor.getInt(_cursorIndexOfBfaType));
            _item.setData_calc_type(_cursor.getInt(_cursorIndexOfDataCalcType));
            if (_cursor.isNull(_cursorIndexOfWeek)) {
              _item.setWeek(null);
            } else {
              _item.setWeek(_cursor.getString(_cursorIndexOfWeek));
            }
            if (_cursor.isNull(_cursorIndexOfMonth)) {
              _item.setMonth(null);
            } else {
              _item.setMonth(_cursor.getString(_cursorIndexOfMonth));
            }
            if (_cursor.isNull(_cursorIndexOfYear)) {
              _item.setYear(null);
            } else {
              _item.setYear(_cursor.getString(_cursorIndexOfYear));
            }
            // Appends in the order of the SQL, newest first.
            _result.add(_item);
          }
          // This list replaces the previous emission in full.
          return _result;
        } finally {
          // Closes this run's cursor whether or not the mapping succeeded.
          _cursor.close();
        }
      }

      // Returns the pooled query once the Callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Like queryLastWeight, but limited in SQL to one row. Each emitted list has zero or one
   * element: the row with the greatest measured_time for that user pair.
   */
  @Override
  public Flowable<List<RoomWeight>> queryLastWeightTest(final long uid, final long suid) {
    // The limit of 1 applies after sorting. If several rows share the greatest measured_time,
    // SQLite decides which one is returned.
    final String _sql = "SELECT * FROM room_weight WHERE uid=? and suid=?  ORDER BY measured_time DESC limit 1 ";
    // Two-argument pooled query; the limit is written into the SQL, not bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Same binding order as the other user-pair queries: uid at index 1, suid at index 2.
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, suid);
    // Reruns on every change to room_weight, so a newer measurement replaces the single element in
    // the next emission.
    return RxRoom.createFlowable(__db, false, new String[]{"room_weight"}, new Callable<List<RoomWeight>>() {
      @Override
      public List<RoomWeight> call() throws Exception {
        // Runs the one-row query with copying off and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column lookups fail the run with an exception if any of the 35 names is missing.
          final int _cursorIndexOfPkey = CursorUtil.getColumnIndexOrThrow(_cursor, "pkey");
          final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfWeightG = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_g");
          final int _cursorIndexOfWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_kg");
          final int _cursorIndexOfWeightLb = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_lb");
          final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
          final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
          final int _cursorIndexOfSfr = CursorUtil.getColumnIndexOrThrow(_cursor, "sfr");
          final int _cursorIndexOfUvi = CursorUtil.getColumnIndexOrThrow(_cursor, "uvi");
          final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
          final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
          final int _cursorIndexOfBm = CursorUtil.getColumnIndexOrThrow(_cursor, "bm");
          final int _cursorIndexOfVwc = CursorUtil.getColumnIndexOrThrow(_cursor, "vwc");
          final int _cursorIndexOfBodyage = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyage");
          final int _cursorIndexOfPp = CursorUtil.getColumnIndexOrThrow(_cursor, "pp");
          final int _cursorIndexOfAdc = CursorUtil.getColumnIndexOrThrow(_cursor, "adc");
          final int _cursorIndexOfRosm = CursorUtil.getColumnIndexOrThrow(_cursor, "rosm");
          final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
          final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
          final int _cursorIndexOfDeleteStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteStatus");
          final int _cursorIndexOfKgScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "kg_scale_division");
          final int _cursorIndexOfLbScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "lb_scale_division");
          final int _cursorIndexOfBalanceDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "balance_data_id");
          final int _cursorIndexOfImpDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "imp_data_id");
          final int _cursorIndexOfGravityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "gravity_data_id");
          final int _cursorIndexOfElectrode = CursorUtil.getColumnIndexOrThrow(_cursor, "electrode");
          final int _cursorIndexOfHr = CursorUtil.getColumnIndexOrThrow(_cursor, "hr");
          final int _cursorIndexOfBfaType = CursorUtil.getColumnIndexOrThrow(_cursor, "bfa_type");
          final int _cursorIndexOfDataCalcType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_calc_type");
          final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          // getCount here is 0 or 1, so the list is either empty or holds exactly one entity.
          final List<RoomWeight> _result = new ArrayList<RoomWeight>(_cursor.getCount());
          // The loop runs at most once because of LIMIT 1.
          while(_cursor.moveToNext()) {
            final RoomWeight _item;
            _item = new RoomWeight();
            // The single row is mapped with the same field rules as every other read.
            _item.setPkey(_cursor.getLong(_cursorIndexOfPkey));
            if (_cursor.isNull(_cursorIndexOfSuid)) {
              _item.setSuid(null);
            } else {
              _item.setSuid(_cursor.getString(_cursorIndexOfSuid));
            }
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _item.setUid(null);
            } else {
              _item.setUid(_cursor.getString(_cursorIndexOfUid));
            }
            _item.setWeight_g(_cursor.getDouble(_cursorIndexOfWeightG));
            _item.setWeight_kg(_cursor.getDouble(_cursorIndexOfWeightKg));
            _item.setWeight_lb(_cursor.getDouble(_cursorIndexOfWeightLb));
            _item.setBmi(_cursor.getDouble(_cursorIndexOfBmi));
            _item.setBfr(_cursor.getDouble(_cursorIndexOfBfr));
            _item.setSfr(_cursor.getDouble(_cursorIndexOfSfr));
            _item.setUvi(_cursor.getDouble(_cursorIndexOfUvi));
            _item.setRom(_cursor.getDouble(_cursorIndexOfRom));
            _item.setBmr(_cursor.getDouble(_cursorIndexOfBmr));
            _item.setBm(_cursor.getDouble(_cursorIndexOfBm));
            _item.setVwc(_cursor.getDouble(_cursorIndexOfVwc));
            _item.setBodyage(_cursor.getDouble(_cursorIndexOfBodyage));
            _item.setPp(_cursor.getDouble(_cursorIndexOfPp));
            _item.setAdc(_cursor.getDouble(_cursorIndexOfAdc));
            _item.setRosm(_cursor.getDouble(_cursorIndexOfRosm));
            _item.setMeasured_time(_cursor.getLong(_cursorIndexOfMeasuredTime));
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _item.setDevice_id(null);
            } else {
              _item.setDevice_id(_cursor.getString(_cursorIndexOfDeviceId));
            }
            if (_cursor.isNull(_cursorIndexOfDataId)) {
              _item.setData_id(null);
            } else {
              _item.setData_id(_cursor.getString(_cursorIndexOfDataId));
            }
            _item.setSynchronize(_cursor.getInt(_cursorIndexOfSynchronize));
            _item.setDeleteStatus(_cursor.getInt(_cursorIndexOfDeleteStatus));
            _item.setKg_scale_division(_cursor.getInt(_cursorIndexOfKgScaleDivision));
            _item.setLb_scale_division(_cursor.getInt(_cursorIndexOfLbScaleDivision));
            if (_cursor.isNull(_cursorIndexOfBalanceDataId)) {
              _item.setBalance_data_id(null);
            } else {
              _item.setBalance_data_id(_cursor.getString(_cursorIndexOfBalanceDataId));
            }
            if (_cursor.isNull(_cursorIndexOfImpDataId)) {
              _item.setImp_data_id(null);
            } else {
              _item.setImp_data_id(_cursor.getString(_cursorIndexOfImpDataId));
            }
            if (_cursor.isNull(_cursorIndexOfGravityDataId)) {
              _item.setGravity_data_id(null);
            } else {
              _item.setGravity_data_id(_cursor.getString(_cursorIndexOfGravityDataId));
            }
            _item.setElectrode(_cursor.getInt(_cursorIndexOfElectrode));
            _item.setHr(_cursor.getInt(_cursorIndexOfHr));
            _item.setBfa_type(_cursor.getInt(_cursorIndexOfBfaType));
            _item.setData_calc_type(_cursor.getInt(_cursorIndexOfDataCalcType));
            if (_cursor.isNull(_cursorIndexOfWeek)) {
              _item.setWeek(null);
            } else {
              _item.setWeek(_cursor.getString(_cursorIndexOfWeek));
            }
            if (_cursor.isNull(_cursorIndexOfMonth)) {
              _item.setMonth(null);
            } else {
              _item.setMonth(_cursor.getString(_cursorIndexOfMonth));
            }
            if (_cursor.isNull(_cursorIndexOfYear)) {
              _item.setYear(null);
            } else {
              _item.setYear(_cursor.getString(_cursorIndexOfYear));
            }
            // Adds the only row, if there is one.
            _result.add(_item);
          }
          // Emits a list even when it is empty, so callers check its size rather than test for
          // null.
          return _result;
        } finally {
          // The cursor is closed on every path.
          _cursor.close();
        }
      }

      // The pooled query is released only after the stream's Callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits up to limit rows for the user pair whose bfr is above zero, newest first, and emits
   * again after each change to room_weight.
   */
  @Override
  public Flowable<List<RoomWeight>> queryLatestBfrWeight(final long uid, final long suid,
      final int limit) {
    // Rows with bfr at or below 0 are dropped before the limit is applied, so the limit counts
    // only rows with a positive bfr. Example: the ten newest rows include three with bfr 0; with
    // limit 5, the result is the five newest of the other seven.
    final String _sql = "SELECT * FROM room_weight WHERE uid=? and suid=?  and bfr>0 ORDER BY measured_time DESC LIMIT  ?";
    // Pooled query sized for three arguments: the two ids and the limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // uid goes to index 1 and suid to index 2, matching the WHERE clause.
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, suid);
    _argIndex = 3;
    // The int limit is widened to a long for binding. A limit of 0 yields an empty list, and in
    // SQLite a negative LIMIT means no upper bound, so every matching row is returned.
    _statement.bindLong(_argIndex, limit);
    // The limit stays bound for the life of the stream; a different limit needs a new call to this
    // method.
    return RxRoom.createFlowable(__db, false, new String[]{"room_weight"}, new Callable<List<RoomWeight>>() {
      @Override
      public List<RoomWeight> call() throws Exception {
        // Each rerun reads the filtered, sorted, limited rows afresh.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Same by-name lookup of all 35 columns as in the other reads.
          final int _cursorIndexOfPkey = CursorUtil.getColumnIndexOrThrow(_cursor, "pkey");
          final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfWeightG = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_g");
          final int _cursorIndexOfWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_kg");
          final int _cursorIndexOfWeightLb = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_lb");
          final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
          final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
          final int _cursorIndexOfSfr = CursorUtil.getColumnIndexOrThrow(_cursor, "sfr");
          final int _cursorIndexOfUvi = CursorUtil.getColumnIndexOrThrow(_cursor, "uvi");
          final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
          final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
          final int _cursorIndexOfBm = CursorUtil.getColumnIndexOrThrow(_cursor, "bm");
          final int _cursorIndexOfVwc = CursorUtil.getColumnIndexOrThrow(_cursor, "vwc");
          final int _cursorIndexOfBodyage = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyage");
          final int _cursorIndexOfPp = CursorUtil.getColumnIndexOrThrow(_cursor, "pp");
          final int _cursorIndexOfAdc = CursorUtil.getColumnIndexOrThrow(_cursor, "adc");
          final int _cursorIndexOfRosm = CursorUtil.getColumnIndexOrThrow(_cursor, "rosm");
          final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
          final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
          final int _cursorIndexOfDeleteStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteStatus");
          final int _cursorIndexOfKgScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "kg_scale_division");
          final int _cursorIndexOfLbScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "lb_scale_division");
          final int _cursorIndexOfBalanceDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "balance_data_id");
          final int _cursorIndexOfImpDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "imp_data_id");
          final int _cursorIndexOfGravityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "gravity_data_id");
          final int _cursorIndexOfElectrode = CursorUtil.getColumnIndexOrThrow(_cursor, "electrode");
          final int _cursorIndexOfHr = CursorUtil.getColumnIndexOrThrow(_cursor, "hr");
          final int _cursorIndexOfBfaType = CursorUtil.getColumnIndexOrThrow(_cursor, "bfa_type");
          final int _cursorIndexOfDataCalcType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_calc_type");
          final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          // Never larger than the bound limit, when the limit is not negative.
          final List<RoomWeight> _result = new ArrayList<RoomWeight>(_cursor.getCount());
          // Rows arrive newest first and are mapped in that order.
          while(_cursor.moveToNext()) {
            final RoomWeight _item;
            _item = new RoomWeight();
            _item.setPkey(_cursor.getLong(_cursorIndexOfPkey));
            if (_cursor.isNull(_cursorIndexOfSuid)) {
              _item.setSuid(null);
            } else {
              _item.setSuid(_cursor.getString(_cursorIndexOfSuid));
            }
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _item.setUid(null);
            } else {
              _item.setUid(_cursor.getString(_cursorIndexOfUid));
            }
            _item.setWeight_g(_cursor.getDouble(_cursorIndexOfWeightG));
            _item.setWeight_kg(_cursor.getDouble(_cursorIndexOfWeightKg));
            _item.setWeight_lb(_cursor.getDouble(_cursorIndexOfWeightLb));
            _item.setBmi(_cursor.getDouble(_cursorIndexOfBmi));
            // bfr is greater than 0 in every row here because of the WHERE filter.
            _item.setBfr(_cursor.getDouble(_cursorIndexOfBfr));
            _item.setSfr(_cursor.getDouble(_cursorIndexOfSfr));
            _item.setUvi(_cursor.getDouble(_cursorIndexOfUvi));
            _item.setRom(_cursor.getDouble(_cursorIndexOfRom));
            _item.setBmr(_cursor.getDouble(_cursorIndexOfBmr));
            _item.setBm(_cursor.getDouble(_cursorIndexOfBm));
            _item.setVwc(_cursor.getDouble(_cursorIndexOfVwc));
            _item.setBodyage(_cursor.getDouble(_cursorIndexOfBodyage));
            _item.setPp(_cursor.getDouble(_cursorIndexOfPp));
            _item.setAdc(_cursor.getDouble(_cursorIndexOfAdc));
            _item.setRosm(_cursor.getDouble(_cursorIndexOfRosm));
            _item.setMeasured_time(_cursor.getLong(_cursorIndexOfMeasuredTime));
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _item.setDevice_id(null);
            } else {
              _item.setDevice_id(_cursor.getString(_cursorIndexOfDeviceId));
            }
            if (_cursor.isNull(_cursorIndexOfDataId)) {
              _item.setData_id(null);
            } else {
              _item.setData_id(_cursor.getString(_cursorIndexOfDataId));
            }
            _item.setSynchronize(_cursor.getInt(_cursorIndexOfSynchronize));
            _item.setDeleteStatus(_cursor.getInt(_cursorIndexOfDeleteStatus));
            _item.setKg_scale_division(_cursor.getInt(_cursorIndexOfKgScaleDivision));
            _item.setLb_scale_division(_cursor.getInt(_cursorIndexOfLbScaleDivision));
            if (_cursor.isNull(_cursorIndexOfBalanceDataId)) {
              _item.setBalance_data_id(null);
            } else {
              _item.setBalance_data_id(_cursor.getString(_cursorIndexOfBalanceDataId));
            }
            if (_cursor.isNull(_cursorIndexOfImpDataId)) {
              _item.setImp_data_id(null);
            } else {
              _item.setImp_data_id(_cursor.getString(_cursorIndexOfImpDataId));
            }
            if (_cursor.isNull(_cursorIndexOfGravityDataId)) {
              _item.setGravity_data_id(null);
            } else {
              _item.setGravity_data_id(_cursor.getString(_cursorIndexOfGravityDataId));
            }
            _item.setElectrode(_cursor.getInt(_cursorIndexOfElectrode));
            _item.setHr(_cursor.getInt(_cursorIndexOfHr));
            _item.setBfa_type(_cursor.getInt(_cursorIndexOfBfaType));
            _item.setData_calc_type(_cursor.getInt(_cursorIndexOfDataCalcType));
            if (_cursor.isNull(_cursorIndexOfWeek)) {
              _item.setWeek(null);
            } else {
              _item.setWeek(_cursor.getString(_cursorIndexOfWeek));
            }
            if (_cursor.isNull(_cursorIndexOfMonth)) {
              _item.setMonth(null);
            } else {
              _item.setMonth(_cursor.getString(_cursorIndexOfMonth));
            }
            if (_cursor.isNull(_cursorIndexOfYear)) {
              _item.setYear(null);
            } else {
              _item.setYear(_cursor.getString(_cursorIndexOfYear));
            }
            // Appends in descending measured_time order.
            _result.add(_item);
          }
          // The whole limited list is emitted each run.
          return _result;
        } finally {
          // Closes the cursor on every path.
          _cursor.close();
        }
      }

      // Releases the three-argument pooled query when the Callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits up to limit rows for the user pair whose weight_kg is above zero, newest first. It
   * follows the same pattern as queryLatestBfrWeight, with a different filter column.
   */
  @Override
  public Flowable<List<RoomWeight>> queryLatestWeight(final long uid, final long suid,
      final int limit) {
    // Rows with weight_kg at or below 0 are left out before LIMIT counts. Example: newest times
    // 500, 400 and 300, where the row at 400 has weight_kg 0; with limit 2, the result is the rows
    // at 500 and 300.
    final String _sql = "SELECT * FROM room_weight WHERE uid=? and suid=?  and weight_kg>0 ORDER BY measured_time DESC LIMIT ?";
    // Three-argument pooled query, kept until finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The ids are bound first, in the order of the WHERE clause.
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, suid);
    _argIndex = 3;
    // The limit is the third placeholder. As in queryLatestBfrWeight, 0 gives an empty list and a
    // negative value removes the bound.
    _statement.bindLong(_argIndex, limit);
    // Rerun after each change to room_weight, so a new measurement with a positive weight_kg moves
    // into the front of the list.
    return RxRoom.createFlowable(__db, false, new String[]{"room_weight"}, new Callable<List<RoomWeight>>() {
      @Override
      public List<RoomWeight> call() throws Exception {
        // Reads the filtered rows through a new cursor each run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Every column position is looked up before mapping.
          final int _cursorIndexOfPkey = CursorUtil.getColumnIndexOrThrow(_cursor, "pkey");
          final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfWeightG = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_g");
          final int _cursorIndexOfWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_kg");
          final int _cursorIndexOfWeightLb = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_lb");
          final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
          final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
          final int _cursorIndexOfSfr = CursorUtil.getColumnIndexOrThrow(_cursor, "sfr");
          final int _cursorIndexOfUvi = CursorUtil.getColumnIndexOrThrow(_cursor, "uvi");
          final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
          final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
          final int _cursorIndexOfBm = CursorUtil.getColumnIndexOrThrow(_cursor, "bm");
          final int _cursorIndexOfVwc = CursorUtil.getColumnIndexOrThrow(_cursor, "vwc");
          final int _cursorIndexOfBodyage = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyage");
          final int _cursorIndexOfPp = CursorUtil.getColumnIndexOrThrow(_cursor, "pp");
          final int _cursorIndexOfAdc = CursorUtil.getColumnIndexOrThrow(_cursor, "adc");
          final int _cursorIndexOfRosm = CursorUtil.getColumnIndexOrThrow(_cursor, "rosm");
          final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
          final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
          final int _cursorIndexOfDeleteStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteStatus");
          final int _cursorIndexOfKgScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "kg_scale_division");
          final int _cursorIndexOfLbScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "lb_scale_division");
          final int _cursorIndexOfBalanceDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "balance_data_id");
          final int _cursorIndexOfImpDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "imp_data_id");
          final int _cursorIndexOfGravityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "gravity_data_id");
          final int _cursorIndexOfElectrode = CursorUtil.getColumnIndexOrThrow(_cursor, "electrode");
          final int _cursorIndexOfHr = CursorUtil.getColumnIndexOrThrow(_cursor, "hr");
          final int _cursorIndexOfBfaType = CursorUtil.getColumnIndexOrThrow(_cursor, "bfa_type");
          final int _cursorIndexOfDataCalcType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_calc_type");
          final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          // Sized from the row count, which the limit caps.
          final List<RoomWeight> _result = new ArrayList<RoomWeight>(_cursor.getCount());
          // Visits the rows newest first.
          while(_cursor.moveToNext()) {
            final RoomWeight _item;
            _item = new RoomWeight();
            _item.setPkey(_cursor.getLong(_cursorIndexOfPkey));
            if (_cursor.isNull(_cursorIndexOfSuid)) {
              _item.setSuid(null);
            } else {
              _item.setSuid(_cursor.getString(_cursorIndexOfSuid));
            }
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _item.setUid(null);
            } else {
              _item.setUid(_cursor.getString(_cursorIndexOfUid));
            }
            _item.setWeight_g(_cursor.getDouble(_cursorIndexOfWeightG));
            // weight_kg is positive in every row here because of the WHERE filter.
            _item.setWeight_kg(_cursor.getDouble(_cursorIndexOfWeightKg));
            _item.setWeight_lb(_cursor.getDouble(_cursorIndexOfWeightLb));
            _item.setBmi(_cursor.getDouble(_cursorIndexOfBmi));
            _item.setBfr(_cursor.getDouble(_cursorIndexOfBfr));
            _item.setSfr(_cursor.getDouble(_cursorIndexOfSfr));
            _item.setUvi(_cursor.getDouble(_cursorIndexOfUvi));
            _item.setRom(_cursor.getDouble(_cursorIndexOfRom));
            _item.setBmr(_cursor.getDouble(_cursorIndexOfBmr));
            _item.setBm(_cursor.getDouble(_cursorIndexOfBm));
            _item.setVwc(_cursor.getDouble(_cursorIndexOfVwc));
            _item.setBodyage(_cursor.getDouble(_cursorIndexOfBodyage));
            _item.setPp(_cursor.getDouble(_cursorIndexOfPp));
            _item.setAdc(_cursor.getDouble(_cursorIndexOfAdc));
            _item.setRosm(_cursor.getDouble(_cursorIndexOfRosm));
            _item.setMeasured_time(_cursor.getLong(_cursorIndexOfMeasuredTime));
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _item.setDevice_id(null);
            } else {
              _item.setDevice_id(_cursor.getString(_cursorIndexOfDeviceId));
            }
            if (_cursor.isNull(_cursorIndexOfDataId)) {
              _item.setData_id(null);
            } else {
              _item.setData_id(_cursor.getString(_cursorIndexOfDataId));
            }
            _item.setSynchronize(_cursor.getInt(_cursorIndexOfSynchronize));
            _item.setDeleteStatus(_cursor.getInt(_cursorIndexOfDeleteStatus));
            _item.setKg_scale_division(_cursor.getInt(_cursorIndexOfKgScaleDivision));
            _item.setLb_scale_division(_cursor.getInt(_cursorIndexOfLbScaleDivision));
            if (_cursor.isNull(_cursorIndexOfBalanceDataId)) {
              _item.setBalance_data_id(null);
            } else {
              _item.setBalance_data_id(_cursor.getString(_cursorIndexOfBalanceDataId));
            }
            if (_cursor.isNull(_cursorIndexOfImpDataId)) {
              _item.setImp_data_id(null);
            } else {
              _item.setImp_data_id(_cursor.getString(_cursorIndexOfImpDataId));
            }
            if (_cursor.isNull(_cursorIndexOfGravityDataId)) {
              _item.setGravity_data_id(null);
            } else {
              _item.setGravity_data_id(_cursor.getString(_cursorIndexOfGravityDataId));
            }
            _item.setElectrode(_cursor.getInt(_cursorIndexOfElectrode));
            _item.setHr(_cursor.getInt(_cursorIndexOfHr));
            _item.setBfa_type(_cursor.getInt(_cursorIndexOfBfaType));
            _item.setData_calc_type(_cursor.getInt(_cursorIndexOfDataCalcType));
            if (_cursor.isNull(_cursorIndexOfWeek)) {
              _item.setWeek(null);
            } else {
              _item.setWeek(_cursor.getString(_cursorIndexOfWeek));
            }
            if (_cursor.isNull(_cursorIndexOfMonth)) {
              _item.setMonth(null);
            } else {
              _item.setMonth(_cursor.getString(_cursorIndexOfMonth));
            }
            if (_cursor.isNull(_cursorIndexOfYear)) {
              _item.setYear(null);
            } else {
              _item.setYear(_cursor.getString(_cursorIndexOfYear));
            }
            // Keeps SQL order in the list.
            _result.add(_item);
          }
          // Emits the list, including an empty one.
          return _result;
        } finally {
          // Closes the cursor after each run.
          _cursor.close();
        }
      }

      // Releases the pooled query when the Callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits rows for the user pair whose measured_time falls within startTime to endTime, oldest
   * first, and emits again after each change to room_weight.
   */
  @Override
  public Flowable<List<RoomWeight>> queryLimitTime(final long uid, final long suid,
      final long startTime, final long endTime) {
    // BETWEEN includes both ends. With startTime 100 and endTime 200, rows at 100, 150 and 200
    // match, and a row at 201 does not. If startTime is greater than endTime, no row matches.
    final String _sql = "SELECT * FROM room_weight WHERE uid=? and suid=?  and measured_time between  ? and ?  ORDER BY measured_time ";
    // Pooled query sized for four arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // uid and suid take placeholders 1 and 2, ahead of the time bounds.
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, suid);
    _argIndex = 3;
    // startTime must go to index 3 and endTime to index 4. Swapping them gives a range that
    // matches nothing unless the two values are equal.
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 4;
    _statement.bindLong(_argIndex, endTime);
    // The range stays bound for the life of the stream. Only new or changed rows inside the same
    // range affect later emissions.
    return RxRoom.createFlowable(__db, false, new String[]{"room_weight"}, new Callable<List<RoomWeight>>() {
      @Override
      public List<RoomWeight> call() throws Exception {
        // Each rerun queries the range again through a fresh cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // All 35 columns are looked up by name before any row is read.
          final int _cursorIndexOfPkey = CursorUtil.getColumnIndexOrThrow(_cursor, "pkey");
          final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfWeightG = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_g");
          final int _cursorIndexOfWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_kg");
          final int _cursorIndexOfWeightLb = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_lb");
          final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
          final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
          final int _cursorIndexOfSfr = CursorUtil.getColumnIndexOrThrow(_cursor, "sfr");
          final int _cursorIndexOfUvi = CursorUtil.getColumnIndexOrThrow(_cursor, "uvi");
          final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
          final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
          final int _cursorIndexOfBm = CursorUtil.getColumnIndexOrThrow(_cursor, "bm");
          final int _cursorIndexOfVwc = CursorUtil.getColumnIndexOrThrow(_cursor, "vwc");
          final int _cursorIndexOfBodyage = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyage");
          final int _cursorIndexOfPp = CursorUtil.getColumnIndexOrThrow(_cursor, "pp");
          final int _cursorIndexOfAdc = CursorUtil.getColumnIndexOrThrow(_cursor, "adc");
          final int _cursorIndexOfRosm = CursorUtil.getColumnIndexOrThrow(_cursor, "rosm");
          final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
          final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
          final int _cursorIndexOfDeleteStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteStatus");
          final int _cursorIndexOfKgScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "kg_scale_division");
          final int _cursorIndexOfLbScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "lb_scale_division");
          final int _cursorIndexOfBalanceDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "balance_data_id");
          final int _cursorIndexOfImpDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "imp_data_id");
          final int _cursorIndexOfGravityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "gravity_data_id");
          final int _cursorIndexOfElectrode = CursorUtil.getColumnIndexOrThrow(_cursor, "electrode");
          final int _cursorIndexOfHr = CursorUtil.getColumnIndexOrThrow(_cursor, "hr");
          final int _cursorIndexOfBfaType = CursorUtil.getColumnIndexOrThrow(_cursor, "bfa_type");
          final int _cursorIndexOfDataCalcType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_calc_type");
          final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          // An empty range gives an empty list.
          final List<RoomWeight> _result = new ArrayList<RoomWeight>(_cursor.getCount());
          // Rows arrive in ascending measured_time order.
          while(_cursor.moveToNext()) {
            final RoomWeight _item;
            _item = new RoomWeight();
            _item.setPkey(_cursor.getLong(_cursorIndexOfPkey));
            if (_cursor.isNull(_cursorIndexOfSuid)) {
              _item.setSuid(null);
            } else {
              _item.setSuid(_cursor.getString(_cursorIndexOfSuid));
            }
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _item.setUid(null);
            } else {
              _item.setUid(_cursor.getString(_cursorIndexOfUid));
            }
            _item.setWeight_g(_cursor.getDouble(_cursorIndexOfWeightG));
            _item.setWeight_kg(_cursor.getDouble(_cursorIndexOfWeightKg));
            _item.setWeight_lb(_cursor.getDouble(_cursorIndexOfWeightLb));
            _item.setBmi(_cursor.getDouble(_cursorIndexOfBmi));
            _item.setBfr(_cursor.getDouble(_cursorIndexOfBfr));
            _item.setSfr(_cursor.getDouble(_cursorIndexOfSfr));
            _item.setUvi(_cursor.getDouble(_cursorIndexOfUvi));
            _item.setRom(_cursor.getDouble(_cursorIndexOfRom));
            _item.setBmr(_cursor.getDouble(_cursorIndexOfBmr));
            _item.setBm(_cursor.getDouble(_cursorIndexOfBm));
            _item.setVwc(_cursor.getDouble(_cursorIndexOfVwc));
            _item.setBodyage(_cursor.getDouble(_cursorIndexOfBodyage));
            _item.setPp(_cursor.getDouble(_cursorIndexOfPp));
            _item.setAdc(_cursor.getDouble(_cursorIndexOfAdc));
            _item.setRosm(_cursor.getDouble(_cursorIndexOfRosm));
            // measured_time lies within the bound range for every row here.
            _item.setMeasured_time(_cursor.getLong(_cursorIndexOfMeasuredTime));
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _item.setDevice_id(null);
            } else {
              _item.setDevice_id(_cursor.getString(_cursorIndexOfDeviceId));
            }
            if (_cursor.isNull(_cursorIndexOfDataId)) {
              _item.setData_id(null);
            } else {
              _item.setData_id(_cursor.getString(_cursorIndexOfDataId));
            }
            _item.setSynchronize(_cursor.getInt(_cursorIndexOfSynchronize));
            _item.setDeleteStatus(_cursor.getInt(_cursorIndexOfDeleteStatus));
            _item.setKg_scale_division(_cursor.getInt(_cursorIndexOfKgScaleDivision));
            _item.setLb_scale_division(_cursor.getInt(_cursorIndexOfLbScaleDivision));
            if (_cursor.isNull(_cursorIndexOfBalanceDataId)) {
              _item.setBalance_data_id(null);
            } else {
              _item.setBalance_data_id(_cursor.getString(_cursorIndexOfBalanceDataId));
            }
            if (_cursor.isNull(_cursorIndexOfImpDataId)) {
              _item.setImp_data_id(null);
            } else {
              _item.setImp_data_id(_cursor.getString(_cursorIndexOfImpDataId));
            }
            if (_cursor.isNull(_cursorIndexOfGravityDataId)) {
              _item.setGravity_data_id(null);
            } else {
              _item.setGravity_data_id(_cursor.getString(_cursorIndexOfGravityDataId));
            }
            _item.setElectrode(_cursor.getInt(_cursorIndexOfElectrode));
            _item.setHr(_cursor.getInt(_cursorIndexOfHr));
            _item.setBfa_type(_cursor.getInt(_cursorIndexOfBfaType));
            _item.setData_calc_type(_cursor.getInt(_cursorIndexOfDataCalcType));
            if (_cursor.isNull(_cursorIndexOfWeek)) {
              _item.setWeek(null);
            } else {
              _item.setWeek(_cursor.getString(_cursorIndexOfWeek));
            }
            if (_cursor.isNull(_cursorIndexOfMonth)) {
              _item.setMonth(null);
            } else {
              _item.setMonth(_cursor.getString(_cursorIndexOfMonth));
            }
            if (_cursor.isNull(_cursorIndexOfYear)) {
              _item.setYear(null);
            } else {
              _item.setYear(_cursor.getString(_cursorIndexOfYear));
            }
            // Appends in ascending time order.
            _result.add(_item);
          }
          // The full range list is emitted each run.
          return _result;
        } finally {
          // The cursor is closed whether or not the mapping succeeds.
          _cursor.close();
        }
      }

      // Releases the four-argument pooled query once the Callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because every column here is bound and read directly as text, a long or
   * a double, so no type converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
