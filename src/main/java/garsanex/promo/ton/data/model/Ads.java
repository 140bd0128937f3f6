/*
 * Gson-mapped ad bonus entry read from JSON under upper-case keys; a second constructor rebuilds
 * the same entry from a stored TotalBonusTable row, so fetched and cached entries share one type.
 */
package garsanex.promo.ton.data.model;

import garsanex.promo.ton.data.db.totalbonus.TotalBonusTable;

import com.google.gson.annotations.SerializedName;

public class Ads {
    @SerializedName("ID")
    public String id;
    @SerializedName("IMAGE_URL")
    public String imageUrl;
    @SerializedName("TEXT")
    public String text;
    @SerializedName("URL")
    public String url;
    @SerializedName("SUMM")
    public float summ;

    public Ads(String id, String imageUrl, String text, String url, float summ) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.text = text;
        this.url = url;
        this.summ = summ;

    }

    public Ads(TotalBonusTable tbt) {
        this.id = tbt.id;
        this.imageUrl = tbt.imageUrl;
        this.text = tbt.text;
        this.url = tbt.url;
        // The row names this value sum, not summ.
        this.summ = tbt.sum;
    }
}
