package garsanex.promo.ton.data.db.bonus;

public class BonusTable {

    public int bonus_row_id;
    public String id;

    public BonusTable(String id) {
        this.id = id;
        // id must be non-null. The key is its hashCode, so equal ids share a key.
        bonus_row_id = id.hashCode();
    }
}
