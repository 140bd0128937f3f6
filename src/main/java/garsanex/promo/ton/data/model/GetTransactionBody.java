/*
 * Gson body carrying only the id, serialized under key id.
 */
package garsanex.promo.ton.data.model;

import com.google.gson.annotations.SerializedName;

public class GetTransactionBody {
    @SerializedName("id")
    String id;

    public GetTransactionBody(String id) {
        this.id = id;
    }
}
