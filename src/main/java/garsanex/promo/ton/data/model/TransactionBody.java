/*
 * Gson body for a withdrawal request with the same four keys as the createTransaction form fields
 * in WithdrawalService: id, bucks, sn and src.
 */
package garsanex.promo.ton.data.model;

import com.google.gson.annotations.SerializedName;

public class TransactionBody {
    @SerializedName("id")
    public String id;
    @SerializedName("bucks")
    public float bucks;
    @SerializedName("sn")
    public String sn;
    @SerializedName("src")
    public String src;

    public TransactionBody(String id, float bucks, String sn, String src) {
        this.id = id;
        this.bucks = bucks;
        this.sn = sn;
        this.src = src;
    }
}
