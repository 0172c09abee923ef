/*
 * Implements MetalDao by mapping RoomMetal to the 21 columns of room_metal and back. The insert
 * and update adapters bind the same fields in the same order, and the update adds roomKey once
 * more for its WHERE clause. The conditions list passes through one CommonConditionConverters
 * instance in both directions, and isBindUser is stored as 1 or 0. Each write runs in its own
 * transaction, which commits only if nothing throws. loadMetal wraps the SELECT in a Flowable that
 * Room re-runs whenever room_metal changes, while loadMetal2 runs the same query once on the
 * calling thread. Both reads use the private cursor converter.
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

import com.galvilio.norleRix.entity.room.CommonConditionConverters;
import com.galvilio.norleRix.entity.room.MetalCondition;
import com.galvilio.norleRix.entity.room.RoomMetal;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes rows of room_metal as RoomMetal entities; the conditions are stored as JSON text.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MetalDao_Impl implements MetalDao {
  // Database shared by every statement, every transaction and the Flowable's change tracking.
  private final RoomDatabase __db;

  // Single converter used by both adapters and by the cursor converter for the conditions column.
  private final CommonConditionConverters __commonConditionConverters = new CommonConditionConverters();

  // Caches the INSERT OR REPLACE statement that insertList uses.
  private final EntityInsertionAdapter<RoomMetal> __insertionAdapterOfRoomMetal;

  // Caches the UPDATE statement; handle binds and runs it for each entity it is given.
  private final EntityDeletionOrUpdateAdapter<RoomMetal> __updateAdapterOfRoomMetal;

  // Reusable compiled DELETE for deleteAllMetal; each acquire is paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMetal;

  public MetalDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomMetal = new EntityInsertionAdapter<RoomMetal>(__db) {
      @Override
      public String createQuery() {
        // nullif sends a roomKey of 0 as NULL. If roomKey is the integer primary key, SQLite then
        // assigns a fresh key, so several medals built with key 0 are each added as new rows
        // instead of overwriting one another. OR REPLACE drops any existing row that clashes on a
        // unique column.
        return "INSERT OR REPLACE INTO `room_metal` (`roomKey`,`id`,`class_id`,`type`,`normalurl`,`highlighturl`,`code_key`,`sort`,`status`,`created_at`,`updated_at`,`suid`,`medal_id`,`medal_class_id`,`data_id`,`iscomplete`,`measure_time`,`start_time`,`update_time`,`conditions`,`isBindUser`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomMetal value) {
        // Parameters 1 to 21 follow the column list exactly; a column added or moved must change
        // in the query, in this method and in the update adapter alike.
        stmt.bindLong(1, value.getRoomKey());
        // bindString does not accept null, so each absent text field is bound as SQL NULL; the
        // pattern repeats down to data_id.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getClass_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getClass_id());
        }
        // Int fields widen to long for binding, so every int value fits.
        stmt.bindLong(4, value.getType());
        if (value.getNormalurl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNormalurl());
        }
        if (value.getHighlighturl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHighlighturl());
        }
        if (value.getCode_key() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCode_key());
        }
        stmt.bindLong(8, value.getSort());
        stmt.bindLong(9, value.getStatus());
        if (value.getCreated_at() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCreated_at());
        }
        if (value.getUpdated_at() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUpdated_at());
        }
        if (value.getSuid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSuid());
        }
        if (value.getMedal_id() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMedal_id());
        }
        if (value.getMedal_class_id() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMedal_class_id());
        }
        if (value.getData_id() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getData_id());
        }
        stmt.bindLong(16, value.getIscomplete());
        // The three time fields are longs and are bound unchanged.
        stmt.bindLong(17, value.getMeasure_time());
        stmt.bindLong(18, value.getStart_time());
        stmt.bindLong(19, value.getUpdate_time());
        // The shared converter turns the conditions list into text; a null result is stored as SQL
        // NULL.
        final String _tmp20 = __commonConditionConverters.objectToString(value.getConditions());
        if (_tmp20 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp20);
        }
        // SQLite has no boolean type, so isBindUser is stored as 1 for true and 0 for false.
        stmt.bindLong(21, value.isBindUser() ? 1 : 0);
      }
    };
    this.__updateAdapterOfRoomMetal = new EntityDeletionOrUpdateAdapter<RoomMetal>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column, roomKey included with its own value, and touches only the row
        // whose roomKey matches. OR ABORT makes a unique clash throw and undo the statement.
        return "UPDATE OR ABORT `room_metal` SET `roomKey` = ?,`id` = ?,`class_id` = ?,`type` = ?,`normalurl` = ?,`highlighturl` = ?,`code_key` = ?,`sort` = ?,`status` = ?,`created_at` = ?,`updated_at` = ?,`suid` = ?,`medal_id` = ?,`medal_class_id` = ?,`data_id` = ?,`iscomplete` = ?,`measure_time` = ?,`start_time` = ?,`update_time` = ?,`conditions` = ?,`isBindUser` = ? WHERE `roomKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomMetal value) {
        // Parameters 1 to 21 mirror the insert adapter's binding, so both writes store a medal the
        // same way.
        stmt.bindLong(1, value.getRoomKey());
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getClass_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getClass_id());
        }
        stmt.bindLong(4, value.getType());
        if (value.getNormalurl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNormalurl());
        }
        if (value.getHighlighturl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHighlighturl());
        }
        if (value.getCode_key() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCode_key());
        }
        stmt.bindLong(8, value.getSort());
        stmt.bindLong(9, value.getStatus());
        if (value.getCreated_at() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCreated_at());
        }
        if (value.getUpdated_at() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUpdated_at());
        }
        if (value.getSuid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSuid());
        }
        if (value.getMedal_id() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMedal_id());
        }
        if (value.getMedal_class_id() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMedal_class_id());
        }
        if (value.getData_id() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getData_id());
        }
        stmt.bindLong(16, value.getIscomplete());
        stmt.bindLong(17, value.getMeasure_time());
        stmt.bindLong(18, value.getStart_time());
        stmt.bindLong(19, value.getUpdate_time());
        // Same conversion as on insert, so an updated row reads back the same way an inserted one
        // does.
        final String _tmp20 = __commonConditionConverters.objectToString(value.getConditions());
        if (_tmp20 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp20);
        }
        stmt.bindLong(21, value.isBindUser() ? 1 : 0);
        // roomKey is bound a second time for the WHERE clause; with roomKey 7, only the row keyed
        // 7 is rewritten.
        stmt.bindLong(22, value.getRoomKey());
      }
    };
    this.__preparedStmtOfDeleteAllMetal = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM room_metal";
        return _query;
      }
    };
  }

  /**
   * Writes all medals in one transaction.
   */
  @Override
  public void insertList(final List<RoomMetal> roomMetals) {
    // Room rejects this blocking call when it is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any medal fails to bind or insert, the exception skips setTransactionSuccessful and
      // endTransaction rolls every row of the list back.
      __insertionAdapterOfRoomMetal.insert(roomMetals);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the row whose roomKey is the medal's; a medal that was never stored changes nothing.
   */
  @Override
  public void update(final RoomMetal roomMetal) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of changed rows, which is not passed back to the caller.
      __updateAdapterOfRoomMetal.handle(roomMetal);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every medal.
   */
  @Override
  public void deleteAllMetal() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released only after it ends, even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMetal.acquire();

    __db.beginTransaction();
    try {
      // Clears every row in one statement; a subscribed loadMetal stream then re-runs its query
      // and emits an empty list.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMetal.release(_stmt);
    }
  }

  /**
   * Every medal; the stream emits again after every change to room_metal.
   */
  @Override
  public Flowable<List<RoomMetal>> loadMetal() {
    final String _sql = "SELECT * FROM room_metal";
    // The query takes no arguments, hence zero slots; the statement is kept for the whole life of
    // the Flowable and reused on every re-run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    // Runs the callable on subscription and again after each committed change to room_metal; false
    // means the query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"room_metal"}, new Callable<List<RoomMetal>>() {
      @Override
      public List<RoomMetal> call() throws Exception {
        // Runs each time the Flowable re-queries, opening a fresh cursor on the same statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An empty table gives an empty list, which is still emitted.
          final List<RoomMetal> _result = new ArrayList<RoomMetal>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_RoomMetal(_cursor));
          }
          return _result;
        } finally {
          // The cursor is closed after every run; the statement stays open because later runs need
          // it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Every medal, read once.
   */
  @Override
  public List<RoomMetal> loadMetal2() {
    final String _sql = "SELECT * FROM room_metal";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    // Same query as loadMetal, but read once on the calling thread with no change tracking.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count; an empty table gives an empty list, not null.
      final List<RoomMetal> _result = new ArrayList<RoomMetal>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_RoomMetal(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after reading, unlike loadMetal, where the statement outlives the call.
      _statement.release();
    }
  }

  // Turns the current row into a RoomMetal, finding each column by name so column order does not
  // matter; a missing column throws.
  private RoomMetal __entityCursorConverter_RoomMetal(Cursor _cursor) {
    final RoomMetal _entity;
    final int _cursorIndexOfRoomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "roomKey");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "class_id");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfNormalurl = CursorUtil.getColumnIndexOrThrow(_cursor, "normalurl");
    final int _cursorIndexOfHighlighturl = CursorUtil.getColumnIndexOrThrow(_cursor, "highlighturl");
    final int _cursorIndexOfCodeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "code_key");
    final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
    final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
    final int _cursorIndexOfMedalId = CursorUtil.getColumnIndexOrThrow(_cursor, "medal_id");
    final int _cursorIndexOfMedalClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "medal_class_id");
    final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
    final int _cursorIndexOfIscomplete = CursorUtil.getColumnIndexOrThrow(_cursor, "iscomplete");
    final int _cursorIndexOfMeasureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_time");
    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
    final int _cursorIndexOfConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "conditions");
    final int _cursorIndexOfIsBindUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isBindUser");
    final long _tmpRoomKey;
    // roomKey and the three time columns are read as longs; the other numbers are read as ints.
    _tmpRoomKey = _cursor.getLong(_cursorIndexOfRoomKey);
    final String _tmpId;
    // Nullable text columns keep SQL NULL as null.
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getString(_cursorIndexOfId);
    }
    final String _tmpClass_id;
    if (_cursor.isNull(_cursorIndexOfClassId)) {
      _tmpClass_id = null;
    } else {
      _tmpClass_id = _cursor.getString(_cursorIndexOfClassId);
    }
    final int _tmpType;
    _tmpType = _cursor.getInt(_cursorIndexOfType);
    final String _tmpNormalurl;
    if (_cursor.isNull(_cursorIndexOfNormalurl)) {
      _tmpNormalurl = null;
    } else {
      _tmpNormalurl = _cursor.getString(_cursorIndexOfNormalurl);
    }
    final String _tmpHighlighturl;
    if (_cursor.isNull(_cursorIndexOfHighlighturl)) {
      _tmpHighlighturl = null;
    } else {
      _tmpHighlighturl = _cursor.getString(_cursorIndexOfHighlighturl);
    }
    final String _tmpCode_key;
    if (_cursor.isNull(_cursorIndexOfCodeKey)) {
      _tmpCode_key = null;
    } else {
      _tmpCode_key = _cursor.getString(_cursorIndexOfCodeKey);
    }
    final int _tmpSort;
    _tmpSort = _cursor.getInt(_cursorIndexOfSort);
    final int _tmpStatus;
    _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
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
    final String _tmpSuid;
    if (_cursor.isNull(_cursorIndexOfSuid)) {
      _tmpSuid = null;
    } else {
      _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
    }
    final String _tmpMedal_id;
    if (_cursor.isNull(_cursorIndexOfMedalId)) {
      _tmpMedal_id = null;
    } else {
      _tmpMedal_id = _cursor.getString(_cursorIndexOfMedalId);
    }
    final String _tmpMedal_class_id;
    if (_cursor.isNull(_cursorIndexOfMedalClassId)) {
      _tmpMedal_class_id = null;
    } else {
      _tmpMedal_class_id = _cursor.getString(_cursorIndexOfMedalClassId);
    }
    final String _tmpData_id;
    if (_cursor.isNull(_cursorIndexOfDataId)) {
      _tmpData_id = null;
    } else {
      _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
    }
    final int _tmpIscomplete;
    _tmpIscomplete = _cursor.getInt(_cursorIndexOfIscomplete);
    final long _tmpMeasure_time;
    _tmpMeasure_time = _cursor.getLong(_cursorIndexOfMeasureTime);
    final long _tmpStart_time;
    _tmpStart_time = _cursor.getLong(_cursorIndexOfStartTime);
    final long _tmpUpdate_time;
    _tmpUpdate_time = _cursor.getLong(_cursorIndexOfUpdateTime);
    final List<MetalCondition> _tmpConditions;
    final String _tmpConditionsText;
    // The conditions text, null when the column is NULL, is passed to the converter to rebuild the
    // list.
    if (_cursor.isNull(_cursorIndexOfConditions)) {
      _tmpConditionsText = null;
    } else {
      _tmpConditionsText = _cursor.getString(_cursorIndexOfConditions);
    }
    _tmpConditions = __commonConditionConverters.stringToObject(_tmpConditionsText);
    final boolean _tmpIsBindUser;
    // Any non-zero value reads as true, so 1 and 2 both give true and only 0 gives false.
    _tmpIsBindUser = _cursor.getInt(_cursorIndexOfIsBindUser) != 0;
    // Made with the no-argument constructor and filled by setters in column order.
    _entity = new RoomMetal();
    _entity.setRoomKey(_tmpRoomKey);
    _entity.setId(_tmpId);
    _entity.setClass_id(_tmpClass_id);
    _entity.setType(_tmpType);
    _entity.setNormalurl(_tmpNormalurl);
    _entity.setHighlighturl(_tmpHighlighturl);
    _entity.setCode_key(_tmpCode_key);
    _entity.setSort(_tmpSort);
    _entity.setStatus(_tmpStatus);
    _entity.setCreated_at(_tmpCreated_at);
    _entity.setUpdated_at(_tmpUpdated_at);
    _entity.setSuid(_tmpSuid);
    _entity.setMedal_id(_tmpMedal_id);
    _entity.setMedal_class_id(_tmpMedal_class_id);
    _entity.setData_id(_tmpData_id);
    _entity.setIscomplete(_tmpIscomplete);
    _entity.setMeasure_time(_tmpMeasure_time);
    _entity.setStart_time(_tmpStart_time);
    _entity.setUpdate_time(_tmpUpdate_time);
    _entity.setConditions(_tmpConditions);
    _entity.setBindUser(_tmpIsBindUser);
    return _entity;
  }

  // CommonConditionConverters is created inside this class, so Room does not need to supply any
  // converter from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
