package garsanex.promo.ton.data.db.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class DataDao_Impl implements DataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DataTable> __insertionAdapterOfDataTable;

  private final EntityDeletionOrUpdateAdapter<DataTable> __updateAdapterOfDataTable;

  public DataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Under INSERT OR ABORT a constraint conflict makes the insert throw, and the surrounding
    // transaction in insert then rolls back.
    this.__insertionAdapterOfDataTable = new EntityInsertionAdapter<DataTable>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `data_table` (`id`,`permanent_boost`,`general_boost`,`hour_boost`,`hour_24_boost`,`balance`,`is_server_turned_on`,`can_access_withdrawal`,`can_withdraw`,`exit_time`,`exit_hour_time`,`exit_hour_24_time`,`random_for_save`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DataTable value) {
        // The DataTable state constructors set id to 0, so rows built by them are bound here with
        // id 0.
        stmt.bindLong(1, value.id);
        stmt.bindDouble(2, value.permanent_boost);
        stmt.bindDouble(3, value.general_boost);
        stmt.bindDouble(4, value.hour_boost);
        stmt.bindDouble(5, value.hour_24_boost);
        stmt.bindDouble(6, value.balance);
        final int _tmp;
        // SQLite has no boolean storage class, so each flag is stored as 1 for true and 0 for
        // false.
        _tmp = value.is_server_turned_on ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.can_access_withdrawal ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.can_withdraw ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        // The longs are bound unchanged; exit_time comes from the caller and the two hour times
        // come from DataRepository, in whatever unit those use.
        stmt.bindLong(10, value.exit_time);
        stmt.bindLong(11, value.exit_hour_time);
        stmt.bindLong(12, value.exit_hour_24_time);
        stmt.bindLong(13, value.random_for_save);
      }
    };
    // The update rewrites all thirteen columns and finds the row whose id equals the object's id.
    // An object built with id 0 therefore affects only a row stored with id 0; if no such row
    // exists, nothing changes and no error is raised.
    this.__updateAdapterOfDataTable = new EntityDeletionOrUpdateAdapter<DataTable>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `data_table` SET `id` = ?,`permanent_boost` = ?,`general_boost` = ?,`hour_boost` = ?,`hour_24_boost` = ?,`balance` = ?,`is_server_turned_on` = ?,`can_access_withdrawal` = ?,`can_withdraw` = ?,`exit_time` = ?,`exit_hour_time` = ?,`exit_hour_24_time` = ?,`random_for_save` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DataTable value) {
        stmt.bindLong(1, value.id);
        stmt.bindDouble(2, value.permanent_boost);
        stmt.bindDouble(3, value.general_boost);
        stmt.bindDouble(4, value.hour_boost);
        stmt.bindDouble(5, value.hour_24_boost);
        stmt.bindDouble(6, value.balance);
        final int _tmp;
        _tmp = value.is_server_turned_on ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.can_access_withdrawal ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.can_withdraw ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        stmt.bindLong(10, value.exit_time);
        stmt.bindLong(11, value.exit_hour_time);
        stmt.bindLong(12, value.exit_hour_24_time);
        stmt.bindLong(13, value.random_for_save);
        // Position 14 fills the WHERE clause with the same id as position 1, so the id column
        // keeps its value.
        stmt.bindLong(14, value.id);
      }
    };
  }

  @Override
  public void insert(final DataTable bonus) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If binding or executing throws, setTransactionSuccessful is skipped and endTransaction in
      // the finally block rolls the insert back.
      __insertionAdapterOfDataTable.insert(bonus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DataTable data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected row count from handle is ignored, so an update that matches no row looks the
      // same as one that succeeds.
      __updateAdapterOfDataTable.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DataTable get() {
    // Without ORDER BY or LIMIT, only the first row the cursor yields is mapped and any further
    // rows are not read.
    final String _sql = "SELECT * FROM data_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPermanentBoost = CursorUtil.getColumnIndexOrThrow(_cursor, "permanent_boost");
      final int _cursorIndexOfGeneralBoost = CursorUtil.getColumnIndexOrThrow(_cursor, "general_boost");
      final int _cursorIndexOfHourBoost = CursorUtil.getColumnIndexOrThrow(_cursor, "hour_boost");
      final int _cursorIndexOfHour24Boost = CursorUtil.getColumnIndexOrThrow(_cursor, "hour_24_boost");
      final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
      final int _cursorIndexOfIsServerTurnedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "is_server_turned_on");
      final int _cursorIndexOfCanAccessWithdrawal = CursorUtil.getColumnIndexOrThrow(_cursor, "can_access_withdrawal");
      final int _cursorIndexOfCanWithdraw = CursorUtil.getColumnIndexOrThrow(_cursor, "can_withdraw");
      final int _cursorIndexOfExitTime = CursorUtil.getColumnIndexOrThrow(_cursor, "exit_time");
      final int _cursorIndexOfExitHourTime = CursorUtil.getColumnIndexOrThrow(_cursor, "exit_hour_time");
      final int _cursorIndexOfExitHour24Time = CursorUtil.getColumnIndexOrThrow(_cursor, "exit_hour_24_time");
      final int _cursorIndexOfRandomForSave = CursorUtil.getColumnIndexOrThrow(_cursor, "random_for_save");
      final DataTable _result;
      // For an empty table moveToFirst is false and get returns null, so callers must check for
      // null.
      if(_cursor.moveToFirst()) {
        _result = new DataTable();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.permanent_boost = _cursor.getFloat(_cursorIndexOfPermanentBoost);
        _result.general_boost = _cursor.getFloat(_cursorIndexOfGeneralBoost);
        _result.hour_boost = _cursor.getFloat(_cursorIndexOfHourBoost);
        _result.hour_24_boost = _cursor.getFloat(_cursorIndexOfHour24Boost);
        _result.balance = _cursor.getFloat(_cursorIndexOfBalance);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsServerTurnedOn);
        // Any nonzero stored integer reads back as true; for example 1 gives true and 0 gives
        // false.
        _result.is_server_turned_on = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCanAccessWithdrawal);
        _result.can_access_withdrawal = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCanWithdraw);
        _result.can_withdraw = _tmp_2 != 0;
        _result.exit_time = _cursor.getLong(_cursorIndexOfExitTime);
        _result.exit_hour_time = _cursor.getLong(_cursorIndexOfExitHourTime);
        _result.exit_hour_24_time = _cursor.getLong(_cursorIndexOfExitHour24Time);
        // random_for_save is read as an int, matching its int field, although it was bound through
        // bindLong.
        _result.random_for_save = _cursor.getInt(_cursorIndexOfRandomForSave);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are released in the finally block even if a column
      // read throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
