/*
 * Reads and writes transaction_table rows through a RoomDatabase, keyed by promocode. The
 * constructor builds insert, delete and update adapters whose SQL and parameter order match the
 * seven TransactionTable fields. insert, delete and update each run one adapter inside their own
 * transaction, so a statement that throws leaves the table unchanged. getAll selects every row,
 * maps each one to a new TransactionTable by column name, and frees the cursor and pooled query in
 * a finally block. delete has package access, so only code in this package can call it.
 */
package garsanex.promo.ton.data.db.transaction;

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
public final class TransactionDao_Impl extends TransactionDao {
  /**
   * Shared with the three adapters, which prepare their statements against this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TransactionTable> __insertionAdapterOfTransactionTable;

  private final EntityDeletionOrUpdateAdapter<TransactionTable> __deletionAdapterOfTransactionTable;

  private final EntityDeletionOrUpdateAdapter<TransactionTable> __updateAdapterOfTransactionTable;

  public TransactionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTransactionTable = new EntityInsertionAdapter<TransactionTable>(__db) {
      @Override
      protected String createQuery() {
        // promocode is the primary key, so with OR ABORT a second row with an existing promocode
        // throws and insert rolls back. Parameter positions follow this column list, with
        // creation_time first.
        return "INSERT OR ABORT INTO `transaction_table` (`creation_time`,`value`,`server_time`,`source`,`email`,`promocode`,`status`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TransactionTable value) {
        // The creation and server times are stored as the text given, and null binds SQL NULL.
        if (value.creationTime == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.creationTime);
        }
        // value is a float widened to double. For example, 2.5f binds as exactly 2.5, and getFloat
        // in getAll narrows it back.
        stmt.bindDouble(2, value.value);
        if (value.serverTime == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.serverTime);
        }
        if (value.source == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.source);
        }
        if (value.email == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.email);
        }
        if (value.promocode == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.promocode);
        }
        // status is an int widened to a 64-bit long for binding and read back with getInt, so any
        // int round-trips unchanged.
        stmt.bindLong(7, value.status);
      }
    };
    this.__deletionAdapterOfTransactionTable = new EntityDeletionOrUpdateAdapter<TransactionTable>(__db) {
      @Override
      protected String createQuery() {
        // Rows are deleted by promocode only. A null promocode matches nothing, since `promocode =
        // NULL` is never true.
        return "DELETE FROM `transaction_table` WHERE `promocode` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TransactionTable value) {
        if (value.promocode == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.promocode);
        }
      }
    };
    this.__updateAdapterOfTransactionTable = new EntityDeletionOrUpdateAdapter<TransactionTable>(__db) {
      @Override
      protected String createQuery() {
        // promocode is both set and used as the key, so this cannot rename a transaction. If the
        // object's promocode is changed, the update targets the row with the new code and returns
        // 0 if there is none.
        return "UPDATE OR ABORT `transaction_table` SET `creation_time` = ?,`value` = ?,`server_time` = ?,`source` = ?,`email` = ?,`promocode` = ?,`status` = ? WHERE `promocode` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TransactionTable value) {
        if (value.creationTime == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.creationTime);
        }
        stmt.bindDouble(2, value.value);
        if (value.serverTime == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.serverTime);
        }
        if (value.source == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.source);
        }
        if (value.email == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.email);
        }
        if (value.promocode == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.promocode);
        }
        stmt.bindLong(7, value.status);
        // Parameter 8 is the WHERE key and is bound after the seven SET values.
        if (value.promocode == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.promocode);
        }
      }
    };
  }

  @Override
  public void insert(TransactionTable data) {
    // Rejects this blocking call if it is made inside a suspending transaction on this database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
      // back.
      __insertionAdapterOfTransactionTable.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void delete(TransactionTable data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded; a promocode with no row simply changes nothing.
      __deletionAdapterOfTransactionTable.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(TransactionTable data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // This is 1 when a row with this promocode exists and 0 otherwise, since promocode is the
      // primary key.
      int updated = __updateAdapterOfTransactionTable.handle(data);
      __db.setTransactionSuccessful();
      // The count is captured before finally commits the transaction.
      return updated;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TransactionTable> getAll() {
    final String _sql = "SELECT * FROM transaction_table";
    // No bound arguments. The pooled query object is returned in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once. A missing column throws rather than misreading data.
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPromocode = CursorUtil.getColumnIndexOrThrow(_cursor, "promocode");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // The list is presized to the row count. No rows yields an empty list, never null.
      final List<TransactionTable> _result = new ArrayList<TransactionTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TransactionTable _item;
        _item = new TransactionTable();
        if (_cursor.isNull(_cursorIndexOfCreationTime)) {
          _item.creationTime = null;
        } else {
          _item.creationTime = _cursor.getString(_cursorIndexOfCreationTime);
        }
        // value and status are read without the null checks used for the text columns.
        _item.value = _cursor.getFloat(_cursorIndexOfValue);
        if (_cursor.isNull(_cursorIndexOfServerTime)) {
          _item.serverTime = null;
        } else {
          _item.serverTime = _cursor.getString(_cursorIndexOfServerTime);
        }
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _item.source = null;
        } else {
          _item.source = _cursor.getString(_cursorIndexOfSource);
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _item.email = null;
        } else {
          _item.email = _cursor.getString(_cursorIndexOfEmail);
        }
        if (_cursor.isNull(_cursorIndexOfPromocode)) {
          _item.promocode = null;
        } else {
          _item.promocode = _cursor.getString(_cursorIndexOfPromocode);
        }
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on every path, including exceptions thrown while mapping rows.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // Every column is a String, float or int, which bind directly, so no converters are needed.
    return Collections.emptyList();
  }
}
