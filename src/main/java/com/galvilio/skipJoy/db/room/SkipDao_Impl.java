/*
 * Stores RoomSkip records in the room_skip table of a RoomDatabase and reads them back, mapping
 * each of the 28 columns to and from the entity by position. Writes go through two adapters built
 * in the constructor, one for insert-or-replace and one for update by room_key, plus two shared
 * delete statements. Each write runs in its own transaction, which commits only if no exception
 * escapes. Reads bind uid, suid or data_id into a pooled query, walk the cursor and rebuild
 * RoomSkip objects, turning the freqs text column into a SkipFreq list through the shared
 * converter. Two list queries come back as Flowables that re-run whenever room_skip changes; the
 * others run once on the calling thread.
 */
package com.galvilio.skipJoy.db.room;

import android.database.Cursor;

import com.galvilio.skipJoy.entity.room.RoomSkip;
import com.galvilio.skipJoy.entity.room.SkipFreq;
import com.galvilio.skipJoy.entity.room.SkipFreqConverters;

import androidx.room.util.CursorUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the SkipDao contract over one RoomDatabase. Every statement and adapter it holds is
 * bound to that database, so an instance must not be shared across databases.
 */
public final class SkipDao_Impl implements SkipDao {
  /**
   * Database handle used for every transaction, query and change notification below; it is
   * supplied once in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Writes one or many RoomSkip rows with INSERT OR REPLACE. Under SQLite's REPLACE rule, a row
   * that clashes on a unique constraint is deleted first and the new row takes its place.
   */
  private final EntityInsertionAdapter<RoomSkip> __insertionAdapterOfRoomSkip;

  /**
   * Rewrites every column of an existing row, matched by room_key, when update or updateList is
   * called.
   */
  private final EntityDeletionOrUpdateAdapter<RoomSkip> __updateAdapterOfRoomSkip;

  /**
   * Reusable DELETE filtered by data_id. It is acquired and released around each deleteByDeviceId
   * call so the compiled statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByDeviceId;

  /**
   * Reusable DELETE with no filter, which empties the whole table; it is used only by deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Turns the List<SkipFreq> held in freqs into a single string column and back. The same instance
   * serves both binding on write and parsing on read, so both directions always use the same
   * format.
   */
  private final SkipFreqConverters __skipFreqConverters = new SkipFreqConverters();

  /**
   * Builds all four statement holders eagerly but does not touch the database yet. SQL is compiled
   * only when a statement is first used.
   */
  public SkipDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomSkip = new EntityInsertionAdapter<RoomSkip>(__db) {
      @Override
      public String createQuery() {
        // The 28 placeholders follow the column list in order, and bind() fills them by the same
        // index, so adding or moving a column means changing both places together. The nullif(?,
        // 0) wrapper hands SQLite NULL instead of 0 for room_key: a key of 0 is inserted as NULL,
        // while a key of 5 is inserted as 5.
        return "INSERT OR REPLACE INTO `room_skip` (`room_key`,`uid`,`suid`,`measured_time`,`device_id`,`data_id`,`created_at`,`updated_at`,`mode`,`skip_count`,`elapsed_time`,`avg_freq`,`fastest_freq`,`synchronize`,`setting`,`is_deleted`,`calories_burned`,`fat_burn_efficiency`,`mac`,`year`,`month`,`week`,`day`,`freqs`,`sex`,`age`,`height`,`weight`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomSkip value) {
        // Index 1 is room_key and is bound as a plain long; the nullif in the SQL decides whether
        // it reaches the table as NULL.
        stmt.bindLong(1, value.getRoom_key());
        // Nullable text fields are checked one by one: a null getter result becomes SQL NULL,
        // anything else is bound as text. The same pattern repeats for suid, device_id, data_id,
        // the timestamps, mac and the date parts.
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getSuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSuid());
        }
        // measured_time is written as a 64-bit integer even though the read paths below take it
        // back with getInt.
        stmt.bindLong(4, value.getMeasured_time());
        if (value.getDevice_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDevice_id());
        }
        if (value.getData_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getData_id());
        }
        if (value.getCreated_at() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreated_at());
        }
        if (value.getUpdated_at() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUpdated_at());
        }
        // Indexes 9 to 16 are integer fields bound straight from their getters, with no null
        // handling, because they are primitives.
        stmt.bindLong(9, value.getMode());
        stmt.bindLong(10, value.getSkip_count());
        stmt.bindLong(11, value.getElapsed_time());
        stmt.bindLong(12, value.getAvg_freq());
        stmt.bindLong(13, value.getFastest_freq());
        stmt.bindLong(14, value.getSynchronize());
        stmt.bindLong(15, value.getSetting());
        // The is_deleted value is stored as a number, not a boolean column, and the read paths
        // rebuild it as an int.
        stmt.bindLong(16, value.is_deleted());
        // Calorie and fat-burn values are stored as REAL via bindDouble, so fractional values keep
        // their precision.
        stmt.bindDouble(17, value.getCalories_burned());
        stmt.bindDouble(18, value.getFat_burn_efficiency());
        if (value.getMac() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMac());
        }
        if (value.getYear() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getYear());
        }
        if (value.getMonth() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getMonth());
        }
        if (value.getWeek() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getWeek());
        }
        if (value.getDay() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getDay());
        }
        // freqs has no column type of its own: the list is serialised to text first, and a null
        // result from the converter is stored as SQL NULL.
        final String _tmp;
        _tmp = __skipFreqConverters.objectToString(value.getFreqs());
        if (_tmp == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp);
        }
        // Profile fields sex, age and height are bound as integers, while weight at index 28 is
        // bound as a double, matching the getDouble used when reading it back.
        stmt.bindLong(25, value.getSex());
        stmt.bindLong(26, value.getAge());
        stmt.bindLong(27, value.getHeight());
        stmt.bindDouble(28, value.getWeight());
      }
    };
    // Update adapter: finds the row by room_key and overwrites all 28 columns, including room_key
    // itself. UPDATE OR REPLACE makes SQLite delete any other row that the new values would clash
    // with on a unique constraint, instead of failing the update.
    this.__updateAdapterOfRoomSkip = new EntityDeletionOrUpdateAdapter<RoomSkip>(__db) {
      @Override
      public String createQuery() {
        // There are 29 placeholders here: 28 for the SET list in column order, and a 29th for the
        // WHERE clause.
        return "UPDATE OR REPLACE `room_skip` SET `room_key` = ?,`uid` = ?,`suid` = ?,`measured_time` = ?,`device_id` = ?,`data_id` = ?,`created_at` = ?,`updated_at` = ?,`mode` = ?,`skip_count` = ?,`elapsed_time` = ?,`avg_freq` = ?,`fastest_freq` = ?,`synchronize` = ?,`setting` = ?,`is_deleted` = ?,`calories_burned` = ?,`fat_burn_efficiency` = ?,`mac` = ?,`year` = ?,`month` = ?,`week` = ?,`day` = ?,`freqs` = ?,`sex` = ?,`age` = ?,`height` = ?,`weight` = ? WHERE `room_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomSkip value) {
        // Binding repeats the insert adapter field for field, at the same indexes 1 to 28, so the
        // two must be kept in step.
        stmt.bindLong(1, value.getRoom_key());
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getSuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSuid());
        }
        stmt.bindLong(4, value.getMeasured_time());
        if (value.getDevice_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDevice_id());
        }
        if (value.getData_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getData_id());
        }
        if (value.getCreated_at() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreated_at());
        }
        if (value.getUpdated_at() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUpdated_at());
        }
        stmt.bindLong(9, value.getMode());
        stmt.bindLong(10, value.getSkip_count());
        stmt.bindLong(11, value.getElapsed_time());
        stmt.bindLong(12, value.getAvg_freq());
        stmt.bindLong(13, value.getFastest_freq());
        stmt.bindLong(14, value.getSynchronize());
        stmt.bindLong(15, value.getSetting());
        stmt.bindLong(16, value.is_deleted());
        stmt.bindDouble(17, value.getCalories_burned());
        stmt.bindDouble(18, value.getFat_burn_efficiency());
        if (value.getMac() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMac());
        }
        if (value.getYear() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getYear());
        }
        if (value.getMonth() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getMonth());
        }
        if (value.getWeek() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getWeek());
        }
        if (value.getDay() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getDay());
        }
        final String _tmp;
        _tmp = __skipFreqConverters.objectToString(value.getFreqs());
        if (_tmp == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp);
        }
        stmt.bindLong(25, value.getSex());
        stmt.bindLong(26, value.getAge());
        stmt.bindLong(27, value.getHeight());
        stmt.bindDouble(28, value.getWeight());
        // The 29th slot fills WHERE room_key with the entity's own key. For a RoomSkip with key 7,
        // both slot 1 and slot 29 receive 7, so the row keeps its key while every other column is
        // rewritten. If no row has that key, nothing changes.
        stmt.bindLong(29, value.getRoom_key());
      }
    };
    // The statement behind deleteByDeviceId matches on the data_id column, and the method's
    // argument is bound into that single slot.
    this.__preparedStmtOfDeleteByDeviceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM room_skip WHERE data_id = ?";
        return _query;
      }
    };
    // Unfiltered delete statement, shared so that repeated deleteAll calls reuse one compiled
    // statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM room_skip";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one row in its own transaction. If the adapter throws,
   * setTransactionSuccessful is skipped, endTransaction rolls back, and the exception reaches the
   * caller.
   */
  @Override
  public void insert(RoomSkip roomSkip) {
    // Room check that throws if this blocking call is made from inside a suspending transaction.
    // It runs before any database work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoomSkip.insert(roomSkip);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list inside one transaction, so either every row is written or, if any row
   * fails, none are. An empty list commits a transaction that changes nothing.
   */
  @Override
  public void insertList(List<RoomSkip> roomSkipList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoomSkip.insert(roomSkipList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates one row by room_key inside a transaction. A key that matches no row leaves the table
   * unchanged and raises no error.
   */
  @Override
  public void update(RoomSkip roomSkip) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRoomSkip.handle(roomSkip);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Applies the update adapter to each element of the list within a single transaction, so a
   * failure part-way through rolls back the earlier updates too.
   */
  @Override
  public void updateList(List<RoomSkip> roomSkipList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRoomSkip.handleMultiple(roomSkipList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row whose data_id equals the argument; several rows with the same data_id are
   * all removed.
   */
  @Override
  public void deleteByDeviceId(String dataId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDeviceId.acquire();
    int _argIndex = 1;
    // A null argument is bound as SQL NULL. Because data_id = NULL is never true in SQL, a null
    // argument deletes nothing.
    if (dataId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dataId);
    }
    // The statement is acquired and bound before the transaction begins, and released only after
    // endTransaction in the finally block, so the shared statement is returned even when the
    // delete throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByDeviceId.release(_stmt);
    }
  }

  /**
   * Clears the room_skip table in one transaction, using the same acquire, execute, end and
   * release order as deleteByDeviceId.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns a Flowable that emits every row for the given uid and suid, oldest measured_time
   * first, and emits again after any later write to room_skip. For rows with measured_time 30, 10
   * and 20, each emission lists them as 10, 20, 30.
   */
  @Override
  public Flowable<List<RoomSkip>> queryAllSkip(final String uid, final String suid) {
    final String _sql = "SELECT * FROM room_skip WHERE uid=? and suid=?   ORDER BY measured_time ASC  ";
    // A pooled query with two argument slots. It is bound once here and reused on every re-run of
    // the callable below, which is why it is not released after each read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null uid or suid is bound as SQL NULL. Since uid=NULL never matches, a null argument
    // yields an empty list rather than every row.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (suid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, suid);
    }
    // The table array tells RxRoom which table to watch: each invalidation of room_skip runs
    // call() again on a background scheduler and pushes the new list downstream. The false means
    // the read is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"room_skip"}, new Callable<List<RoomSkip>>() {
      @Override
      public List<RoomSkip> call() {
        // Runs the bound query directly, with no cursor copy and no cancellation signal; the
        // finally block below closes the cursor once the list is built.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, before the loop, and
          // getColumnIndexOrThrow fails fast if the table lacks any expected column.
          final int _cursorIndexOfRoomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "room_key");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
          final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfSkipCount = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_count");
          final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsed_time");
          final int _cursorIndexOfAvgFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_freq");
          final int _cursorIndexOfFastestFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "fastest_freq");
          final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
          final int _cursorIndexOfSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "setting");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfCaloriesBurned = CursorUtil.getColumnIndexOrThrow(_cursor, "calories_burned");
          final int _cursorIndexOfFatBurnEfficiency = CursorUtil.getColumnIndexOrThrow(_cursor, "fat_burn_efficiency");
          final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
          final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
          final int _cursorIndexOfFreqs = CursorUtil.getColumnIndexOrThrow(_cursor, "freqs");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          // The list is sized from the cursor's row count so that adding rows does not need to
          // grow it.
          final List<RoomSkip> _result = new ArrayList<RoomSkip>(_cursor.getCount());
          // Each pass reads one row into locals and then calls the 28-argument constructor in
          // column order, so the constructor parameters must keep that same order.
          while(_cursor.moveToNext()) {
            final RoomSkip _item;
            final long _tmpRoom_key;
            _tmpRoom_key = _cursor.getLong(_cursorIndexOfRoomKey);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final String _tmpSuid;
            _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
            final int _tmpMeasured_time;
            // measured_time is read with getInt, so only the 32-bit range of the stored long comes
            // back.
            _tmpMeasured_time = _cursor.getInt(_cursorIndexOfMeasuredTime);
            final String _tmpDevice_id;
            _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            final String _tmpData_id;
            _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
            final String _tmpCreated_at;
            _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdated_at;
            _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            final int _tmpMode;
            _tmpMode = _cursor.getInt(_cursorIndexOfMode);
            final int _tmpSkip_count;
            _tmpSkip_count = _cursor.getInt(_cursorIndexOfSkipCount);
            final int _tmpElapsed_time;
            _tmpElapsed_time = _cursor.getInt(_cursorIndexOfElapsedTime);
            final int _tmpAvg_freq;
            _tmpAvg_freq = _cursor.getInt(_cursorIndexOfAvgFreq);
            final int _tmpFastest_freq;
            _tmpFastest_freq = _cursor.getInt(_cursorIndexOfFastestFreq);
            final int _tmpSynchronize;
            _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
            final int _tmpSetting;
            _tmpSetting = _cursor.getInt(_cursorIndexOfSetting);
            final int _tmpIs_deleted;
            _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            final double _tmpCalories_burned;
            _tmpCalories_burned = _cursor.getDouble(_cursorIndexOfCaloriesBurned);
            final double _tmpFat_burn_efficiency;
            _tmpFat_burn_efficiency = _cursor.getDouble(_cursorIndexOfFatBurnEfficiency);
            final String _tmpMac;
            _tmpMac = _cursor.getString(_cursorIndexOfMac);
            final String _tmpYear;
            _tmpYear = _cursor.getString(_cursorIndexOfYear);
            final String _tmpMonth;
            _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
            final String _tmpWeek;
            _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
            final String _tmpDay;
            _tmpDay = _cursor.getString(_cursorIndexOfDay);
            final String _tmp;
            // The freqs text is read and passed through stringToObject, so a NULL column is handed
            // to the converter as a null string.
            _tmp = _cursor.getString(_cursorIndexOfFreqs);
            final List<SkipFreq> _tmpFreqs;
            _tmpFreqs = __skipFreqConverters.stringToObject(_tmp);
            final int _tmpSex;
            _tmpSex = _cursor.getInt(_cursorIndexOfSex);
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final double _tmpWeight;
            _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
            _item = new RoomSkip(_tmpRoom_key, _tmpUid, _tmpSuid, _tmpMeasured_time, _tmpDevice_id, _tmpData_id,
                _tmpCreated_at, _tmpUpdated_at, _tmpMode, _tmpSkip_count, _tmpElapsed_time, _tmpAvg_freq,
                _tmpFastest_freq, _tmpSynchronize, _tmpSetting, _tmpIs_deleted, _tmpCalories_burned,
                _tmpFat_burn_efficiency, _tmpMac, _tmpYear, _tmpMonth, _tmpWeek, _tmpDay, _tmpFreqs, _tmpSex,
                _tmpAge, _tmpHeight, _tmpWeight);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // When the callable is finalized by the garbage collector, the pooled query is given back to
      // Room's pool; that is the only place this query is released.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up a single row by data_id and returns it, or null when no row matches or when the
   * argument is null.
   */
  @Override
  public RoomSkip queryByDataId(String dataId) {
    final String _sql = "SELECT * FROM room_skip WHERE data_id=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (dataId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataId);
    }
    // Unlike the Flowable queries, this one runs synchronously on the calling thread, so the
    // suspending-transaction guard runs before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "room_key");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
      final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfSkipCount = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_count");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsed_time");
      final int _cursorIndexOfAvgFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_freq");
      final int _cursorIndexOfFastestFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "fastest_freq");
      final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
      final int _cursorIndexOfSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "setting");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfCaloriesBurned = CursorUtil.getColumnIndexOrThrow(_cursor, "calories_burned");
      final int _cursorIndexOfFatBurnEfficiency = CursorUtil.getColumnIndexOrThrow(_cursor, "fat_burn_efficiency");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfFreqs = CursorUtil.getColumnIndexOrThrow(_cursor, "freqs");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final RoomSkip _result;
      // Only the first matching row is mapped; if several rows share a data_id, the rest are
      // ignored, and which one comes first is not fixed because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        final long _tmpRoom_key;
        _tmpRoom_key = _cursor.getLong(_cursorIndexOfRoomKey);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpSuid;
        _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
        final int _tmpMeasured_time;
        _tmpMeasured_time = _cursor.getInt(_cursorIndexOfMeasuredTime);
        final String _tmpDevice_id;
        _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpData_id;
        _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        final String _tmpUpdated_at;
        _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        final int _tmpSkip_count;
        _tmpSkip_count = _cursor.getInt(_cursorIndexOfSkipCount);
        final int _tmpElapsed_time;
        _tmpElapsed_time = _cursor.getInt(_cursorIndexOfElapsedTime);
        final int _tmpAvg_freq;
        _tmpAvg_freq = _cursor.getInt(_cursorIndexOfAvgFreq);
        final int _tmpFastest_freq;
        _tmpFastest_freq = _cursor.getInt(_cursorIndexOfFastestFreq);
        final int _tmpSynchronize;
        _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
        final int _tmpSetting;
        _tmpSetting = _cursor.getInt(_cursorIndexOfSetting);
        final int _tmpIs_deleted;
        _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final double _tmpCalories_burned;
        _tmpCalories_burned = _cursor.getDouble(_cursorIndexOfCaloriesBurned);
        final double _tmpFat_burn_efficiency;
        _tmpFat_burn_efficiency = _cursor.getDouble(_cursorIndexOfFatBurnEfficiency);
        final String _tmpMac;
        _tmpMac = _cursor.getString(_cursorIndexOfMac);
        final String _tmpYear;
        _tmpYear = _cursor.getString(_cursorIndexOfYear);
        final String _tmpMonth;
        _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
        final String _tmpWeek;
        _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
        final String _tmpDay;
        _tmpDay = _cursor.getString(_cursorIndexOfDay);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfFreqs);
        final List<SkipFreq> _tmpFreqs;
        _tmpFreqs = __skipFreqConverters.stringToObject(_tmp);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final double _tmpWeight;
        _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
        _result = new RoomSkip(_tmpRoom_key, _tmpUid, _tmpSuid, _tmpMeasured_time, _tmpDevice_id, _tmpData_id,
            _tmpCreated_at, _tmpUpdated_at, _tmpMode, _tmpSkip_count, _tmpElapsed_time, _tmpAvg_freq,
            _tmpFastest_freq, _tmpSynchronize, _tmpSetting, _tmpIs_deleted, _tmpCalories_burned,
            _tmpFat_burn_efficiency, _tmpMac, _tmpYear, _tmpMonth, _tmpWeek, _tmpDay, _tmpFreqs, _tmpSex,
            _tmpAge, _tmpHeight, _tmpWeight);
      } else {
        // An empty cursor makes the result null, so callers must check for null before using it.
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are released here, because this read runs only once;
      // this differs from the Flowable queries, which keep their query alive.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs once and returns every row for uid and suid, newest measured_time first; the query has no
   * LIMIT, so the latest entry is element 0 and the list may be empty. For times 10, 30 and 20 the
   * order is 30, 20, 10.
   */
  @Override
  public List<RoomSkip> queryLastSkip(String uid, String suid) {
    final String _sql = "SELECT * FROM room_skip WHERE uid=? and suid=?  ORDER BY measured_time DESC  ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (suid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, suid);
    }
    // The arguments are bound before the guard check, but nothing touches the database until
    // DBUtil.query on the next line.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "room_key");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
      final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfSkipCount = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_count");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsed_time");
      final int _cursorIndexOfAvgFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_freq");
      final int _cursorIndexOfFastestFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "fastest_freq");
      final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
      final int _cursorIndexOfSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "setting");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfCaloriesBurned = CursorUtil.getColumnIndexOrThrow(_cursor, "calories_burned");
      final int _cursorIndexOfFatBurnEfficiency = CursorUtil.getColumnIndexOrThrow(_cursor, "fat_burn_efficiency");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfFreqs = CursorUtil.getColumnIndexOrThrow(_cursor, "freqs");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final List<RoomSkip> _result = new ArrayList<RoomSkip>(_cursor.getCount());
      // Same per-row mapping as queryAllSkip, including the freqs conversion, with rows arriving
      // in descending measured_time order.
      while(_cursor.moveToNext()) {
        final RoomSkip _item;
        final long _tmpRoom_key;
        _tmpRoom_key = _cursor.getLong(_cursorIndexOfRoomKey);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpSuid;
        _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
        final int _tmpMeasured_time;
        _tmpMeasured_time = _cursor.getInt(_cursorIndexOfMeasuredTime);
        final String _tmpDevice_id;
        _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpData_id;
        _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        final String _tmpUpdated_at;
        _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        final int _tmpSkip_count;
        _tmpSkip_count = _cursor.getInt(_cursorIndexOfSkipCount);
        final int _tmpElapsed_time;
        _tmpElapsed_time = _cursor.getInt(_cursorIndexOfElapsedTime);
        final int _tmpAvg_freq;
        _tmpAvg_freq = _cursor.getInt(_cursorIndexOfAvgFreq);
        final int _tmpFastest_freq;
        _tmpFastest_freq = _cursor.getInt(_cursorIndexOfFastestFreq);
        final int _tmpSynchronize;
        _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
        final int _tmpSetting;
        _tmpSetting = _cursor.getInt(_cursorIndexOfSetting);
        final int _tmpIs_deleted;
        _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final double _tmpCalories_burned;
        _tmpCalories_burned = _cursor.getDouble(_cursorIndexOfCaloriesBurned);
        final double _tmpFat_burn_efficiency;
        _tmpFat_burn_efficiency = _cursor.getDouble(_cursorIndexOfFatBurnEfficiency);
        final String _tmpMac;
        _tmpMac = _cursor.getString(_cursorIndexOfMac);
        final String _tmpYear;
        _tmpYear = _cursor.getString(_cursorIndexOfYear);
        final String _tmpMonth;
        _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
        final String _tmpWeek;
        _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
        final String _tmpDay;
        _tmpDay = _cursor.getString(_cursorIndexOfDay);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfFreqs);
        final List<SkipFreq> _tmpFreqs;
        _tmpFreqs = __skipFreqConverters.stringToObject(_tmp);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final double _tmpWeight;
        _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
        _item = new RoomSkip(_tmpRoom_key, _tmpUid, _tmpSuid, _tmpMeasured_time, _tmpDevice_id, _tmpData_id,
            _tmpCreated_at, _tmpUpdated_at, _tmpMode, _tmpSkip_count, _tmpElapsed_time, _tmpAvg_freq,
            _tmpFastest_freq, _tmpSynchronize, _tmpSetting, _tmpIs_deleted, _tmpCalories_burned,
            _tmpFat_burn_efficiency, _tmpMac, _tmpYear, _tmpMonth, _tmpWeek, _tmpDay, _tmpFreqs, _tmpSex,
            _tmpAge, _tmpHeight, _tmpWeight);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a Flowable of every row for uid and suid whose synchronize column equals 1, re-emitted
   * on each change to room_skip. Rows come back in no guaranteed order because the query has no
   * ORDER BY.
   */
  @Override
  public Flowable<List<RoomSkip>> queryNotSys(final String uid, final String suid) {
    // The synchronize=1 filter is written into the SQL, so only uid and suid take placeholders.
    // That is why the pooled query is acquired with two slots.
    final String _sql = "SELECT * FROM room_skip WHERE uid=? and suid=? and synchronize=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (suid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, suid);
    }
    // Watches room_skip just like queryAllSkip. Any write to the table, including one that changes
    // only synchronize, triggers a fresh read and a new emission.
    return RxRoom.createFlowable(__db, false, new String[]{"room_skip"}, new Callable<List<RoomSkip>>() {
      @Override
      public List<RoomSkip> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRoomKey = CursorUtil.getColumnIndexOrThrow(_cursor, "room_key");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
          final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfSkipCount = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_count");
          final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsed_time");
          final int _cursorIndexOfAvgFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_freq");
          final int _cursorIndexOfFastestFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "fastest_freq");
          final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
          final int _cursorIndexOfSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "setting");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfCaloriesBurned = CursorUtil.getColumnIndexOrThrow(_cursor, "calories_burned");
          final int _cursorIndexOfFatBurnEfficiency = CursorUtil.getColumnIndexOrThrow(_cursor, "fat_burn_efficiency");
          final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
          final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
          final int _cursorIndexOfFreqs = CursorUtil.getColumnIndexOrThrow(_cursor, "freqs");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          // Column indexes are resolved again on every emission, since each run opens a new
          // cursor.
          final List<RoomSkip> _result = new ArrayList<RoomSkip>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomSkip _item;
            final long _tmpRoom_key;
            _tmpRoom_key = _cursor.getLong(_cursorIndexOfRoomKey);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final String _tmpSuid;
            _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
            final int _tmpMeasured_time;
            _tmpMeasured_time = _cursor.getInt(_cursorIndexOfMeasuredTime);
            final String _tmpDevice_id;
            _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            final String _tmpData_id;
            _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
            final String _tmpCreated_at;
            _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpUpdated_at;
            _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            final int _tmpMode;
            _tmpMode = _cursor.getInt(_cursorIndexOfMode);
            final int _tmpSkip_count;
            _tmpSkip_count = _cursor.getInt(_cursorIndexOfSkipCount);
            final int _tmpElapsed_time;
            _tmpElapsed_time = _cursor.getInt(_cursorIndexOfElapsedTime);
            final int _tmpAvg_freq;
            _tmpAvg_freq = _cursor.getInt(_cursorIndexOfAvgFreq);
            final int _tmpFastest_freq;
            _tmpFastest_freq = _cursor.getInt(_cursorIndexOfFastestFreq);
            final int _tmpSynchronize;
            _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
            final int _tmpSetting;
            _tmpSetting = _cursor.getInt(_cursorIndexOfSetting);
            final int _tmpIs_deleted;
            _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            final double _tmpCalories_burned;
            _tmpCalories_burned = _cursor.getDouble(_cursorIndexOfCaloriesBurned);
            final double _tmpFat_burn_efficiency;
            _tmpFat_burn_efficiency = _cursor.getDouble(_cursorIndexOfFatBurnEfficiency);
            final String _tmpMac;
            _tmpMac = _cursor.getString(_cursorIndexOfMac);
            final String _tmpYear;
            _tmpYear = _cursor.getString(_cursorIndexOfYear);
            final String _tmpMonth;
            _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
            final String _tmpWeek;
            _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
            final String _tmpDay;
            _tmpDay = _cursor.getString(_cursorIndexOfDay);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfFreqs);
            final List<SkipFreq> _tmpFreqs;
            _tmpFreqs = __skipFreqConverters.stringToObject(_tmp);
            final int _tmpSex;
            _tmpSex = _cursor.getInt(_cursorIndexOfSex);
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final double _tmpWeight;
            _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
            _item = new RoomSkip(_tmpRoom_key, _tmpUid, _tmpSuid, _tmpMeasured_time, _tmpDevice_id, _tmpData_id,
                _tmpCreated_at, _tmpUpdated_at, _tmpMode, _tmpSkip_count, _tmpElapsed_time, _tmpAvg_freq,
                _tmpFastest_freq, _tmpSynchronize, _tmpSetting, _tmpIs_deleted, _tmpCalories_burned,
                _tmpFat_burn_efficiency, _tmpMac, _tmpYear, _tmpMonth, _tmpWeek, _tmpDay, _tmpFreqs, _tmpSex,
                _tmpAge, _tmpHeight, _tmpWeight);
            _result.add(_item);
          }
          // Each emission is a new list built from scratch, and the cursor is closed in the
          // finally block before the list reaches subscribers.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled two-slot query once the callable itself is garbage-collected, matching
      // the lifecycle used in queryAllSkip.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
