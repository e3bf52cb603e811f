/*
 * Stores and reads RoomWeight rows in the room_weight table of a Room database on behalf of
 * RoomWeightDao. Three statements built in the constructor are shared by all calls: a bulk INSERT
 * OR REPLACE, a delete by data_id and a delete of every row, and each write runs inside a
 * transaction whose end lets Room's invalidation tracker see the change. Seven of the eight reads
 * return RxJava Flowables that query once on subscribe and again after each change to room_weight,
 * so those writes push fresh results to observers. Rows are mapped into new RoomWeight objects by
 * looking columns up by name.
 */
package com.galvilio.skipJoy.db.room;

import android.database.Cursor;

import com.galvilio.skipJoy.entity.room.RoomWeight;

import androidx.room.util.CursorUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.internal.operators.completable.CompletableFromCallable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Keeps no per-call state beyond the shared statement holders below; each method acquires what it
 * needs, runs it and hands it back. All SQL targets the single table room_weight, whose 35 columns
 * are listed once in the insert statement and read back by name in every query.
 */
public final class RoomWeightDao_Impl implements RoomWeightDao {
  /**
   * The database that every statement and query in this class is compiled against; its
   * transactions wrap each write and its invalidation tracker drives the Flowable reads.
   */
  private final RoomDatabase __db;

  /**
   * Compiled from createQuery on first use and then reused; insert hands it the whole list, so one
   * compiled statement is rebound for each entity instead of being prepared per row.
   */
  private final EntityInsertionAdapter<RoomWeight> __insertionAdapterOfRoomWeight;

  /**
   * acquire hands out the cached compiled statement when it is free and a fresh one when another
   * call holds it, so every acquire must be paired with release, or every later call keeps
   * compiling new statements.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByDataId;

  /**
   * Shares statements the same way as the holder above, for the unconditional delete; it has no
   * arguments to bind, so an acquired statement can run as it is.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWeight;

  /**
   * Only stores the database and builds the three statement holders; no SQL is compiled here,
   * because each holder calls its createQuery when it is first acquired.
   */
  public RoomWeightDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter pairs the insert SQL with bind, which fills the 35 placeholders from one
    // RoomWeight; the index used for each getter has to match that column's position in the column
    // list, or values land in the wrong columns.
    this.__insertionAdapterOfRoomWeight = new EntityInsertionAdapter<RoomWeight>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with the new one on a unique or primary key is
        // removed before the new row goes in, so reinserting a known record overwrites it.
        // nullif(?, 0) turns a pkey of 0 into NULL: pkey 0 is written as NULL while pkey 42 is
        // written as 42, so an entity still holding the default 0 never writes 0 into pkey.
        return "INSERT OR REPLACE INTO `room_weight` (`pkey`,`suid`,`uid`,`weight_g`,`weight_kg`,`weight_lb`,`bmi`,`bfr`,`sfr`,`uvi`,`rom`,`bmr`,`bm`,`vwc`,`bodyage`,`pp`,`adc`,`rosm`,`measured_time`,`device_id`,`data_id`,`synchronize`,`deleteStatus`,`kg_scale_division`,`lb_scale_division`,`balance_data_id`,`imp_data_id`,`gravity_data_id`,`electrode`,`hr`,`bfa_type`,`data_calc_type`,`week`,`month`,`year`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // The adapter calls this once per entity before each execution; it sets all 35 bindings
      // every time, so nothing from the previous entity carries over on the reused statement.
      @Override
      public void bind(SupportSQLiteStatement stmt, RoomWeight value) {
        // values are bound directly on the underlying framework program
        final SupportSQLiteStatement program = stmt;
        // Index 1 feeds the nullif placeholder, so the raw pkey goes in and the SQL decides
        // whether it is stored as NULL.
        program.bindLong(1, value.getPkey());
        // String columns are checked for null first because the framework statement's bindString
        // rejects a null value; a null suid is stored as SQL NULL instead.
        if (value.getSuid() == null) {
          program.bindNull(2);
        } else {
          program.bindString(2, value.getSuid());
        }
        if (value.getUid() == null) {
          program.bindNull(3);
        } else {
          program.bindString(3, value.getUid());
        }
        // The weight and measurement values are primitive doubles, so they are bound with no null
        // check; indices 4 to 18 follow the column list from weight_g through rosm.
        program.bindDouble(4, value.getWeight_g());
        program.bindDouble(5, value.getWeight_kg());
        program.bindDouble(6, value.getWeight_lb());
        program.bindDouble(7, value.getBmi());
        program.bindDouble(8, value.getBfr());
        program.bindDouble(9, value.getSfr());
        program.bindDouble(10, value.getUvi());
        program.bindDouble(11, value.getRom());
        program.bindDouble(12, value.getBmr());
        program.bindDouble(13, value.getBm());
        program.bindDouble(14, value.getVwc());
        program.bindDouble(15, value.getBodyage());
        program.bindDouble(16, value.getPp());
        program.bindDouble(17, value.getAdc());
        program.bindDouble(18, value.getRosm());
        // measured_time, bound at index 19 as a long, is the column that every list query below
        // sorts or filters on.
        program.bindLong(19, value.getMeasured_time());
        // device_id and data_id, at indices 20 and 21, follow the same null-to-NULL rule as the
        // other strings. data_id is the key that deleteByDataId and getByDataId match with =, so a
        // row stored with a NULL data_id cannot be reached by either of them.
        if (value.getDevice_id() == null) {
          program.bindNull(20);
        } else {
          program.bindString(20, value.getDevice_id());
        }
        if (value.getData_id() == null) {
          program.bindNull(21);
        } else {
          program.bindString(21, value.getData_id());
        }
        // The int fields from synchronize to lb_scale_division are widened to long because the
        // statement offers only bindLong for integers; no range is checked, so any int value is
        // stored as it is.
        program.bindLong(22, value.getSynchronize());
        program.bindLong(23, value.getDeleteStatus());
        program.bindLong(24, value.getKg_scale_division());
        program.bindLong(25, value.getLb_scale_division());
        // Indices 26 to 28 are the three optional string ids; a null in any one of them becomes
        // SQL NULL without affecting the others.
        if (value.getBalance_data_id() == null) {
          program.bindNull(26);
        } else {
          program.bindString(26, value.getBalance_data_id());
        }
        if (value.getImp_data_id() == null) {
          program.bindNull(27);
        } else {
          program.bindString(27, value.getImp_data_id());
        }
        if (value.getGravity_data_id() == null) {
          program.bindNull(28);
        } else {
          program.bindString(28, value.getGravity_data_id());
        }
        // Indices 29 to 32 are more int fields widened to long and bound with no condition, like
        // the earlier ones.
        program.bindLong(29, value.getElectrode());
        program.bindLong(30, value.getHr());
        program.bindLong(31, value.getBfa_type());
        program.bindLong(32, value.getData_calc_type());
        // week, month and year are stored as strings at indices 33 to 35, with nulls bound as SQL
        // NULL; 35 is the last placeholder in the insert.
        if (value.getWeek() == null) {
          program.bindNull(33);
        } else {
          program.bindString(33, value.getWeek());
        }
        if (value.getMonth() == null) {
          program.bindNull(34);
        } else {
          program.bindString(34, value.getMonth());
        }
        if (value.getYear() == null) {
          program.bindNull(35);
        } else {
          program.bindString(35, value.getYear());
        }
      }
    };
    // Holder for the delete used by deleteByDataId; its single placeholder is bound on each call
    // after acquire.
    this.__preparedStmtOfDeleteByDataId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches with =, so rows are deleted only on an exact string match, and every row sharing
        // that data_id goes at once; when no row matches, the statement affects none.
        final String _query = "DELETE   FROM room_weight WHERE data_id=?";
        return _query;
      }
    };
    // Holder for the delete used by deleteAllWeight.
    this.__preparedStmtOfDeleteAllWeight = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row in room_weight is removed, whatever its uid or suid.
        final String _query = "DELETE FROM room_weight";
        return _query;
      }
    };
  }

  /**
   * Writes the whole list in one transaction: either every entity is stored or, if any insert
   * throws, none is, because endTransaction rolls back unless setTransactionSuccessful ran. An
   * empty list still opens and commits a transaction with no rows written. If two entities in the
   * list clash on a unique key, only the later one remains, since OR REPLACE drops the earlier
   * row.
   */
  @Override
  public void insert(final List<RoomWeight> datas) {
    // Room's check that this blocking call is not being made from a context tied to a suspending
    // (coroutine) Room transaction; in that case it throws IllegalStateException instead of
    // running the write outside that transaction.
    __db.assertNotSuspendingTransaction();
    // Opening the transaction before the adapter runs makes all inserts of the list share one
    // commit, instead of one implicit commit per row.
    __db.beginTransaction();
    try {
      // The adapter acquires its shared statement once, binds and executes it for each element in
      // list order, then releases it.
      __insertionAdapterOfRoomWeight.insert(datas);
      // Reached only when every insert succeeded; marking success here is what makes
      // endTransaction commit instead of rolling back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure: on the normal path it commits, after an exception it
      // rolls back, and once the outermost transaction ends Room schedules its invalidation check,
      // so Flowables on room_weight query again.
      __db.endTransaction();
    }
  }

  /**
   * Returns a Completable that does nothing until it is subscribed; each subscription runs the
   * delete once in its own transaction and then completes, or signals an error with whatever the
   * database threw. No scheduler is applied here, so the work runs on the subscribing thread.
   */
  @Override
  public Completable deleteByDataId(final String data_id) {
    // CompletableFromCallable runs call on subscribe and ignores its return value; only a thrown
    // exception changes the outcome, by turning it into onError.
    return new CompletableFromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired inside call, once per subscription, so subscribing twice
        // acquires, binds, runs and releases the statement twice.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDataId.acquire();
        int _argIndex = 1;
        // A null data_id is bound as SQL NULL; since data_id=NULL is never true in SQL, such a
        // call deletes no rows and still completes normally.
        if (data_id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, data_id);
        }
        // The transaction begins after binding; if anything inside throws before
        // setTransactionSuccessful, the delete is rolled back.
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the affected-row count, which is not used, so callers
          // cannot tell whether any row matched; zero matches completes the same way as one match.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          // Callable<Void> requires a return value; the Completable only checks that call returned
          // without throwing.
          return null;
        } finally {
          // endTransaction runs before release, so the statement is handed back only after its
          // work has been committed or rolled back, and the commit path also triggers Room's
          // invalidation of room_weight.
          __db.endTransaction();
          // Releasing marks the cached statement free again; without this, every later
          // deleteByDataId would compile a new statement.
          __preparedStmtOfDeleteByDataId.release(_stmt);
        }
      }
    });
  }

  /**
   * Synchronous counterpart to deleteByDataId for the whole table: it runs on the caller's thread,
   * removes every row, and makes list-returning Flowables on room_weight query again and emit
   * empty lists.
   */
  @Override
  public void deleteAllWeight() {
    __db.assertNotSuspendingTransaction();
    // Here the statement is acquired before the transaction begins, but both are unwound in the
    // finally block, so neither is left held if executeUpdateDelete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWeight.acquire();
    __db.beginTransaction();
    try {
      // Deletes everything in a single statement; the row count it returns is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction, in the same order as in deleteByDataId.
      __preparedStmtOfDeleteAllWeight.release(_stmt);
    }
  }

  /**
   * Returns every row for the uid and suid pair, oldest measured_time first, as a Flowable list
   * that emits again after each change to room_weight. The statement is bound once here and reused
   * by every later run, so the arguments stay fixed for the life of the Flowable; when no row
   * matches, an empty list is emitted.
   */
  @Override
  public Flowable<List<RoomWeight>> queryAll(final long uid, final long suid) {
    // ORDER BY has no tie-breaker, so rows with equal measured_time come in whatever order SQLite
    // returns them.
    final String _sql = "SELECT * FROM room_weight WHERE uid=? and suid=?  ORDER BY measured_time ";
    // acquire takes a pooled query object with room for at least two arguments, or makes a new
    // one; the 2 must match the number of placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // uid and suid are bound as longs at positions 1 and 2, in the order they appear in the WHERE
    // clause.
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, suid);
    // createFlowable runs call when subscribed and again each time the invalidation tracker
    // reports that room_weight changed. false selects Room's query executor rather than its
    // transaction executor, so each run happens off the subscriber's thread. A run that returned
    // null would emit nothing, but this callable returns a list or throws.
    return RxRoom.createFlowable(__db, false, new String[]{"room_weight"}, new Callable<List<RoomWeight>>() {
      @Override
      public List<RoomWeight> call() throws Exception {
        // Runs the bound statement against the database; false means the cursor is used as
        // returned rather than copied into memory first, and null means the query cannot be
        // cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up by name once per run, before the loop, so the mapping
          // does not depend on column order; getColumnIndexOrThrow throws IllegalArgumentException
          // when a name is absent from the result, and that run of the Flowable then ends in an
          // error.
          final int _cursorIndexOfPkey = CursorUtil.getColumnIndexOrThrow(_cursor, "pkey");
          final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfWeightG = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_g");
          final int _cursorIndexOfWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_kg");
          final int _cursorIndexOfWeightLb = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_lb");
          final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
          final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
          final int _cursorIndexOfSfr = CursorUtil.getColumnIndexOrThrow(_cursor, "sfr");
          final int _cursorIndexOfUvi = CursorUtil.getColumnIndexOrThrow(_cursor, "uvi");
          final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
          final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
          final int _cursorIndexOfBm = CursorUtil.getColumnIndexOrThrow(_cursor, "bm");
          final int _cursorIndexOfVwc = CursorUtil.getColumnIndexOrThrow(_cursor, "vwc");
          final int _cursorIndexOfBodyage = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyage");
          final int _cursorIndexOfPp = CursorUtil.getColumnIndexOrThrow(_cursor, "pp");
          final int _cursorIndexOfAdc = CursorUtil.getColumnIndexOrThrow(_cursor, "adc");
          final int _cursorIndexOfRosm = CursorUtil.getColumnIndexOrThrow(_cursor, "rosm");
          final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
          final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
          final int _cursorIndexOfDeleteStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteStatus");
          final int _cursorIndexOfKgScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "kg_scale_division");
          final int _cursorIndexOfLbScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "lb_scale_division");
          final int _cursorIndexOfBalanceDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "balance_data_id");
          final int _cursorIndexOfImpDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "imp_data_id");
          final int _cursorIndexOfGravityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "gravity_data_id");
          final int _cursorIndexOfElectrode = CursorUtil.getColumnIndexOrThrow(_cursor, "electrode");
          final int _cursorIndexOfHr = CursorUtil.getColumnIndexOrThrow(_cursor, "hr");
          final int _cursorIndexOfBfaType = CursorUtil.getColumnIndexOrThrow(_cursor, "bfa_type");
          final int _cursorIndexOfDataCalcType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_calc_type");
          final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          // The list is presized from the cursor's row count, so adding the mapped rows never
          // grows it.
          final List<RoomWeight> _result = new ArrayList<RoomWeight>(_cursor.getCount());
          // The cursor starts before the first row, so the loop visits rows in ORDER BY order and
          // does not run at all for an empty result.
          while(_cursor.moveToNext()) {
            final RoomWeight _item;
            // A fresh RoomWeight for each row, and again on each run, so items are not shared
            // between emissions.
            _item = new RoomWeight();
            final long _tmpPkey;
            // pkey comes back as whatever key SQLite stored, including any value it assigned where
            // the insert wrote NULL.
            _tmpPkey = _cursor.getLong(_cursorIndexOfPkey);
            _item.setPkey(_tmpPkey);
            final String _tmpSuid;
            // String columns use getString, which yields null for SQL NULL, so a null bound by the
            // insert comes back as a null field.
            _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
            _item.setSuid(_tmpSuid);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final double _tmpWeight_g;
            // Numeric fields go through primitive getters with no null check, so the entity
            // receives a number even if the column holds NULL.
            _tmpWeight_g = _cursor.getDouble(_cursorIndexOfWeightG);
            _item.setWeight_g(_tmpWeight_g);
            final double _tmpWeight_kg;
            _tmpWeight_kg = _cursor.getDouble(_cursorIndexOfWeightKg);
            _item.setWeight_kg(_tmpWeight_kg);
            final double _tmpWeight_lb;
            _tmpWeight_lb = _cursor.getDouble(_cursorIndexOfWeightLb);
            _item.setWeight_lb(_tmpWeight_lb);
            final double _tmpBmi;
            _tmpBmi = _cursor.getDouble(_cursorIndexOfBmi);
            _item.setBmi(_tmpBmi);
            final double _tmpBfr;
            _tmpBfr = _cursor.getDouble(_cursorIndexOfBfr);
            _item.setBfr(_tmpBfr);
            final double _tmpSfr;
            _tmpSfr = _cursor.getDouble(_cursorIndexOfSfr);
            _item.setSfr(_tmpSfr);
            final double _tmpUvi;
            _tmpUvi = _cursor.getDouble(_cursorIndexOfUvi);
            _item.setUvi(_tmpUvi);
            final double _tmpRom;
            _tmpRom = _cursor.getDouble(_cursorIndexOfRom);
            _item.setRom(_tmpRom);
            final double _tmpBmr;
            _tmpBmr = _cursor.getDouble(_cursorIndexOfBmr);
            _item.setBmr(_tmpBmr);
            final double _tmpBm;
            _tmpBm = _cursor.getDouble(_cursorIndexOfBm);
            _item.setBm(_tmpBm);
            final double _tmpVwc;
            _tmpVwc = _cursor.getDouble(_cursorIndexOfVwc);
            _item.setVwc(_tmpVwc);
            final double _tmpBodyage;
            _tmpBodyage = _cursor.getDouble(_cursorIndexOfBodyage);
            _item.setBodyage(_tmpBodyage);
            final double _tmpPp;
            _tmpPp = _cursor.getDouble(_cursorIndexOfPp);
            _item.setPp(_tmpPp);
            final double _tmpAdc;
            _tmpAdc = _cursor.getDouble(_cursorIndexOfAdc);
            _item.setAdc(_tmpAdc);
            final double _tmpRosm;
            _tmpRosm = _cursor.getDouble(_cursorIndexOfRosm);
            _item.setRosm(_tmpRosm);
            final long _tmpMeasured_time;
            // measured_time is read as a long, the same width it was bound with, so large values
            // come back unchanged.
            _tmpMeasured_time = _cursor.getLong(_cursorIndexOfMeasuredTime);
            _item.setMeasured_time(_tmpMeasured_time);
            final String _tmpDevice_id;
            _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            _item.setDevice_id(_tmpDevice_id);
            final String _tmpData_id;
            _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
            _item.setData_id(_tmpData_id);
            final int _tmpSynchronize;
            // Int fields are read with getInt, the narrower counterpart of the bindLong used when
            // writing; values that were written from an int fit back into an int.
            _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
            _item.setSynchronize(_tmpSynchronize);
            final int _tmpDeleteStatus;
            _tmpDeleteStatus = _cursor.getInt(_cursorIndexOfDeleteStatus);
            _item.setDeleteStatus(_tmpDeleteStatus);
            final int _tmpKg_scale_division;
            _tmpKg_scale_division = _cursor.getInt(_cursorIndexOfKgScaleDivision);
            _item.setKg_scale_division(_tmpKg_scale_division);
            final int _tmpLb_scale_division;
            _tmpLb_scale_division = _cursor.getInt(_cursorIndexOfLbScaleDivision);
            _item.setLb_scale_division(_tmpLb_scale_division);
            final String _tmpBalance_data_id;
            _tmpBalance_data_id = _cursor.getString(_cursorIndexOfBalanceDataId);
            _item.setBalance_data_id(_tmpBalance_data_id);
            final String _tmpImp_data_id;
            _tmpImp_data_id = _cursor.getString(_cursorIndexOfImpDataId);
            _item.setImp_data_id(_tmpImp_data_id);
            final String _tmpGravity_data_id;
            _tmpGravity_data_id = _cursor.getString(_cursorIndexOfGravityDataId);
            _item.setGravity_data_id(_tmpGravity_data_id);
            final int _tmpElectrode;
            _tmpElectrode = _cursor.getInt(_cursorIndexOfElectrode);
            _item.setElectrode(_tmpElectrode);
            final int _tmpHr;
            _tmpHr = _cursor.getInt(_cursorIndexOfHr);
            _item.setHr(_tmpHr);
            final int _tmpBfa_type;
            _tmpBfa_type = _cursor.getInt(_cursorIndexOfBfaType);
            _item.setBfa_type(_tmpBfa_type);
            final int _tmpData_calc_type;
            _tmpData_calc_type = _cursor.getInt(_cursorIndexOfDataCalcType);
            _item.setData_calc_type(_tmpData_calc_type);
            final String _tmpWeek;
            _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
            _item.setWeek(_tmpWeek);
            final String _tmpMonth;
            _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
            _item.setMonth(_tmpMonth);
            final String _tmpYear;
            _tmpYear = _cursor.getString(_cursorIndexOfYear);
            _item.setYear(_tmpYear);
            _result.add(_item);
          }
          // The finished list becomes this run's emission; a new list object is built on every
          // later run.
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping throws; the statement is not
          // released here because later runs reuse it.
          _cursor.close();
        }
      }

      // The pooled statement is released only when this callable is garbage collected, because the
      // Flowable can run the query again for as long as it is subscribed, and the binding must
      // stay valid until then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns up to limit of the newest rows for the uid and suid pair whose weight_kg is greater
   * than zero, newest first, and emits again after each change to room_weight.
   */
  @Override
  public Flowable<List<RoomWeight>> queryLatestWeight(final long uid, final long suid,
      final int limit) {
    // Rows with a weight_kg of 0, below 0 or NULL fail weight_kg>0 and are dropped before LIMIT
    // counts. Example: rows at measured_time 100 with 60.5, 200 with 0 and 300 with 61.0, with
    // limit 2, give the rows at 300 and 100, in that order.
    final String _sql = "SELECT * FROM room_weight WHERE uid=? and suid=?  and weight_kg>0 ORDER BY measured_time DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, suid);
    _argIndex = 3;
    // limit is bound as the LIMIT value: 0 returns an empty list, and in SQLite a negative value
    // means no upper bound, so every matching row is returned.
    _statement.bindLong(_argIndex, limit);
    // Re-queries in the same way as queryAll; only the SQL and the three bound values differ.
    return RxRoom.createFlowable(__db, false, new String[]{"room_weight"}, new Callable<List<RoomWeight>>() {
      @Override
      public List<RoomWeight> call() throws Exception {
        // Each run executes the statement again with the limit that was bound when
        // queryLatestWeight was called, so the window of newest rows moves as rows are inserted
        // but its size stays the same.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // SELECT * returns the table's columns, and looking them up by name keeps the mapping
          // correct whatever their order.
          final int _cursorIndexOfPkey = CursorUtil.getColumnIndexOrThrow(_cursor, "pkey");
          final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfWeightG = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_g");
          final int _cursorIndexOfWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_kg");
          final int _cursorIndexOfWeightLb = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_lb");
          final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
          final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
          final int _cursorIndexOfSfr = CursorUtil.getColumnIndexOrThrow(_cursor, "sfr");
          final int _cursorIndexOfUvi = CursorUtil.getColumnIndexOrThrow(_cursor, "uvi");
          final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
          final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
          final int _cursorIndexOfBm = CursorUtil.getColumnIndexOrThrow(_cursor, "bm");
          final int _cursorIndexOfVwc = CursorUtil.getColumnIndexOrThrow(_cursor, "vwc");
          final int _cursorIndexOfBodyage = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyage");
          final int _cursorIndexOfPp = CursorUtil.getColumnIndexOrThrow(_cursor, "pp");
          final int _cursorIndexOfAdc = CursorUtil.getColumnIndexOrThrow(_cursor, "adc");
          final int _cursorIndexOfRosm = CursorUtil.getColumnIndexOrThrow(_cursor, "rosm");
          final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
          final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
          final int _cursorIndexOfDeleteStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteStatus");
          final int _cursorIndexOfKgScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "kg_scale_division");
          final int _cursorIndexOfLbScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "lb_scale_division");
          final int _cursorIndexOfBalanceDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "balance_data_id");
          final int _cursorIndexOfImpDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "imp_data_id");
          final int _cursorIndexOfGravityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "gravity_data_id");
          final int _cursorIndexOfElectrode = CursorUtil.getColumnIndexOrThrow(_cursor, "electrode");
          final int _cursorIndexOfHr = CursorUtil.getColumnIndexOrThrow(_cursor, "hr");
          final int _cursorIndexOfBfaType = CursorUtil.getColumnIndexOrThrow(_cursor, "bfa_type");
          final int _cursorIndexOfDataCalcType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_calc_type");
          final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          // When limit is positive, capacity is at most limit entries, because LIMIT has already
          // cut the cursor down.
          final List<RoomWeight> _result = new ArrayList<RoomWeight>(_cursor.getCount());
          // Rows arrive newest first, so index 0 of the emitted list is the most recent row with a
          // positive weight_kg.
          while(_cursor.moveToNext()) {
            final RoomWeight _item;
            _item = new RoomWeight();
            final long _tmpPkey;
            _tmpPkey = _cursor.getLong(_cursorIndexOfPkey);
            _item.setPkey(_tmpPkey);
            final String _tmpSuid;
            _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
            _item.setSuid(_tmpSuid);
            final String _tmpUid;
            // uid and suid were filtered with long arguments but are read back with getString, so
            // the entity receives their text form.
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final double _tmpWeight_g;
            _tmpWeight_g = _cursor.getDouble(_cursorIndexOfWeightG);
            _item.setWeight_g(_tmpWeight_g);
            final double _tmpWeight_kg;
            _tmpWeight_kg = _cursor.getDouble(_cursorIndexOfWeightKg);
            _item.setWeight_kg(_tmpWeight_kg);
            final double _tmpWeight_lb;
            _tmpWeight_lb = _cursor.getDouble(_cursorIndexOfWeightLb);
            _item.setWeight_lb(_tmpWeight_lb);
            final double _tmpBmi;
            _tmpBmi = _cursor.getDouble(_cursorIndexOfBmi);
            _item.setBmi(_tmpBmi);
            final double _tmpBfr;
            _tmpBfr = _cursor.getDouble(_cursorIndexOfBfr);
            _item.setBfr(_tmpBfr);
            final double _tmpSfr;
            _tmpSfr = _cursor.getDouble(_cursorIndexOfSfr);
            _item.setSfr(_tmpSfr);
            final double _tmpUvi;
            _tmpUvi = _cursor.getDouble(_cursorIndexOfUvi);
            _item.setUvi(_tmpUvi);
            final double _tmpRom;
            _tmpRom = _cursor.getDouble(_cursorIndexOfRom);
            _item.setRom(_tmpRom);
            final double _tmpBmr;
            _tmpBmr = _cursor.getDouble(_cursorIndexOfBmr);
            _item.setBmr(_tmpBmr);
            final double _tmpBm;
            _tmpBm = _cursor.getDouble(_cursorIndexOfBm);
            _item.setBm(_tmpBm);
            final double _tmpVwc;
            _tmpVwc = _cursor.getDouble(_cursorIndexOfVwc);
            _item.setVwc(_tmpVwc);
            final double _tmpBodyage;
            _tmpBodyage = _cursor.getDouble(_cursorIndexOfBodyage);
            _item.setBodyage(_tmpBodyage);
            final double _tmpPp;
            _tmpPp = _cursor.getDouble(_cursorIndexOfPp);
            _item.setPp(_tmpPp);
            final double _tmpAdc;
            _tmpAdc = _cursor.getDouble(_cursorIndexOfAdc);
            _item.setAdc(_tmpAdc);
            final double _tmpRosm;
            _tmpRosm = _cursor.getDouble(_cursorIndexOfRosm);
            _item.setRosm(_tmpRosm);
            final long _tmpMeasured_time;
            _tmpMeasured_time = _cursor.getLong(_cursorIndexOfMeasuredTime);
            _item.setMeasured_time(_tmpMeasured_time);
            final String _tmpDevice_id;
            _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            _item.setDevice_id(_tmpDevice_id);
            final String _tmpData_id;
            _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
            _item.setData_id(_tmpData_id);
            final int _tmpSynchronize;
            _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
            _item.setSynchronize(_tmpSynchronize);
            final int _tmpDeleteStatus;
            _tmpDeleteStatus = _cursor.getInt(_cursorIndexOfDeleteStatus);
            _item.setDeleteStatus(_tmpDeleteStatus);
            final int _tmpKg_scale_division;
            _tmpKg_scale_division = _cursor.getInt(_cursorIndexOfKgScaleDivision);
            _item.setKg_scale_division(_tmpKg_scale_division);
            final int _tmpLb_scale_division;
            _tmpLb_scale_division = _cursor.getInt(_cursorIndexOfLbScaleDivision);
            _item.setLb_scale_division(_tmpLb_scale_division);
            final String _tmpBalance_data_id;
            _tmpBalance_data_id = _cursor.getString(_cursorIndexOfBalanceDataId);
            _item.setBalance_data_id(_tmpBalance_data_id);
            final String _tmpImp_data_id;
            _tmpImp_data_id = _cursor.getString(_cursorIndexOfImpDataId);
            _item.setImp_data_id(_tmpImp_data_id);
            final String _tmpGravity_data_id;
            _tmpGravity_data_id = _cursor.getString(_cursorIndexOfGravityDataId);
            _item.setGravity_data_id(_tmpGravity_data_id);
            final int _tmpElectrode;
            _tmpElectrode = _cursor.getInt(_cursorIndexOfElectrode);
            _item.setElectrode(_tmpElectrode);
            final int _tmpHr;
            _tmpHr = _cursor.getInt(_cursorIndexOfHr);
            _item.setHr(_tmpHr);
            final int _tmpBfa_type;
            _tmpBfa_type = _cursor.getInt(_cursorIndexOfBfaType);
            _item.setBfa_type(_tmpBfa_type);
            final int _tmpData_calc_type;
            _tmpData_calc_type = _cursor.getInt(_cursorIndexOfDataCalcType);
            _item.setData_calc_type(_tmpData_calc_type);
            final String _tmpWeek;
            _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
            _item.setWeek(_tmpWeek);
            final String _tmpMonth;
            _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
            _item.setMonth(_tmpMonth);
            final String _tmpYear;
            _tmpYear = _cursor.getString(_cursorIndexOfYear);
            _item.setYear(_tmpYear);
            _result.add(_item);
          }
          // The list is emitted even when it is empty, so a subscriber sees an empty list when no
          // row passes the filter.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is handed back only when this callable is collected, for the same
      // reason as in queryAll.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Works like queryLatestWeight but filters on bfr>0 instead of weight_kg>0, so rows without a
   * positive bfr are left out even when their weight is positive.
   */
  @Override
  public Flowable<List<RoomWeight>> queryLatestBfrWeight(final long uid, final long suid,
      final int limit) {
    // Example: rows at measured_time 100 with bfr 20.1, 200 with bfr 0 and 300 with bfr 19.8, with
    // limit 5, give the rows at 300 and 100; the row at 200 never counts toward the limit.
    final String _sql = "SELECT * FROM room_weight WHERE uid=? and suid=?  and bfr>0 ORDER BY measured_time DESC LIMIT  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, suid);
    _argIndex = 3;
    // The LIMIT rules match queryLatestWeight: 0 gives an empty list, and a negative value removes
    // the cap.
    _statement.bindLong(_argIndex, limit);
    // Invalidation is keyed on the table, not on the filter, so any write to room_weight runs this
    // query again even if it touches no row with a positive bfr, and a list equal to the last one
    // is emitted again.
    return RxRoom.createFlowable(__db, false, new String[]{"room_weight"}, new Callable<List<RoomWeight>>() {
      @Override
      public List<RoomWeight> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPkey = CursorUtil.getColumnIndexOrThrow(_cursor, "pkey");
          final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfWeightG = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_g");
          final int _cursorIndexOfWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_kg");
          final int _cursorIndexOfWeightLb = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_lb");
          final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
          final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
          final int _cursorIndexOfSfr = CursorUtil.getColumnIndexOrThrow(_cursor, "sfr");
          final int _cursorIndexOfUvi = CursorUtil.getColumnIndexOrThrow(_cursor, "uvi");
          final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
          final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
          final int _cursorIndexOfBm = CursorUtil.getColumnIndexOrThrow(_cursor, "bm");
          final int _cursorIndexOfVwc = CursorUtil.getColumnIndexOrThrow(_cursor, "vwc");
          final int _cursorIndexOfBodyage = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyage");
          final int _cursorIndexOfPp = CursorUtil.getColumnIndexOrThrow(_cursor, "pp");
          final int _cursorIndexOfAdc = CursorUtil.getColumnIndexOrThrow(_cursor, "adc");
          final int _cursorIndexOfRosm = CursorUtil.getColumnIndexOrThrow(_cursor, "rosm");
          final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
          final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
          final int _cursorIndexOfDeleteStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteStatus");
          final int _cursorIndexOfKgScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "kg_scale_division");
          final int _cursorIndexOfLbScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "lb_scale_division");
          final int _cursorIndexOfBalanceDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "balance_data_id");
          final int _cursorIndexOfImpDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "imp_data_id");
          final int _cursorIndexOfGravityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "gravity_data_id");
          final int _cursorIndexOfElectrode = CursorUtil.getColumnIndexOrThrow(_cursor, "electrode");
          final int _cursorIndexOfHr = CursorUtil.getColumnIndexOrThrow(_cursor, "hr");
          final int _cursorIndexOfBfaType = CursorUtil.getColumnIndexOrThrow(_cursor, "bfa_type");
          final int _cursorIndexOfDataCalcType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_calc_type");
          final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          // getCount reflects the rows left after filtering and LIMIT, so the list is sized to
          // exactly what is emitted.
          final List<RoomWeight> _result = new ArrayList<RoomWeight>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomWeight _item;
            _item = new RoomWeight();
            final long _tmpPkey;
            _tmpPkey = _cursor.getLong(_cursorIndexOfPkey);
            _item.setPkey(_tmpPkey);
            final String _tmpSuid;
            _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
            _item.setSuid(_tmpSuid);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final double _tmpWeight_g;
            _tmpWeight_g = _cursor.getDouble(_cursorIndexOfWeightG);
            _item.setWeight_g(_tmpWeight_g);
            final double _tmpWeight_kg;
            _tmpWeight_kg = _cursor.getDouble(_cursorIndexOfWeightKg);
            _item.setWeight_kg(_tmpWeight_kg);
            final double _tmpWeight_lb;
            _tmpWeight_lb = _cursor.getDouble(_cursorIndexOfWeightLb);
            _item.setWeight_lb(_tmpWeight_lb);
            final double _tmpBmi;
            _tmpBmi = _cursor.getDouble(_cursorIndexOfBmi);
            _item.setBmi(_tmpBmi);
            final double _tmpBfr;
            _tmpBfr = _cursor.getDouble(_cursorIndexOfBfr);
            _item.setBfr(_tmpBfr);
            final double _tmpSfr;
            _tmpSfr = _cursor.getDouble(_cursorIndexOfSfr);
            _item.setSfr(_tmpSfr);
            final double _tmpUvi;
            _tmpUvi = _cursor.getDouble(_cursorIndexOfUvi);
            _item.setUvi(_tmpUvi);
            final double _tmpRom;
            _tmpRom = _cursor.getDouble(_cursorIndexOfRom);
            _item.setRom(_tmpRom);
            final double _tmpBmr;
            _tmpBmr = _cursor.getDouble(_cursorIndexOfBmr);
            _item.setBmr(_tmpBmr);
            final double _tmpBm;
            _tmpBm = _cursor.getDouble(_cursorIndexOfBm);
            _item.setBm(_tmpBm);
            final double _tmpVwc;
            _tmpVwc = _cursor.getDouble(_cursorIndexOfVwc);
            _item.setVwc(_tmpVwc);
            final double _tmpBodyage;
            _tmpBodyage = _cursor.getDouble(_cursorIndexOfBodyage);
            _item.setBodyage(_tmpBodyage);
            final double _tmpPp;
            _tmpPp = _cursor.getDouble(_cursorIndexOfPp);
            _item.setPp(_tmpPp);
            final double _tmpAdc;
            _tmpAdc = _cursor.getDouble(_cursorIndexOfAdc);
            _item.setAdc(_tmpAdc);
            final double _tmpRosm;
            _tmpRosm = _cursor.getDouble(_cursorIndexOfRosm);
            _item.setRosm(_tmpRosm);
            final long _tmpMeasured_time;
            _tmpMeasured_time = _cursor.getLong(_cursorIndexOfMeasuredTime);
            _item.setMeasured_time(_tmpMeasured_time);
            final String _tmpDevice_id;
            _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            _item.setDevice_id(_tmpDevice_id);
            final String _tmpData_id;
            _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
            _item.setData_id(_tmpData_id);
            final int _tmpSynchronize;
            _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
            _item.setSynchronize(_tmpSynchronize);
            final int _tmpDeleteStatus;
            _tmpDeleteStatus = _cursor.getInt(_cursorIndexOfDeleteStatus);
            _item.setDeleteStatus(_tmpDeleteStatus);
            final int _tmpKg_scale_division;
            _tmpKg_scale_division = _cursor.getInt(_cursorIndexOfKgScaleDivision);
            _item.setKg_scale_division(_tmpKg_scale_division);
            final int _tmpLb_scale_division;
            _tmpLb_scale_division = _cursor.getInt(_cursorIndexOfLbScaleDivision);
            _item.setLb_scale_division(_tmpLb_scale_division);
            final String _tmpBalance_data_id;
            _tmpBalance_data_id = _cursor.getString(_cursorIndexOfBalanceDataId);
            _item.setBalance_data_id(_tmpBalance_data_id);
            final String _tmpImp_data_id;
            _tmpImp_data_id = _cursor.getString(_cursorIndexOfImpDataId);
            _item.setImp_data_id(_tmpImp_data_id);
            final String _tmpGravity_data_id;
            _tmpGravity_data_id = _cursor.getString(_cursorIndexOfGravityDataId);
            _item.setGravity_data_id(_tmpGravity_data_id);
            final int _tmpElectrode;
            _tmpElectrode = _cursor.getInt(_cursorIndexOfElectrode);
            _item.setElectrode(_tmpElectrode);
            final int _tmpHr;
            _tmpHr = _cursor.getInt(_cursorIndexOfHr);
            _item.setHr(_tmpHr);
            final int _tmpBfa_type;
            _tmpBfa_type = _cursor.getInt(_cursorIndexOfBfaType);
            _item.setBfa_type(_tmpBfa_type);
            final int _tmpData_calc_type;
            _tmpData_calc_type = _cursor.getInt(_cursorIndexOfDataCalcType);
            _item.setData_calc_type(_tmpData_calc_type);
            final String _tmpWeek;
            _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
            _item.setWeek(_tmpWeek);
            final String _tmpMonth;
            _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
            _item.setMonth(_tmpMonth);
            final String _tmpYear;
            _tmpYear = _cursor.getString(_cursorIndexOfYear);
            _item.setYear(_tmpYear);
            _result.add(_item);
          }
          // The returned list can be shorter than limit when fewer rows have a positive bfr.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the rows for the uid and suid pair whose measured_time lies in the closed range from
   * min to max, oldest first, and emits again after each change to room_weight.
   */
  @Override
  public Flowable<List<RoomWeight>> queryLimitTime(final long uid, final long suid,
      final long min, final long max) {
    // BETWEEN includes both ends: with min 1000 and max 2000, rows at 1000, 1500 and 2000 all
    // match, while rows at 999 and 2001 do not. If min is greater than max, the range is empty and
    // so is the list.
    final String _sql = "SELECT * FROM room_weight WHERE uid=? and suid=?  and measured_time between  ? and ?  ORDER BY measured_time ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, suid);
    _argIndex = 3;
    // min and max are bound at positions 3 and 4, in that order; passing them swapped gives an
    // empty result rather than an error.
    _statement.bindLong(_argIndex, min);
    _argIndex = 4;
    _statement.bindLong(_argIndex, max);
    // The range is bound once, so the Flowable keeps reporting the same window of measured_time as
    // new rows arrive; inserts outside the window still cause another run.
    return RxRoom.createFlowable(__db, false, new String[]{"room_weight"}, new Callable<List<RoomWeight>>() {
      @Override
      public List<RoomWeight> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPkey = CursorUtil.getColumnIndexOrThrow(_cursor, "pkey");
          final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfWeightG = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_g");
          final int _cursorIndexOfWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_kg");
          final int _cursorIndexOfWeightLb = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_lb");
          final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
          final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
          final int _cursorIndexOfSfr = CursorUtil.getColumnIndexOrThrow(_cursor, "sfr");
          final int _cursorIndexOfUvi = CursorUtil.getColumnIndexOrThrow(_cursor, "uvi");
          final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
          final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
          final int _cursorIndexOfBm = CursorUtil.getColumnIndexOrThrow(_cursor, "bm");
          final int _cursorIndexOfVwc = CursorUtil.getColumnIndexOrThrow(_cursor, "vwc");
          final int _cursorIndexOfBodyage = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyage");
          final int _cursorIndexOfPp = CursorUtil.getColumnIndexOrThrow(_cursor, "pp");
          final int _cursorIndexOfAdc = CursorUtil.getColumnIndexOrThrow(_cursor, "adc");
          final int _cursorIndexOfRosm = CursorUtil.getColumnIndexOrThrow(_cursor, "rosm");
          final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
          final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
          final int _cursorIndexOfDeleteStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteStatus");
          final int _cursorIndexOfKgScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "kg_scale_division");
          final int _cursorIndexOfLbScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "lb_scale_division");
          final int _cursorIndexOfBalanceDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "balance_data_id");
          final int _cursorIndexOfImpDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "imp_data_id");
          final int _cursorIndexOfGravityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "gravity_data_id");
          final int _cursorIndexOfElectrode = CursorUtil.getColumnIndexOrThrow(_cursor, "electrode");
          final int _cursorIndexOfHr = CursorUtil.getColumnIndexOrThrow(_cursor, "hr");
          final int _cursorIndexOfBfaType = CursorUtil.getColumnIndexOrThrow(_cursor, "bfa_type");
          final int _cursorIndexOfDataCalcType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_calc_type");
          final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          // Capacity matches the number of rows inside the range.
          final List<RoomWeight> _result = new ArrayList<RoomWeight>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomWeight _item;
            _item = new RoomWeight();
            final long _tmpPkey;
            _tmpPkey = _cursor.getLong(_cursorIndexOfPkey);
            _item.setPkey(_tmpPkey);
            final String _tmpSuid;
            _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
            _item.setSuid(_tmpSuid);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final double _tmpWeight_g;
            _tmpWeight_g = _cursor.getDouble(_cursorIndexOfWeightG);
            _item.setWeight_g(_tmpWeight_g);
            final double _tmpWeight_kg;
            _tmpWeight_kg = _cursor.getDouble(_cursorIndexOfWeightKg);
            _item.setWeight_kg(_tmpWeight_kg);
            final double _tmpWeight_lb;
            _tmpWeight_lb = _cursor.getDouble(_cursorIndexOfWeightLb);
            _item.setWeight_lb(_tmpWeight_lb);
            final double _tmpBmi;
            _tmpBmi = _cursor.getDouble(_cursorIndexOfBmi);
            _item.setBmi(_tmpBmi);
            final double _tmpBfr;
            _tmpBfr = _cursor.getDouble(_cursorIndexOfBfr);
            _item.setBfr(_tmpBfr);
            final double _tmpSfr;
            _tmpSfr = _cursor.getDouble(_cursorIndexOfSfr);
            _item.setSfr(_tmpSfr);
            final double _tmpUvi;
            _tmpUvi = _cursor.getDouble(_cursorIndexOfUvi);
            _item.setUvi(_tmpUvi);
            final double _tmpRom;
            _tmpRom = _cursor.getDouble(_cursorIndexOfRom);
            _item.setRom(_tmpRom);
            final double _tmpBmr;
            _tmpBmr = _cursor.getDouble(_cursorIndexOfBmr);
            _item.setBmr(_tmpBmr);
            final double _tmpBm;
            _tmpBm = _cursor.getDouble(_cursorIndexOfBm);
            _item.setBm(_tmpBm);
            final double _tmpVwc;
            _tmpVwc = _cursor.getDouble(_cursorIndexOfVwc);
            _item.setVwc(_tmpVwc);
            final double _tmpBodyage;
            _tmpBodyage = _cursor.getDouble(_cursorIndexOfBodyage);
            _item.setBodyage(_tmpBodyage);
            final double _tmpPp;
            _tmpPp = _cursor.getDouble(_cursorIndexOfPp);
            _item.setPp(_tmpPp);
            final double _tmpAdc;
            _tmpAdc = _cursor.getDouble(_cursorIndexOfAdc);
            _item.setAdc(_tmpAdc);
            final double _tmpRosm;
            _tmpRosm = _cursor.getDouble(_cursorIndexOfRosm);
            _item.setRosm(_tmpRosm);
            final long _tmpMeasured_time;
            _tmpMeasured_time = _cursor.getLong(_cursorIndexOfMeasuredTime);
            _item.setMeasured_time(_tmpMeasured_time);
            final String _tmpDevice_id;
            _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            _item.setDevice_id(_tmpDevice_id);
            final String _tmpData_id;
            _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
            _item.setData_id(_tmpData_id);
            final int _tmpSynchronize;
            _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
            _item.setSynchronize(_tmpSynchronize);
            final int _tmpDeleteStatus;
            _tmpDeleteStatus = _cursor.getInt(_cursorIndexOfDeleteStatus);
            _item.setDeleteStatus(_tmpDeleteStatus);
            final int _tmpKg_scale_division;
            _tmpKg_scale_division = _cursor.getInt(_cursorIndexOfKgScaleDivision);
            _item.setKg_scale_division(_tmpKg_scale_division);
            final int _tmpLb_scale_division;
            _tmpLb_scale_division = _cursor.getInt(_cursorIndexOfLbScaleDivision);
            _item.setLb_scale_division(_tmpLb_scale_division);
            final String _tmpBalance_data_id;
            _tmpBalance_data_id = _cursor.getString(_cursorIndexOfBalanceDataId);
            _item.setBalance_data_id(_tmpBalance_data_id);
            final String _tmpImp_data_id;
            _tmpImp_data_id = _cursor.getString(_cursorIndexOfImpDataId);
            _item.setImp_data_id(_tmpImp_data_id);
            final String _tmpGravity_data_id;
            _tmpGravity_data_id = _cursor.getString(_cursorIndexOfGravityDataId);
            _item.setGravity_data_id(_tmpGravity_data_id);
            final int _tmpElectrode;
            _tmpElectrode = _cursor.getInt(_cursorIndexOfElectrode);
            _item.setElectrode(_tmpElectrode);
            final int _tmpHr;
            _tmpHr = _cursor.getInt(_cursorIndexOfHr);
            _item.setHr(_tmpHr);
            final int _tmpBfa_type;
            _tmpBfa_type = _cursor.getInt(_cursorIndexOfBfaType);
            _item.setBfa_type(_tmpBfa_type);
            final int _tmpData_calc_type;
            _tmpData_calc_type = _cursor.getInt(_cursorIndexOfDataCalcType);
            _item.setData_calc_type(_tmpData_calc_type);
            final String _tmpWeek;
            _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
            _item.setWeek(_tmpWeek);
            final String _tmpMonth;
            _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
            _item.setMonth(_tmpMonth);
            final String _tmpYear;
            _tmpYear = _cursor.getString(_cursorIndexOfYear);
            _item.setYear(_tmpYear);
            _result.add(_item);
          }
          // Emits the rows in the range in ascending measured_time.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every row for the uid and suid pair sorted newest first, with no limit, so the most
   * recent entry is at index 0; the list is empty when the pair has no rows.
   */
  @Override
  public Flowable<List<RoomWeight>> queryLastWeight(final long uid, final long suid) {
    // Unlike queryLastWeightTest, this SQL has no LIMIT, so the pair's whole history is read and
    // mapped on each run.
    final String _sql = "SELECT * FROM room_weight WHERE uid=? and suid=?  ORDER BY measured_time DESC  ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, suid);
    // Runs again after any change to room_weight and rebuilds the full descending list each time.
    return RxRoom.createFlowable(__db, false, new String[]{"room_weight"}, new Callable<List<RoomWeight>>() {
      @Override
      public List<RoomWeight> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPkey = CursorUtil.getColumnIndexOrThrow(_cursor, "pkey");
          final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfWeightG = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_g");
          final int _cursorIndexOfWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_kg");
          final int _cursorIndexOfWeightLb = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_lb");
          final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
          final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
          final int _cursorIndexOfSfr = CursorUtil.getColumnIndexOrThrow(_cursor, "sfr");
          final int _cursorIndexOfUvi = CursorUtil.getColumnIndexOrThrow(_cursor, "uvi");
          final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
          final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
          final int _cursorIndexOfBm = CursorUtil.getColumnIndexOrThrow(_cursor, "bm");
          final int _cursorIndexOfVwc = CursorUtil.getColumnIndexOrThrow(_cursor, "vwc");
          final int _cursorIndexOfBodyage = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyage");
          final int _cursorIndexOfPp = CursorUtil.getColumnIndexOrThrow(_cursor, "pp");
          final int _cursorIndexOfAdc = CursorUtil.getColumnIndexOrThrow(_cursor, "adc");
          final int _cursorIndexOfRosm = CursorUtil.getColumnIndexOrThrow(_cursor, "rosm");
          final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
          final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
          final int _cursorIndexOfDeleteStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteStatus");
          final int _cursorIndexOfKgScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "kg_scale_division");
          final int _cursorIndexOfLbScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "lb_scale_division");
          final int _cursorIndexOfBalanceDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "balance_data_id");
          final int _cursorIndexOfImpDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "imp_data_id");
          final int _cursorIndexOfGravityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "gravity_data_id");
          final int _cursorIndexOfElectrode = CursorUtil.getColumnIndexOrThrow(_cursor, "electrode");
          final int _cursorIndexOfHr = CursorUtil.getColumnIndexOrThrow(_cursor, "hr");
          final int _cursorIndexOfBfaType = CursorUtil.getColumnIndexOrThrow(_cursor, "bfa_type");
          final int _cursorIndexOfDataCalcType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_calc_type");
          final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final List<RoomWeight> _result = new ArrayList<RoomWeight>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomWeight _item;
            _item = new RoomWeight();
            final long _tmpPkey;
            _tmpPkey = _cursor.getLong(_cursorIndexOfPkey);
            _item.setPkey(_tmpPkey);
            final String _tmpSuid;
            _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
            _item.setSuid(_tmpSuid);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final double _tmpWeight_g;
            _tmpWeight_g = _cursor.getDouble(_cursorIndexOfWeightG);
            _item.setWeight_g(_tmpWeight_g);
            final double _tmpWeight_kg;
            _tmpWeight_kg = _cursor.getDouble(_cursorIndexOfWeightKg);
            _item.setWeight_kg(_tmpWeight_kg);
            final double _tmpWeight_lb;
            _tmpWeight_lb = _cursor.getDouble(_cursorIndexOfWeightLb);
            _item.setWeight_lb(_tmpWeight_lb);
            final double _tmpBmi;
            _tmpBmi = _cursor.getDouble(_cursorIndexOfBmi);
            _item.setBmi(_tmpBmi);
            final double _tmpBfr;
            _tmpBfr = _cursor.getDouble(_cursorIndexOfBfr);
            _item.setBfr(_tmpBfr);
            final double _tmpSfr;
            _tmpSfr = _cursor.getDouble(_cursorIndexOfSfr);
            _item.setSfr(_tmpSfr);
            final double _tmpUvi;
            _tmpUvi = _cursor.getDouble(_cursorIndexOfUvi);
            _item.setUvi(_tmpUvi);
            final double _tmpRom;
            _tmpRom = _cursor.getDouble(_cursorIndexOfRom);
            _item.setRom(_tmpRom);
            final double _tmpBmr;
            _tmpBmr = _cursor.getDouble(_cursorIndexOfBmr);
            _item.setBmr(_tmpBmr);
            final double _tmpBm;
            _tmpBm = _cursor.getDouble(_cursorIndexOfBm);
            _item.setBm(_tmpBm);
            final double _tmpVwc;
            _tmpVwc = _cursor.getDouble(_cursorIndexOfVwc);
            _item.setVwc(_tmpVwc);
            final double _tmpBodyage;
            _tmpBodyage = _cursor.getDouble(_cursorIndexOfBodyage);
            _item.setBodyage(_tmpBodyage);
            final double _tmpPp;
            _tmpPp = _cursor.getDouble(_cursorIndexOfPp);
            _item.setPp(_tmpPp);
            final double _tmpAdc;
            _tmpAdc = _cursor.getDouble(_cursorIndexOfAdc);
            _item.setAdc(_tmpAdc);
            final double _tmpRosm;
            _tmpRosm = _cursor.getDouble(_cursorIndexOfRosm);
            _item.setRosm(_tmpRosm);
            final long _tmpMeasured_time;
            _tmpMeasured_time = _cursor.getLong(_cursorIndexOfMeasuredTime);
            _item.setMeasured_time(_tmpMeasured_time);
            final String _tmpDevice_id;
            _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            _item.setDevice_id(_tmpDevice_id);
            final String _tmpData_id;
            _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
            _item.setData_id(_tmpData_id);
            final int _tmpSynchronize;
            _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
            _item.setSynchronize(_tmpSynchronize);
            final int _tmpDeleteStatus;
            _tmpDeleteStatus = _cursor.getInt(_cursorIndexOfDeleteStatus);
            _item.setDeleteStatus(_tmpDeleteStatus);
            final int _tmpKg_scale_division;
            _tmpKg_scale_division = _cursor.getInt(_cursorIndexOfKgScaleDivision);
            _item.setKg_scale_division(_tmpKg_scale_division);
            final int _tmpLb_scale_division;
            _tmpLb_scale_division = _cursor.getInt(_cursorIndexOfLbScaleDivision);
            _item.setLb_scale_division(_tmpLb_scale_division);
            final String _tmpBalance_data_id;
            _tmpBalance_data_id = _cursor.getString(_cursorIndexOfBalanceDataId);
            _item.setBalance_data_id(_tmpBalance_data_id);
            final String _tmpImp_data_id;
            _tmpImp_data_id = _cursor.getString(_cursorIndexOfImpDataId);
            _item.setImp_data_id(_tmpImp_data_id);
            final String _tmpGravity_data_id;
            _tmpGravity_data_id = _cursor.getString(_cursorIndexOfGravityDataId);
            _item.setGravity_data_id(_tmpGravity_data_id);
            final int _tmpElectrode;
            _tmpElectrode = _cursor.getInt(_cursorIndexOfElectrode);
            _item.setElectrode(_tmpElectrode);
            final int _tmpHr;
            _tmpHr = _cursor.getInt(_cursorIndexOfHr);
            _item.setHr(_tmpHr);
            final int _tmpBfa_type;
            _tmpBfa_type = _cursor.getInt(_cursorIndexOfBfaType);
            _item.setBfa_type(_tmpBfa_type);
            final int _tmpData_calc_type;
            _tmpData_calc_type = _cursor.getInt(_cursorIndexOfDataCalcType);
            _item.setData_calc_type(_tmpData_calc_type);
            final String _tmpWeek;
            _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
            _item.setWeek(_tmpWeek);
            final String _tmpMonth;
            _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
            _item.setMonth(_tmpMonth);
            final String _tmpYear;
            _tmpYear = _cursor.getString(_cursorIndexOfYear);
            _item.setYear(_tmpYear);
            _result.add(_item);
          }
          // Rows come in descending measured_time, the reverse of queryAll's order.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up a single row by data_id as a Flowable of one entity. When no row matches, a run
   * yields null and the Flowable emits nothing for that run rather than an error, so a subscriber
   * cannot rely on a first item to learn that the row is absent.
   */
  @Override
  public Flowable<RoomWeight> getByDataId(final String data_id) {
    // There is no ORDER BY or LIMIT: if several rows share the data_id, all are selected, but only
    // the first one the cursor returns is mapped.
    final String _sql = "SELECT *  FROM room_weight WHERE data_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null data_id is bound as SQL NULL, which equals nothing, so the query finds no row and the
    // Flowable emits nothing.
    if (data_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, data_id);
    }
    // Returns one RoomWeight per run instead of a list; runs still repeat on every change to
    // room_weight, so a row that appears later is emitted at that point.
    return RxRoom.createFlowable(__db, false, new String[]{"room_weight"}, new Callable<RoomWeight>() {
      @Override
      public RoomWeight call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column lookup happens before moveToFirst, so an absent column fails the run even when
          // no row matches.
          final int _cursorIndexOfPkey = CursorUtil.getColumnIndexOrThrow(_cursor, "pkey");
          final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfWeightG = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_g");
          final int _cursorIndexOfWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_kg");
          final int _cursorIndexOfWeightLb = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_lb");
          final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
          final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
          final int _cursorIndexOfSfr = CursorUtil.getColumnIndexOrThrow(_cursor, "sfr");
          final int _cursorIndexOfUvi = CursorUtil.getColumnIndexOrThrow(_cursor, "uvi");
          final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
          final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
          final int _cursorIndexOfBm = CursorUtil.getColumnIndexOrThrow(_cursor, "bm");
          final int _cursorIndexOfVwc = CursorUtil.getColumnIndexOrThrow(_cursor, "vwc");
          final int _cursorIndexOfBodyage = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyage");
          final int _cursorIndexOfPp = CursorUtil.getColumnIndexOrThrow(_cursor, "pp");
          final int _cursorIndexOfAdc = CursorUtil.getColumnIndexOrThrow(_cursor, "adc");
          final int _cursorIndexOfRosm = CursorUtil.getColumnIndexOrThrow(_cursor, "rosm");
          final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
          final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
          final int _cursorIndexOfDeleteStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteStatus");
          final int _cursorIndexOfKgScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "kg_scale_division");
          final int _cursorIndexOfLbScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "lb_scale_division");
          final int _cursorIndexOfBalanceDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "balance_data_id");
          final int _cursorIndexOfImpDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "imp_data_id");
          final int _cursorIndexOfGravityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "gravity_data_id");
          final int _cursorIndexOfElectrode = CursorUtil.getColumnIndexOrThrow(_cursor, "electrode");
          final int _cursorIndexOfHr = CursorUtil.getColumnIndexOrThrow(_cursor, "hr");
          final int _cursorIndexOfBfaType = CursorUtil.getColumnIndexOrThrow(_cursor, "bfa_type");
          final int _cursorIndexOfDataCalcType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_calc_type");
          final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          // Declared final and assigned in exactly one branch, so it ends up as either a fully
          // mapped entity or null.
          final RoomWeight _result;
          // moveToFirst returns false on an empty result, which selects the null branch; otherwise
          // only the first row is read and any others are ignored.
          if(_cursor.moveToFirst()) {
            // Fields are set on the single result with the same by-name column mapping that the
            // list queries use.
            _result = new RoomWeight();
            final long _tmpPkey;
            _tmpPkey = _cursor.getLong(_cursorIndexOfPkey);
            _result.setPkey(_tmpPkey);
            final String _tmpSuid;
            _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
            _result.setSuid(_tmpSuid);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _result.setUid(_tmpUid);
            final double _tmpWeight_g;
            _tmpWeight_g = _cursor.getDouble(_cursorIndexOfWeightG);
            _result.setWeight_g(_tmpWeight_g);
            final double _tmpWeight_kg;
            _tmpWeight_kg = _cursor.getDouble(_cursorIndexOfWeightKg);
            _result.setWeight_kg(_tmpWeight_kg);
            final double _tmpWeight_lb;
            _tmpWeight_lb = _cursor.getDouble(_cursorIndexOfWeightLb);
            _result.setWeight_lb(_tmpWeight_lb);
            final double _tmpBmi;
            _tmpBmi = _cursor.getDouble(_cursorIndexOfBmi);
            _result.setBmi(_tmpBmi);
            final double _tmpBfr;
            _tmpBfr = _cursor.getDouble(_cursorIndexOfBfr);
            _result.setBfr(_tmpBfr);
            final double _tmpSfr;
            _tmpSfr = _cursor.getDouble(_cursorIndexOfSfr);
            _result.setSfr(_tmpSfr);
            final double _tmpUvi;
            _tmpUvi = _cursor.getDouble(_cursorIndexOfUvi);
            _result.setUvi(_tmpUvi);
            final double _tmpRom;
            _tmpRom = _cursor.getDouble(_cursorIndexOfRom);
            _result.setRom(_tmpRom);
            final double _tmpBmr;
            _tmpBmr = _cursor.getDouble(_cursorIndexOfBmr);
            _result.setBmr(_tmpBmr);
            final double _tmpBm;
            _tmpBm = _cursor.getDouble(_cursorIndexOfBm);
            _result.setBm(_tmpBm);
            final double _tmpVwc;
            _tmpVwc = _cursor.getDouble(_cursorIndexOfVwc);
            _result.setVwc(_tmpVwc);
            final double _tmpBodyage;
            _tmpBodyage = _cursor.getDouble(_cursorIndexOfBodyage);
            _result.setBodyage(_tmpBodyage);
            final double _tmpPp;
            _tmpPp = _cursor.getDouble(_cursorIndexOfPp);
            _result.setPp(_tmpPp);
            final double _tmpAdc;
            _tmpAdc = _cursor.getDouble(_cursorIndexOfAdc);
            _result.setAdc(_tmpAdc);
            final double _tmpRosm;
            _tmpRosm = _cursor.getDouble(_cursorIndexOfRosm);
            _result.setRosm(_tmpRosm);
            final long _tmpMeasured_time;
            _tmpMeasured_time = _cursor.getLong(_cursorIndexOfMeasuredTime);
            _result.setMeasured_time(_tmpMeasured_time);
            final String _tmpDevice_id;
            _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            _result.setDevice_id(_tmpDevice_id);
            final String _tmpData_id;
            _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
            _result.setData_id(_tmpData_id);
            final int _tmpSynchronize;
            _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
            _result.setSynchronize(_tmpSynchronize);
            final int _tmpDeleteStatus;
            _tmpDeleteStatus = _cursor.getInt(_cursorIndexOfDeleteStatus);
            _result.setDeleteStatus(_tmpDeleteStatus);
            final int _tmpKg_scale_division;
            _tmpKg_scale_division = _cursor.getInt(_cursorIndexOfKgScaleDivision);
            _result.setKg_scale_division(_tmpKg_scale_division);
            final int _tmpLb_scale_division;
            _tmpLb_scale_division = _cursor.getInt(_cursorIndexOfLbScaleDivision);
            _result.setLb_scale_division(_tmpLb_scale_division);
            final String _tmpBalance_data_id;
            _tmpBalance_data_id = _cursor.getString(_cursorIndexOfBalanceDataId);
            _result.setBalance_data_id(_tmpBalance_data_id);
            final String _tmpImp_data_id;
            _tmpImp_data_id = _cursor.getString(_cursorIndexOfImpDataId);
            _result.setImp_data_id(_tmpImp_data_id);
            final String _tmpGravity_data_id;
            _tmpGravity_data_id = _cursor.getString(_cursorIndexOfGravityDataId);
            _result.setGravity_data_id(_tmpGravity_data_id);
            final int _tmpElectrode;
            _tmpElectrode = _cursor.getInt(_cursorIndexOfElectrode);
            _result.setElectrode(_tmpElectrode);
            final int _tmpHr;
            _tmpHr = _cursor.getInt(_cursorIndexOfHr);
            _result.setHr(_tmpHr);
            final int _tmpBfa_type;
            _tmpBfa_type = _cursor.getInt(_cursorIndexOfBfaType);
            _result.setBfa_type(_tmpBfa_type);
            final int _tmpData_calc_type;
            _tmpData_calc_type = _cursor.getInt(_cursorIndexOfDataCalcType);
            _result.setData_calc_type(_tmpData_calc_type);
            final String _tmpWeek;
            _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
            _result.setWeek(_tmpWeek);
            final String _tmpMonth;
            _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
            _result.setMonth(_tmpMonth);
            final String _tmpYear;
            _tmpYear = _cursor.getString(_cursorIndexOfYear);
            _result.setYear(_tmpYear);
          } else {
            // No matching row: null is returned, and Room turns this into no emission for the run
            // rather than a null item.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Keeps the single-argument statement bound for later runs until this callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs the same query as queryAll once, on the caller's thread, and returns the list directly;
   * it does not run again on later changes, so the result is a snapshot. The pooled statement is
   * released as soon as this call finishes.
   */
  @Override
  public List<RoomWeight> queryAllTest(final long uid, final long suid) {
    final String _sql = "SELECT * FROM room_weight WHERE uid=? and suid=?  ORDER BY measured_time ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, suid);
    // Checked before querying, for the same reason as in insert; this read blocks the calling
    // thread until the cursor has been mapped.
    __db.assertNotSuspendingTransaction();
    // Runs immediately rather than inside a Flowable, so any SQL error is thrown straight to the
    // caller.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPkey = CursorUtil.getColumnIndexOrThrow(_cursor, "pkey");
      final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfWeightG = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_g");
      final int _cursorIndexOfWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_kg");
      final int _cursorIndexOfWeightLb = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_lb");
      final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
      final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
      final int _cursorIndexOfSfr = CursorUtil.getColumnIndexOrThrow(_cursor, "sfr");
      final int _cursorIndexOfUvi = CursorUtil.getColumnIndexOrThrow(_cursor, "uvi");
      final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
      final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
      final int _cursorIndexOfBm = CursorUtil.getColumnIndexOrThrow(_cursor, "bm");
      final int _cursorIndexOfVwc = CursorUtil.getColumnIndexOrThrow(_cursor, "vwc");
      final int _cursorIndexOfBodyage = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyage");
      final int _cursorIndexOfPp = CursorUtil.getColumnIndexOrThrow(_cursor, "pp");
      final int _cursorIndexOfAdc = CursorUtil.getColumnIndexOrThrow(_cursor, "adc");
      final int _cursorIndexOfRosm = CursorUtil.getColumnIndexOrThrow(_cursor, "rosm");
      final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
      final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
      final int _cursorIndexOfDeleteStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteStatus");
      final int _cursorIndexOfKgScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "kg_scale_division");
      final int _cursorIndexOfLbScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "lb_scale_division");
      final int _cursorIndexOfBalanceDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "balance_data_id");
      final int _cursorIndexOfImpDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "imp_data_id");
      final int _cursorIndexOfGravityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "gravity_data_id");
      final int _cursorIndexOfElectrode = CursorUtil.getColumnIndexOrThrow(_cursor, "electrode");
      final int _cursorIndexOfHr = CursorUtil.getColumnIndexOrThrow(_cursor, "hr");
      final int _cursorIndexOfBfaType = CursorUtil.getColumnIndexOrThrow(_cursor, "bfa_type");
      final int _cursorIndexOfDataCalcType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_calc_type");
      final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      // Sized from the cursor's row count, which is 0 for a pair with no rows, giving an empty
      // list.
      final List<RoomWeight> _result = new ArrayList<RoomWeight>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RoomWeight _item;
        _item = new RoomWeight();
        final long _tmpPkey;
        _tmpPkey = _cursor.getLong(_cursorIndexOfPkey);
        _item.setPkey(_tmpPkey);
        final String _tmpSuid;
        _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
        _item.setSuid(_tmpSuid);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final double _tmpWeight_g;
        _tmpWeight_g = _cursor.getDouble(_cursorIndexOfWeightG);
        _item.setWeight_g(_tmpWeight_g);
        final double _tmpWeight_kg;
        _tmpWeight_kg = _cursor.getDouble(_cursorIndexOfWeightKg);
        _item.setWeight_kg(_tmpWeight_kg);
        final double _tmpWeight_lb;
        _tmpWeight_lb = _cursor.getDouble(_cursorIndexOfWeightLb);
        _item.setWeight_lb(_tmpWeight_lb);
        final double _tmpBmi;
        _tmpBmi = _cursor.getDouble(_cursorIndexOfBmi);
        _item.setBmi(_tmpBmi);
        final double _tmpBfr;
        _tmpBfr = _cursor.getDouble(_cursorIndexOfBfr);
        _item.setBfr(_tmpBfr);
        final double _tmpSfr;
        _tmpSfr = _cursor.getDouble(_cursorIndexOfSfr);
        _item.setSfr(_tmpSfr);
        final double _tmpUvi;
        _tmpUvi = _cursor.getDouble(_cursorIndexOfUvi);
        _item.setUvi(_tmpUvi);
        final double _tmpRom;
        _tmpRom = _cursor.getDouble(_cursorIndexOfRom);
        _item.setRom(_tmpRom);
        final double _tmpBmr;
        _tmpBmr = _cursor.getDouble(_cursorIndexOfBmr);
        _item.setBmr(_tmpBmr);
        final double _tmpBm;
        _tmpBm = _cursor.getDouble(_cursorIndexOfBm);
        _item.setBm(_tmpBm);
        final double _tmpVwc;
        _tmpVwc = _cursor.getDouble(_cursorIndexOfVwc);
        _item.setVwc(_tmpVwc);
        final double _tmpBodyage;
        _tmpBodyage = _cursor.getDouble(_cursorIndexOfBodyage);
        _item.setBodyage(_tmpBodyage);
        final double _tmpPp;
        _tmpPp = _cursor.getDouble(_cursorIndexOfPp);
        _item.setPp(_tmpPp);
        final double _tmpAdc;
        _tmpAdc = _cursor.getDouble(_cursorIndexOfAdc);
        _item.setAdc(_tmpAdc);
        final double _tmpRosm;
        _tmpRosm = _cursor.getDouble(_cursorIndexOfRosm);
        _item.setRosm(_tmpRosm);
        final long _tmpMeasured_time;
        _tmpMeasured_time = _cursor.getLong(_cursorIndexOfMeasuredTime);
        _item.setMeasured_time(_tmpMeasured_time);
        final String _tmpDevice_id;
        _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        _item.setDevice_id(_tmpDevice_id);
        final String _tmpData_id;
        _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
        _item.setData_id(_tmpData_id);
        final int _tmpSynchronize;
        _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
        _item.setSynchronize(_tmpSynchronize);
        final int _tmpDeleteStatus;
        _tmpDeleteStatus = _cursor.getInt(_cursorIndexOfDeleteStatus);
        _item.setDeleteStatus(_tmpDeleteStatus);
        final int _tmpKg_scale_division;
        _tmpKg_scale_division = _cursor.getInt(_cursorIndexOfKgScaleDivision);
        _item.setKg_scale_division(_tmpKg_scale_division);
        final int _tmpLb_scale_division;
        _tmpLb_scale_division = _cursor.getInt(_cursorIndexOfLbScaleDivision);
        _item.setLb_scale_division(_tmpLb_scale_division);
        final String _tmpBalance_data_id;
        _tmpBalance_data_id = _cursor.getString(_cursorIndexOfBalanceDataId);
        _item.setBalance_data_id(_tmpBalance_data_id);
        final String _tmpImp_data_id;
        _tmpImp_data_id = _cursor.getString(_cursorIndexOfImpDataId);
        _item.setImp_data_id(_tmpImp_data_id);
        final String _tmpGravity_data_id;
        _tmpGravity_data_id = _cursor.getString(_cursorIndexOfGravityDataId);
        _item.setGravity_data_id(_tmpGravity_data_id);
        final int _tmpElectrode;
        _tmpElectrode = _cursor.getInt(_cursorIndexOfElectrode);
        _item.setElectrode(_tmpElectrode);
        final int _tmpHr;
        _tmpHr = _cursor.getInt(_cursorIndexOfHr);
        _item.setHr(_tmpHr);
        final int _tmpBfa_type;
        _tmpBfa_type = _cursor.getInt(_cursorIndexOfBfaType);
        _item.setBfa_type(_tmpBfa_type);
        final int _tmpData_calc_type;
        _tmpData_calc_type = _cursor.getInt(_cursorIndexOfDataCalcType);
        _item.setData_calc_type(_tmpData_calc_type);
        final String _tmpWeek;
        _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
        _item.setWeek(_tmpWeek);
        final String _tmpMonth;
        _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
        _item.setMonth(_tmpMonth);
        final String _tmpYear;
        _tmpYear = _cursor.getString(_cursorIndexOfYear);
        _item.setYear(_tmpYear);
        _result.add(_item);
      }
      // The caller owns the returned list; nothing in this class keeps a reference to it.
      return _result;
    } finally {
      // The cursor is closed first and then the statement goes back to the pool; both steps happen
      // even if mapping throws.
      _cursor.close();
      // Released right away because, unlike the Flowable queries, this statement will not be run
      // again.
      _statement.release();
    }
  }

  /**
   * Returns at most one row, the newest for the uid and suid pair, wrapped in a list, so when
   * nothing matches an empty list is emitted, unlike getByDataId, which emits nothing.
   */
  @Override
  public Flowable<List<RoomWeight>> queryLastWeightTest(final long uid, final long suid) {
    // limit 1 after ORDER BY measured_time DESC keeps only the row with the greatest
    // measured_time; with rows at 100, 300 and 200, the emitted list holds only the one at 300.
    final String _sql = "SELECT * FROM room_weight WHERE uid=? and suid=?  ORDER BY measured_time DESC limit 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, suid);
    // Runs again after each change to room_weight, so a newer insert for the pair replaces the
    // emitted row.
    return RxRoom.createFlowable(__db, false, new String[]{"room_weight"}, new Callable<List<RoomWeight>>() {
      @Override
      public List<RoomWeight> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPkey = CursorUtil.getColumnIndexOrThrow(_cursor, "pkey");
          final int _cursorIndexOfSuid = CursorUtil.getColumnIndexOrThrow(_cursor, "suid");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfWeightG = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_g");
          final int _cursorIndexOfWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_kg");
          final int _cursorIndexOfWeightLb = CursorUtil.getColumnIndexOrThrow(_cursor, "weight_lb");
          final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
          final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
          final int _cursorIndexOfSfr = CursorUtil.getColumnIndexOrThrow(_cursor, "sfr");
          final int _cursorIndexOfUvi = CursorUtil.getColumnIndexOrThrow(_cursor, "uvi");
          final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
          final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
          final int _cursorIndexOfBm = CursorUtil.getColumnIndexOrThrow(_cursor, "bm");
          final int _cursorIndexOfVwc = CursorUtil.getColumnIndexOrThrow(_cursor, "vwc");
          final int _cursorIndexOfBodyage = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyage");
          final int _cursorIndexOfPp = CursorUtil.getColumnIndexOrThrow(_cursor, "pp");
          final int _cursorIndexOfAdc = CursorUtil.getColumnIndexOrThrow(_cursor, "adc");
          final int _cursorIndexOfRosm = CursorUtil.getColumnIndexOrThrow(_cursor, "rosm");
          final int _cursorIndexOfMeasuredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measured_time");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
          final int _cursorIndexOfSynchronize = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronize");
          final int _cursorIndexOfDeleteStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteStatus");
          final int _cursorIndexOfKgScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "kg_scale_division");
          final int _cursorIndexOfLbScaleDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "lb_scale_division");
          final int _cursorIndexOfBalanceDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "balance_data_id");
          final int _cursorIndexOfImpDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "imp_data_id");
          final int _cursorIndexOfGravityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "gravity_data_id");
          final int _cursorIndexOfElectrode = CursorUtil.getColumnIndexOrThrow(_cursor, "electrode");
          final int _cursorIndexOfHr = CursorUtil.getColumnIndexOrThrow(_cursor, "hr");
          final int _cursorIndexOfBfaType = CursorUtil.getColumnIndexOrThrow(_cursor, "bfa_type");
          final int _cursorIndexOfDataCalcType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_calc_type");
          final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          // getCount is 0 or 1 here because of the limit 1.
          final List<RoomWeight> _result = new ArrayList<RoomWeight>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomWeight _item;
            _item = new RoomWeight();
            final long _tmpPkey;
            _tmpPkey = _cursor.getLong(_cursorIndexOfPkey);
            _item.setPkey(_tmpPkey);
            final String _tmpSuid;
            _tmpSuid = _cursor.getString(_cursorIndexOfSuid);
            _item.setSuid(_tmpSuid);
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final double _tmpWeight_g;
            _tmpWeight_g = _cursor.getDouble(_cursorIndexOfWeightG);
            _item.setWeight_g(_tmpWeight_g);
            final double _tmpWeight_kg;
            _tmpWeight_kg = _cursor.getDouble(_cursorIndexOfWeightKg);
            _item.setWeight_kg(_tmpWeight_kg);
            final double _tmpWeight_lb;
            _tmpWeight_lb = _cursor.getDouble(_cursorIndexOfWeightLb);
            _item.setWeight_lb(_tmpWeight_lb);
            final double _tmpBmi;
            _tmpBmi = _cursor.getDouble(_cursorIndexOfBmi);
            _item.setBmi(_tmpBmi);
            final double _tmpBfr;
            _tmpBfr = _cursor.getDouble(_cursorIndexOfBfr);
            _item.setBfr(_tmpBfr);
            final double _tmpSfr;
            _tmpSfr = _cursor.getDouble(_cursorIndexOfSfr);
            _item.setSfr(_tmpSfr);
            final double _tmpUvi;
            _tmpUvi = _cursor.getDouble(_cursorIndexOfUvi);
            _item.setUvi(_tmpUvi);
            final double _tmpRom;
            _tmpRom = _cursor.getDouble(_cursorIndexOfRom);
            _item.setRom(_tmpRom);
            final double _tmpBmr;
            _tmpBmr = _cursor.getDouble(_cursorIndexOfBmr);
            _item.setBmr(_tmpBmr);
            final double _tmpBm;
            _tmpBm = _cursor.getDouble(_cursorIndexOfBm);
            _item.setBm(_tmpBm);
            final double _tmpVwc;
            _tmpVwc = _cursor.getDouble(_cursorIndexOfVwc);
            _item.setVwc(_tmpVwc);
            final double _tmpBodyage;
            _tmpBodyage = _cursor.getDouble(_cursorIndexOfBodyage);
            _item.setBodyage(_tmpBodyage);
            final double _tmpPp;
            _tmpPp = _cursor.getDouble(_cursorIndexOfPp);
            _item.setPp(_tmpPp);
            final double _tmpAdc;
            _tmpAdc = _cursor.getDouble(_cursorIndexOfAdc);
            _item.setAdc(_tmpAdc);
            final double _tmpRosm;
            _tmpRosm = _cursor.getDouble(_cursorIndexOfRosm);
            _item.setRosm(_tmpRosm);
            final long _tmpMeasured_time;
            _tmpMeasured_time = _cursor.getLong(_cursorIndexOfMeasuredTime);
            _item.setMeasured_time(_tmpMeasured_time);
            final String _tmpDevice_id;
            _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            _item.setDevice_id(_tmpDevice_id);
            final String _tmpData_id;
            _tmpData_id = _cursor.getString(_cursorIndexOfDataId);
            _item.setData_id(_tmpData_id);
            final int _tmpSynchronize;
            _tmpSynchronize = _cursor.getInt(_cursorIndexOfSynchronize);
            _item.setSynchronize(_tmpSynchronize);
            final int _tmpDeleteStatus;
            _tmpDeleteStatus = _cursor.getInt(_cursorIndexOfDeleteStatus);
            _item.setDeleteStatus(_tmpDeleteStatus);
            final int _tmpKg_scale_division;
            _tmpKg_scale_division = _cursor.getInt(_cursorIndexOfKgScaleDivision);
            _item.setKg_scale_division(_tmpKg_scale_division);
            final int _tmpLb_scale_division;
            _tmpLb_scale_division = _cursor.getInt(_cursorIndexOfLbScaleDivision);
            _item.setLb_scale_division(_tmpLb_scale_division);
            final String _tmpBalance_data_id;
            _tmpBalance_data_id = _cursor.getString(_cursorIndexOfBalanceDataId);
            _item.setBalance_data_id(_tmpBalance_data_id);
            final String _tmpImp_data_id;
            _tmpImp_data_id = _cursor.getString(_cursorIndexOfImpDataId);
            _item.setImp_data_id(_tmpImp_data_id);
            final String _tmpGravity_data_id;
            _tmpGravity_data_id = _cursor.getString(_cursorIndexOfGravityDataId);
            _item.setGravity_data_id(_tmpGravity_data_id);
            final int _tmpElectrode;
            _tmpElectrode = _cursor.getInt(_cursorIndexOfElectrode);
            _item.setElectrode(_tmpElectrode);
            final int _tmpHr;
            _tmpHr = _cursor.getInt(_cursorIndexOfHr);
            _item.setHr(_tmpHr);
            final int _tmpBfa_type;
            _tmpBfa_type = _cursor.getInt(_cursorIndexOfBfaType);
            _item.setBfa_type(_tmpBfa_type);
            final int _tmpData_calc_type;
            _tmpData_calc_type = _cursor.getInt(_cursorIndexOfDataCalcType);
            _item.setData_calc_type(_tmpData_calc_type);
            final String _tmpWeek;
            _tmpWeek = _cursor.getString(_cursorIndexOfWeek);
            _item.setWeek(_tmpWeek);
            final String _tmpMonth;
            _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
            _item.setMonth(_tmpMonth);
            final String _tmpYear;
            _tmpYear = _cursor.getString(_cursorIndexOfYear);
            _item.setYear(_tmpYear);
            _result.add(_item);
          }
          // The list has size 0 or 1, and when present, index 0 is the newest row.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released the same deferred way as in the other Flowable queries: the bound statement
      // returns to the pool when this callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
