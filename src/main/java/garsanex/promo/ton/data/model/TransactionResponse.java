/*
 * Gson-mapped withdrawal history reply; WithdrawalViewModel keeps only moneyList entries whose
 * source matches the app's source.
 */
package garsanex.promo.ton.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionResponse {
    @SerializedName("moneyList")
    public List<Transaction> moneyList;
    @SerializedName("message")
    public String message;
    @SerializedName("success")
    public int success;
}
