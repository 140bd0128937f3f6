/*
 * Room entity for total_bonus_table, keyed by id. It is either copied field by field from an Ads
 * object or left empty for getAll to fill.
 */
package garsanex.promo.ton.data.db.totalbonus;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import garsanex.promo.ton.data.model.Ads;

@Entity( tableName = "total_bonus_table" )
public class TotalBonusTable {
    @NonNull
    @PrimaryKey
    public String id;
    @ColumnInfo(name = "image_url")
    public String imageUrl;
    @ColumnInfo(name = "text")
    public String text;
    @ColumnInfo(name = "url")
    public String url;
    @ColumnInfo(name = "sum")
    public float sum;

    public TotalBonusTable (final Ads ads) {
        id = ads.id;
        imageUrl = ads.imageUrl;
        text = ads.text;
        url = ads.url;
        sum = ads.summ;
    }

    /**
     * getAll needs this constructor because it creates each row object first and then assigns its
     * fields.
     */
    public TotalBonusTable () {
        //Empty constructor
    }
}
