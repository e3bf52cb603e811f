package com.galvilio.skipJoy.db;

import androidx.room.RoomDatabase;

import com.galvilio.skipJoy.db.room.AccountDao;
import com.galvilio.skipJoy.db.room.BindDao;
import com.galvilio.skipJoy.db.room.BustDao;
import com.galvilio.skipJoy.db.room.CommonMetalDao;
import com.galvilio.skipJoy.db.room.DeviceDao;
import com.galvilio.skipJoy.db.room.GroupDao;
import com.galvilio.skipJoy.db.room.HeightDao;
import com.galvilio.skipJoy.db.room.MetalDao;
import com.galvilio.skipJoy.db.room.ParentMetalDao;
import com.galvilio.skipJoy.db.room.RoomWeightDao;
import com.galvilio.skipJoy.db.room.SettingDao;
import com.galvilio.skipJoy.db.room.SkipDao;
import com.galvilio.skipJoy.db.room.TranslateDao;
import com.galvilio.skipJoy.db.room.UserReposDao;

/**
 * The app's database: RoomUser, RoomAccount, RoomBind, RoomBust, RoomParentMetal, CommonMetal, RoomSkip,
 * RoomGroup, RoomDevice, RoomHeight, RoomTranslate, RoomWeight, RoomSetting and RoomMetal, version 1.
 * Room.databaseBuilder finds the generated DataBase_Impl beside it by name.
 */
public abstract class DataBase extends RoomDatabase {
    public abstract AccountDao accountDao();

    public abstract BindDao bindDao();

    public abstract BustDao bustDao();

    public abstract CommonMetalDao commonMetalDao();

    public abstract ParentMetalDao parentMetalDao();

    public abstract SkipDao skipDao();

    public abstract GroupDao groupDao();

    public abstract DeviceDao deviceDao();

    public abstract HeightDao heightDao();

    public abstract TranslateDao transDao();

    public abstract RoomWeightDao weightDao();

    public abstract SettingDao settingDao();

    public abstract UserReposDao userReposDao();

    public abstract MetalDao metalDao();
}
