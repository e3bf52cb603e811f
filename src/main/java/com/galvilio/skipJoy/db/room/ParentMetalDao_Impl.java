package com.galvilio.skipJoy.db.room;

import androidx.room.RoomDatabase;

public final class ParentMetalDao_Impl implements ParentMetalDao {
  private final RoomDatabase __db;

  public ParentMetalDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
