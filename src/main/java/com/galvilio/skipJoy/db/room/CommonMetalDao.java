/*
 * Declares batch insertion and single-entry update for CommonMetal records.
 */
package com.galvilio.skipJoy.db.room;

import com.galvilio.skipJoy.entity.room.CommonMetal;

import java.util.List;

public interface CommonMetalDao {
    void insertList(List<CommonMetal> device);

    void update(CommonMetal device);
}
