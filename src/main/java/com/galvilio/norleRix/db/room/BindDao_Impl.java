/*
 * Carries out the BindDao queries on room_bind through Room. Writes run inside a database
 * transaction: inserts go through one insertion adapter that binds a RoomBind's fourteen fields
 * into an INSERT OR REPLACE, while the deletes and the rename reuse shared compiled statements
 * that are acquired, bound, executed and released. Reads bind their argument into a pooled
 * RoomSQLiteQuery, walk the cursor and turn each row into a RoomBind through one converter; the
 * Flowable read re-runs its query after room_bind changes. Each blocking method first asserts that
 * it is not inside a suspending transaction.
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

import com.galvilio.norleRix.entity.room.RoomBind;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes rows of room_bind, the devices bound to an account, as RoomBind entities.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BindDao_Impl implements BindDao {
  // Shared by all methods: it opens the transactions around writes and runs the cursor queries for
  // reads.
  private final RoomDatabase __db;

  // Holds the compiled INSERT OR REPLACE and binds one RoomBind per row; both insert and
  // insertList go through it.
  private final EntityInsertionAdapter<RoomBind> __insertionAdapterOfRoomBind;

  // Each shared statement is compiled once and reused: a caller acquires it, binds its arguments
  // and must release it afterwards so the next caller can take it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByDeviceId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAlBind;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDeviceName;

  // Only builds the adapter and the statements; no query runs against the database here.
  public BindDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomBind = new EntityInsertionAdapter<RoomBind>(__db) {
      @Override
      public String createQuery() {
        // nullif writes NULL for a room_key of 0 and the value itself otherwise, so 5 stays 5; OR
        // REPLACE makes SQLite delete any existing row that conflicts on a unique or primary key
        // before inserting the new one.
        return "INSERT OR REPLACE INTO `room_bind` (`room_key`,`id`,`uid`,`device_id`,`mac`,`name`,`remark_name`,`type`,`communicationType`,`communication_sub_type`,`device_tag`,`is_deleted`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the fourteen placeholders in the same order as the column list in createQuery;
      // reordering either side would write fields into the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, RoomBind value) {
        stmt.bindLong(1, value.getRoom_key());
        // Nullable string fields are bound as SQL NULL when unset, since bindString does not
        // accept null.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUid());
        }
        if (value.getDevice_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDevice_id());
        }
        if (value.getMac() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMac());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getRemark_name() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRemark_name());
        }
        // These fields are primitives, so they are bound directly with no null branch; the int
        // values widen to long.
        stmt.bindLong(8, value.getType());
        stmt.bindLong(9, value.getCommunicationType());
        stmt.bindLong(10, value.getCommunication_sub_type());
        stmt.bindLong(11, value.getDevice_tag());
        stmt.bindLong(12, value.getIs_deleted());
        if (value.getCreated_at() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCreated_at());
        }
        if (value.getUpdated_at() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUpdated_at());
        }
      }
    };
    this.__preparedStmtOfDeleteByDeviceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM room_bind WHERE device_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAlBind = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM room_bind";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeviceName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE room_bind SET remark_name = ? WHERE device_id = ?";
        return _query;
      }
    };
  }

  /**
   * Writes one bind. device_id is unique, so binding the same device again replaces its row.
   */
  @Override
  public void insert(final RoomBind roomBind) {
    // Throws if the calling thread is inside a suspending Room transaction, where this blocking
    // write must not run.
    __db.assertNotSuspendingTransaction();
    // endTransaction commits only when setTransactionSuccessful was reached; if the insert throws,
    // that call is skipped and the write is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoomBind.insert(roomBind);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes all binds in one transaction, replacing rows of the same device_id.
   */
  @Override
  public void insertList(final List<RoomBind> roomBinds) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction, so a failure on the third of five rolls back the first two
      // as well; an empty list inserts nothing.
      __insertionAdapterOfRoomBind.insert(roomBinds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The bind of the device with this MAC address, or null.
   */
  @Override
  public RoomBind getByMac(final String mac) {
    final String _sql = "SELECT * FROM room_bind WHERE mac = ? LIMIT 1";
    // Takes a pooled query object with one argument slot; the finally block must release it or the
    // pool loses that object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null mac is bound as NULL, and mac = NULL is never true in SQL, so a null argument finds
    // no row and the method returns null.
    if (mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mac);
    }
    __db.assertNotSuspendingTransaction();
    // false uses the cursor as returned without copying it first; null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RoomBind _result;
      // LIMIT 1 leaves at most one row, so moveToFirst either reaches it or reports an empty
      // result.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_RoomBind(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, on both the return and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The bind of this device id, or null.
   */
  @Override
  public RoomBind getByDeviceId(final String device_id) {
    final String _sql = "SELECT * FROM room_bind WHERE device_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Same shape as getByMac: a null device_id likewise matches no row and yields null.
    if (device_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, device_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RoomBind _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_RoomBind(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes the bind of one device.
   */
  @Override
  public void deleteByDeviceId(final String device_id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken and bound before the transaction starts; the transaction wraps
    // only the execution.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDeviceId.acquire();
    int _argIndex = 1;
    // A null device_id makes the condition never true, so nothing is deleted.
    if (device_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, device_id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement returns to the pool whether the delete
      // committed or threw.
      __preparedStmtOfDeleteByDeviceId.release(_stmt);
    }
  }

  /**
   * Removes every bind of every account.
   */
  @Override
  public void deleteAlBind() {
    __db.assertNotSuspendingTransaction();
    // This statement has no placeholders, so nothing is bound and the whole table is cleared.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAlBind.acquire();

    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAlBind.release(_stmt);
    }
  }

  /**
   * The binds of one account uid; the stream emits again after every change to room_bind.
   */
  @Override
  public Flowable<List<RoomBind>> loadAccountBindDevices(final String uid) {
    final String _sql = "SELECT * FROM room_bind WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Room watches the named table and re-runs the Callable after it is invalidated, so a write to
    // room_bind for any uid causes a new query and emission; false means the query is not wrapped
    // in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"room_bind"}, new Callable<List<RoomBind>>() {
      @Override
      public List<RoomBind> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // A uid with no binds yields an empty list, which is still emitted.
          final List<RoomBind> _result = new ArrayList<RoomBind>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_RoomBind(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same query object serves every re-run of the Callable, so it can only go back to the
      // pool once the Callable itself is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The binds of one account uid, read once.
   */
  @Override
  public List<RoomBind> loadAccountBindDevices2(final String uid) {
    final String _sql = "SELECT * FROM room_bind WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Runs on the calling thread and returns a new list; a uid with no binds, or a null uid, gives
    // an empty list.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RoomBind> _result = new ArrayList<RoomBind>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_RoomBind(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Renames a bound device: the new name is its remark_name, the name the device lists show.
   */
  @Override
  public void updateDeviceName(final String name, final String device_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeviceName.acquire();
    int _argIndex = 1;
    // A null name sets remark_name to NULL rather than leaving it unchanged.
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    // Placeholder 1 is the SET value and 2 the WHERE value; swapping them would look up a device
    // whose id equals the new name.
    _argIndex = 2;
    if (device_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, device_id);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows is ignored, so an unknown device_id updates nothing and raises
      // no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDeviceName.release(_stmt);
    }
  }

  // Maps the cursor's current row to a RoomBind; column positions are looked up by name on each
  // call, and getColumnIndexOrThrow throws IllegalArgumentException if a column is absent from the
  // result.
  private RoomBind __entityCursorConverter_RoomBind(Cursor _cursor) {
    final RoomBind _entity;
    final int _cursorIndexOfRoomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "room_key");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
    final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfRemarkName = CursorUtil.getColumnIndexOrThrow(_cursor, "remark_name");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfCommunicationType = CursorUtil.getColumnIndexOrThrow(_cursor, "communicationType");
    final int _cursorIndexOfCommunicationSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "communication_sub_type");
    final int _cursorIndexOfDeviceTag = CursorUtil.getColumnIndexOrThrow(_cursor, "device_tag");
    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
    final long _tmpRoom_key;
    // room_key is read as a plain long, with no null branch.
    _tmpRoom_key = _cursor.getLong(_cursorIndexOfRoomKey);
    final String _tmpId;
    // Each string column is checked with isNull first, so a NULL column becomes a null field.
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getString(_cursorIndexOfId);
    }
    final String _tmpUid;
    if (_cursor.isNull(_cursorIndexOfUid)) {
      _tmpUid = null;
    } else {
      _tmpUid = _cursor.getString(_cursorIndexOfUid);
    }
    final String _tmpDevice_id;
    if (_cursor.isNull(_cursorIndexOfDeviceId)) {
      _tmpDevice_id = null;
    } else {
      _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
    }
    final String _tmpMac;
    if (_cursor.isNull(_cursorIndexOfMac)) {
      _tmpMac = null;
    } else {
      _tmpMac = _cursor.getString(_cursorIndexOfMac);
    }
    final String _tmpName;
    if (_cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = _cursor.getString(_cursorIndexOfName);
    }
    final String _tmpRemark_name;
    if (_cursor.isNull(_cursorIndexOfRemarkName)) {
      _tmpRemark_name = null;
    } else {
      _tmpRemark_name = _cursor.getString(_cursorIndexOfRemarkName);
    }
    final int _tmpType;
    // The int columns are read directly into primitives, with no null check.
    _tmpType = _cursor.getInt(_cursorIndexOfType);
    final int _tmpCommunicationType;
    _tmpCommunicationType = _cursor.getInt(_cursorIndexOfCommunicationType);
    final int _tmpCommunication_sub_type;
    _tmpCommunication_sub_type = _cursor.getInt(_cursorIndexOfCommunicationSubType);
    final int _tmpDevice_tag;
    _tmpDevice_tag = _cursor.getInt(_cursorIndexOfDeviceTag);
    final int _tmpIs_deleted;
    _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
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
    // The entity is built with its no-argument constructor and then filled through setters, one
    // per column.
    _entity = new RoomBind();
    _entity.setRoom_key(_tmpRoom_key);
    _entity.setId(_tmpId);
    _entity.setUid(_tmpUid);
    _entity.setDevice_id(_tmpDevice_id);
    _entity.setMac(_tmpMac);
    _entity.setName(_tmpName);
    _entity.setRemark_name(_tmpRemark_name);
    _entity.setType(_tmpType);
    _entity.setCommunicationType(_tmpCommunicationType);
    _entity.setCommunication_sub_type(_tmpCommunication_sub_type);
    _entity.setDevice_tag(_tmpDevice_tag);
    _entity.setIs_deleted(_tmpIs_deleted);
    _entity.setCreated_at(_tmpCreated_at);
    _entity.setUpdated_at(_tmpUpdated_at);
    return _entity;
  }

  // The table uses only strings, ints and longs, so no type converters are required.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
