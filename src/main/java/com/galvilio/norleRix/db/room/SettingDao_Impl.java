/*
 * Carries out SettingDao against room_setting. Writes go through one insertion adapter built in
 * the constructor. Its INSERT OR REPLACE serves insert, insertList and replace alike, so the three
 * differ only in taking one entity or a list. deleteAllSetting reuses a shared prepared DELETE.
 * Each of the two queries acquires a pooled RoomSQLiteQuery per call, reads it through a cursor
 * and turns each row into a RoomSetting with __entityCursorConverter_RoomSetting. Every call is
 * synchronous, and each write runs in a transaction that rolls back on a throw.
 */
package com.galvilio.norleRix.db.room;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvilio.norleRix.entity.room.RoomSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes rows of room_setting as RoomSetting entities, one row per uid and setting name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingDao_Impl implements SettingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RoomSetting> __insertionAdapterOfRoomSetting;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSetting;

  public SettingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomSetting = new EntityInsertionAdapter<RoomSetting>(__db) {
      @Override
      public String createQuery() {
        // nullif makes a room_key of 0 NULL, so the database assigns the key. Any other room_key
        // is kept as given, and OR REPLACE then overwrites a row holding that key or any row
        // clashing on another unique column.
        return "INSERT OR REPLACE INTO `room_setting` (`room_key`,`uid`,`suid`,`name`,`content`,`ext_data`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomSetting value) {
        // Parameters are bound in the order of the column list: room_key 1, uid 2, suid 3, name 4,
        // content 5, ext_data 6.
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
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
        if (value.getExt_data() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExt_data());
        }
      }
    };
    this.__preparedStmtOfDeleteAllSetting = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM room_setting WHERE uid = ?";
        return _query;
      }
    };
  }

  /**
   * Writes one setting. uid and name are unique together, so a setting of the same name for the
   * same uid replaces the stored one.
   */
  @Override
  public void insert(final RoomSetting roomSetting) {
    // Throws before any work if the call comes from a coroutine context tied to a suspending
    // transaction that this thread is not inside.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoomSetting.insert(roomSetting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole list in one transaction, replacing same-named settings of the same uid.
   */
  @Override
  public void insertList(final List<RoomSetting> roomSettings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A throw from any element skips setTransactionSuccessful, so endTransaction rolls back the
      // rows already written from this list.
      __insertionAdapterOfRoomSetting.insert(roomSettings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes a setting read from the table back over its own row.
   */
  @Override
  public void replace(final RoomSetting roomSetting) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the same adapter as insert, so which stored row gets replaced depends only on the key
      // and unique columns of the bound values.
      __insertionAdapterOfRoomSetting.insert(roomSetting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every setting of one uid; other users keep theirs.
   */
  @Override
  public void deleteAllSetting(final String uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSetting.acquire();
    int _argIndex = 1;
    // A null uid binds SQL NULL, and uid = NULL is never true in SQL, so nothing is deleted.
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    // The transaction opens only after binding, and the statement is released after
    // endTransaction, so it is never handed out while still in use.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSetting.release(_stmt);
    }
  }

  /**
   * The setting of that name stored for that uid, or null when there is none.
   */
  @Override
  public RoomSetting querySetting(final String uid, final String name) {
    final String _sql = "SELECT * FROM room_setting WHERE uid = ? AND name = ? LIMIT 1";
    // The pooled query has two argument slots, and release in the finally block hands it back to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    // As with uid, a null name binds NULL and matches no row, so the result is null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RoomSetting _result;
      // With LIMIT 1 the cursor holds zero or one row. When moveToFirst returns false there is no
      // match and the method returns null.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_RoomSetting(_cursor);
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
   * Every setting stored for one uid.
   */
  @Override
  public List<RoomSetting> querySettingByUid(final String uid) {
    final String _sql = "SELECT * FROM room_setting WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount sizes the list to the number of matched rows. An unknown uid gives an empty list,
      // not null.
      final List<RoomSetting> _result = new ArrayList<RoomSetting>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_RoomSetting(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps the cursor's current row to a RoomSetting. Column positions are looked up by name, and
  // getColumnIndexOrThrow throws if SELECT * did not return one of the six columns. NULL text
  // columns stay null on the entity, and room_key is read as a long.
  private RoomSetting __entityCursorConverter_RoomSetting(Cursor _cursor) {
    final RoomSetting _entity;
    final int _cursorIndexOfRoomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "room_key");
    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
    final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
    final int _cursorIndexOfExtData = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_data");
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
    final String _tmpName;
    if (_cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = _cursor.getString(_cursorIndexOfName);
    }
    final String _tmpContent;
    if (_cursor.isNull(_cursorIndexOfContent)) {
      _tmpContent = null;
    } else {
      _tmpContent = _cursor.getString(_cursorIndexOfContent);
    }
    final String _tmpExt_data;
    if (_cursor.isNull(_cursorIndexOfExtData)) {
      _tmpExt_data = null;
    } else {
      _tmpExt_data = _cursor.getString(_cursorIndexOfExtData);
    }
    // Fields are set through setters on a no-argument RoomSetting, unlike RoomTranslate and
    // RoomUser, which are built through their constructors.
    _entity = new RoomSetting();
    _entity.setRoom_key(_tmpRoom_key);
    _entity.setUid(_tmpUid);
    _entity.setSuid(_tmpSuid);
    _entity.setName(_tmpName);
    _entity.setContent(_tmpContent);
    _entity.setExt_data(_tmpExt_data);
    return _entity;
  }

  // Empty, because every column is bound and read as text or a long, so no TypeConverter is
  // involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
