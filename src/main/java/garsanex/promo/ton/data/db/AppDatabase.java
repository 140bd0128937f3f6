package garsanex.promo.ton.data.db;

import garsanex.promo.ton.data.db.bonus.BonusDao;
import garsanex.promo.ton.data.db.config.ConfigDao;
import garsanex.promo.ton.data.db.data.DataDao;
import garsanex.promo.ton.data.db.totalbonus.TotalBonusDao;
import garsanex.promo.ton.data.db.transaction.TransactionDao;

import androidx.room.RoomDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's cache. Its implementation, AppDatabase_Impl, is written by hand like the DAOs'.
 */
public abstract class AppDatabase extends RoomDatabase {

    /**
     * Every database access runs here, one task at a time and in the order queued.
     */
    public static final ExecutorService databaseWriteExecutor = Executors.newSingleThreadExecutor();

    public abstract DataDao mainDataDao();

    public abstract BonusDao bonusDao();

    public abstract TotalBonusDao totalBonusDao();

    public abstract ConfigDao configDao();

    public abstract TransactionDao transactionDao();
}
