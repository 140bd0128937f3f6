package garsanex.promo.ton.data.db.config;

public interface ConfigDao {

    void insert(ConfigTable bonus);

    void update(ConfigTable data);

    /**
     * Returns the first config row, or null when the table is empty.
     */
    ConfigTable get();

}
