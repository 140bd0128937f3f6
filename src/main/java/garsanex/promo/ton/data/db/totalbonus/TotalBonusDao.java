package garsanex.promo.ton.data.db.totalbonus;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Blocking access to total_bonus_table; every row is matched by its id primary key.
 */
@Dao
public interface TotalBonusDao {

    @Query("SELECT * FROM total_bonus_table")
    List<TotalBonusTable> getAll();

    @Insert
    void insert(TotalBonusTable settings);

    @Delete
    void delete(TotalBonusTable setting);

    /** Returns the number of rows updated: 0 when no row has this id. */
    @Update
    int update(TotalBonusTable setting);

}
