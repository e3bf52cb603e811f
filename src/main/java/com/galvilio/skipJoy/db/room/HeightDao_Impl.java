package com.galvilio.skipJoy.db.room;

import androidx.room.RoomDatabase;

public final class HeightDao_Impl implements HeightDao {
  private final RoomDatabase __db;

  public HeightDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
