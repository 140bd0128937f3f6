/*
 * Holds one withdrawal record. Gson fills it from the backend's JSON by the @SerializedName keys,
 * or it is built from a cached TransactionTable row.
 */
package garsanex.promo.ton.data.model;

import garsanex.promo.ton.data.db.transaction.TransactionTable;

import com.google.gson.annotations.SerializedName;

/**
 * One withdrawal of the backend's moneyList; its JSON names are the cache table's column names.
 */
public class Transaction {
    @SerializedName("creation_time")
    public String creationTime;
    @SerializedName("value")
    public float value;
    @SerializedName("server_time")
    public String serverTime;
    @SerializedName("source")
    public String source;
    @SerializedName("email")
    public String email;
    @SerializedName("promocode")
    public String promocode;
    @SerializedName("status")
    public int status;

    /**
     * Copies each column, so a row read from transaction_table gives the same model as the network
     * path.
     */
    public Transaction(TransactionTable tt) {
        this.creationTime = tt.creationTime;
        this.value = tt.value;
        this.serverTime = tt.serverTime;
        this.source = tt.source;
        this.email = tt.email;
        this.promocode = tt.promocode;
        this.status = tt.status;
    }
}
