/*
 * Carries out ParentMetalDao against room_metal_parent on the RoomDatabase passed to the
 * constructor. The constructor prepares two reusable statements: an insertion adapter whose INSERT
 * OR REPLACE binds the nine RoomParentMetal fields, and a shared DELETE. insertList and
 * deleteMetalParent each run their statement inside a transaction, which commits only if the
 * statement finishes without throwing.
 */
package com.galvilio.norleRix.db.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvilio.norleRix.entity.room.RoomParentMetal;

import java.util.Collections;
import java.util.List;

/**
 * Writes rows of room_metal_parent, the medal groups, as RoomParentMetal entities.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ParentMetalDao_Impl implements ParentMetalDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RoomParentMetal> __insertionAdapterOfRoomParentMetal;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMetalParent;

  public ParentMetalDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomParentMetal = new EntityInsertionAdapter<RoomParentMetal>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a roomKey of 0 into NULL, so the database chooses the key for a new row. A
        // nonzero roomKey, for example 7, is written as given, and OR REPLACE then overwrites any
        // row that clashes with it.
        return "INSERT OR REPLACE INTO `room_metal_parent` (`roomKey`,`id`,`type`,`name`,`code_key`,`sort`,`status`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomParentMetal value) {
        stmt.bindLong(1, value.getRoomKey());
        // A null string is bound as SQL NULL rather than skipped, because every placeholder in the
        // statement needs a value.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        stmt.bindLong(3, value.getType());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getCode_key() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCode_key());
        }
        stmt.bindLong(6, value.getSort());
        stmt.bindLong(7, value.getStatus());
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
      }
    };
    this.__preparedStmtOfDeleteMetalParent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM room_metal_parent";
        return _query;
      }
    };
  }

  /**
   * Writes all medal groups in one transaction; a group id written again replaces its row.
   */
  @Override
  public void insertList(final List<RoomParentMetal> roomParentMetals) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any element fails, setTransactionSuccessful is never reached and endTransaction rolls
      // back the whole list, so no partial batch is kept.
      __insertionAdapterOfRoomParentMetal.insert(roomParentMetals);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every medal group.
   */
  @Override
  public void deleteMetalParent() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMetalParent.acquire();

    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement is handed back only after the transaction has ended, even when the
      // delete throws, so the next deleteMetalParent call can reuse it.
      __preparedStmtOfDeleteMetalParent.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
