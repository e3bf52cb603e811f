package com.galvilio.skipJoy.db.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvilio.skipJoy.entity.room.RoomAccount;

public final class AccountDao_Impl implements AccountDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RoomAccount> __insertionAdapterOfRoomAccount;

  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomAccount = new EntityInsertionAdapter<RoomAccount>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `room_account` (`id`,`uid`,`msuid`,`password`,`email`,`source`,`last_ip`,`status`,`last_login`,`is_deleted`,`created_at`,`data_id`,`updated_at`,`active_suid`,`kitchen_unit`,`ruler_unit`,`weight_unit`,`bfa_type`,`sys_ver`,`token`,`refresh_token`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomAccount value) {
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
        stmt.bindLong(6, value.getSource());
        if (value.getLast_ip() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLast_ip());
        }
        stmt.bindLong(8, value.getStatus());
        if (value.getLast_login() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLast_login());
        }
        stmt.bindLong(10, value.is_deleted());
        if (value.getCreated_at() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCreated_at());
        }
        if (value.getData_id() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getData_id());
        }
        if (value.getUpdated_at() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUpdated_at());
        }
        if (value.getActive_suid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getActive_suid());
        }
        stmt.bindLong(15, value.getKitchen_unit());
        stmt.bindLong(16, value.getRuler_unit());
        stmt.bindLong(17, value.getWeight_unit());
        stmt.bindLong(18, value.getBfa_type());
        if (value.getSys_ver() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSys_ver());
        }
        if (value.getToken() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getToken());
        }
        if (value.getRefresh_token() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getRefresh_token());
        }
      }
    };
  }

  @Override
  public void insert(final RoomAccount account) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoomAccount.insert(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
