package garsanex.promo.ton.data.db.config;

import garsanex.promo.ton.data.model.AdsConfig;

public class ConfigTable {
    public int bonus_row_id;
    public float mining;
    public float maxValue;
    public String partnerName;
    public String partnerUrl;
    public String partnerImageURL;
    public String unityID;
    public String unityBlock;

    /**
     * bonus_row_id is not set here and stays 0, so every config built from AdsConfig carries key
     * 0.
     */
    public ConfigTable(AdsConfig config) {
        this.mining = config.mining;
        this.maxValue = config.maxValue;
        this.partnerName = config.partnerName;
        this.partnerUrl = config.partnerUrl;
        this.partnerImageURL = config.partnerImageURL;
        this.unityID = config.unityID;
        this.unityBlock = config.unityBlock;
    }

    /**
     * Used by the DAO when reading a row; fields are filled afterwards.
     */
    public ConfigTable() {
    }
}
