/*
 * Stores CommonMetal entries in room_common_metal, inserting lists with INSERT OR REPLACE and
 * updating one entry at a time by its roomKey. Both adapters built in the constructor bind the
 * same ten columns in the same order. Both turn the conditions value into a String through one
 * shared CommonConditionConverters instance. Each public method wraps its adapter call in its own
 * transaction, which commits only if the call returns normally.
 */
package com.galvilio.skipJoy.db.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvilio.skipJoy.entity.room.CommonConditionConverters;
import com.galvilio.skipJoy.entity.room.CommonMetal;

import java.util.List;

public final class CommonMetalDao_Impl implements CommonMetalDao {
  private final RoomDatabase __db;

  /**
   * One converter instance serves both adapters; a null String from objectToString is stored as
   * SQL NULL.
   */
  private final CommonConditionConverters __commonConditionConverters = new CommonConditionConverters();

  private final EntityInsertionAdapter<CommonMetal> __insertionAdapterOfCommonMetal;

  private final EntityDeletionOrUpdateAdapter<CommonMetal> __updateAdapterOfCommonMetal;

  public CommonMetalDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommonMetal = new EntityInsertionAdapter<CommonMetal>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a roomKey of 0 as NULL on insert, so there 0 stands for no key.
        return "INSERT OR REPLACE INTO `room_common_metal` (`roomKey`,`id`,`class_id`,`type`,`normalurl`,`highlighturl`,`code_key`,`sort`,`status`,`conditions`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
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
        final String _tmp;
        _tmp = __commonConditionConverters.objectToString(value.getConditions());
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
        // The update has no nullif, so an entity with roomKey 0 only updates a row whose roomKey
        // is 0. OR REPLACE means a clash on a unique column deletes the other row instead of
        // failing.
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
        final String _tmp;
        _tmp = __commonConditionConverters.objectToString(value.getConditions());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        // Binds roomKey a second time for the WHERE clause. Example: an entity with roomKey 12
        // binds 12 at placeholders 1 and 11, rewriting every column of row 12 while leaving its
        // key in place. If there is no row 12, nothing changes.
        stmt.bindLong(11, value.getRoomKey());
      }
    };
  }

  @Override
  public void insertList(final List<CommonMetal> device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so one failing row rolls back the rows inserted
      // before it.
      __insertionAdapterOfCommonMetal.insert(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CommonMetal device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is dropped here, so updating a roomKey
      // that is not in the table passes silently.
      __updateAdapterOfCommonMetal.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
