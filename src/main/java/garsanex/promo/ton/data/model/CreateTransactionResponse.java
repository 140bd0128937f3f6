/*
 * Withdrawal reply; WithdrawalViewModel treats success equal to 1 as accepted, any other value as
 * rejected.
 */
package garsanex.promo.ton.data.model;

import com.google.gson.annotations.SerializedName;

public class CreateTransactionResponse {
    @SerializedName("promocode")
    public String promocode;
    @SerializedName("message")
    public String message;
    @SerializedName("success")
    public int success;
}
