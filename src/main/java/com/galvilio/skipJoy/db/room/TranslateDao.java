package com.galvilio.skipJoy.db.room;

import com.galvilio.skipJoy.entity.room.RoomTranslate;

import java.util.List;

/**
 * 服务器下发的翻译
 */
public interface TranslateDao {
    void insertList(List<RoomTranslate> list);

    List<RoomTranslate> loadAllTranslate(String language);

    void deleteAll();
}
