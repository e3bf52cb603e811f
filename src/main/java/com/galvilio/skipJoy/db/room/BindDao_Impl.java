/*
 * Implements BindDao on a RoomDatabase, storing bind records in the room_bind table and reading
 * them back as RoomBind objects. Writes go through one insertion adapter and three reusable shared
 * statements, all set up in the constructor. Each write method binds its arguments, runs inside
 * its own transaction, and commits only if no exception is thrown. Reads bind a pooled
 * RoomSQLiteQuery, map each cursor row column by column into a RoomBind, and then close the cursor
 * and release the query in a finally block. loadAccountBindDevices is the exception: it returns an
 * RxJava Flowable that reruns the same query whenever room_bind changes.
 */
package com.galvilio.skipJoy.db.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvilio.skipJoy.entity.room.RoomBind;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class BindDao_Impl implements BindDao {
  /**
   * Database that supplies the statements, transactions and queries used by every method; nothing
   * in this class closes it.
   */
  private final RoomDatabase __db;

  /**
   * Turns one RoomBind into one INSERT OR REPLACE row; insert and insertList share it and differ
   * only in passing a single entity or a list.
   */
  private final EntityInsertionAdapter<RoomBind> __insertionAdapterOfRoomBind;

  /**
   * A shared statement is compiled once and lent out by acquire; each caller must hand it back
   * with release after use, so the next caller can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByDeviceId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDeviceName;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAlBind;

  public BindDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomBind = new EntityInsertionAdapter<RoomBind>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a key of 0 into NULL, so 0 is never written as a key value, while a
        // nonzero key such as 7 is written unchanged. If the new row clashes with an existing one
        // on a unique or primary-key column, OR REPLACE deletes the old row first, so the insert
        // overwrites instead of failing.
        return "INSERT OR REPLACE INTO `room_bind` (`key`,`device_id`,`uid`,`remark_name`,`id`,`created_at`,`updated_at`,`name`,`is_deleted`,`type`,`communicationType`,`mac`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomBind value) {
        // Placeholder numbers follow the column order of the INSERT above: 1 is key, 2 is
        // device_id, and so on through 12 for mac. Reordering either side would store values in
        // the wrong columns without any error.
        stmt.bindLong(1, value.getKey());
        // Null strings are bound as SQL NULL, so the column stays NULL and the loaders below read
        // it back as a Java null.
        if (value.getDevice_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDevice_id());
        }
        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUid());
        }
        if (value.getRemark_name() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRemark_name());
        }
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getId());
        }
        if (value.getCreated_at() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreated_at());
        }
        if (value.getUpdated_at() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUpdated_at());
        }
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        // is_deleted, type and communicationType are bound with bindLong and no null check, so
        // these columns are written as numbers on every insert.
        stmt.bindLong(9, value.is_deleted());
        stmt.bindLong(10, value.getType());
        stmt.bindLong(11, value.getCommunicationType());
        if (value.getMac() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMac());
        }
      }
    };
    // Deletes every bind row for one device; the field is private and only deleteByDeviceId uses
    // it.
    this.__preparedStmtOfDeleteByDeviceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM room_bind WHERE device_id = ?";
        return _query;
      }
    };
    // The first placeholder is the new remark_name and the second is the device_id that selects
    // the rows.
    this.__preparedStmtOfUpdateDeviceName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE room_bind SET remark_name = ? WHERE device_id =?";
        return _query;
      }
    };
    // Has no WHERE clause, so it empties room_bind for every account.
    this.__preparedStmtOfDeleteAlBind = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM room_bind";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RoomBind roomBind) {
    // Room's check against running this blocking call inside a suspending transaction; it runs
    // before the transaction opens, so a failure leaves nothing to roll back.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful marks the transaction for commit. endTransaction in finally then
    // commits, or rolls back if insert threw before that mark.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoomBind.insert(roomBind);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertList(final List<RoomBind> roomBind) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so if any row fails, the rows written before
      // it are rolled back too.
      __insertionAdapterOfRoomBind.insert(roomBind);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByDeviceId(final String deviceId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction opens. It is released in finally
    // after endTransaction, so it returns to the shared pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDeviceId.acquire();
    // A null deviceId binds NULL, and device_id = NULL is never true in SQL, so no row is deleted.
    // Rows whose device_id is NULL cannot be removed through this method.
    if (deviceId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, deviceId);
    }
    __db.beginTransaction();
    // The row count returned by executeUpdateDelete is discarded, so deleting an unknown device id
    // completes with no sign that nothing matched.
    try {
      // runs the prepared statement
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByDeviceId.release(_stmt);
    }
  }

  @Override
  public void updateDeviceName(final String deviceName, final String deviceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeviceName.acquire();
    // A null deviceName sets remark_name to NULL on the matching rows.
    if (deviceName == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, deviceName);
    }
    // As in deleteByDeviceId, a null deviceId matches no row and nothing is updated. Otherwise
    // every row sharing that device_id gets the same remark_name.
    if (deviceId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, deviceId);
    }
    __db.beginTransaction();
    // Example: updateDeviceName("Kitchen", "d1") sets remark_name to Kitchen on all rows with
    // device_id d1 and leaves their name column untouched.
    try {
      // runs the prepared statement
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDeviceName.release(_stmt);
    }
  }

  @Override
  public void deleteAlBind() {
    __db.assertNotSuspendingTransaction();
    // The statement takes no arguments, so nothing is bound between acquire and execution.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAlBind.acquire();
    __db.beginTransaction();
    try {
      // runs the prepared statement
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAlBind.release(_stmt);
    }
  }

  @Override
  public List<RoomBind> loadAccountBinds(final String uid) {
    final String _sql = "SELECT * FROM room_bind WHERE uid =? ";
    // Pooled query with one argument slot; the finally block below releases it so the pool can
    // reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid binds NULL, and since uid = NULL never matches, the result is an empty list
    // rather than the rows whose uid is NULL.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread. false tells DBUtil not to copy the cursor, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query rather than per row.
      // getColumnIndexOrThrow throws if a column is absent from SELECT *, so a renamed column
      // fails here.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfRemarkName = CursorUtil.getColumnIndexOrThrow(_cursor, "remark_name");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCommunicationType = CursorUtil.getColumnIndexOrThrow(_cursor, "communicationType");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      // Sized to the row count; when no row matches, the method returns an empty list, never null.
      final List<RoomBind> _result = new ArrayList<RoomBind>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RoomBind _item;
        final long _tmpKey;
        // Only the String columns are checked with isNull, which turns SQL NULL into Java null.
        // key and the three int columns are read directly with getLong and getInt.
        _tmpKey = _cursor.getLong(_cursorIndexOfKey);
        final String _tmpDevice_id;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDevice_id = null;
        } else {
          _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpRemark_name;
        if (_cursor.isNull(_cursorIndexOfRemarkName)) {
          _tmpRemark_name = null;
        } else {
          _tmpRemark_name = _cursor.getString(_cursorIndexOfRemarkName);
        }
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpCreated_at;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreated_at = null;
        } else {
          _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final String _tmpUpdated_at;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdated_at = null;
        } else {
          _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmp_is_deleted;
        _tmp_is_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpCommunicationType;
        _tmpCommunicationType = _cursor.getInt(_cursorIndexOfCommunicationType);
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        // Constructor arguments follow the table's column order from key to mac, the same order in
        // which the insertion adapter binds them.
        _item = new RoomBind(_tmpKey,_tmpDevice_id,_tmpUid,_tmpRemark_name,_tmpId,_tmpCreated_at,_tmpUpdated_at,_tmpName,_tmp_is_deleted,_tmpType,_tmpCommunicationType,_tmpMac);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether mapping succeeds or throws, so the cursor is closed and the pooled query
      // returned even when a column lookup fails.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<RoomBind>> loadAccountBindDevices(final String uid) {
    final String _sql = "SELECT * FROM room_bind WHERE uid =? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // The Flowable watches the room_bind table and runs the Callable on subscription and again
    // after each change to that table. Each run emits a fresh list, including after changes to
    // rows of other uids. false means the query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"room_bind"}, new Callable<List<RoomBind>>() {
      @Override
      public List<RoomBind> call() throws Exception {
        // Every rerun queries the same bound statement, so only the cursor is closed per run and
        // the statement is kept.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfRemarkName = CursorUtil.getColumnIndexOrThrow(_cursor, "remark_name");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCommunicationType = CursorUtil.getColumnIndexOrThrow(_cursor, "communicationType");
          final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
          final List<RoomBind> _result = new ArrayList<RoomBind>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomBind _item;
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfKey);
            final String _tmpDevice_id;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDevice_id = null;
            } else {
              _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            final String _tmpRemark_name;
            if (_cursor.isNull(_cursorIndexOfRemarkName)) {
              _tmpRemark_name = null;
            } else {
              _tmpRemark_name = _cursor.getString(_cursorIndexOfRemarkName);
            }
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpCreated_at;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreated_at = null;
            } else {
              _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            final String _tmpUpdated_at;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdated_at = null;
            } else {
              _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmp_is_deleted;
            _tmp_is_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpCommunicationType;
            _tmpCommunicationType = _cursor.getInt(_cursorIndexOfCommunicationType);
            final String _tmpMac;
            if (_cursor.isNull(_cursorIndexOfMac)) {
              _tmpMac = null;
            } else {
              _tmpMac = _cursor.getString(_cursorIndexOfMac);
            }
            _item = new RoomBind(_tmpKey,_tmpDevice_id,_tmpUid,_tmpRemark_name,_tmpId,_tmpCreated_at,_tmpUpdated_at,_tmpName,_tmp_is_deleted,_tmpType,_tmpCommunicationType,_tmpMac);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this Callable is finalized, because every emission
      // reuses it. When finalization happens is left to the JVM.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public RoomBind getByDeviceId(final String deviceId) {
    final String _sql = "SELECT * FROM room_bind WHERE device_id = ?";
    // Follows the same pooled-query pattern as loadAccountBinds but yields a single RoomBind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfRemarkName = CursorUtil.getColumnIndexOrThrow(_cursor, "remark_name");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCommunicationType = CursorUtil.getColumnIndexOrThrow(_cursor, "communicationType");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final RoomBind _result;
      // Only the first row is mapped. If several rows share the device_id, which one comes first
      // is not fixed, since the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfKey);
        final String _tmpDevice_id;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDevice_id = null;
        } else {
          _tmpDevice_id = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpRemark_name;
        if (_cursor.isNull(_cursorIndexOfRemarkName)) {
          _tmpRemark_name = null;
        } else {
          _tmpRemark_name = _cursor.getString(_cursorIndexOfRemarkName);
        }
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpCreated_at;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreated_at = null;
        } else {
          _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final String _tmpUpdated_at;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdated_at = null;
        } else {
          _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmp_is_deleted;
        _tmp_is_deleted = _cursor.getInt(_cursorIndexOfIsDeleted);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpCommunicationType;
        _tmpCommunicationType = _cursor.getInt(_cursorIndexOfCommunicationType);
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        _result = new RoomBind(_tmpKey,_tmpDevice_id,_tmpUid,_tmpRemark_name,_tmpId,_tmpCreated_at,_tmpUpdated_at,_tmpName,_tmp_is_deleted,_tmpType,_tmpCommunicationType,_tmpMac);
      } else {
        // No matching row, or a null deviceId, yields null, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
