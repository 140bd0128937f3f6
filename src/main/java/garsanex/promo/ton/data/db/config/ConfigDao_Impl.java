package garsanex.promo.ton.data.db.config;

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

public final class ConfigDao_Impl implements ConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ConfigTable> __insertionAdapterOfConfigTable;

  private final EntityDeletionOrUpdateAdapter<ConfigTable> __updateAdapterOfConfigTable;

  public ConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Under INSERT OR ABORT a constraint conflict makes the insert throw, so insert leaves the
    // transaction unmarked and nothing is committed.
    this.__insertionAdapterOfConfigTable = new EntityInsertionAdapter<ConfigTable>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `config_table` (`bonus_row_id`,`unity_id`,`unity_block`,`partner_image_url`,`partner_url`,`partner_name`,`max_value`,`mining`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ConfigTable value) {
        // The row id is written as given, so a ConfigTable built from AdsConfig is stored with the
        // default 0 here.
        stmt.bindLong(1, value.bonus_row_id);
        if (value.unityID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.unityID);
        }
        if (value.unityBlock == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.unityBlock);
        }
        if (value.partnerImageURL == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.partnerImageURL);
        }
        if (value.partnerUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.partnerUrl);
        }
        if (value.partnerName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.partnerName);
        }
        // The float fields maxValue and mining are widened to double for binding; for example 0.1f
        // is bound as 0.10000000149011612, and getFloat narrows it back to 0.1f.
        stmt.bindDouble(7, value.maxValue);
        stmt.bindDouble(8, value.mining);
      }
    };
    // The update writes all eight columns and finds the row by the object's own bonus_row_id, so
    // the object must carry the id of the stored row. If no row matches, nothing changes and no
    // error is raised.
    this.__updateAdapterOfConfigTable = new EntityDeletionOrUpdateAdapter<ConfigTable>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `config_table` SET `bonus_row_id` = ?,`unity_id` = ?,`unity_block` = ?,`partner_image_url` = ?,`partner_url` = ?,`partner_name` = ?,`max_value` = ?,`mining` = ? WHERE `bonus_row_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ConfigTable value) {
        stmt.bindLong(1, value.bonus_row_id);
        if (value.unityID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.unityID);
        }
        if (value.unityBlock == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.unityBlock);
        }
        if (value.partnerImageURL == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.partnerImageURL);
        }
        if (value.partnerUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.partnerUrl);
        }
        if (value.partnerName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.partnerName);
        }
        stmt.bindDouble(7, value.maxValue);
        stmt.bindDouble(8, value.mining);
        // Parameter 9 fills the WHERE clause with the same value as position 1, so update never
        // changes the row id itself.
        stmt.bindLong(9, value.bonus_row_id);
      }
    };
  }

  @Override
  public void insert(final ConfigTable bonus) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConfigTable.insert(bonus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ConfigTable data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the affected row count, which is dropped here, so callers cannot tell
      // whether a row matched.
      __updateAdapterOfConfigTable.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ConfigTable get() {
    // There is no ORDER BY or LIMIT, so all rows are queried but only the first one the cursor
    // returns is mapped.
    final String _sql = "SELECT * FROM config_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails fast if a column is missing, before any row is read.
      final int _cursorIndexOfBonusRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "bonus_row_id");
      final int _cursorIndexOfUnityID = CursorUtil.getColumnIndexOrThrow(_cursor, "unity_id");
      final int _cursorIndexOfUnityBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "unity_block");
      final int _cursorIndexOfPartnerImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "partner_image_url");
      final int _cursorIndexOfPartnerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "partner_url");
      final int _cursorIndexOfPartnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "partner_name");
      final int _cursorIndexOfMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "max_value");
      final int _cursorIndexOfMining = CursorUtil.getColumnIndexOrThrow(_cursor, "mining");
      final ConfigTable _result;
      // moveToFirst is false for an empty table, which is how get returns null rather than an
      // object with default fields.
      if(_cursor.moveToFirst()) {
        _result = new ConfigTable();
        _result.bonus_row_id = _cursor.getInt(_cursorIndexOfBonusRowId);
        // Each text column is checked with isNull so that SQL NULL stays a Java null instead of
        // being read as a string.
        if (_cursor.isNull(_cursorIndexOfUnityID)) {
          _result.unityID = null;
        } else {
          _result.unityID = _cursor.getString(_cursorIndexOfUnityID);
        }
        if (_cursor.isNull(_cursorIndexOfUnityBlock)) {
          _result.unityBlock = null;
        } else {
          _result.unityBlock = _cursor.getString(_cursorIndexOfUnityBlock);
        }
        if (_cursor.isNull(_cursorIndexOfPartnerImageURL)) {
          _result.partnerImageURL = null;
        } else {
          _result.partnerImageURL = _cursor.getString(_cursorIndexOfPartnerImageURL);
        }
        if (_cursor.isNull(_cursorIndexOfPartnerUrl)) {
          _result.partnerUrl = null;
        } else {
          _result.partnerUrl = _cursor.getString(_cursorIndexOfPartnerUrl);
        }
        if (_cursor.isNull(_cursorIndexOfPartnerName)) {
          _result.partnerName = null;
        } else {
          _result.partnerName = _cursor.getString(_cursorIndexOfPartnerName);
        }
        _result.maxValue = _cursor.getFloat(_cursorIndexOfMaxValue);
        _result.mining = _cursor.getFloat(_cursorIndexOfMining);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed because every column is a primitive or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
