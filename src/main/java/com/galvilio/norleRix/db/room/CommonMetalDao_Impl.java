/*
 * Stores CommonMetal rows in room_common_metal through Room, with three writes: a list insert that
 * replaces clashing rows, a single-row update matched on roomKey, and a delete of every row. The
 * insert and update adapters share one CommonConditionConverters instance that turns the
 * conditions field into a text column before binding. Each write first checks that it is not
 * running inside a suspending transaction and then opens its own transaction. That transaction is
 * committed only if setTransactionSuccessful is reached, so a failure partway through leaves the
 * table as it was.
 */
package com.galvilio.norleRix.db.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvilio.norleRix.entity.room.CommonConditionConverters;
import com.galvilio.norleRix.entity.room.CommonMetal;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CommonMetalDao_Impl implements CommonMetalDao {
  private final RoomDatabase __db;

  // Shared by both adapters; it turns the conditions object into the string bound at index 10.
  private final CommonConditionConverters __commonConditionConverters = new CommonConditionConverters();

  private final EntityInsertionAdapter<CommonMetal> __insertionAdapterOfCommonMetal;

  private final EntityDeletionOrUpdateAdapter<CommonMetal> __updateAdapterOfCommonMetal;

  // Reused DELETE statement: acquire hands out a compiled copy and release returns it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMetal;

  public CommonMetalDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommonMetal = new EntityInsertionAdapter<CommonMetal>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a roomKey of 0 as NULL, so a row that has not been saved yet gets no
        // explicit key; OR REPLACE overwrites a row that conflicts on a unique constraint.
        return "INSERT OR REPLACE INTO `room_common_metal` (`roomKey`,`id`,`class_id`,`type`,`normalurl`,`highlighturl`,`code_key`,`sort`,`status`,`conditions`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommonMetal value) {
        // Indexes 1 to 10 follow the column list in createQuery; keep both in step when adding a
        // field.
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
        // The converter may return null, and that is stored as a NULL column rather than passed to
        // bindString.
        final String _tmp = __commonConditionConverters.objectToString(value.getConditions());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
      }
    };
    this.__updateAdapterOfCommonMetal = new EntityDeletionOrUpdateAdapter<CommonMetal>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause picks the row by roomKey, and OR REPLACE resolves a unique-constraint
        // clash caused by the new values by deleting the other row.
        return "UPDATE OR REPLACE `room_common_metal` SET `roomKey` = ?,`id` = ?,`class_id` = ?,`type` = ?,`normalurl` = ?,`highlighturl` = ?,`code_key` = ?,`sort` = ?,`status` = ?,`conditions` = ? WHERE `roomKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommonMetal value) {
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
        final String _tmp = __commonConditionConverters.objectToString(value.getConditions());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        // The eleventh placeholder feeds the WHERE clause with the same key as index 1. For
        // example, roomKey 7 is bound at both positions, so only row 7 is rewritten and it keeps
        // key 7; if no row has key 7, nothing changes.
        stmt.bindLong(11, value.getRoomKey());
      }
    };
    this.__preparedStmtOfDeleteAllMetal = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM room_common_metal";
        return _query;
      }
    };
  }

  @Override
  public void insertList(final List<CommonMetal> commonMetals) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommonMetal.insert(commonMetals);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CommonMetal commonMetal) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds this one entity and runs the update; the number of affected rows is not
      // returned to the caller.
      __updateAdapterOfCommonMetal.handle(commonMetal);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllMetal() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it is returned to the shared holder even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMetal.acquire();
    __db.beginTransaction();
    try {
      // Removes all rows from the table; the table itself stays.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMetal.release(_stmt);
    }
  }

  // Reports no required converter classes; the conditions converter is instead created directly as
  // a field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
