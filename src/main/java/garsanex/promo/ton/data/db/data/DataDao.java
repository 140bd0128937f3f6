package garsanex.promo.ton.data.db.data;

public interface DataDao {

    void insert(DataTable bonus);

    void update(DataTable data);

    /**
     * Returns the first data row, or null when the table is empty.
     */
    DataTable get();

}
