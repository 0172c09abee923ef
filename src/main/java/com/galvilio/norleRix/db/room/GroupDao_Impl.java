/*
 * Implements the read-only GroupDao. queryGroup binds a uid into a pooled query, walks every
 * matching row and turns each one into a RoomGroup through the private cursor converter. Nothing
 * here writes to the database or opens a transaction.
 */
package com.galvilio.norleRix.db.room;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.galvilio.norleRix.entity.room.RoomGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads rows of room_group as RoomGroup entities.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupDao_Impl implements GroupDao {
  // Database the query runs against; it is the only state this class keeps.
  private final RoomDatabase __db;



  public GroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;

  }

  /**
   * The groups stored for one uid.
   */
  @Override
  public List<RoomGroup> queryGroup(final String uid) {
    final String _sql = "SELECT * FROM room_group WHERE uid = ?";
    // Pooled query with one slot, released in the finally once the rows are read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid binds NULL; uid = NULL matches no row, so the result is then an empty list.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count; with no rows the result is an empty list, not null.
      final List<RoomGroup> _result = new ArrayList<RoomGroup>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext reads every row once, in cursor
      // order.
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_RoomGroup(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps the current row to a RoomGroup by column name. key is read as a long, and the text
  // columns keep NULL as null.
  private RoomGroup __entityCursorConverter_RoomGroup(Cursor _cursor) {
    final RoomGroup _entity;
    final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
    final long _tmpKey;
    _tmpKey = _cursor.getLong(_cursorIndexOfKey);
    final String _tmpGroupId;
    if (_cursor.isNull(_cursorIndexOfGroupId)) {
      _tmpGroupId = null;
    } else {
      _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
    }
    final String _tmpUid;
    if (_cursor.isNull(_cursorIndexOfUid)) {
      _tmpUid = null;
    } else {
      _tmpUid = _cursor.getString(_cursorIndexOfUid);
    }
    final String _tmpName;
    if (_cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = _cursor.getString(_cursorIndexOfName);
    }
    final String _tmpIntroduction;
    if (_cursor.isNull(_cursorIndexOfIntroduction)) {
      _tmpIntroduction = null;
    } else {
      _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
    }
    _entity = new RoomGroup();
    _entity.setKey(_tmpKey);
    _entity.setGroupId(_tmpGroupId);
    _entity.setUid(_tmpUid);
    _entity.setName(_tmpName);
    _entity.setIntroduction(_tmpIntroduction);
    return _entity;
  }

  // RoomGroup's columns need no type converter from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
