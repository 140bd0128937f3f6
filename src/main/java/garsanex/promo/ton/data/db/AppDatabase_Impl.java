/*
 * Supplies the concrete Room database behind AppDatabase. createOpenHelper creates the five tables
 * on a new file, and dropping, invalidation tracking and clearing all walk the same TABLES array.
 * Each DAO getter builds its implementation on the first call and returns that same instance
 * afterwards.
 */
package garsanex.promo.ton.data.db;

import garsanex.promo.ton.data.db.bonus.BonusDao;
import garsanex.promo.ton.data.db.bonus.BonusDao_Impl;
import garsanex.promo.ton.data.db.config.ConfigDao;
import garsanex.promo.ton.data.db.config.ConfigDao_Impl;
import garsanex.promo.ton.data.db.data.DataDao;
import garsanex.promo.ton.data.db.data.DataDao_Impl;
import garsanex.promo.ton.data.db.totalbonus.TotalBonusDao;
import garsanex.promo.ton.data.db.totalbonus.TotalBonusDao_Impl;
import garsanex.promo.ton.data.db.transaction.TransactionDao;
import garsanex.promo.ton.data.db.transaction.TransactionDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * Room implementation of AppDatabase: the schema matches the SQL of the DAO implementations.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * This one list drives dropping, clearing and the invalidation tracker, so a new table has to
     * be added both here and in createAllTables.
     */
    private static final String[] TABLES = {
            "data_table", "bonus_table", "total_bonus_table", "config_table", "transaction_table"};

    private DataDao _dataDao;
    private BonusDao _bonusDao;
    private TotalBonusDao _totalBonusDao;
    private ConfigDao _configDao;
    private TransactionDao _transactionDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 1; RoomOpenHelper checks it, together with the identity hash given below,
        // against what an existing file stores.
        final RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Booleans such as is_server_turned_on are stored as INTEGER, and every column is
                // NOT NULL, so an insert must bind all of them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `data_table` (`id` INTEGER NOT NULL, `permanent_boost` REAL NOT NULL, `general_boost` REAL NOT NULL, `hour_boost` REAL NOT NULL, `hour_24_boost` REAL NOT NULL, `balance` REAL NOT NULL, `is_server_turned_on` INTEGER NOT NULL, `can_access_withdrawal` INTEGER NOT NULL, `can_withdraw` INTEGER NOT NULL, `exit_time` INTEGER NOT NULL, `exit_hour_time` INTEGER NOT NULL, `exit_hour_24_time` INTEGER NOT NULL, `random_for_save` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `bonus_table` (`bonus_row_id` INTEGER NOT NULL, `id` TEXT, PRIMARY KEY(`bonus_row_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `total_bonus_table` (`id` TEXT NOT NULL, `image_url` TEXT, `text` TEXT, `url` TEXT, `sum` REAL NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `config_table` (`bonus_row_id` INTEGER NOT NULL, `unity_id` TEXT, `unity_block` TEXT, `partner_image_url` TEXT, `partner_url` TEXT, `partner_name` TEXT, `max_value` REAL NOT NULL, `mining` REAL NOT NULL, PRIMARY KEY(`bonus_row_id`))");
                // promocode is the primary key, so two withdrawals with the same code cannot be
                // stored as separate rows. The other text columns may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `transaction_table` (`creation_time` TEXT, `value` REAL NOT NULL, `server_time` TEXT, `source` TEXT, `email` TEXT, `promocode` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`promocode`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Gives the opened database to the base class and starts the invalidation tracker
                // on it. This runs on every open, not only the first.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        };
        // The third argument is the identity hash written into the file; an existing file with a
        // different hash makes Room fail the open.
        final RoomOpenHelper callback = new RoomOpenHelper(config, delegate, "garsanex.promo.ton.v1");
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Clearing on the main thread is refused here.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        // All five deletes run in one transaction. If any of them fails, setTransactionSuccessful
        // is skipped and endTransaction rolls back every delete.
        try {
            super.beginTransaction();
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public synchronized DataDao mainDataDao() {
        if (_dataDao == null) _dataDao = new DataDao_Impl(this);
        return _dataDao;
    }

    @Override
    public synchronized BonusDao bonusDao() {
        if (_bonusDao == null) _bonusDao = new BonusDao_Impl(this);
        return _bonusDao;
    }

    @Override
    public synchronized TotalBonusDao totalBonusDao() {
        if (_totalBonusDao == null) _totalBonusDao = new TotalBonusDao_Impl(this);
        return _totalBonusDao;
    }

    @Override
    public synchronized ConfigDao configDao() {
        if (_configDao == null) _configDao = new ConfigDao_Impl(this);
        return _configDao;
    }

    @Override
    public synchronized TransactionDao transactionDao() {
        if (_transactionDao == null) _transactionDao = new TransactionDao_Impl(this);
        return _transactionDao;
    }
}
