/*
 * Room data access contract for storing and listing bonus rows.
 */
package garsanex.promo.ton.data.db.bonus;

import java.util.List;

public interface BonusDao {

    void insert(BonusTable bonus);

    List<BonusTable> getAll();

}
