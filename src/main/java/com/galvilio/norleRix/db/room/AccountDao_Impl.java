/*
 * Backs AccountDao with the room_account table of a RoomDatabase: insert-or-replace, update by id,
 * delete all rows, and a reactive lookup by uid. The constructor builds three statement objects
 * once and reuses them. Each write runs in its own transaction, which endTransaction in a finally
 * block always closes. The lookup returns a Flowable that reruns the query when room_account
 * changes and maps the first matching row's 22 columns into a RoomAccount, or null when there is
 * none. The column order in the SQL, the bind indices and the RoomAccount constructor's argument
 * order all have to match, so adding or moving a column means changing all three together.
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

import com.galvilio.norleRix.entity.room.RoomAccount;

import io.reactivex.Flowable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountDao_Impl implements AccountDao {
  // The one database shared by the adapters, the delete statement and the query.
  private final RoomDatabase __db;

  // Holds the insert SQL and binds one RoomAccount for each insert.
  private final EntityInsertionAdapter<RoomAccount> __insertionAdapterOfRoomAccount;

  // Holds the update SQL; it matches the stored row by the entity's id.
  private final EntityDeletionOrUpdateAdapter<RoomAccount> __updateAdapterOfRoomAccount;

  // Shared delete statement; deleteAllAccount acquires it and must release it when done.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAccount;

  // Only the SQL text and binding logic are set up here; no statement runs until a DAO method is
  // called.
  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomAccount = new EntityInsertionAdapter<RoomAccount>(__db) {
      @Override
      public String createQuery() {
        // The 22 placeholders follow the column list in order. nullif(?, 0) stores NULL in id when
        // the entity's id is 0, so id 0 is written as NULL while id 7 is written as 7. OR REPLACE
        // swaps out a row that conflicts instead of failing.
        return "INSERT OR REPLACE INTO `room_account` (`id`,`uid`,`msuid`,`password`,`email`,`phone`,`source`,`last_ip`,`status`,`last_login`,`is_deleted`,`created_at`,`data_id`,`updated_at`,`active_suid`,`kitchen_unit`,`ruler_unit`,`weight_unit`,`bfa_type`,`sys_ver`,`token`,`refresh_token`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomAccount value) {
        // Placeholder indices start at 1 and follow the column list, so index 1 is id.
        stmt.bindLong(1, value.getId());
        // Each nullable text field gets bindNull, because Android's SQLite binding rejects a null
        // for bindString.
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getMsuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMsuid());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPassword());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhone());
        }
        // Numeric fields are bound with bindLong and need no null check.
        stmt.bindLong(7, value.getSource());
        if (value.getLast_ip() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLast_ip());
        }
        stmt.bindLong(9, value.getStatus());
        if (value.getLast_login() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLast_login());
        }
        // The value from is_deleted() goes into the is_deleted column as a number.
        stmt.bindLong(11, value.is_deleted());
        if (value.getCreated_at() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCreated_at());
        }
        if (value.getData_id() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getData_id());
        }
        if (value.getUpdated_at() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUpdated_at());
        }
        if (value.getActive_suid() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getActive_suid());
        }
        // Indices 16 to 19 hold the four numeric settings columns, in the same order as in the
        // SQL.
        stmt.bindLong(16, value.getKitchen_unit());
        stmt.bindLong(17, value.getRuler_unit());
        stmt.bindLong(18, value.getWeight_unit());
        stmt.bindLong(19, value.getBfa_type());
        if (value.getSys_ver() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSys_ver());
        }
        if (value.getToken() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getToken());
        }
        if (value.getRefresh_token() == null) {
          stmt.bindNull(22);
        } else {
          // Index 22 is the last column, matching the 22 placeholders in the insert SQL.
          stmt.bindString(22, value.getRefresh_token());
        }
      }
    };
    this.__updateAdapterOfRoomAccount = new EntityDeletionOrUpdateAdapter<RoomAccount>(__db) {
      @Override
      public String createQuery() {
        // Sets all 22 columns, id included, and finds the row through a 23rd placeholder in the
        // WHERE clause. OR REPLACE means a uniqueness conflict replaces the other row instead of
        // aborting.
        return "UPDATE OR REPLACE `room_account` SET `id` = ?,`uid` = ?,`msuid` = ?,`password` = ?,`email` = ?,`phone` = ?,`source` = ?,`last_ip` = ?,`status` = ?,`last_login` = ?,`is_deleted` = ?,`created_at` = ?,`data_id` = ?,`updated_at` = ?,`active_suid` = ?,`kitchen_unit` = ?,`ruler_unit` = ?,`weight_unit` = ?,`bfa_type` = ?,`sys_ver` = ?,`token` = ?,`refresh_token` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomAccount value) {
        // Indices 1 to 22 are bound exactly as in the insert adapter.
        stmt.bindLong(1, value.getId());
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getMsuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMsuid());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPassword());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhone());
        }
        stmt.bindLong(7, value.getSource());
        if (value.getLast_ip() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLast_ip());
        }
        stmt.bindLong(9, value.getStatus());
        if (value.getLast_login() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLast_login());
        }
        stmt.bindLong(11, value.is_deleted());
        if (value.getCreated_at() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCreated_at());
        }
        if (value.getData_id() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getData_id());
        }
        if (value.getUpdated_at() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUpdated_at());
        }
        if (value.getActive_suid() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getActive_suid());
        }
        stmt.bindLong(16, value.getKitchen_unit());
        stmt.bindLong(17, value.getRuler_unit());
        stmt.bindLong(18, value.getWeight_unit());
        stmt.bindLong(19, value.getBfa_type());
        if (value.getSys_ver() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSys_ver());
        }
        if (value.getToken() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getToken());
        }
        if (value.getRefresh_token() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getRefresh_token());
        }
        // The WHERE id gets the same value as index 1, so the row keeps its id. An entity with id
        // 7 rewrites the row whose id is 7.
        stmt.bindLong(23, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllAccount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM room_account";
        return _query;
      }
    };
  }

  @Override
  public void insert(RoomAccount roomAccount) {
    // Room's guard that throws if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // change back.
    try {
      __insertionAdapterOfRoomAccount.insert(roomAccount);
      // Marks the transaction as committed only after the insert returned normally.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAccount(RoomAccount roomAccount) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows is not used, so an id that matches no row changes nothing and
      // raises no error.
      __updateAdapterOfRoomAccount.handle(roomAccount);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllAccount() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released only after it ends, so the shared
    // statement is given back even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAccount.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is not used; an empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is not handed out again while this
      // transaction is still open.
      __preparedStmtOfDeleteAllAccount.release(_stmt);
    }
  }

  @Override
  public Flowable<RoomAccount> queryByUid(long uid) {
    // One placeholder for the uid argument; it is bound as a long.
    final String _sql = "SELECT * FROM room_account WHERE uid=? ";
    // Takes a pooled query object with room for one argument; the finalize below gives it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQL arguments start at index 1.
    _statement.bindLong(_argIndex, uid);
    // The callable reruns each time room_account is invalidated, so every write made through the
    // methods above triggers a fresh read. false means the read does not open its own transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"room_account"}, new Callable<RoomAccount>() {
      @Override
      public void finalize() {
        // The same query object serves every rerun, so it can only be released once the callable
        // itself is discarded, not after one call.
        _statement.release();
      }

      @Override
      public RoomAccount call() throws Exception {
        // Runs the query on the database's own connection; the result cursor must be closed below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so SELECT * can return them in any order; a missing column
          // throws instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfMsuid = CursorUtil.getColumnIndexOrThrow(_cursor, "msuid");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfLastIp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_ip");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "last_login");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfActiveSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "active_suid");
          final int _cursorIndexOfKitchenUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "kitchen_unit");
          final int _cursorIndexOfRulerUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "ruler_unit");
          final int _cursorIndexOfWeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_unit");
          final int _cursorIndexOfBfaType = CursorUtil.getColumnIndexOrThrow(_cursor, "bfa_type");
          final int _cursorIndexOfSysVer = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_ver");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_token");
          final RoomAccount _result;
          // Only the first row is mapped, so if several rows share a uid, the rest are ignored.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            // Numeric columns are read straight, with no isNull check; text columns are checked
            // and become Java null.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            final String _tmpMsuid;
            if (_cursor.isNull(_cursorIndexOfMsuid)) {
              _tmpMsuid = null;
            } else {
              _tmpMsuid = _cursor.getString(_cursorIndexOfMsuid);
            }
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final int _tmpSource;
            _tmpSource = _cursor.getInt(_cursorIndexOfSource);
            final String _tmpLast_ip;
            if (_cursor.isNull(_cursorIndexOfLastIp)) {
              _tmpLast_ip = null;
            } else {
              _tmpLast_ip = _cursor.getString(_cursorIndexOfLastIp);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final String _tmpLast_login;
            if (_cursor.isNull(_cursorIndexOfLastLogin)) {
              _tmpLast_login = null;
            } else {
              _tmpLast_login = _cursor.getString(_cursorIndexOfLastLogin);
            }
            final int _tmpIs_deleted;
            _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            final String _tmpCreated_at;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreated_at = null;
            } else {
              _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            final String _tmpData_id;
            if (_cursor.isNull(_cursorIndexOfDataId)) {
              _tmpData_id = null;
            } else {
              _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
            }
            final String _tmpUpdated_at;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdated_at = null;
            } else {
              _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            final String _tmpActive_suid;
            if (_cursor.isNull(_cursorIndexOfActiveSuid)) {
              _tmpActive_suid = null;
            } else {
              _tmpActive_suid = _cursor.getString(_cursorIndexOfActiveSuid);
            }
            final int _tmpKitchen_unit;
            _tmpKitchen_unit = _cursor.getInt(_cursorIndexOfKitchenUnit);
            final int _tmpRuler_unit;
            _tmpRuler_unit = _cursor.getInt(_cursorIndexOfRulerUnit);
            final int _tmpWeight_unit;
            _tmpWeight_unit = _cursor.getInt(_cursorIndexOfWeightUnit);
            final int _tmpBfa_type;
            _tmpBfa_type = _cursor.getInt(_cursorIndexOfBfaType);
            final String _tmpSys_ver;
            if (_cursor.isNull(_cursorIndexOfSysVer)) {
              _tmpSys_ver = null;
            } else {
              _tmpSys_ver = _cursor.getString(_cursorIndexOfSysVer);
            }
            final String _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
            }
            final String _tmpRefresh_token;
            if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
              _tmpRefresh_token = null;
            } else {
              _tmpRefresh_token = _cursor.getString(_cursorIndexOfRefreshToken);
            }
            // Arguments follow the constructor's parameter order, which matches the column list in
            // the SQL.
            _result = new RoomAccount(_tmpId,_tmpUid,_tmpMsuid,_tmpPassword,_tmpEmail,_tmpPhone,_tmpSource,_tmpLast_ip,_tmpStatus,_tmpLast_login,_tmpIs_deleted,_tmpCreated_at,_tmpData_id,_tmpUpdated_at,_tmpActive_suid,_tmpKitchen_unit,_tmpRuler_unit,_tmpWeight_unit,_tmpBfa_type,_tmpSys_ver,_tmpToken,_tmpRefresh_token);
          } else {
            // No row with this uid gives a null result.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed even if mapping throws, for example on a missing column.
          _cursor.close();
        }
      }
    });
  }

  // No type converters are used, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
