package com.galvilio.skipJoy.db.room;

public interface ParentMetalDao {
}
