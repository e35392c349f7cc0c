package ir.cylanor.map.database.Daos;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import ir.cylanor.map.database.models.MyFavoritePlaces;

import java.util.List;

@Dao
public interface FavoriteDao {

    @Query("SELECT * FROM MyFavoritePlaces")
    LiveData<List<MyFavoritePlaces>> load();

    /**
     * Rows keep the server's id, so saving a place with a known id replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(MyFavoritePlaces myFavoritePlaces);

    @Query("DELETE FROM MyFavoritePlaces WHERE id = :id")
    void delete(int id);

    @Query("DELETE FROM MyFavoritePlaces")
    void deleteAll();

}
