/*
 * Gson-mapped reply to a log upload: a message and integer success flag.
 */
package garsanex.promo.ton.data.model;

import com.google.gson.annotations.SerializedName;

public class LogResponse {
    @SerializedName("message")
    public String message;

    @SerializedName("success")
    public int success;
}
