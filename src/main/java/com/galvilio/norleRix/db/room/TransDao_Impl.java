/*
 * Carries out TransDao against room_translate. The constructor builds an insertion adapter and a
 * shared DELETE statement once. insertList and deleteAll run these inside a transaction.
 * loadAllTranslate acquires a pooled query per call and maps each row to a RoomTranslate through
 * __entityCursorConverter_RoomTranslate.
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

import com.galvilio.norleRix.entity.room.RoomTranslate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes rows of room_translate, the downloaded translations, as RoomTranslate entities.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TransDao_Impl implements TransDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RoomTranslate> __insertionAdapterOfRoomTranslate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TransDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomTranslate = new EntityInsertionAdapter<RoomTranslate>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a dbId of 0 into NULL, leaving the key to the database. A nonzero dbId, for
        // example 12, replaces the row already holding 12 under OR REPLACE.
        return "INSERT OR REPLACE INTO `room_translate` (`dbId`,`language`,`key`,`value`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomTranslate value) {
        // Positions follow the column list: dbId 1, language 2, key 3, value 4. A null string
        // binds SQL NULL.
        stmt.bindLong(1, value.getDbId());
        if (value.getLanguage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLanguage());
        }
        if (value.getKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getValue());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM room_translate";
        return _query;
      }
    };
  }

  /**
   * Writes all translations in one transaction.
   */
  @Override
  public void insertList(final List<RoomTranslate> roomTranslates) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One failing element skips setTransactionSuccessful, so endTransaction rolls back the whole
      // batch.
      __insertionAdapterOfRoomTranslate.insert(roomTranslates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the translations of every language.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();

    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in the finally block after endTransaction, so the shared statement is free for
      // the next deleteAll even when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Every translation of one language.
   */
  @Override
  public List<RoomTranslate> loadAllTranslate(final String language) {
    final String _sql = "SELECT * FROM room_translate WHERE language = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null language binds NULL, which no row equals in SQL, so the result is then an empty list.
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized by getCount. Rows come back in whatever order SQLite returns them,
      // because the query has no ORDER BY.
      final List<RoomTranslate> _result = new ArrayList<RoomTranslate>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_RoomTranslate(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds one RoomTranslate from the current cursor row and looks each column up by name. A
  // missing column throws, and a NULL text column gives null.
  private RoomTranslate __entityCursorConverter_RoomTranslate(Cursor _cursor) {
    final RoomTranslate _entity;
    final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "dbId");
    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
    final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
    final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
    final long _tmpDbId;
    _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
    final String _tmpLanguage;
    if (_cursor.isNull(_cursorIndexOfLanguage)) {
      _tmpLanguage = null;
    } else {
      _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
    }
    final String _tmpKey;
    if (_cursor.isNull(_cursorIndexOfKey)) {
      _tmpKey = null;
    } else {
      _tmpKey = _cursor.getString(_cursorIndexOfKey);
    }
    final String _tmpValue;
    if (_cursor.isNull(_cursorIndexOfValue)) {
      _tmpValue = null;
    } else {
      _tmpValue = _cursor.getString(_cursorIndexOfValue);
    }
    // The constructor takes the values in column order: dbId, language, key, value.
    _entity = new RoomTranslate(_tmpDbId,_tmpLanguage,_tmpKey,_tmpValue);
    return _entity;
  }

  // Empty, because the columns are only a long and strings, which need no TypeConverter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
