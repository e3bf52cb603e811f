/*
 * Writes RoomBust measurement rows into the room_bust table through a single insertion adapter
 * built in the constructor. insert binds each entity's 22 fields into an INSERT OR REPLACE
 * statement and commits the whole list in one transaction.
 */
package com.galvilio.skipJoy.db.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvilio.skipJoy.entity.room.RoomBust;

import java.util.List;

public final class BustDao_Impl implements BustDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RoomBust> __insertionAdapterOfRoomBust;

  public BustDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomBust = new EntityInsertionAdapter<RoomBust>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a key of 0 as NULL. OR REPLACE lets a row that clashes on a unique
        // or primary-key column be replaced instead of failing the insert.
        return "INSERT OR REPLACE INTO `room_bust` (`key`,`suid`,`uid`,`shoudler`,`upperarmgirth`,`bust`,`waistline`,`hipline`,`thighgirth`,`calfgirth`,`neck`,`is_deleted`,`source`,`measure_mode`,`precision_cm`,`precision_in`,`device_id`,`data_id`,`ext_data`,`measured_time`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomBust value) {
        // Placeholders follow the column list above: 1 is key, and 2 through 22 run from suid to
        // updated_at in that order.
        stmt.bindLong(1, value.getKey());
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
        // The numeric fields, from shoudler to precision_in plus measured_time, are bound with
        // bindLong and never as NULL; only the String fields are null-checked.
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
  public void insert(final List<RoomBust> item) {
    __db.assertNotSuspendingTransaction();
    // All entities in the list are inserted in one transaction, so a failure partway through rolls
    // back the rows already written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoomBust.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
