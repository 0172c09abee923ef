/*
 * Writes lists of RoomBust body-measurement records into the room_bust table through Room. The
 * constructor builds one insertion adapter, and its SQL text and its bind method must list the 22
 * columns in the same order. insert runs the adapter over the whole list inside one transaction,
 * so either every row is stored or none is.
 */
package com.galvilio.norleRix.db.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvilio.norleRix.entity.room.RoomBust;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BustDao_Impl implements BustDao {
  private final RoomDatabase __db;

  // Holds the compiled INSERT OR REPLACE statement and the code that maps one RoomBust onto its 22
  // placeholders.
  private final EntityInsertionAdapter<RoomBust> __insertionAdapterOfRoomBust;

  public BustDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomBust = new EntityInsertionAdapter<RoomBust>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a key of 0 into NULL, so a record still holding key 0 is inserted
        // without an explicit key; OR REPLACE deletes and overwrites a row that clashes on a
        // unique constraint instead of failing.
        return "INSERT OR REPLACE INTO `room_bust` (`key`,`suid`,`uid`,`shoudler`,`upperarmgirth`,`bust`,`waistline`,`hipline`,`thighgirth`,`calfgirth`,`neck`,`is_deleted`,`source`,`measure_mode`,`precision_cm`,`precision_in`,`device_id`,`data_id`,`ext_data`,`measured_time`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomBust value) {
        // Placeholder indexes are 1-based and follow the column list above, for example index 12
        // is is_deleted; moving a column on one side only would put values into the wrong columns.
        stmt.bindLong(1, value.getKey());
        // Nullable strings need bindNull, because bindString does not accept null.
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
        stmt.bindLong(4, value.getShoudler());
        stmt.bindLong(5, value.getUpperarmgirth());
        stmt.bindLong(6, value.getBust());
        stmt.bindLong(7, value.getWaistline());
        stmt.bindLong(8, value.getHipline());
        stmt.bindLong(9, value.getThighgirth());
        stmt.bindLong(10, value.getCalfgirth());
        stmt.bindLong(11, value.getNeck());
        stmt.bindLong(12, value.is_deleted());
        stmt.bindLong(13, value.getSource());
        stmt.bindLong(14, value.getMeasure_mode());
        stmt.bindLong(15, value.getPrecision_cm());
        stmt.bindLong(16, value.getPrecision_in());
        if (value.getDevice_id() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDevice_id());
        }
        if (value.getData_id() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getData_id());
        }
        if (value.getExt_data() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getExt_data());
        }
        stmt.bindLong(20, value.getMeasured_time());
        if (value.getCreated_at() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCreated_at());
        }
        if (value.getUpdated_at() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getUpdated_at());
        }
      }
    };
  }

  @Override
  public void insert(final List<RoomBust> roomBust) {
    // Fails fast if called from within a suspending transaction, which this blocking transaction
    // must not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoomBust.insert(roomBust);
      // If an element throws before this mark, endTransaction rolls back, and none of the list is
      // kept.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // No type converter classes are reported for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
