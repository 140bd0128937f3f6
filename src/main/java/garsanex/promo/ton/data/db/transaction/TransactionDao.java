package garsanex.promo.ton.data.db.transaction;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public abstract class TransactionDao {

    @Query("SELECT * FROM transaction_table")
    public abstract List<TransactionTable> getAll();

    @Insert
    public abstract void insert(TransactionTable data);

    /**
     * Package-private, so only code in this package can delete transactions.
     */
    @Delete
    abstract void delete(TransactionTable data);

    /** Returns the number of rows updated: 0 when no row has this promocode. */
    @Update
    public abstract int update(TransactionTable data);

}
