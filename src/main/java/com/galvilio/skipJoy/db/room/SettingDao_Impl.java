package com.galvilio.skipJoy.db.room;

import androidx.room.RoomDatabase;

public final class SettingDao_Impl implements SettingDao {
  private final RoomDatabase __db;

  public SettingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
