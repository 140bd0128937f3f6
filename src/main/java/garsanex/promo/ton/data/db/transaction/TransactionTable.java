/*
 * Room entity for transaction_table with one row per promocode. It is filled either field by field
 * by getAll or copied from a Transaction by the second constructor.
 */
package garsanex.promo.ton.data.db.transaction;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import garsanex.promo.ton.data.model.Transaction;

@Entity(tableName = "transaction_table")
public class TransactionTable {

    @ColumnInfo(name = "creation_time")
    public String creationTime;

    @ColumnInfo(name = "value")
    public float value;

    @ColumnInfo(name = "server_time")
    public String serverTime;

    @ColumnInfo(name = "source")
    public String source;

    @ColumnInfo(name = "email")
    public String email;

    /**
     * As the primary key, promocode is what the DAO's delete and update match on, and inserting a
     * duplicate fails.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "promocode")
    public String promocode;

    @ColumnInfo(name = "status")
    public int status;

    /**
     * getAll uses this constructor and then sets each field after construction.
     */
    public TransactionTable(){
    }

    public TransactionTable(final Transaction trans) {
        creationTime = trans.creationTime;
        value = trans.value;
        serverTime = trans.serverTime;
        source = trans.source;
        email = trans.email;
        promocode = trans.promocode;
        status = trans.status;
    }
}
