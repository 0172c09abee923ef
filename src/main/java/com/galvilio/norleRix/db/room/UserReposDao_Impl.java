/*
 * Carries out UserReposDao against room_user. A single insertion adapter, built in the constructor
 * and bound to the 22 RoomUser fields, serves both updateUser overloads, and each overload runs in
 * its own transaction. queryGroupMember hands its bound query to RxRoom, which re-runs it and
 * emits a fresh list whenever room_user changes. Each run maps rows to RoomUser through
 * __entityCursorConverter_RoomUser, so a write through updateUser makes an open group stream emit
 * again.
 */
package com.galvilio.norleRix.db.room;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvilio.norleRix.entity.room.RoomUser;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes rows of room_user as RoomUser entities.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserReposDao_Impl implements UserReposDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RoomUser> __insertionAdapterOfRoomUser;

  public UserReposDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Created once with the DAO. insert reuses the compiled INSERT for each entity in a list.
    this.__insertionAdapterOfRoomUser = new EntityInsertionAdapter<RoomUser>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as NULL, so the database assigns it. A nonzero id such as 5
        // replaces the row holding id 5, and OR REPLACE also removes any row clashing on another
        // unique column.
        return "INSERT OR REPLACE INTO `room_user` (`id`,`nickname`,`sex`,`birthday`,`photo`,`height`,`people_type`,`target_weight`,`weight`,`suid`,`uid`,`created_at`,`updated_at`,`status`,`is_deleted`,`last_weight`,`group_id`,`heightInch`,`weightLb`,`weightSt`,`weightUnit`,`heightUnit`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomUser value) {
        // Parameter positions follow the 22-column list above, for example id 1, suid 10, uid 11,
        // group_id 17 and heightUnit 22.
        stmt.bindLong(1, value.getId());
        if (value.getNickname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickname());
        }
        // sex, height, people_type, status, is_deleted and the two unit fields are integer columns
        // bound with bindLong.
        stmt.bindLong(3, value.getSex());
        if (value.getBirthday() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBirthday());
        }
        if (value.getPhoto() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhoto());
        }
        stmt.bindLong(6, value.getHeight());
        stmt.bindLong(7, value.getPeople_type());
        // The weights and the inch, lb and st fields are bound as doubles. The converter reads
        // target_weight and weight back with getFloat, so those two come back at float precision.
        stmt.bindDouble(8, value.getTarget_weight());
        stmt.bindDouble(9, value.getWeight());
        if (value.getSuid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSuid());
        }
        if (value.getUid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUid());
        }
        if (value.getCreated_at() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCreated_at());
        }
        if (value.getUpdated_at() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUpdated_at());
        }
        stmt.bindLong(14, value.getStatus());
        stmt.bindLong(15, value.is_deleted());
        stmt.bindDouble(16, value.getLast_weight());
        if (value.getGroup_id() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getGroup_id());
        }
        stmt.bindDouble(18, value.getHeightInch());
        stmt.bindDouble(19, value.getWeightLb());
        stmt.bindDouble(20, value.getWeightSt());
        stmt.bindLong(21, value.getWeightUnit());
        stmt.bindLong(22, value.getHeightUnit());
      }
    };
  }

  /**
   * Writes one user. suid is unique, so a user already stored is replaced by the new values.
   */
  @Override
  public void updateUser(final RoomUser roomUser) {
    // Throws before the write if the call comes from a coroutine context tied to a suspending
    // transaction that this thread is not inside.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A throw skips setTransactionSuccessful, so endTransaction rolls the write back.
      __insertionAdapterOfRoomUser.insert(roomUser);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes all users in one transaction, replacing the users of the same suid.
   */
  @Override
  public void updateUser(final List<RoomUser> roomUsers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All users are written in one transaction, so if one fails none of the list is kept. The
      // commit also marks room_user as changed for any open queryGroupMember streams.
      __insertionAdapterOfRoomUser.insert(roomUsers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The users of one group; the stream emits again after every change to room_user.
   */
  @Override
  public Flowable<List<RoomUser>> queryGroupMember(final String group_id) {
    final String _sql = "SELECT * FROM room_user WHERE group_id = ?";
    // The query is acquired once per queryGroupMember call, with one argument slot, and is shared
    // by every re-run of that stream.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null group_id binds NULL, which matches no row, so the stream emits empty lists.
    if (group_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, group_id);
    }
    // false means the query runs outside a transaction. The table array names room_user as the
    // only table whose changes cause call to run again.
    return RxRoom.createFlowable(__db, false, new String[]{"room_user"}, new Callable<List<RoomUser>>() {
      @Override
      public List<RoomUser> call() throws Exception {
        // Runs on every emission and reuses the same bound statement, so the statement is not
        // released here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // A new list is built on each run, sized by getCount. A group with no members gives an
          // empty list.
          final List<RoomUser> _result = new ArrayList<RoomUser>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_RoomUser(_cursor));
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The statement stays acquired for later
          // re-runs.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the pooled statement back only once the callable is garbage-collected, because
        // RxRoom may call it again at any time before then.
        _statement.release();
      }
    });
  }

  // Builds one RoomUser from the current row. Every column index is found by name first, so a
  // missing column throws before any value is read. Nullable text columns stay null, and numeric
  // columns are read directly with getInt, getFloat, getLong or getDouble to match the
  // constructor's parameter types.
  private RoomUser __entityCursorConverter_RoomUser(Cursor _cursor) {
    final RoomUser _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
    final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
    final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
    final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
    final int _cursorIndexOfPeopleType = CursorUtil.getColumnIndexOrThrow(_cursor, "people_type");
    final int _cursorIndexOfTargetWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "target_weight");
    final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
    final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
    final int _cursorIndexOfLastWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "last_weight");
    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
    final int _cursorIndexOfHeightInch = CursorUtil.getColumnIndexOrThrow(_cursor, "heightInch");
    final int _cursorIndexOfWeightLb = CursorUtil.getColumnIndexOrThrow(_cursor, "weightLb");
    final int _cursorIndexOfWeightSt = CursorUtil.getColumnIndexOrThrow(_cursor, "weightSt");
    final int _cursorIndexOfWeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "weightUnit");
    final int _cursorIndexOfHeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "heightUnit");
    final long _tmpId;
    _tmpId = _cursor.getLong(_cursorIndexOfId);
    final String _tmpNickname;
    if (_cursor.isNull(_cursorIndexOfNickname)) {
      _tmpNickname = null;
    } else {
      _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
    }
    final int _tmpSex;
    _tmpSex = _cursor.getInt(_cursorIndexOfSex);
    final String _tmpBirthday;
    if (_cursor.isNull(_cursorIndexOfBirthday)) {
      _tmpBirthday = null;
    } else {
      _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
    }
    final String _tmpPhoto;
    if (_cursor.isNull(_cursorIndexOfPhoto)) {
      _tmpPhoto = null;
    } else {
      _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
    }
    final int _tmpHeight;
    _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
    final int _tmpPeople_type;
    _tmpPeople_type = _cursor.getInt(_cursorIndexOfPeopleType);
    final float _tmpTarget_weight;
    _tmpTarget_weight = _cursor.getFloat(_cursorIndexOfTargetWeight);
    final float _tmpWeight;
    _tmpWeight = _cursor.getFloat(_cursorIndexOfWeight);
    final String _tmpSuid;
    if (_cursor.isNull(_cursorIndexOfSuid)) {
      _tmpSuid = null;
    } else {
      _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
    }
    final String _tmpUid;
    if (_cursor.isNull(_cursorIndexOfUid)) {
      _tmpUid = null;
    } else {
      _tmpUid = _cursor.getString(_cursorIndexOfUid);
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
    final int _tmpStatus;
    _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
    final int _tmpIs_deleted;
    // is_deleted comes back as an int, matching the bindLong used when writing it.
    _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
    final double _tmpLast_weight;
    _tmpLast_weight = _cursor.getDouble(_cursorIndexOfLastWeight);
    final String _tmpGroup_id;
    if (_cursor.isNull(_cursorIndexOfGroupId)) {
      _tmpGroup_id = null;
    } else {
      _tmpGroup_id = _cursor.getString(_cursorIndexOfGroupId);
    }
    final double _tmpHeightInch;
    _tmpHeightInch = _cursor.getDouble(_cursorIndexOfHeightInch);
    final double _tmpWeightLb;
    _tmpWeightLb = _cursor.getDouble(_cursorIndexOfWeightLb);
    final double _tmpWeightSt;
    _tmpWeightSt = _cursor.getDouble(_cursorIndexOfWeightSt);
    final int _tmpWeightUnit;
    _tmpWeightUnit = _cursor.getInt(_cursorIndexOfWeightUnit);
    final int _tmpHeightUnit;
    _tmpHeightUnit = _cursor.getInt(_cursorIndexOfHeightUnit);
    // The arguments must stay in this order, which matches the column list of the insert statement
    // from id to heightUnit.
    _entity = new RoomUser(_tmpId,_tmpNickname,_tmpSex,_tmpBirthday,_tmpPhoto,_tmpHeight,_tmpPeople_type,_tmpTarget_weight,_tmpWeight,_tmpSuid,_tmpUid,_tmpCreated_at,_tmpUpdated_at,_tmpStatus,_tmpIs_deleted,_tmpLast_weight,_tmpGroup_id,_tmpHeightInch,_tmpWeightLb,_tmpWeightSt,_tmpWeightUnit,_tmpHeightUnit);
    return _entity;
  }

  // Empty, because every column is text, integer or real, so no TypeConverter is required.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
