/*
 * Stores and reads user profile rows in the SQLite table room_user through Room, mapping each row
 * to and from RoomUser objects with 22 columns. Writes go through two adapters built once in the
 * constructor: one turns a list of users into INSERT OR REPLACE statements, the other turns one
 * user into an UPDATE OR REPLACE keyed by its id. Reads either return a single RoomUser directly
 * or wrap a query in an RxJava Flowable that re-runs the query when room_user changes. Every
 * method first asserts it is not inside a suspending transaction, and each write runs inside a
 * database transaction that commits only if every statement succeeded.
 */
package com.galvilio.skipJoy.db.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvilio.skipJoy.entity.room.RoomUser;

import androidx.room.util.CursorUtil;

import io.reactivex.Flowable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements UserReposDao against one RoomDatabase; every query and statement below goes through
 * the __db it is given, so it shares that database's connection pool and transactions.
 */
public final class UserReposDao_Impl
implements UserReposDao {
    /**
     * The database all statements, transactions and cursors use; set once in the constructor.
     */
    private final RoomDatabase __db;
    /**
     * Binds a RoomUser into the INSERT OR REPLACE statement; its bind order and the column list in
     * its createQuery must stay in step.
     */
    private final EntityInsertionAdapter<RoomUser> __insertionAdapterOfRoomUser;
    /**
     * Binds a RoomUser into the UPDATE OR REPLACE statement, which carries 23 placeholders: 22
     * column values plus the id for the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter<RoomUser> __updateAdapterOfRoomUser;

    /**
     * Builds both adapters eagerly, so each write method only reuses them and never compiles SQL
     * text itself, except updateGroupId.
     */
    public UserReposDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfRoomUser = new EntityInsertionAdapter<RoomUser>(database){

            // Fills placeholders 1 to 22 in exactly the order of the column list in createQuery;
            // moving or adding a column means changing both, or values land in the wrong columns.
            @Override
            public void bind(SupportSQLiteStatement statement, RoomUser roomUser) {
                // The id goes into placeholder 1, which the SQL wraps in nullif(?, 0), so an id of
                // 0 is stored as NULL rather than 0.
                long id = roomUser.getId();
                statement.bindLong(1, id);
                // Each String field is tested for null because bindString does not accept null; a
                // null field becomes SQL NULL through bindNull instead.
                if (roomUser.getNickname() == null) {
                    statement.bindNull(2);
                } else {
                    String nickname = roomUser.getNickname();
                    statement.bindString(2, nickname);
                }
                long sex = roomUser.getSex();
                SupportSQLiteStatement program = statement;
                program.bindLong(3, sex);
                if (roomUser.getBirthday() == null) {
                    program.bindNull(4);
                } else {
                    String birthday = roomUser.getBirthday();
                    program.bindString(4, birthday);
                }
                if (roomUser.getPhoto() == null) {
                    program.bindNull(5);
                } else {
                    String photo = roomUser.getPhoto();
                    program.bindString(5, photo);
                }
                long height = roomUser.getHeight();
                program.bindLong(6, height);
                long peopleType = roomUser.getPeople_type();
                program.bindLong(7, peopleType);
                // Float-typed weights are bound with bindDouble; SQLite stores them as REAL either
                // way.
                double targetWeight = roomUser.getTarget_weight();
                program.bindDouble(8, targetWeight);
                double weight = roomUser.getWeight();
                program.bindDouble(9, weight);
                if (roomUser.getSuid() == null) {
                    program.bindNull(10);
                } else {
                    String suid = roomUser.getSuid();
                    program.bindString(10, suid);
                }
                if (roomUser.getUid() == null) {
                    program.bindNull(11);
                } else {
                    String uid = roomUser.getUid();
                    program.bindString(11, uid);
                }
                if (roomUser.getCreated_at() == null) {
                    program.bindNull(12);
                } else {
                    String createdAt = roomUser.getCreated_at();
                    program.bindString(12, createdAt);
                }
                if (roomUser.getUpdated_at() == null) {
                    program.bindNull(13);
                } else {
                    String updatedAt = roomUser.getUpdated_at();
                    program.bindString(13, updatedAt);
                }
                long status = roomUser.getStatus();
                program.bindLong(14, status);
                // The deleted flag is read as a number and stored as a plain integer column, like
                // status and the unit fields.
                long isDeleted = roomUser.is_deleted();
                program.bindLong(15, isDeleted);
                double lastWeight = roomUser.getLast_weight();
                program.bindDouble(16, lastWeight);
                if (roomUser.getGroup_id() == null) {
                    program.bindNull(17);
                } else {
                    String groupId = roomUser.getGroup_id();
                    program.bindString(17, groupId);
                }
                double heightInch = roomUser.getHeightInch();
                program.bindDouble(18, heightInch);
                double weightLb = roomUser.getWeightLb();
                program.bindDouble(19, weightLb);
                double weightSt = roomUser.getWeightSt();
                program.bindDouble(20, weightSt);
                long weightUnit = roomUser.getWeightUnit();
                program.bindLong(21, weightUnit);
                long heightUnit = roomUser.getHeightUnit();
                program.bindLong(22, heightUnit);
            }

            // Supplies the SQL the adapter compiles; Room calls this and reuses the compiled
            // statement for each user in the list.
            @Override
            public String createQuery() {
                // INSERT OR REPLACE deletes any existing row that clashes on a unique key and
                // writes the new one, so inserting a user whose id already exists overwrites that
                // row rather than failing. The nullif(?, 0) turns id 0 into NULL, so a new user
                // with id 0 gets its key from the database when id is an INTEGER PRIMARY KEY.
                return "INSERT OR REPLACE INTO `room_user` (`id`,`nickname`,`sex`,`birthday`,`photo`,`height`,`people_type`,`target_weight`,`weight`,`suid`,`uid`,`created_at`,`updated_at`,`status`,`is_deleted`,`last_weight`,`group_id`,`heightInch`,`weightLb`,`weightSt`,`weightUnit`,`heightUnit`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Used only by updateUser; handle binds one user and runs the UPDATE once.
        this.__updateAdapterOfRoomUser = new EntityDeletionOrUpdateAdapter<RoomUser>(database){

            // Binds the same 22 column values in the same order as the insert adapter, then the id
            // once more for the WHERE clause.
            @Override
            public void bind(SupportSQLiteStatement statement, RoomUser roomUser) {
                // Placeholder 1 sets the id column itself; with the WHERE id taken from the same
                // getter the row keeps its id.
                long id = roomUser.getId();
                statement.bindLong(1, id);
                if (roomUser.getNickname() == null) {
                    statement.bindNull(2);
                } else {
                    String nickname = roomUser.getNickname();
                    statement.bindString(2, nickname);
                }
                long sex = roomUser.getSex();
                SupportSQLiteStatement program = statement;
                program.bindLong(3, sex);
                if (roomUser.getBirthday() == null) {
                    program.bindNull(4);
                } else {
                    String birthday = roomUser.getBirthday();
                    program.bindString(4, birthday);
                }
                if (roomUser.getPhoto() == null) {
                    program.bindNull(5);
                } else {
                    String photo = roomUser.getPhoto();
                    program.bindString(5, photo);
                }
                long height = roomUser.getHeight();
                program.bindLong(6, height);
                long peopleType = roomUser.getPeople_type();
                program.bindLong(7, peopleType);
                double targetWeight = roomUser.getTarget_weight();
                program.bindDouble(8, targetWeight);
                double weight = roomUser.getWeight();
                program.bindDouble(9, weight);
                if (roomUser.getSuid() == null) {
                    program.bindNull(10);
                } else {
                    String suid = roomUser.getSuid();
                    program.bindString(10, suid);
                }
                if (roomUser.getUid() == null) {
                    program.bindNull(11);
                } else {
                    String uid = roomUser.getUid();
                    program.bindString(11, uid);
                }
                if (roomUser.getCreated_at() == null) {
                    program.bindNull(12);
                } else {
                    String createdAt = roomUser.getCreated_at();
                    program.bindString(12, createdAt);
                }
                if (roomUser.getUpdated_at() == null) {
                    program.bindNull(13);
                } else {
                    String updatedAt = roomUser.getUpdated_at();
                    program.bindString(13, updatedAt);
                }
                long status = roomUser.getStatus();
                program.bindLong(14, status);
                long isDeleted = roomUser.is_deleted();
                program.bindLong(15, isDeleted);
                double lastWeight = roomUser.getLast_weight();
                program.bindDouble(16, lastWeight);
                if (roomUser.getGroup_id() == null) {
                    program.bindNull(17);
                } else {
                    String groupId = roomUser.getGroup_id();
                    program.bindString(17, groupId);
                }
                double heightInch = roomUser.getHeightInch();
                program.bindDouble(18, heightInch);
                double weightLb = roomUser.getWeightLb();
                program.bindDouble(19, weightLb);
                double weightSt = roomUser.getWeightSt();
                program.bindDouble(20, weightSt);
                long weightUnit = roomUser.getWeightUnit();
                program.bindLong(21, weightUnit);
                long heightUnit = roomUser.getHeightUnit();
                program.bindLong(22, heightUnit);
                // id for the WHERE clause
                long whereId = roomUser.getId();
                // Placeholder 23 is the WHERE `id` = ? value; a user whose id matches no row
                // updates nothing.
                program.bindLong(23, whereId);
            }

            @Override
            public String createQuery() {
                // UPDATE OR REPLACE means a new value that clashes with a unique constraint on
                // another row removes that other row instead of aborting the update.
                return "UPDATE OR REPLACE `room_user` SET `id` = ?,`nickname` = ?,`sex` = ?,`birthday` = ?,`photo` = ?,`height` = ?,`people_type` = ?,`target_weight` = ?,`weight` = ?,`suid` = ?,`uid` = ?,`created_at` = ?,`updated_at` = ?,`status` = ?,`is_deleted` = ?,`last_weight` = ?,`group_id` = ?,`heightInch` = ?,`weightLb` = ?,`weightSt` = ?,`weightUnit` = ?,`heightUnit` = ? WHERE `id` = ?";
            }
        };
    }

    /**
     * Writes every user in the list inside one transaction: if any insert throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back all of them. An empty list
     * runs no statements and commits an empty transaction.
     */
    @Override
    public void insertUsers(List<RoomUser> users) {
        // Room's check that this blocking call is not made from inside a suspending transaction;
        // it throws rather than risk blocking that transaction's thread.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The adapter binds and executes its one compiled statement once per list element, in
            // list order.
            this.__insertionAdapterOfRoomUser.insert(users);
            // Must come after the last insert and before endTransaction; without it endTransaction
            // rolls everything back.
            this.__db.setTransactionSuccessful();
        }
        finally {
            // Runs on success and on exception, so the transaction is always closed; it commits
            // only when marked successful.
            this.__db.endTransaction();
        }
    }

    /**
     * Looks up one user by both uid and suid and returns it, or null when no row matches; if
     * several rows match, only the first row the cursor returns is used.
     */
    @Override
    public RoomUser loadActivityUser(String uid, String suid) {
        // Takes a pooled query object with room for 2 arguments; it is given back to the pool in
        // the finally block below.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM room_user WHERE uid=? AND suid=?", 2);
        // A null uid or suid is bound as SQL NULL, and uid=NULL is never true in SQL, so a null
        // argument always yields no row and a null result.
        if (uid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, uid);
        }
        if (suid == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, suid);
        }
        this.__db.assertNotSuspendingTransaction();
        RoomUser roomUser = null;
        // Runs the query right away on the calling thread; false means the cursor is not copied,
        // and null means no cancellation signal.
        Cursor cursor = DBUtil.query(this.__db, statement, false, null);
        try {
            // Column positions are looked up by name once before reading, so the query's column
            // order does not matter; a missing column throws IllegalArgumentException instead of
            // reading a wrong value.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nicknameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
            int sexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sex");
            int birthdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "birthday");
            int photoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photo");
            int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int peopleTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "people_type");
            int targetWeightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "target_weight");
            int weightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weight");
            int suidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "suid");
            int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
            int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int isDeletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_deleted");
            int lastWeightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_weight");
            int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
            int heightInchIndex = CursorUtil.getColumnIndexOrThrow(cursor, "heightInch");
            int weightLbIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weightLb");
            int weightStIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weightSt");
            int weightUnitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weightUnit");
            int heightUnitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "heightUnit");
            // moveToFirst is false on an empty result, leaving roomUser null.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idIndex);
                String nickname = cursor.getString(nicknameIndex);
                int sex = cursor.getInt(sexIndex);
                String birthday = cursor.getString(birthdayIndex);
                String photo = cursor.getString(photoIndex);
                int height = cursor.getInt(heightIndex);
                int peopleType = cursor.getInt(peopleTypeIndex);
                // The two weight columns are read with getFloat, while last_weight and the other
                // measures are read with getDouble.
                float targetWeight = cursor.getFloat(targetWeightIndex);
                float weight = cursor.getFloat(weightIndex);
                String userSuid = cursor.getString(suidIndex);
                String userUid = cursor.getString(uidIndex);
                String createdAt = cursor.getString(createdAtIndex);
                String updatedAt = cursor.getString(updatedAtIndex);
                int status = cursor.getInt(statusIndex);
                int isDeleted = cursor.getInt(isDeletedIndex);
                double lastWeight = cursor.getDouble(lastWeightIndex);
                String groupId = cursor.getString(groupIdIndex);
                double heightInch = cursor.getDouble(heightInchIndex);
                double weightLb = cursor.getDouble(weightLbIndex);
                double weightSt = cursor.getDouble(weightStIndex);
                int weightUnit = cursor.getInt(weightUnitIndex);
                int heightUnit = cursor.getInt(heightUnitIndex);
                // Arguments follow the RoomUser constructor's parameter order, which matches the
                // column order used in the adapters.
                roomUser = new RoomUser(id, nickname, sex, birthday, photo, height, peopleType, targetWeight, weight, userSuid, userUid, createdAt, updatedAt, status, isDeleted, lastWeight, groupId, heightInch, weightLb, weightSt, weightUnit, heightUnit);
            }
        }
        finally {
            // Cursor and pooled query are released even if reading a column throws; release
            // returns the query object to Room's pool, so it must not be used afterwards.
            cursor.close();
            statement.release();
        }
        // Null when nothing matched; callers must check before using it.
        return roomUser;
    }

    /**
     * Streams all users in a group: the Flowable emits the current list and emits a new one each
     * time room_user is written to through this database.
     */
    @Override
    public Flowable<List<RoomUser>> queryGroupMember(String group_id) {
        // The group id is bound once here; every re-run of the query below reuses these same
        // arguments.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM room_user WHERE group_id=?", 1);
        // A null group_id is bound as SQL NULL, and group_id=NULL never matches, so each emission
        // is then an empty list.
        if (group_id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, group_id);
        }
        // RxRoom watches the tables named in this array and calls the Callable again after each
        // change to them; the false means the query is not run inside a transaction.
        return RxRoom.createFlowable(this.__db, false, new String[]{"room_user"}, new Callable<List<RoomUser>>() {
            @Override
            public List<RoomUser> call() {
                // Runs once per emission on the thread RxRoom schedules, not on the thread that
                // called queryGroupMember.
                Cursor cursor = DBUtil.query(UserReposDao_Impl.this.__db, statement, false, null);
                ArrayList<RoomUser> list;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nicknameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
                    int sexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sex");
                    int birthdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "birthday");
                    int photoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photo");
                    int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
                    int peopleTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "people_type");
                    int targetWeightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "target_weight");
                    int weightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weight");
                    int suidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "suid");
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int isDeletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_deleted");
                    int lastWeightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_weight");
                    int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
                    int heightInchIndex = CursorUtil.getColumnIndexOrThrow(cursor, "heightInch");
                    int weightLbIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weightLb");
                    int weightStIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weightSt");
                    int weightUnitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weightUnit");
                    int heightUnitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "heightUnit");
                    // getCount sizes the list to the number of rows, so no resizing happens while
                    // rows are added.
                    list = new ArrayList<>(cursor.getCount());
                    // Starting before the first row, moveToNext visits every row once; an empty
                    // result leaves the loop at once and the list is returned empty, never null.
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String nickname = cursor.getString(nicknameIndex);
                        int sex = cursor.getInt(sexIndex);
                        String birthday = cursor.getString(birthdayIndex);
                        String photo = cursor.getString(photoIndex);
                        int height = cursor.getInt(heightIndex);
                        int peopleType = cursor.getInt(peopleTypeIndex);
                        float targetWeight = cursor.getFloat(targetWeightIndex);
                        float weight = cursor.getFloat(weightIndex);
                        String userSuid = cursor.getString(suidIndex);
                        String userUid = cursor.getString(uidIndex);
                        String createdAt = cursor.getString(createdAtIndex);
                        String updatedAt = cursor.getString(updatedAtIndex);
                        int status = cursor.getInt(statusIndex);
                        int isDeleted = cursor.getInt(isDeletedIndex);
                        double lastWeight = cursor.getDouble(lastWeightIndex);
                        String groupId = cursor.getString(groupIdIndex);
                        double heightInch = cursor.getDouble(heightInchIndex);
                        double weightLb = cursor.getDouble(weightLbIndex);
                        double weightSt = cursor.getDouble(weightStIndex);
                        int weightUnit = cursor.getInt(weightUnitIndex);
                        int heightUnit = cursor.getInt(heightUnitIndex);
                        list.add(new RoomUser(id, nickname, sex, birthday, photo, height, peopleType, targetWeight, weight, userSuid, userUid, createdAt, updatedAt, status, isDeleted, lastWeight, groupId, heightInch, weightLb, weightSt, weightUnit, heightUnit));
                    }
                }
                finally {
                    // Only the cursor is closed here; the query object must stay alive for the
                    // next re-run, so it is released in finalize instead.
                    cursor.close();
                }
                return list;
            }

            // The query object can only be released once nothing will re-run it, so release is
            // tied to the Callable being garbage collected rather than to any one call.
            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    /**
     * Same as queryGroupMember but filters on uid given as a long; SQLite compares it with the
     * stored uid, which the write paths bind as text.
     */
    @Override
    public Flowable<List<RoomUser>> queryUserList(long uid) {
        // Unlike the String queries, a long can never be null, so no bindNull branch is needed.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM room_user WHERE uid=?", 1);
        statement.bindLong(1, uid);
        // Emits a fresh list of matching users each time room_user changes, re-running the same
        // bound query.
        return RxRoom.createFlowable(this.__db, false, new String[]{"room_user"}, new Callable<List<RoomUser>>() {
            @Override
            public List<RoomUser> call() {
                Cursor cursor = DBUtil.query(UserReposDao_Impl.this.__db, statement, false, null);
                ArrayList<RoomUser> list;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nicknameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
                    int sexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sex");
                    int birthdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "birthday");
                    int photoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photo");
                    int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
                    int peopleTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "people_type");
                    int targetWeightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "target_weight");
                    int weightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weight");
                    int suidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "suid");
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int isDeletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_deleted");
                    int lastWeightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_weight");
                    int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
                    int heightInchIndex = CursorUtil.getColumnIndexOrThrow(cursor, "heightInch");
                    int weightLbIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weightLb");
                    int weightStIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weightSt");
                    int weightUnitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weightUnit");
                    int heightUnitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "heightUnit");
                    // Builds a new list on each call, so earlier emissions are not changed by
                    // later ones.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String nickname = cursor.getString(nicknameIndex);
                        int sex = cursor.getInt(sexIndex);
                        String birthday = cursor.getString(birthdayIndex);
                        String photo = cursor.getString(photoIndex);
                        int height = cursor.getInt(heightIndex);
                        int peopleType = cursor.getInt(peopleTypeIndex);
                        float targetWeight = cursor.getFloat(targetWeightIndex);
                        float weight = cursor.getFloat(weightIndex);
                        String userSuid = cursor.getString(suidIndex);
                        String userUid = cursor.getString(uidIndex);
                        String createdAt = cursor.getString(createdAtIndex);
                        String updatedAt = cursor.getString(updatedAtIndex);
                        int status = cursor.getInt(statusIndex);
                        int isDeleted = cursor.getInt(isDeletedIndex);
                        double lastWeight = cursor.getDouble(lastWeightIndex);
                        String groupId = cursor.getString(groupIdIndex);
                        double heightInch = cursor.getDouble(heightInchIndex);
                        double weightLb = cursor.getDouble(weightLbIndex);
                        double weightSt = cursor.getDouble(weightStIndex);
                        int weightUnit = cursor.getInt(weightUnitIndex);
                        int heightUnit = cursor.getInt(heightUnitIndex);
                        list.add(new RoomUser(id, nickname, sex, birthday, photo, height, peopleType, targetWeight, weight, userSuid, userUid, createdAt, updatedAt, status, isDeleted, lastWeight, groupId, heightInch, weightLb, weightSt, weightUnit, heightUnit));
                    }
                }
                finally {
                    cursor.close();
                }
                return list;
            }

            // Gives the pooled query back only when this Callable is collected, after the Flowable
            // can no longer re-run it.
            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    /**
     * Updates one existing row, matched by roomUser's id, inside a transaction; a user with no
     * matching row changes nothing and raises no error.
     */
    @Override
    public void updateUser(RoomUser roomUser) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle binds the user and runs the UPDATE once; the number of affected rows it
            // returns is not used.
            this.__updateAdapterOfRoomUser.handle(roomUser);
            this.__db.setTransactionSuccessful();
        }
        finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Sets group_id on the row with the given id, leaving all other columns unchanged; an id with
     * no row updates nothing.
     */
    @Override
    public void updateGroupId(long id, String groupId) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is compiled before the transaction starts and closed in the outer finally,
        // so it is closed whether binding, executing or committing fails.
        SupportSQLiteStatement statement = this.__db.compileStatement("UPDATE room_user SET group_id = ? WHERE id = ?");
        try {
            // Placeholder order follows the SQL: 1 is the new group_id, 2 is the id in the WHERE
            // clause.
            statement.bindString(1, groupId);
            statement.bindLong(2, id);
            // The transaction begins only after binding succeeds, so a failed bind never leaves an
            // open transaction.
            this.__db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            }
            finally {
                this.__db.endTransaction();
            }
        }
        finally {
            // close can throw IOException because the statement is Closeable; it is caught here so
            // a close failure does not replace an exception thrown by the update.
            try {
                statement.close();
            } catch (IOException ignored) {
                // Nothing more can be done with a statement that fails to close.
            }
        }
    }
}
