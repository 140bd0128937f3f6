/*
 * Gson-mapped ad and partner settings: ad block identifiers, the partner's image, link and name,
 * and two float values, maxValue and mining. One constructor copies every field from a stored
 * ConfigTable row, the other takes each value directly, so cached and fetched settings share one
 * type.
 */
package garsanex.promo.ton.data.model;

import garsanex.promo.ton.data.db.config.ConfigTable;

import com.google.gson.annotations.SerializedName;

public class AdsConfig {

    @SerializedName("unityID")
    public String unityID;
    @SerializedName("unityBlock")
    public String unityBlock;

    @SerializedName("partnerImageURL")
    public String partnerImageURL;

    /**
     * WithdrawalViewModel fills a level count into this link before exposing it.
     */
    @SerializedName("partnerURL")
    public String partnerUrl;

    @SerializedName("partnerName")
    public String partnerName;

    @SerializedName("maxValue")
    public float maxValue;
    @SerializedName("mining")
    public float mining;

    public AdsConfig(ConfigTable ct) {
        this.unityID = ct.unityID;
        this.unityBlock = ct.unityBlock;
        this.partnerImageURL = ct.partnerImageURL;
        this.partnerUrl = ct.partnerUrl;
        this.partnerName = ct.partnerName;
        this.maxValue = ct.maxValue;
        this.mining = ct.mining;
    }

    public AdsConfig(String unityID, String unityBlock, String partnerImageURL, String partnerUrl, String partnerName, float maxValue, float mining) {
        this.unityID = unityID;
        this.unityBlock = unityBlock;
        this.partnerImageURL = partnerImageURL;
        this.partnerUrl = partnerUrl;
        this.partnerName = partnerName;
        this.maxValue = maxValue;
        this.mining = mining;
    }
}
