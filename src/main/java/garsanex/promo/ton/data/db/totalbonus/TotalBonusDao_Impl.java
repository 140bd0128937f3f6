/*
 * Carries out the TotalBonusDao operations on total_bonus_table through a RoomDatabase. The
 * constructor builds three statement adapters: insert, delete by id and update by id. Each write
 * method runs its adapter inside its own transaction, so a statement that throws is rolled back
 * and its exception reaches the caller. getAll runs a plain SELECT and copies each row into a new
 * TotalBonusTable, and it closes the cursor whatever happens. Insert and update write the same
 * five columns in the same order, and getAll reads them back by name.
 */
package garsanex.promo.ton.data.db.totalbonus;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class TotalBonusDao_Impl implements TotalBonusDao {
  /**
   * Shared with the three adapters, which prepare their statements against this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TotalBonusTable> __insertionAdapterOfTotalBonusTable;

  private final EntityDeletionOrUpdateAdapter<TotalBonusTable> __deletionAdapterOfTotalBonusTable;

  private final EntityDeletionOrUpdateAdapter<TotalBonusTable> __updateAdapterOfTotalBonusTable;

  public TotalBonusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTotalBonusTable = new EntityInsertionAdapter<TotalBonusTable>(__db) {
      @Override
      protected String createQuery() {
        // With OR ABORT, inserting an id that already exists breaks the primary key and the call
        // throws. insert then skips setTransactionSuccessful, so the table is left unchanged.
        return "INSERT OR ABORT INTO `total_bonus_table` (`id`,`image_url`,`text`,`url`,`sum`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TotalBonusTable value) {
        // Parameters are numbered from 1 in the column order of the INSERT text. A null field is
        // bound as SQL NULL rather than skipped, so later positions never shift.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.imageUrl == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.imageUrl);
        }
        if (value.text == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.text);
        }
        if (value.url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.url);
        }
        // sum is a float widened to double for binding, and getAll narrows it back with getFloat.
        // For example, 0.1f is stored as 0.10000000149011612 and reads back as 0.1f exactly.
        stmt.bindDouble(5, value.sum);
      }
    };
    this.__deletionAdapterOfTotalBonusTable = new EntityDeletionOrUpdateAdapter<TotalBonusTable>(__db) {
      @Override
      protected String createQuery() {
        // Rows are matched by id alone, and the object's other fields are ignored.
        return "DELETE FROM `total_bonus_table` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TotalBonusTable value) {
        // With a null id, `id = NULL` is never true in SQL, so nothing is deleted.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__updateAdapterOfTotalBonusTable = new EntityDeletionOrUpdateAdapter<TotalBonusTable>(__db) {
      @Override
      protected String createQuery() {
        // id is both set and used as the WHERE key. The row is therefore found by the object's
        // current id, and its key is rewritten to that same value.
        return "UPDATE OR ABORT `total_bonus_table` SET `id` = ?,`image_url` = ?,`text` = ?,`url` = ?,`sum` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TotalBonusTable value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.imageUrl == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.imageUrl);
        }
        if (value.text == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.text);
        }
        if (value.url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.url);
        }
        stmt.bindDouble(5, value.sum);
        // Parameter 6 is the WHERE key and must follow the five SET values. A null id matches no
        // row, so update returns 0.
        if (value.id == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.id);
        }
      }
    };
  }

  @Override
  public void insert(TotalBonusTable settings) {
    // Rejects this blocking call if it is made inside a suspending transaction on this database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTotalBonusTable.insert(settings);
      // This is reached only if the adapter returned. endTransaction in finally then commits, and
      // it rolls back if the adapter threw.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TotalBonusTable data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle yields the number of rows removed, 0 when no row has this id; delete discards it.
      __deletionAdapterOfTotalBonusTable.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(TotalBonusTable settings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because id is the primary key, this is 1 when a row with this id exists and 0 otherwise.
      int updated = __updateAdapterOfTotalBonusTable.handle(settings);
      __db.setTransactionSuccessful();
      // The count is taken before finally runs, so the commit happens before the caller sees it.
      return updated;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TotalBonusTable> getAll() {
    final String _sql = "SELECT * FROM total_bonus_table";
    // No bound arguments. The query object comes from a shared pool and must be released, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop. A missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
      // The list is presized to the row count. An empty table yields an empty list, never null.
      final List<TotalBonusTable> _result = new ArrayList<TotalBonusTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TotalBonusTable _item;
        _item = new TotalBonusTable();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _item.imageUrl = null;
        } else {
          _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        if (_cursor.isNull(_cursorIndexOfText)) {
          _item.text = null;
        } else {
          _item.text = _cursor.getString(_cursorIndexOfText);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        // sum is read without the null check used for the text columns.
        _item.sum = _cursor.getFloat(_cursorIndexOfSum);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on any exception, so the cursor is closed and the pooled query
      // returned on every path.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // Every column is a String or a float, which bind directly, so no type converters are needed.
    return Collections.emptyList();
  }
}
