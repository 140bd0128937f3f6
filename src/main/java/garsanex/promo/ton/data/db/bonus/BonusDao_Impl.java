package garsanex.promo.ton.data.db.bonus;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BonusDao_Impl implements BonusDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BonusTable> __insertionAdapterOfBonusTable;

  public BonusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Positions 1 and 2 in bind follow the column order in createQuery, and a null id is bound as
    // SQL NULL.
    this.__insertionAdapterOfBonusTable = new EntityInsertionAdapter<BonusTable>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `bonus_table` (`bonus_row_id`,`id`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, BonusTable value) {
        stmt.bindLong(1, value.bonus_row_id);
        if (value.id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.id);
        }
      }
    };
  }

  @Override
  public void insert(final BonusTable bonus) {
    __db.assertNotSuspendingTransaction();
    // The finally block always ends the transaction, so if the insert throws,
    // setTransactionSuccessful is skipped and the row is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBonusTable.insert(bonus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BonusTable> getAll() {
    final String _sql = "SELECT * FROM bonus_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBonusRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "bonus_row_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sizing the list by getCount avoids regrowth, and an empty table yields an empty list
      // rather than null.
      final List<BonusTable> _result = new ArrayList<BonusTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        // The constructor hashes the id, so a NULL id column throws here; the stored bonus_row_id
        // then overwrites that hash.
        final BonusTable _item = new BonusTable(_tmpId);
        _item.bonus_row_id = _cursor.getInt(_cursorIndexOfBonusRowId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
