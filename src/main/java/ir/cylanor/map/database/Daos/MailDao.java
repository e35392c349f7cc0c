/*
 * Room DAO for the push-mail table. Both queries return LiveData, which Room runs again after
 * writes to MyMails, so observers see save and markRead without being asked to reload.
 */
package ir.cylanor.map.database.Daos;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import ir.cylanor.map.database.models.MyMails;

import java.util.List;

@Dao
public interface MailDao {

    /**
     * Newest mail first.
     */
    @Query("SELECT * FROM MyMails ORDER BY id DESC")
    LiveData<List<MyMails>> load();

    /**
     * Counts rows whose read column is 0, so it includes every mail saved with read false and not
     * yet passed to markRead.
     */
    @Query("SELECT COUNT(*) FROM MyMails WHERE read = 0")
    LiveData<Integer> getUnreadCount();

    /**
     * A mail with id 0 gets a new id from the table.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(MyMails mails);

    /**
     * An id with no matching row changes nothing and raises no error.
     */
    @Query("UPDATE MyMails SET read = 1 WHERE id = :id")
    void markRead(int id);

}
