package com.galvilio.skipJoy.db.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvilio.skipJoy.entity.room.CommonConditionConverters;
import com.galvilio.skipJoy.entity.room.RoomMetal;

public final class MetalDao_Impl implements MetalDao {
  private final RoomDatabase __db;

  private final CommonConditionConverters __commonConditionConverters = new CommonConditionConverters();

  private final EntityInsertionAdapter<RoomMetal> __insertionAdapterOfRoomMetal;

  public MetalDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomMetal = new EntityInsertionAdapter<RoomMetal>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `room_metal` (`roomKey`,`medal_class_id`,`medal_id`,`id`,`class_id`,`type`,`name`,`normalurl`,`highlighturl`,`code_key`,`sort`,`status`,`created_at`,`updated_at`,`suid`,`measure_time`,`start_time`,`update_time`,`data_id`,`iscomplete`,`adapterIndex`,`isBindUser`,`conditions`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomMetal value) {
        stmt.bindLong(1, value.getRoomKey());
        if (value.getMedal_class_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMedal_class_id());
        }
        if (value.getMedal_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMedal_id());
        }
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
        if (value.getClass_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClass_id());
        }
        stmt.bindLong(6, value.getType());
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getNormalurl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNormalurl());
        }
        if (value.getHighlighturl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHighlighturl());
        }
        if (value.getCode_key() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCode_key());
        }
        stmt.bindLong(11, value.getSort());
        stmt.bindLong(12, value.getStatus());
        if (value.getCreated_at() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCreated_at());
        }
        if (value.getUpdated_at() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUpdated_at());
        }
        if (value.getSuid() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSuid());
        }
        stmt.bindLong(16, value.getMeasure_time());
        stmt.bindLong(17, value.getStart_time());
        stmt.bindLong(18, value.getUpdate_time());
        if (value.getData_id() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getData_id());
        }
        stmt.bindLong(20, value.getIscomplete());
        stmt.bindLong(21, value.getAdapterIndex());
        final int _tmp_isBindUser;
        _tmp_isBindUser = value.isBindUser() ? 1 : 0;
        stmt.bindLong(22, _tmp_isBindUser);
        final String _tmp;
        _tmp = __commonConditionConverters.objectToString(value.getConditions());
        if (_tmp == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp);
        }
      }
    };
  }

  @Override
  public void insert(final RoomMetal roomMetal) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoomMetal.insert(roomMetal);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
