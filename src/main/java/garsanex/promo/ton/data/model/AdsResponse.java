/*
 * Gson wrapper for the ad list JSON, holding entries under key ads.
 */
package garsanex.promo.ton.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdsResponse {
    @SerializedName("ads")
    public List<Ads> ads;
}
