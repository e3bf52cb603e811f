/*
 * Builds and checks the SQLite schema behind the DataBase type and hands out its DAO objects.
 * There are fourteen entity tables plus a master table holding an identity hash. Control enters
 * through createOpenHelper, whose RoomOpenHelper delegate creates tables on a fresh file,
 * validates them table by table on open, drops them on destructive migration and passes lifecycle
 * events to the registered callbacks. onOpen stores the open database and starts the invalidation
 * tracker, which watches the table names listed in createInvalidationTracker. Each DAO getter
 * shares this instance's monitor and a volatile field, so each DAO is built at most once per
 * database object.
 */
package com.galvilio.skipJoy.db;

import android.content.Context;
import android.database.Cursor;

import com.galvilio.skipJoy.db.room.AccountDao;
import com.galvilio.skipJoy.db.room.AccountDao_Impl;
import com.galvilio.skipJoy.db.room.BindDao;
import com.galvilio.skipJoy.db.room.BindDao_Impl;
import com.galvilio.skipJoy.db.room.BustDao;
import com.galvilio.skipJoy.db.room.BustDao_Impl;
import com.galvilio.skipJoy.db.room.CommonMetalDao;
import com.galvilio.skipJoy.db.room.CommonMetalDao_Impl;
import com.galvilio.skipJoy.db.room.DeviceDao;
import com.galvilio.skipJoy.db.room.DeviceDao_Impl;
import com.galvilio.skipJoy.db.room.GroupDao;
import com.galvilio.skipJoy.db.room.GroupDao_Impl;
import com.galvilio.skipJoy.db.room.HeightDao;
import com.galvilio.skipJoy.db.room.HeightDao_Impl;
import com.galvilio.skipJoy.db.room.MetalDao;
import com.galvilio.skipJoy.db.room.MetalDao_Impl;
import com.galvilio.skipJoy.db.room.ParentMetalDao;
import com.galvilio.skipJoy.db.room.ParentMetalDao_Impl;
import com.galvilio.skipJoy.db.room.RoomWeightDao;
import com.galvilio.skipJoy.db.room.RoomWeightDao_Impl;
import com.galvilio.skipJoy.db.room.SettingDao;
import com.galvilio.skipJoy.db.room.SettingDao_Impl;
import com.galvilio.skipJoy.db.room.SkipDao;
import com.galvilio.skipJoy.db.room.SkipDao_Impl;
import com.galvilio.skipJoy.db.room.TranslateDao;
import com.galvilio.skipJoy.db.room.TranslateDao_Impl;
import com.galvilio.skipJoy.db.room.UserReposDao;
import com.galvilio.skipJoy.db.room.UserReposDao_Impl;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

/**
 * Final subclass of DataBase. Besides the inherited mCallbacks and mDatabase it touches, its only
 * state is the fourteen cached DAO references below. Each stays null until its getter first runs
 * and, once set, is never cleared by this class.
 */
public final class DataBase_Impl extends DataBase {
    /**
     * Every DAO field is volatile because the getters read it outside the lock. Without volatile,
     * a thread could see a non-null reference before the writes made by the DAO's constructor
     * became visible to it. Only accountDao() fills this field.
     */
    private volatile AccountDao  _accountDao;
    /**
     * Filled only by bindDao(), under the shared monitor, and reused for every later call on this
     * database instance.
     */
    private volatile BindDao  _bindDao;
    /**
     * Filled only by bustDao(), once per database instance.
     */
    private volatile BustDao  _bustDao;
    /**
     * Filled only by commonMetalDao(), once per database instance.
     */
    private volatile CommonMetalDao  _commonMetalDao;
    /**
     * Filled only by parentMetalDao(), once per database instance.
     */
    private volatile ParentMetalDao  _parentMetalDao;
    /**
     * Filled only by skipDao(), once per database instance.
     */
    private volatile SkipDao  _skipDao;
    /**
     * Filled only by groupDao(), once per database instance.
     */
    private volatile GroupDao  _groupDao;
    /**
     * Filled only by deviceDao(), once per database instance.
     */
    private volatile DeviceDao  _deviceDao;
    /**
     * Filled only by heightDao(), once per database instance.
     */
    private volatile HeightDao  _heightDao;
    /**
     * Filled only by transDao(), whose name differs from the field's; search for that getter when
     * tracing where this DAO comes from.
     */
    private volatile TranslateDao  _translateDao;
    /**
     * Filled only by weightDao(), not by a getter named after the field.
     */
    private volatile RoomWeightDao  _roomWeightDao;
    /**
     * Filled only by settingDao(), once per database instance.
     */
    private volatile SettingDao  _settingDao;
    /**
     * Filled only by userReposDao(), once per database instance.
     */
    private volatile UserReposDao  _userReposDao;
    /**
     * Filled only by metalDao(), once per database instance.
     */
    private volatile MetalDao  _metalDao;



    /**
     * Creates the DAO lazily with double-checked locking. The unlocked read serves every call
     * after the first, and the second check inside the lock keeps two racing threads from each
     * building an AccountDao_Impl. The lock is this database object, the same monitor every other
     * DAO getter here uses, so first calls to different getters also wait on each other briefly.
     */
    @Override
    public AccountDao accountDao() {
        // Fast path with no locking. This class never sets the field back to null, so a non-null
        // value seen here stays valid for the life of the object.
        if (this._accountDao != null) {
            return this._accountDao;
        } else {
            // Locking on this makes the check and the construction below one step for any thread
            // holding the monitor.
            synchronized(this) {
                // Rechecked under the lock. A thread that blocked here while another thread
                // created the DAO finds the field set and reuses that instance instead of making a
                // second one.
                if(this._accountDao == null) {
                    // Passing this ties the DAO to this database instance. A second DataBase_Impl
                    // object gets its own, separate set of DAOs.
                    this._accountDao = new AccountDao_Impl(this);
                }

                // Returning inside the block reads the field while still holding the monitor, so
                // the caller gets exactly the instance stored or found above.
                return this._accountDao;
            }
        }
    }

    /**
     * Called while the database is being built. The returned helper opens the file when first
     * asked, and it routes the file's create, open, validate and migrate events to the anonymous
     * delegate defined here. The code after the delegate only checks the configuration and hands
     * the delegate to the configured factory.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
        // Delegate(1) declares schema version 1, the version the opened file is compared against.
        // The first hash string must stay identical to the one createAllTables writes into
        // room_master_table, because RoomOpenHelper compares the stored value with it on open. The
        // second string is passed as the legacy hash.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            // Runs when the helper creates a new, empty file. Each CREATE uses IF NOT EXISTS, so
            // running it against a file that already holds one of these tables leaves that table
            // as it is, even if its columns differ. onValidateSchema is what catches such a
            // difference.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every statement in this class runs through this database, so it must be open
                // for any db passed in here.
                SupportSQLiteDatabase database = db;
                // All columns are NOT NULL, so every insert must supply a value for each one. The
                // integer id is the AUTOINCREMENT primary key, so SQLite never hands out the id of
                // a deleted row again. onValidateSchema rebuilds this exact column list, and any
                // change here must be mirrored there.
                database.execSQL("CREATE TABLE IF NOT EXISTS `room_user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nickname` TEXT NOT NULL, `sex` INTEGER NOT NULL, `birthday` TEXT NOT NULL, `photo` TEXT NOT NULL, `height` INTEGER NOT NULL, `people_type` INTEGER NOT NULL, `target_weight` REAL NOT NULL, `weight` REAL NOT NULL, `suid` TEXT NOT NULL, `uid` TEXT NOT NULL, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `status` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `last_weight` REAL NOT NULL, `group_id` TEXT NOT NULL, `heightInch` REAL NOT NULL, `weightLb` REAL NOT NULL, `weightSt` REAL NOT NULL, `weightUnit` INTEGER NOT NULL, `heightUnit` INTEGER NOT NULL)");
                // Unique index on suid. A second user row with the same suid fails with a
                // constraint error unless the inserting statement chooses a conflict action such
                // as REPLACE.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_user_suid` ON `room_user` (`suid`)");
                // The primary key is an autoincrement integer named id. uid, token and the other
                // text columns are plain NOT NULL TEXT, so empty strings rather than nulls must be
                // stored where no value exists.
                database.execSQL("CREATE TABLE IF NOT EXISTS `room_account` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT NOT NULL, `msuid` TEXT NOT NULL, `password` TEXT NOT NULL, `email` TEXT NOT NULL, `source` INTEGER NOT NULL, `last_ip` TEXT NOT NULL, `status` INTEGER NOT NULL, `last_login` TEXT NOT NULL, `is_deleted` INTEGER NOT NULL, `created_at` TEXT NOT NULL, `data_id` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `active_suid` TEXT NOT NULL, `kitchen_unit` INTEGER NOT NULL, `ruler_unit` INTEGER NOT NULL, `weight_unit` INTEGER NOT NULL, `bfa_type` INTEGER NOT NULL, `sys_ver` TEXT NOT NULL, `token` TEXT NOT NULL, `refresh_token` TEXT NOT NULL)");
                // Unique index on uid, so the table holds at most one account row per uid value.
                // Inserting a duplicate follows the conflict rule of the inserting statement.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_account_uid` ON `room_account` (`uid`)");
                // Here the autoincrement primary key is the column named key. id is an ordinary
                // TEXT column that is not unique. Identity for lookups rests on device_id through
                // the index below.
                database.execSQL("CREATE TABLE IF NOT EXISTS `room_bind` (`key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `device_id` TEXT NOT NULL, `uid` TEXT NOT NULL, `remark_name` TEXT NOT NULL, `id` TEXT NOT NULL, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `name` TEXT NOT NULL, `is_deleted` INTEGER NOT NULL, `type` INTEGER NOT NULL, `communicationType` INTEGER NOT NULL, `mac` TEXT NOT NULL)");
                // Unique index on device_id: at most one bind row per device_id value.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_bind_device_id` ON `room_bind` (`device_id`)");
                // Twenty-two NOT NULL columns with an autoincrement key. The girth and precision
                // columns are INTEGER and measured_time is INTEGER, while created_at and
                // updated_at are TEXT, and validation expects exactly those types.
                database.execSQL("CREATE TABLE IF NOT EXISTS `room_bust` (`key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `suid` TEXT NOT NULL, `uid` TEXT NOT NULL, `shoudler` INTEGER NOT NULL, `upperarmgirth` INTEGER NOT NULL, `bust` INTEGER NOT NULL, `waistline` INTEGER NOT NULL, `hipline` INTEGER NOT NULL, `thighgirth` INTEGER NOT NULL, `calfgirth` INTEGER NOT NULL, `neck` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `source` INTEGER NOT NULL, `measure_mode` INTEGER NOT NULL, `precision_cm` INTEGER NOT NULL, `precision_in` INTEGER NOT NULL, `device_id` TEXT NOT NULL, `data_id` TEXT NOT NULL, `ext_data` TEXT NOT NULL, `measured_time` INTEGER NOT NULL, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL)");
                // Unique index on data_id, so a record carrying a data_id already stored cannot be
                // inserted a second time as a new row.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_bust_data_id` ON `room_bust` (`data_id`)");
                // Primary key is roomKey, separate from the TEXT id that the unique index below
                // constrains.
                database.execSQL("CREATE TABLE IF NOT EXISTS `room_metal_parent` (`roomKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, `code_key` TEXT NOT NULL, `sort` INTEGER NOT NULL, `status` INTEGER NOT NULL, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL)");
                // Unique index on id: at most one row per id value in this table.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_metal_parent_id` ON `room_metal_parent` (`id`)");
                // Has no created_at or updated_at columns, unlike most tables here. An entity
                // change adding them needs this statement, the validation block and a schema
                // version change together.
                database.execSQL("CREATE TABLE IF NOT EXISTS `room_common_metal` (`roomKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `class_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `normalurl` TEXT NOT NULL, `highlighturl` TEXT NOT NULL, `code_key` TEXT NOT NULL, `sort` INTEGER NOT NULL, `status` INTEGER NOT NULL, `conditions` TEXT NOT NULL)");
                // Unique index on id for this table, named separately from the room_metal index so
                // the two do not clash.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_common_metal_id` ON `room_common_metal` (`id`)");
                // Autoincrement key is room_key, with an underscore, unlike the key or roomKey
                // names used elsewhere. year, month, week and day are TEXT columns while
                // measured_time is INTEGER.
                database.execSQL("CREATE TABLE IF NOT EXISTS `room_skip` (`room_key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT NOT NULL, `suid` TEXT NOT NULL, `measured_time` INTEGER NOT NULL, `device_id` TEXT NOT NULL, `data_id` TEXT NOT NULL, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `mode` INTEGER NOT NULL, `skip_count` INTEGER NOT NULL, `elapsed_time` INTEGER NOT NULL, `avg_freq` INTEGER NOT NULL, `fastest_freq` INTEGER NOT NULL, `synchronize` INTEGER NOT NULL, `setting` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `calories_burned` REAL NOT NULL, `fat_burn_efficiency` REAL NOT NULL, `mac` TEXT NOT NULL, `year` TEXT NOT NULL, `month` TEXT NOT NULL, `week` TEXT NOT NULL, `day` TEXT NOT NULL, `freqs` TEXT NOT NULL, `sex` INTEGER NOT NULL, `age` INTEGER NOT NULL, `height` INTEGER NOT NULL, `weight` REAL NOT NULL)");
                // Unique index on data_id for this table.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_skip_data_id` ON `room_skip` (`data_id`)");
                // uid is declared INTEGER here, while most other tables declare uid as TEXT.
                // onValidateSchema expects INTEGER for this table and must stay in step with this
                // statement.
                database.execSQL("CREATE TABLE IF NOT EXISTS `room_group` (`key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `uid` INTEGER NOT NULL, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `data_id` TEXT NOT NULL, `introduction` TEXT NOT NULL, `groupId` TEXT NOT NULL)");
                // Unique index on data_id: at most one group row per data_id value.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_group_data_id` ON `room_group` (`data_id`)");
                // uid is INTEGER here as well, and rssi, device_type and communication_type are
                // INTEGER. All columns are NOT NULL.
                database.execSQL("CREATE TABLE IF NOT EXISTS `room_device` (`key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `uid` INTEGER NOT NULL, `mac` TEXT NOT NULL, `rssi` INTEGER NOT NULL, `device_type` INTEGER NOT NULL, `communication_type` INTEGER NOT NULL, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `device_id` TEXT NOT NULL, `remark_name` TEXT NOT NULL)");
                // Unique index on device_id: at most one device row per device_id value.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_device_device_id` ON `room_device` (`device_id`)");
                // Stores height three ways: an INTEGER height plus REAL height_cm and height_inch.
                // All are NOT NULL, so each insert must fill all three.
                database.execSQL("CREATE TABLE IF NOT EXISTS `room_height` (`key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `uid` TEXT NOT NULL, `suid` TEXT NOT NULL, `height` INTEGER NOT NULL, `height_cm` REAL NOT NULL, `height_inch` REAL NOT NULL, `device_id` TEXT NOT NULL, `data_id` TEXT NOT NULL, `measured_time` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `source` INTEGER NOT NULL, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `month` TEXT NOT NULL, `yearKey` TEXT NOT NULL)");
                // Unique index on data_id for this table.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_height_data_id` ON `room_height` (`data_id`)");
                // Has no index at all, so several rows with the same language and key pair can
                // exist side by side. Validation accordingly expects an empty index set.
                database.execSQL("CREATE TABLE IF NOT EXISTS `room_translate` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `language` TEXT NOT NULL, `key` TEXT NOT NULL, `value` TEXT NOT NULL)");
                // Thirty-five NOT NULL columns with autoincrement key pkey. Weight is kept in
                // grams, kilograms and pounds as separate REAL columns.
                database.execSQL("CREATE TABLE IF NOT EXISTS `room_weight` (`pkey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `suid` TEXT NOT NULL, `uid` TEXT NOT NULL, `weight_g` REAL NOT NULL, `weight_kg` REAL NOT NULL, `weight_lb` REAL NOT NULL, `bmi` REAL NOT NULL, `bfr` REAL NOT NULL, `sfr` REAL NOT NULL, `uvi` REAL NOT NULL, `rom` REAL NOT NULL, `bmr` REAL NOT NULL, `bm` REAL NOT NULL, `vwc` REAL NOT NULL, `bodyage` REAL NOT NULL, `pp` REAL NOT NULL, `adc` REAL NOT NULL, `rosm` REAL NOT NULL, `measured_time` INTEGER NOT NULL, `device_id` TEXT NOT NULL, `data_id` TEXT NOT NULL, `synchronize` INTEGER NOT NULL, `deleteStatus` INTEGER NOT NULL, `kg_scale_division` INTEGER NOT NULL, `lb_scale_division` INTEGER NOT NULL, `balance_data_id` TEXT NOT NULL, `imp_data_id` TEXT NOT NULL, `gravity_data_id` TEXT NOT NULL, `electrode` INTEGER NOT NULL, `hr` INTEGER NOT NULL, `bfa_type` INTEGER NOT NULL, `data_calc_type` INTEGER NOT NULL, `week` TEXT NOT NULL, `month` TEXT NOT NULL, `year` TEXT NOT NULL)");
                // Unique index on data_id for this table.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_weight_data_id` ON `room_weight` (`data_id`)");
                // Primary key is key; id, uid and suid are TEXT columns.
                database.execSQL("CREATE TABLE IF NOT EXISTS `room_setting` (`key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `uid` TEXT NOT NULL, `suid` TEXT NOT NULL, `is_deleted` INTEGER NOT NULL, `name` TEXT NOT NULL, `content` TEXT NOT NULL, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL)");
                // The unique index is on uid, not suid, so the table holds at most one setting row
                // per uid whatever its suid.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_setting_uid` ON `room_setting` (`uid`)");
                // Twenty-three NOT NULL columns with autoincrement key roomKey. The timestamp-like
                // measure_time, start_time and update_time are INTEGER, while created_at and
                // updated_at are TEXT.
                database.execSQL("CREATE TABLE IF NOT EXISTS `room_metal` (`roomKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `medal_class_id` TEXT NOT NULL, `medal_id` TEXT NOT NULL, `id` TEXT NOT NULL, `class_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, `normalurl` TEXT NOT NULL, `highlighturl` TEXT NOT NULL, `code_key` TEXT NOT NULL, `sort` INTEGER NOT NULL, `status` INTEGER NOT NULL, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `suid` TEXT NOT NULL, `measure_time` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `data_id` TEXT NOT NULL, `iscomplete` INTEGER NOT NULL, `adapterIndex` INTEGER NOT NULL, `isBindUser` INTEGER NOT NULL, `conditions` TEXT NOT NULL)");
                // Unique index on id: at most one row per id value.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_room_metal_id` ON `room_metal` (`id`)");
                // Not an entity table. It holds the identity hash that RoomOpenHelper checks on
                // later opens, and it is left out of dropAllTables, clearAllTables and the
                // invalidation tracker's table list.
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE with a fixed row id keeps exactly one row, overwriting any
                // earlier hash instead of adding a second row. The string must equal the first
                // hash passed to RoomOpenHelper, or the next open reports a mismatch.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cd0858e83b8945fa8666f59028e78c8c')");
            }

            // Drops the fourteen entity tables but not room_master_table. No table in this schema
            // declares a foreign key, so the drop order does not matter. IF EXISTS lets it run
            // against a partly built file without failing.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                SupportSQLiteDatabase database = db;
                database.execSQL("DROP TABLE IF EXISTS `room_user`");
                database.execSQL("DROP TABLE IF EXISTS `room_account`");
                database.execSQL("DROP TABLE IF EXISTS `room_bind`");
                database.execSQL("DROP TABLE IF EXISTS `room_bust`");
                database.execSQL("DROP TABLE IF EXISTS `room_metal_parent`");
                database.execSQL("DROP TABLE IF EXISTS `room_common_metal`");
                database.execSQL("DROP TABLE IF EXISTS `room_skip`");
                database.execSQL("DROP TABLE IF EXISTS `room_group`");
                database.execSQL("DROP TABLE IF EXISTS `room_device`");
                database.execSQL("DROP TABLE IF EXISTS `room_height`");
                database.execSQL("DROP TABLE IF EXISTS `room_translate`");
                database.execSQL("DROP TABLE IF EXISTS `room_weight`");
                database.execSQL("DROP TABLE IF EXISTS `room_setting`");
                database.execSQL("DROP TABLE IF EXISTS `room_metal`");
                // Registered callbacks are told of the drop; onCreate and onOpen tell them the same way.
                if (DataBase_Impl.this.mCallbacks != null) {
                    // The size is read once before the loop, so a callback that appends to
                    // mCallbacks while the loop runs is not called in this pass.
                    int size = DataBase_Impl.this.mCallbacks.size();

                    for(int i = 0; i < size; ++i) {
                        // Each callback receives the same db object the drops ran on.
                        DataBase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }

            }

            // Tells the registered callbacks; it does not touch the schema.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // The null check covers a database built without a callback list; in that case the
                // hook does nothing.
                if (DataBase_Impl.this.mCallbacks != null) {
                    int size = DataBase_Impl.this.mCallbacks.size();

                    for(int i = 0; i < size; ++i) {
                        // Callbacks are called in list order, each with the newly created
                        // database.
                        DataBase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }

            }

            // Runs each time the file is opened, after any create or migrate step. mDatabase is
            // stored and the invalidation tracker set up before the callbacks run, so a callback
            // that queries or observes tables already finds a tracked connection.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores this connection in the inherited field, so later code on this database
                // uses the connection the helper just opened.
                DataBase_Impl.this.mDatabase = db;
                // Prepares the tracker on this connection for the tables named in
                // createInvalidationTracker.
                DataBase_Impl.this.internalInitInvalidationTracker(db);
                if (DataBase_Impl.this.mCallbacks != null) {
                    int size = DataBase_Impl.this.mCallbacks.size();

                    for(int i = 0; i < size; ++i) {
                        // Registered callbacks are told of the open last, after the database is
                        // stored and the tracker is ready.
                        DataBase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }

            }

            // Checks the tables one at a time in creation order. For each, it builds the expected
            // TableInfo from literal column lists and reads the actual one with TableInfo.read.
            // The first mismatch returns a failed result carrying both descriptions, and later
            // tables are not checked at all. Only when all fourteen match does control reach the
            // final success result.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Capacity 22 matches the 22 columns put below. HashMap rounds it up to 32 buckets
                // with a resize threshold of 24, so these puts never rehash. The same map and set
                // variables are reassigned for each following table.
                HashMap columns = new HashMap(22);
                // Arguments are the column name, the declared type, a NOT NULL flag of true
                // matching the CREATE statement, and a primary key position. The position is 1 for
                // the single key column and 0 for every other column. Types must be the exact
                // strings INTEGER, TEXT or REAL used in createAllTables.
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columns.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, 1));
                columns.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, 1));
                columns.put("birthday", new TableInfo.Column("birthday", "TEXT", true, 0, null, 1));
                columns.put("photo", new TableInfo.Column("photo", "TEXT", true, 0, null, 1));
                columns.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
                columns.put("people_type", new TableInfo.Column("people_type", "INTEGER", true, 0, null, 1));
                columns.put("target_weight", new TableInfo.Column("target_weight", "REAL", true, 0, null, 1));
                columns.put("weight", new TableInfo.Column("weight", "REAL", true, 0, null, 1));
                columns.put("suid", new TableInfo.Column("suid", "TEXT", true, 0, null, 1));
                columns.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, 1));
                columns.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
                columns.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
                columns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                columns.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
                columns.put("last_weight", new TableInfo.Column("last_weight", "REAL", true, 0, null, 1));
                columns.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 0, null, 1));
                columns.put("heightInch", new TableInfo.Column("heightInch", "REAL", true, 0, null, 1));
                columns.put("weightLb", new TableInfo.Column("weightLb", "REAL", true, 0, null, 1));
                columns.put("weightSt", new TableInfo.Column("weightSt", "REAL", true, 0, null, 1));
                columns.put("weightUnit", new TableInfo.Column("weightUnit", "INTEGER", true, 0, null, 1));
                columns.put("heightUnit", new TableInfo.Column("heightUnit", "INTEGER", true, 0, null, 1));
                // No table declares foreign keys, so every expected foreign-key set is empty. A
                // foreign key added to a CREATE statement would need a matching entry in its set
                // here.
                HashSet foreignKeys = new HashSet(0);
                // Capacity 1 because each table here has at most one index.
                HashSet indices = new HashSet(1);
                // The expected index must match the CREATE UNIQUE INDEX above in name, uniqueness
                // and column list. A mismatch fails validation even when every column agrees.
                indices.add(new TableInfo.Index("index_room_user_suid", true, Arrays.asList("suid")));
                // The expected description combines the table name with the column map, foreign
                // keys and indices built above.
                TableInfo expected = new TableInfo("room_user", columns, foreignKeys, indices);
                // Reads the live columns, foreign keys and indices of room_user from the opened
                // file.
                TableInfo found = TableInfo.read(db, "room_user");
                // TableInfo.equals compares the table name, columns, foreign keys and indices, so
                // a changed type, nullability, key position or index on either side fails here.
                if (!expected.equals(found)) {
                    // The message names the table and the entity class it maps to, followed by the
                    // expected and found descriptions, so the differing column or index can be
                    // read off directly.
                    return new RoomOpenHelper.ValidationResult(false, "room_user(com.galvilio.skipJoy.entity.room.RoomUser).\n Expected:\n" + expected + "\n Found:\n" + found);
                } else {
                    // Capacity 21 for the 21 account columns. The account block below follows the
                    // same build, read and compare steps as the user block.
                    columns = new HashMap(21);
                    columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                    columns.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, 1));
                    columns.put("msuid", new TableInfo.Column("msuid", "TEXT", true, 0, null, 1));
                    columns.put("password", new TableInfo.Column("password", "TEXT", true, 0, null, 1));
                    columns.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
                    columns.put("source", new TableInfo.Column("source", "INTEGER", true, 0, null, 1));
                    columns.put("last_ip", new TableInfo.Column("last_ip", "TEXT", true, 0, null, 1));
                    columns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                    columns.put("last_login", new TableInfo.Column("last_login", "TEXT", true, 0, null, 1));
                    columns.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
                    columns.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
                    columns.put("data_id", new TableInfo.Column("data_id", "TEXT", true, 0, null, 1));
                    columns.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
                    columns.put("active_suid", new TableInfo.Column("active_suid", "TEXT", true, 0, null, 1));
                    columns.put("kitchen_unit", new TableInfo.Column("kitchen_unit", "INTEGER", true, 0, null, 1));
                    columns.put("ruler_unit", new TableInfo.Column("ruler_unit", "INTEGER", true, 0, null, 1));
                    columns.put("weight_unit", new TableInfo.Column("weight_unit", "INTEGER", true, 0, null, 1));
                    columns.put("bfa_type", new TableInfo.Column("bfa_type", "INTEGER", true, 0, null, 1));
                    columns.put("sys_ver", new TableInfo.Column("sys_ver", "TEXT", true, 0, null, 1));
                    columns.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, 1));
                    columns.put("refresh_token", new TableInfo.Column("refresh_token", "TEXT", true, 0, null, 1));
                    foreignKeys = new HashSet(0);
                    indices = new HashSet(1);
                    // Must mirror the unique uid index created for room_account.
                    indices.add(new TableInfo.Index("index_room_account_uid", true, Arrays.asList("uid")));
                    expected = new TableInfo("room_account", columns, foreignKeys, indices);
                    found = TableInfo.read(db, "room_account");
                    if (!expected.equals(found)) {
                        return new RoomOpenHelper.ValidationResult(false, "room_account(com.galvilio.skipJoy.entity.room.RoomAccount).\n Expected:\n" + expected + "\n Found:\n" + found);
                    } else {
                        // Capacity 12 for the bind table's twelve columns.
                        columns = new HashMap(12);
                        // key carries primary key position 1, matching its role as the
                        // autoincrement key.
                        columns.put("key", new TableInfo.Column("key", "INTEGER", true, 1, null, 1));
                        columns.put("device_id", new TableInfo.Column("device_id", "TEXT", true, 0, null, 1));
                        columns.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, 1));
                        columns.put("remark_name", new TableInfo.Column("remark_name", "TEXT", true, 0, null, 1));
                        // id here is an ordinary TEXT column rather than the key, so its position
                        // is 0.
                        columns.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
                        columns.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
                        columns.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
                        columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                        columns.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
                        columns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                        columns.put("communicationType", new TableInfo.Column("communicationType", "INTEGER", true, 0, null, 1));
                        columns.put("mac", new TableInfo.Column("mac", "TEXT", true, 0, null, 1));
                        foreignKeys = new HashSet(0);
                        indices = new HashSet(1);
                        // Must mirror the unique device_id index created for room_bind.
                        indices.add(new TableInfo.Index("index_room_bind_device_id", true, Arrays.asList("device_id")));
                        expected = new TableInfo("room_bind", columns, foreignKeys, indices);
                        found = TableInfo.read(db, "room_bind");
                        if (!expected.equals(found)) {
                            return new RoomOpenHelper.ValidationResult(false, "room_bind(com.galvilio.skipJoy.entity.room.RoomBind).\n Expected:\n" + expected + "\n Found:\n" + found);
                        } else {
                            // Capacity 22 for the 22 bust columns, the same bucket count and
                            // threshold as the user table.
                            columns = new HashMap(22);
                            columns.put("key", new TableInfo.Column("key", "INTEGER", true, 1, null, 1));
                            columns.put("suid", new TableInfo.Column("suid", "TEXT", true, 0, null, 1));
                            columns.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, 1));
                            columns.put("shoudler", new TableInfo.Column("shoudler", "INTEGER", true, 0, null, 1));
                            columns.put("upperarmgirth", new TableInfo.Column("upperarmgirth", "INTEGER", true, 0, null, 1));
                            columns.put("bust", new TableInfo.Column("bust", "INTEGER", true, 0, null, 1));
                            columns.put("waistline", new TableInfo.Column("waistline", "INTEGER", true, 0, null, 1));
                            columns.put("hipline", new TableInfo.Column("hipline", "INTEGER", true, 0, null, 1));
                            columns.put("thighgirth", new TableInfo.Column("thighgirth", "INTEGER", true, 0, null, 1));
                            columns.put("calfgirth", new TableInfo.Column("calfgirth", "INTEGER", true, 0, null, 1));
                            columns.put("neck", new TableInfo.Column("neck", "INTEGER", true, 0, null, 1));
                            columns.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
                            columns.put("source", new TableInfo.Column("source", "INTEGER", true, 0, null, 1));
                            columns.put("measure_mode", new TableInfo.Column("measure_mode", "INTEGER", true, 0, null, 1));
                            columns.put("precision_cm", new TableInfo.Column("precision_cm", "INTEGER", true, 0, null, 1));
                            columns.put("precision_in", new TableInfo.Column("precision_in", "INTEGER", true, 0, null, 1));
                            columns.put("device_id", new TableInfo.Column("device_id", "TEXT", true, 0, null, 1));
                            columns.put("data_id", new TableInfo.Column("data_id", "TEXT", true, 0, null, 1));
                            columns.put("ext_data", new TableInfo.Column("ext_data", "TEXT", true, 0, null, 1));
                            columns.put("measured_time", new TableInfo.Column("measured_time", "INTEGER", true, 0, null, 1));
                            columns.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
                            columns.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
                            foreignKeys = new HashSet(0);
                            indices = new HashSet(1);
                            // Must mirror the unique data_id index created for room_bust.
                            indices.add(new TableInfo.Index("index_room_bust_data_id", true, Arrays.asList("data_id")));
                            expected = new TableInfo("room_bust", columns, foreignKeys, indices);
                            found = TableInfo.read(db, "room_bust");
                            if (!expected.equals(found)) {
                                return new RoomOpenHelper.ValidationResult(false, "room_bust(com.galvilio.skipJoy.entity.room.RoomBust).\n Expected:\n" + expected + "\n Found:\n" + found);
                            } else {
                                // Capacity 9 for the nine columns of room_metal_parent, whose key
                                // column is roomKey.
                                columns = new HashMap(9);
                                columns.put("roomKey", new TableInfo.Column("roomKey", "INTEGER", true, 1, null, 1));
                                columns.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
                                columns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                                columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                                columns.put("code_key", new TableInfo.Column("code_key", "TEXT", true, 0, null, 1));
                                columns.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
                                columns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                                columns.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
                                columns.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
                                foreignKeys = new HashSet(0);
                                indices = new HashSet(1);
                                indices.add(new TableInfo.Index("index_room_metal_parent_id", true, Arrays.asList("id")));
                                expected = new TableInfo("room_metal_parent", columns, foreignKeys, indices);
                                found = TableInfo.read(db, "room_metal_parent");
                                if (!expected.equals(found)) {
                                    return new RoomOpenHelper.ValidationResult(false, "room_metal_parent(com.galvilio.skipJoy.entity.room.RoomParentMetal).\n Expected:\n" + expected + "\n Found:\n" + found);
                                } else {
                                    // Capacity 10 for room_common_metal, which has no created_at
                                    // or updated_at entries.
                                    columns = new HashMap(10);
                                    columns.put("roomKey", new TableInfo.Column("roomKey", "INTEGER", true, 1, null, 1));
                                    columns.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
                                    columns.put("class_id", new TableInfo.Column("class_id", "TEXT", true, 0, null, 1));
                                    columns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                                    columns.put("normalurl", new TableInfo.Column("normalurl", "TEXT", true, 0, null, 1));
                                    columns.put("highlighturl", new TableInfo.Column("highlighturl", "TEXT", true, 0, null, 1));
                                    columns.put("code_key", new TableInfo.Column("code_key", "TEXT", true, 0, null, 1));
                                    columns.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
                                    columns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                                    columns.put("conditions", new TableInfo.Column("conditions", "TEXT", true, 0, null, 1));
                                    foreignKeys = new HashSet(0);
                                    indices = new HashSet(1);
                                    indices.add(new TableInfo.Index("index_room_common_metal_id", true, Arrays.asList("id")));
                                    expected = new TableInfo("room_common_metal", columns, foreignKeys, indices);
                                    found = TableInfo.read(db, "room_common_metal");
                                    if (!expected.equals(found)) {
                                        return new RoomOpenHelper.ValidationResult(false, "room_common_metal(com.galvilio.skipJoy.entity.room.CommonMetal).\n Expected:\n" + expected + "\n Found:\n" + found);
                                    } else {
                                        // Capacity 28 for the skip table's 28 columns. HashMap
                                        // rounds this to 64 buckets with a threshold of 48.
                                        columns = new HashMap(28);
                                        // room_key, with its underscore, is the key column here
                                        // and must be spelled exactly as in the CREATE statement.
                                        columns.put("room_key", new TableInfo.Column("room_key", "INTEGER", true, 1, null, 1));
                                        columns.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, 1));
                                        columns.put("suid", new TableInfo.Column("suid", "TEXT", true, 0, null, 1));
                                        columns.put("measured_time", new TableInfo.Column("measured_time", "INTEGER", true, 0, null, 1));
                                        columns.put("device_id", new TableInfo.Column("device_id", "TEXT", true, 0, null, 1));
                                        columns.put("data_id", new TableInfo.Column("data_id", "TEXT", true, 0, null, 1));
                                        columns.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
                                        columns.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
                                        columns.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0, null, 1));
                                        columns.put("skip_count", new TableInfo.Column("skip_count", "INTEGER", true, 0, null, 1));
                                        columns.put("elapsed_time", new TableInfo.Column("elapsed_time", "INTEGER", true, 0, null, 1));
                                        columns.put("avg_freq", new TableInfo.Column("avg_freq", "INTEGER", true, 0, null, 1));
                                        columns.put("fastest_freq", new TableInfo.Column("fastest_freq", "INTEGER", true, 0, null, 1));
                                        columns.put("synchronize", new TableInfo.Column("synchronize", "INTEGER", true, 0, null, 1));
                                        columns.put("setting", new TableInfo.Column("setting", "INTEGER", true, 0, null, 1));
                                        columns.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
                                        columns.put("calories_burned", new TableInfo.Column("calories_burned", "REAL", true, 0, null, 1));
                                        columns.put("fat_burn_efficiency", new TableInfo.Column("fat_burn_efficiency", "REAL", true, 0, null, 1));
                                        columns.put("mac", new TableInfo.Column("mac", "TEXT", true, 0, null, 1));
                                        columns.put("year", new TableInfo.Column("year", "TEXT", true, 0, null, 1));
                                        columns.put("month", new TableInfo.Column("month", "TEXT", true, 0, null, 1));
                                        columns.put("week", new TableInfo.Column("week", "TEXT", true, 0, null, 1));
                                        columns.put("day", new TableInfo.Column("day", "TEXT", true, 0, null, 1));
                                        columns.put("freqs", new TableInfo.Column("freqs", "TEXT", true, 0, null, 1));
                                        columns.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, 1));
                                        columns.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, 1));
                                        columns.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
                                        columns.put("weight", new TableInfo.Column("weight", "REAL", true, 0, null, 1));
                                        foreignKeys = new HashSet(0);
                                        indices = new HashSet(1);
                                        indices.add(new TableInfo.Index("index_room_skip_data_id", true, Arrays.asList("data_id")));
                                        expected = new TableInfo("room_skip", columns, foreignKeys, indices);
                                        found = TableInfo.read(db, "room_skip");
                                        if (!expected.equals(found)) {
                                            return new RoomOpenHelper.ValidationResult(false, "room_skip(com.galvilio.skipJoy.entity.room.RoomSkip).\n Expected:\n" + expected + "\n Found:\n" + found);
                                        } else {
                                            // Capacity 9 for room_group.
                                            columns = new HashMap(9);
                                            columns.put("key", new TableInfo.Column("key", "INTEGER", true, 1, null, 1));
                                            columns.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
                                            columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                                            // INTEGER, not TEXT, because the CREATE statement for
                                            // room_group declares uid INTEGER. Changing one
                                            // without the other fails validation.
                                            columns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, 1));
                                            columns.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
                                            columns.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
                                            columns.put("data_id", new TableInfo.Column("data_id", "TEXT", true, 0, null, 1));
                                            columns.put("introduction", new TableInfo.Column("introduction", "TEXT", true, 0, null, 1));
                                            columns.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0, null, 1));
                                            foreignKeys = new HashSet(0);
                                            indices = new HashSet(1);
                                            indices.add(new TableInfo.Index("index_room_group_data_id", true, Arrays.asList("data_id")));
                                            expected = new TableInfo("room_group", columns, foreignKeys, indices);
                                            found = TableInfo.read(db, "room_group");
                                            if (!expected.equals(found)) {
                                                return new RoomOpenHelper.ValidationResult(false, "room_group(com.galvilio.skipJoy.entity.room.RoomGroup).\n Expected:\n" + expected + "\n Found:\n" + found);
                                            } else {
                                                // Capacity 12 for room_device.
                                                columns = new HashMap(12);
                                                columns.put("key", new TableInfo.Column("key", "INTEGER", true, 1, null, 1));
                                                columns.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
                                                columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                                                // INTEGER again, matching the room_device CREATE
                                                // statement.
                                                columns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, 1));
                                                columns.put("mac", new TableInfo.Column("mac", "TEXT", true, 0, null, 1));
                                                columns.put("rssi", new TableInfo.Column("rssi", "INTEGER", true, 0, null, 1));
                                                columns.put("device_type", new TableInfo.Column("device_type", "INTEGER", true, 0, null, 1));
                                                columns.put("communication_type", new TableInfo.Column("communication_type", "INTEGER", true, 0, null, 1));
                                                columns.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
                                                columns.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
                                                columns.put("device_id", new TableInfo.Column("device_id", "TEXT", true, 0, null, 1));
                                                columns.put("remark_name", new TableInfo.Column("remark_name", "TEXT", true, 0, null, 1));
                                                foreignKeys = new HashSet(0);
                                                indices = new HashSet(1);
                                                indices.add(new TableInfo.Index("index_room_device_device_id", true, Arrays.asList("device_id")));
                                                expected = new TableInfo("room_device", columns, foreignKeys, indices);
                                                found = TableInfo.read(db, "room_device");
                                                if (!expected.equals(found)) {
                                                    return new RoomOpenHelper.ValidationResult(false, "room_device(com.galvilio.skipJoy.entity.room.RoomDevice).\n Expected:\n" + expected + "\n Found:\n" + found);
                                                } else {
                                                    // Capacity 16 for room_height's sixteen columns.
                                                    columns = new HashMap(16);
                                                    columns.put("key", new TableInfo.Column("key", "INTEGER", true, 1, null, 1));
                                                    columns.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
                                                    columns.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, 1));
                                                    columns.put("suid", new TableInfo.Column("suid", "TEXT", true, 0, null, 1));
                                                    columns.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
                                                    columns.put("height_cm", new TableInfo.Column("height_cm", "REAL", true, 0, null, 1));
                                                    columns.put("height_inch", new TableInfo.Column("height_inch", "REAL", true, 0, null, 1));
                                                    columns.put("device_id", new TableInfo.Column("device_id", "TEXT", true, 0, null, 1));
                                                    columns.put("data_id", new TableInfo.Column("data_id", "TEXT", true, 0, null, 1));
                                                    columns.put("measured_time", new TableInfo.Column("measured_time", "INTEGER", true, 0, null, 1));
                                                    columns.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
                                                    columns.put("source", new TableInfo.Column("source", "INTEGER", true, 0, null, 1));
                                                    columns.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
                                                    columns.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
                                                    columns.put("month", new TableInfo.Column("month", "TEXT", true, 0, null, 1));
                                                    columns.put("yearKey", new TableInfo.Column("yearKey", "TEXT", true, 0, null, 1));
                                                    foreignKeys = new HashSet(0);
                                                    indices = new HashSet(1);
                                                    indices.add(new TableInfo.Index("index_room_height_data_id", true, Arrays.asList("data_id")));
                                                    expected = new TableInfo("room_height", columns, foreignKeys, indices);
                                                    found = TableInfo.read(db, "room_height");
                                                    if (!expected.equals(found)) {
                                                        return new RoomOpenHelper.ValidationResult(false, "room_height(com.galvilio.skipJoy.entity.room.RoomHeight).\n Expected:\n" + expected + "\n Found:\n" + found);
                                                    } else {
                                                        // Capacity 4 for the four columns of room_translate.
                                                        columns = new HashMap(4);
                                                        columns.put("dbId", new TableInfo.Column("dbId", "INTEGER", true, 1, null, 1));
                                                        columns.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
                                                        columns.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, 1));
                                                        columns.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
                                                        foreignKeys = new HashSet(0);
                                                        // An empty set, since room_translate is created with
                                                        // no index. Adding one there would need an entry
                                                        // here.
                                                        indices = new HashSet(0);
                                                        expected = new TableInfo("room_translate", columns, foreignKeys, indices);
                                                        found = TableInfo.read(db, "room_translate");
                                                        if (!expected.equals(found)) {
                                                            return new RoomOpenHelper.ValidationResult(false, "room_translate(com.galvilio.skipJoy.entity.room.RoomTranslate).\n Expected:\n" + expected + "\n Found:\n" + found);
                                                        } else {
                                                            // Capacity 35 for the weight table's 35 columns.
                                                            // HashMap rounds this to 64 buckets with a threshold
                                                            // of 48, so no rehash occurs.
                                                            columns = new HashMap(35);
                                                            // pkey is the key column of room_weight, with
                                                            // primary key position 1.
                                                            columns.put("pkey", new TableInfo.Column("pkey", "INTEGER", true, 1, null, 1));
                                                            columns.put("suid", new TableInfo.Column("suid", "TEXT", true, 0, null, 1));
                                                            columns.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, 1));
                                                            columns.put("weight_g", new TableInfo.Column("weight_g", "REAL", true, 0, null, 1));
                                                            columns.put("weight_kg", new TableInfo.Column("weight_kg", "REAL", true, 0, null, 1));
                                                            columns.put("weight_lb", new TableInfo.Column("weight_lb", "REAL", true, 0, null, 1));
                                                            columns.put("bmi", new TableInfo.Column("bmi", "REAL", true, 0, null, 1));
                                                            columns.put("bfr", new TableInfo.Column("bfr", "REAL", true, 0, null, 1));
                                                            columns.put("sfr", new TableInfo.Column("sfr", "REAL", true, 0, null, 1));
                                                            columns.put("uvi", new TableInfo.Column("uvi", "REAL", true, 0, null, 1));
                                                            columns.put("rom", new TableInfo.Column("rom", "REAL", true, 0, null, 1));
                                                            columns.put("bmr", new TableInfo.Column("bmr", "REAL", true, 0, null, 1));
                                                            columns.put("bm", new TableInfo.Column("bm", "REAL", true, 0, null, 1));
                                                            columns.put("vwc", new TableInfo.Column("vwc", "REAL", true, 0, null, 1));
                                                            columns.put("bodyage", new TableInfo.Column("bodyage", "REAL", true, 0, null, 1));
                                                            columns.put("pp", new TableInfo.Column("pp", "REAL", true, 0, null, 1));
                                                            columns.put("adc", new TableInfo.Column("adc", "REAL", true, 0, null, 1));
                                                            columns.put("rosm", new TableInfo.Column("rosm", "REAL", true, 0, null, 1));
                                                            columns.put("measured_time", new TableInfo.Column("measured_time", "INTEGER", true, 0, null, 1));
                                                            columns.put("device_id", new TableInfo.Column("device_id", "TEXT", true, 0, null, 1));
                                                            columns.put("data_id", new TableInfo.Column("data_id", "TEXT", true, 0, null, 1));
                                                            columns.put("synchronize", new TableInfo.Column("synchronize", "INTEGER", true, 0, null, 1));
                                                            columns.put("deleteStatus", new TableInfo.Column("deleteStatus", "INTEGER", true, 0, null, 1));
                                                            columns.put("kg_scale_division", new TableInfo.Column("kg_scale_division", "INTEGER", true, 0, null, 1));
                                                            columns.put("lb_scale_division", new TableInfo.Column("lb_scale_division", "INTEGER", true, 0, null, 1));
                                                            columns.put("balance_data_id", new TableInfo.Column("balance_data_id", "TEXT", true, 0, null, 1));
                                                            columns.put("imp_data_id", new TableInfo.Column("imp_data_id", "TEXT", true, 0, null, 1));
                                                            columns.put("gravity_data_id", new TableInfo.Column("gravity_data_id", "TEXT", true, 0, null, 1));
                                                            columns.put("electrode", new TableInfo.Column("electrode", "INTEGER", true, 0, null, 1));
                                                            columns.put("hr", new TableInfo.Column("hr", "INTEGER", true, 0, null, 1));
                                                            columns.put("bfa_type", new TableInfo.Column("bfa_type", "INTEGER", true, 0, null, 1));
                                                            columns.put("data_calc_type", new TableInfo.Column("data_calc_type", "INTEGER", true, 0, null, 1));
                                                            columns.put("week", new TableInfo.Column("week", "TEXT", true, 0, null, 1));
                                                            columns.put("month", new TableInfo.Column("month", "TEXT", true, 0, null, 1));
                                                            columns.put("year", new TableInfo.Column("year", "TEXT", true, 0, null, 1));
                                                            foreignKeys = new HashSet(0);
                                                            indices = new HashSet(1);
                                                            indices.add(new TableInfo.Index("index_room_weight_data_id", true, Arrays.asList("data_id")));
                                                            expected = new TableInfo("room_weight", columns, foreignKeys, indices);
                                                            found = TableInfo.read(db, "room_weight");
                                                            if (!expected.equals(found)) {
                                                                return new RoomOpenHelper.ValidationResult(false, "room_weight(com.galvilio.skipJoy.entity.room.RoomWeight).\n Expected:\n" + expected + "\n Found:\n" + found);
                                                            } else {
                                                                // Capacity 9 for room_setting.
                                                                columns = new HashMap(9);
                                                                columns.put("key", new TableInfo.Column("key", "INTEGER", true, 1, null, 1));
                                                                columns.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
                                                                columns.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, 1));
                                                                columns.put("suid", new TableInfo.Column("suid", "TEXT", true, 0, null, 1));
                                                                columns.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
                                                                columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                                                                columns.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
                                                                columns.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
                                                                columns.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
                                                                foreignKeys = new HashSet(0);
                                                                indices = new HashSet(1);
                                                                // The expected index is on uid, mirroring the CREATE
                                                                // statement, not on suid.
                                                                indices.add(new TableInfo.Index("index_room_setting_uid", true, Arrays.asList("uid")));
                                                                expected = new TableInfo("room_setting", columns, foreignKeys, indices);
                                                                found = TableInfo.read(db, "room_setting");
                                                                if (!expected.equals(found)) {
                                                                    return new RoomOpenHelper.ValidationResult(false, "room_setting(com.galvilio.skipJoy.entity.room.RoomSetting).\n Expected:\n" + expected + "\n Found:\n" + found);
                                                                } else {
                                                                    // Capacity 23 for room_metal's 23 columns.
                                                                    columns = new HashMap(23);
                                                                    columns.put("roomKey", new TableInfo.Column("roomKey", "INTEGER", true, 1, null, 1));
                                                                    columns.put("medal_class_id", new TableInfo.Column("medal_class_id", "TEXT", true, 0, null, 1));
                                                                    columns.put("medal_id", new TableInfo.Column("medal_id", "TEXT", true, 0, null, 1));
                                                                    columns.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
                                                                    columns.put("class_id", new TableInfo.Column("class_id", "TEXT", true, 0, null, 1));
                                                                    columns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                                                                    columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                                                                    columns.put("normalurl", new TableInfo.Column("normalurl", "TEXT", true, 0, null, 1));
                                                                    columns.put("highlighturl", new TableInfo.Column("highlighturl", "TEXT", true, 0, null, 1));
                                                                    columns.put("code_key", new TableInfo.Column("code_key", "TEXT", true, 0, null, 1));
                                                                    columns.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
                                                                    columns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                                                                    columns.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
                                                                    columns.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
                                                                    columns.put("suid", new TableInfo.Column("suid", "TEXT", true, 0, null, 1));
                                                                    columns.put("measure_time", new TableInfo.Column("measure_time", "INTEGER", true, 0, null, 1));
                                                                    columns.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, 1));
                                                                    columns.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
                                                                    columns.put("data_id", new TableInfo.Column("data_id", "TEXT", true, 0, null, 1));
                                                                    columns.put("iscomplete", new TableInfo.Column("iscomplete", "INTEGER", true, 0, null, 1));
                                                                    columns.put("adapterIndex", new TableInfo.Column("adapterIndex", "INTEGER", true, 0, null, 1));
                                                                    columns.put("isBindUser", new TableInfo.Column("isBindUser", "INTEGER", true, 0, null, 1));
                                                                    columns.put("conditions", new TableInfo.Column("conditions", "TEXT", true, 0, null, 1));
                                                                    foreignKeys = new HashSet(0);
                                                                    indices = new HashSet(1);
                                                                    // Must mirror the unique id index created for
                                                                    // room_metal.
                                                                    indices.add(new TableInfo.Index("index_room_metal_id", true, Arrays.asList("id")));
                                                                    expected = new TableInfo("room_metal", columns, foreignKeys, indices);
                                                                    found = TableInfo.read(db, "room_metal");
                                                                    if (!expected.equals(found)) {
                                                                        // Last table in the chain. If it matches too,
                                                                        // control falls out of every else branch to the
                                                                        // success result.
                                                                        return new RoomOpenHelper.ValidationResult(false, "room_metal(com.galvilio.skipJoy.entity.room.RoomMetal).\n Expected:\n" + expected + "\n Found:\n" + found);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when no table above returned a failed result; the null message
                // means nothing to report.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Runs before migrations. It removes triggers whose names start with
            // room_fts_content_sync_. createAllTables creates no trigger at all, so on a file
            // built only by this class the loop drops nothing.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Collects trigger names from sqlite_master before acting on any of them.
                ArrayList triggerNames = new ArrayList();
                SupportSQLiteDatabase database = db;
                // Names are copied into a list and the cursor is closed before any DROP, so the
                // loop never changes sqlite_master while a cursor over it is still open.
                Cursor cursor = database.query(new SimpleSQLiteQuery("SELECT name FROM sqlite_master WHERE type = 'trigger'"));

                String triggerName;
                try {
                    while(cursor.moveToNext()) {
                        // Column 0 is the name selected by the query, the only column it returns.
                        triggerNames.add(cursor.getString(0));
                    }
                } finally {
                    // Closed in finally, so the cursor is released even if reading a row throws.
                    cursor.close();
                }

                Iterator iterator = triggerNames.iterator();

                while(iterator.hasNext()) {
                    triggerName = (String)iterator.next();
                    // Only names with this prefix are dropped; every other trigger in the file is
                    // kept.
                    if (triggerName.startsWith("room_fts_content_sync_")) {
                        // IF EXISTS keeps the statement from failing if the trigger is already
                        // gone when it runs.
                        database.execSQL("DROP TRIGGER IF EXISTS " + triggerName);
                    }
                }

            }

            // Nothing is done after migrations for this schema.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {}
        }, "cd0858e83b8945fa8666f59028e78c8c", "9940a31ae468baea9842c8e92d927635");
        // The context and name come from the configuration passed in. A null name gives an
        // in-memory database under SupportSQLiteOpenHelper.
        Context context = config.context;
        String name = config.name;
        // Without a context the open-helper configuration cannot be built, so this fails fast with
        // IllegalArgumentException before any file is opened.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // Throws NullPointerException at this point if no open-helper factory was configured,
        // rather than failing later inside create.
        Objects.requireNonNull(config.sqliteOpenHelperFactory);
        // The factory wraps openHelper as its callback, so every create, open and migrate event of
        // the file flows into the delegate defined above.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build());
    }

    /**
     * Same double-checked creation as accountDao, under the same monitor. Repeated calls return
     * the one BindDao_Impl built for this database.
     */
    @Override
    public BindDao bindDao() {
        if (_bindDao != null) {
            return _bindDao;
        }
        synchronized (this) {
            if (_bindDao == null) {
                _bindDao = new BindDao_Impl(this);
            }
            return _bindDao;
        }
    }

    /**
     * Lazily builds one BustDao_Impl per database instance. The unlocked read serves later calls,
     * and the locked recheck prevents a second construction.
     */
    @Override
    public BustDao bustDao() {
        if (_bustDao != null) {
            return _bustDao;
        }
        synchronized (this) {
            if (_bustDao == null) {
                _bustDao = new BustDao_Impl(this);
            }
            return _bustDao;
        }
    }

    /**
     * Lazily builds one CommonMetalDao_Impl per database instance with the same two-step check.
     */
    @Override
    public CommonMetalDao commonMetalDao() {
        if (_commonMetalDao != null) {
            return _commonMetalDao;
        }
        synchronized (this) {
            if (_commonMetalDao == null) {
                _commonMetalDao = new CommonMetalDao_Impl(this);
            }
            return _commonMetalDao;
        }
    }

    /**
     * Tells the tracker which tables to watch: the fourteen entity tables. A table missing from
     * this array would never notify observers of its changes. There are no shadow tables and no
     * views, so both maps are empty.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTables = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Names must match the CREATE TABLE names exactly. room_master_table is not listed, so
        // writes to it are not observed.
        return new InvalidationTracker(this, shadowTables, viewTables, new String[]{"room_user", "room_account", "room_bind", "room_bust", "room_metal_parent", "room_common_metal", "room_skip", "room_group", "room_device", "room_height", "room_translate", "room_weight", "room_setting", "room_metal"});
    }

    /**
     * Deletes every row of the fourteen entity tables in one transaction, then checkpoints the
     * write-ahead log and compacts the file. Tables, indices and room_master_table stay. DELETE
     * does not reset AUTOINCREMENT counters, so a row inserted after clearing gets an id above any
     * id used before.
     */
    @Override
    public void clearAllTables() {
        // Fails when called on the main thread unless the database allows main-thread queries,
        // since the deletes and VACUUM wait on disk I/O.
        super.assertNotMainThread();
        // Opens or reuses the writable connection the helper from createOpenHelper manages.
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();

        try {
            // Uses the inherited transaction methods rather than db.beginTransaction directly, so
            // the invalidation tracker is involved when the transaction ends and can notify
            // observers of the cleared tables.
            super.beginTransaction();
            // Each DELETE clears one table's rows. The order does not matter, since no foreign
            // keys link the tables.
            db.execSQL("DELETE FROM `room_user`");
            db.execSQL("DELETE FROM `room_account`");
            db.execSQL("DELETE FROM `room_bind`");
            db.execSQL("DELETE FROM `room_bust`");
            db.execSQL("DELETE FROM `room_metal_parent`");
            db.execSQL("DELETE FROM `room_common_metal`");
            db.execSQL("DELETE FROM `room_skip`");
            db.execSQL("DELETE FROM `room_group`");
            db.execSQL("DELETE FROM `room_device`");
            db.execSQL("DELETE FROM `room_height`");
            db.execSQL("DELETE FROM `room_translate`");
            db.execSQL("DELETE FROM `room_weight`");
            db.execSQL("DELETE FROM `room_setting`");
            db.execSQL("DELETE FROM `room_metal`");
            // If any DELETE throws, this line is skipped and endTransaction rolls back every
            // delete, so the tables are never left half cleared.
            super.setTransactionSuccessful();
        } finally {
            // Runs whether the deletes succeeded or not, so the checkpoint and VACUUM below also
            // run after a rollback.
            super.endTransaction();
            db.query(new SimpleSQLiteQuery("PRAGMA wal_checkpoint(FULL)")).close();
            // VACUUM cannot run inside a transaction. If the caller already had an outer
            // transaction open, the nested endTransaction leaves it active and the vacuum is
            // skipped.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }

        }

    }

    /**
     * Lazily builds one DeviceDao_Impl per database instance. The locked recheck stops racing
     * first calls from creating two.
     */
    @Override
    public DeviceDao deviceDao() {
        if (_deviceDao != null) {
            return _deviceDao;
        }
        synchronized (this) {
            if (_deviceDao == null) {
                _deviceDao = new DeviceDao_Impl(this);
            }
            return _deviceDao;
        }
    }

    /**
     * Lazily builds one GroupDao_Impl per database instance with the shared monitor and double
     * check.
     */
    @Override
    public GroupDao groupDao() {
        if (_groupDao != null) {
            return _groupDao;
        }
        synchronized (this) {
            if (_groupDao == null) {
                _groupDao = new GroupDao_Impl(this);
            }
            return _groupDao;
        }
    }

    /**
     * Lazily builds one HeightDao_Impl per database instance in the same way as the other getters.
     */
    @Override
    public HeightDao heightDao() {
        if (_heightDao != null) {
            return _heightDao;
        }
        synchronized (this) {
            if (_heightDao == null) {
                _heightDao = new HeightDao_Impl(this);
            }
            return _heightDao;
        }
    }

    /**
     * Lazily builds one MetalDao_Impl per database instance. The field is volatile so the unlocked
     * read sees a fully built object.
     */
    @Override
    public MetalDao metalDao() {
        if (_metalDao != null) {
            return _metalDao;
        }
        synchronized (this) {
            if (_metalDao == null) {
                _metalDao = new MetalDao_Impl(this);
            }
            return _metalDao;
        }
    }

    /**
     * Lazily builds one ParentMetalDao_Impl per database instance under the shared monitor.
     */
    @Override
    public ParentMetalDao parentMetalDao() {
        if (_parentMetalDao != null) {
            return _parentMetalDao;
        }
        synchronized (this) {
            if (_parentMetalDao == null) {
                _parentMetalDao = new ParentMetalDao_Impl(this);
            }
            return _parentMetalDao;
        }
    }

    /**
     * Lazily builds one SettingDao_Impl per database instance with the same two-step check.
     */
    @Override
    public SettingDao settingDao() {
        if (_settingDao != null) {
            return _settingDao;
        }
        synchronized (this) {
            if (_settingDao == null) {
                _settingDao = new SettingDao_Impl(this);
            }
            return _settingDao;
        }
    }

    /**
     * Lazily builds one SkipDao_Impl per database instance. Later calls skip the lock entirely.
     */
    @Override
    public SkipDao skipDao() {
        if (_skipDao != null) {
            return _skipDao;
        }
        synchronized (this) {
            if (_skipDao == null) {
                _skipDao = new SkipDao_Impl(this);
            }
            return _skipDao;
        }
    }

    /**
     * Fills _translateDao despite the shorter method name. Callers use transDao to reach the
     * TranslateDao for this database.
     */
    @Override
    public TranslateDao transDao() {
        if (_translateDao != null) {
            return _translateDao;
        }
        synchronized (this) {
            if (_translateDao == null) {
                _translateDao = new TranslateDao_Impl(this);
            }
            return _translateDao;
        }
    }

    /**
     * Lazily builds one UserReposDao_Impl per database instance under the shared monitor.
     */
    @Override
    public UserReposDao userReposDao() {
        if (_userReposDao != null) {
            return _userReposDao;
        }
        synchronized (this) {
            if (_userReposDao == null) {
                _userReposDao = new UserReposDao_Impl(this);
            }
            return _userReposDao;
        }
    }

    /**
     * Fills _roomWeightDao with a single RoomWeightDao_Impl. Callers reach it through weightDao,
     * not a getter named after the field.
     */
    @Override
    public RoomWeightDao weightDao() {
        if (_roomWeightDao != null) {
            return _roomWeightDao;
        }
        synchronized (this) {
            if (_roomWeightDao == null) {
                _roomWeightDao = new RoomWeightDao_Impl(this);
            }
            return _roomWeightDao;
        }
    }
}
