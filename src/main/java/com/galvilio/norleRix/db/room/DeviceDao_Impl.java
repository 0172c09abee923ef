/*
 * Implements DeviceDao on a RoomDatabase. Both insert methods go through one insertion adapter
 * that binds each RoomDevice field to a numbered parameter. The clear reuses one shared compiled
 * statement. getByMac runs a pooled one-argument query and turns the row back into an entity
 * through the private cursor converter. Each write runs in its own transaction that commits only
 * once setTransactionSuccessful is reached, so a write that throws leaves the table as it was.
 * Every DAO method blocks the calling thread and first passes Room's suspending-transaction check.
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

import com.galvilio.norleRix.entity.room.RoomDevice;

import java.util.Collections;
import java.util.List;

/**
 * Reads and writes rows of room_device as RoomDevice entities.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDao_Impl implements DeviceDao {
  // Database that every statement and transaction here goes through.
  private final RoomDatabase __db;

  // Builds and caches the INSERT OR REPLACE statement; insert and insertDevices share it.
  private final EntityInsertionAdapter<RoomDevice> __insertionAdapterOfRoomDevice;

  // One compiled DELETE reused by each deleteAllDevice call; each acquire must be paired with a
  // release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDevice;

  public DeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomDevice = new EntityInsertionAdapter<RoomDevice>(__db) {
      @Override
      public String createQuery() {
        // nullif sends a room_key of 0 as NULL; if room_key is the table's integer primary key,
        // SQLite then assigns the next free key, so a device built with key 0 is added rather than
        // written under 0. OR REPLACE deletes any row that clashes with the new one on a unique
        // column before writing it.
        return "INSERT OR REPLACE INTO `room_device` (`room_key`,`id`,`device_id`,`name`,`mac`,`device_type`,`communication_type`,`communication_sub_type`,`device_tag`,`rssi`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomDevice value) {
        // Parameter numbers follow the column list above, 1 for room_key through 10 for rssi; a
        // column added or moved must change in both places.
        stmt.bindLong(1, value.getRoom_key());
        // bindString does not take null, so an absent id is bound as SQL NULL; device_id, name and
        // mac follow the same pattern.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getDevice_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDevice_id());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getMac() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMac());
        }
        // The numeric fields are bound directly with no null case.
        stmt.bindLong(6, value.getDevice_type());
        stmt.bindLong(7, value.getCommunication_type());
        stmt.bindLong(8, value.getCommunication_sub_type());
        stmt.bindLong(9, value.getDevice_tag());
        stmt.bindLong(10, value.getRssi());
      }
    };
    this.__preparedStmtOfDeleteAllDevice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM room_device";
        return _query;
      }
    };
  }

  /**
   * Writes one device. mac is unique, so the same device written again replaces its row.
   */
  @Override
  public void insert(final RoomDevice roomDevice) {
    // Room rejects this blocking call when it is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back.
      __insertionAdapterOfRoomDevice.insert(roomDevice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes all devices in one transaction, replacing rows of the same MAC address.
   */
  @Override
  public void insertDevices(final List<RoomDevice> roomDevices) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list commits as a whole: if the third of five devices fails, none of the five is kept.
      __insertionAdapterOfRoomDevice.insert(roomDevices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The device with this MAC address, or null.
   */
  @Override
  public RoomDevice getByMac(final String mac) {
    final String _sql = "SELECT * FROM room_device WHERE mac = ? LIMIT 1";
    // Pooled query with one argument slot; it goes back to the pool in the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null mac binds NULL, and mac = NULL is never true in SQL, so the lookup then returns null.
    if (mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mac);
    }
    __db.assertNotSuspendingTransaction();
    // Queries the database directly, without copying the cursor and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RoomDevice _result;
      // moveToFirst is false on an empty result, which gives null.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_RoomDevice(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when conversion throws, so the cursor is closed and the statement returned in
      // every case.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes every device.
   */
  @Override
  public void deleteAllDevice() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released only after it ends, so the next call can reuse
    // the same statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDevice.acquire();

    __db.beginTransaction();
    try {
      // Deletes every row in one statement; an empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllDevice.release(_stmt);
    }
  }

  // Builds a RoomDevice from the cursor's current row. Each column is found by name, so column
  // order in SELECT * does not matter, and a missing column throws.
  private RoomDevice __entityCursorConverter_RoomDevice(Cursor _cursor) {
    final RoomDevice _entity;
    final int _cursorIndexOfRoomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "room_key");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
    final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
    final int _cursorIndexOfCommunicationType = CursorUtil.getColumnIndexOrThrow(_cursor, "communication_type");
    final int _cursorIndexOfCommunicationSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "communication_sub_type");
    final int _cursorIndexOfDeviceTag = CursorUtil.getColumnIndexOrThrow(_cursor, "device_tag");
    final int _cursorIndexOfRssi = CursorUtil.getColumnIndexOrThrow(_cursor, "rssi");
    final long _tmpRoom_key;
    // room_key is read as a long with no null check.
    _tmpRoom_key = _cursor.getLong(_cursorIndexOfRoomKey);
    final String _tmpId;
    // Text columns keep SQL NULL as Java null instead of reading it as a string.
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getString(_cursorIndexOfId);
    }
    final String _tmpDevice_id;
    if (_cursor.isNull(_cursorIndexOfDeviceId)) {
      _tmpDevice_id = null;
    } else {
      _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
    }
    final String _tmpName;
    if (_cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = _cursor.getString(_cursorIndexOfName);
    }
    final String _tmpMac;
    if (_cursor.isNull(_cursorIndexOfMac)) {
      _tmpMac = null;
    } else {
      _tmpMac = _cursor.getString(_cursorIndexOfMac);
    }
    final int _tmpDevice_type;
    _tmpDevice_type = _cursor.getInt(_cursorIndexOfDeviceType);
    final int _tmpCommunication_type;
    _tmpCommunication_type = _cursor.getInt(_cursorIndexOfCommunicationType);
    final int _tmpCommunication_sub_type;
    _tmpCommunication_sub_type = _cursor.getInt(_cursorIndexOfCommunicationSubType);
    final int _tmpDevice_tag;
    _tmpDevice_tag = _cursor.getInt(_cursorIndexOfDeviceTag);
    final int _tmpRssi;
    _tmpRssi = _cursor.getInt(_cursorIndexOfRssi);
    // The entity is made with its no-argument constructor and filled through setters.
    _entity = new RoomDevice();
    _entity.setRoom_key(_tmpRoom_key);
    _entity.setId(_tmpId);
    _entity.setDevice_id(_tmpDevice_id);
    _entity.setName(_tmpName);
    _entity.setMac(_tmpMac);
    _entity.setDevice_type(_tmpDevice_type);
    _entity.setCommunication_type(_tmpCommunication_type);
    _entity.setCommunication_sub_type(_tmpCommunication_sub_type);
    _entity.setDevice_tag(_tmpDevice_tag);
    _entity.setRssi(_tmpRssi);
    return _entity;
  }

  // Room asks this for type converters the DAO needs from outside; RoomDevice's columns need none.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
