/*
 * Exercises the Room database that ApiModule's provideDatabase builds, through its mail and
 * favourite-place DAOs. Each test writes on a worker thread with onWorker, because Room refuses
 * the main thread. It then reads back through the DAOs' LiveData with awaitValue, whose predicate
 * skips earlier emissions and waits for the one that reflects the write.
 */
package ir.cylanor.map.dagger.modules;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ir.cylanor.map.database.MyDB;
import ir.cylanor.map.database.models.MyFavoritePlaces;
import ir.cylanor.map.database.models.MyMails;

import static ir.cylanor.map.TestSupport.awaitValue;
import static ir.cylanor.map.TestSupport.onWorker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The local database as ApiModule builds it: mails and favourite places. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Replaced with a newly provided database object before every test by setUp.
     */
    private MyDB db;

    @Before
    public void setUp() {
        // The cast is needed because provideDatabase takes an Application, while Robolectric
        // returns the application as a Context.
        db = new ApiModule().provideDatabase((Application) RuntimeEnvironment.getApplication());
    }

    /**
     * Both mails get the same date and time, so the newest-first order the test expects cannot
     * come from these fields; the body is derived from the title, e.g. "first" gives "first body".
     */
    private static MyMails mail(String title) {
        MyMails mail = new MyMails();
        mail.setTitle(title);
        mail.setBody(title + " body");
        mail.setDate("1405/09/26");
        mail.setTime("10:30");
        return mail;
    }

    @Test
    public void mailsAreListedNewestFirstCountedUnreadAndMarkedRead() {
        // Both saves run in order on one worker thread, so "second" is always stored after
        // "first".
        onWorker(() -> {
            db.mailDao().save(mail("first"));
            db.mailDao().save(mail("second"));
        });
        // The predicate skips any list emitted before both rows are stored.
        List<MyMails> mails = awaitValue(db.mailDao().load(), list -> list.size() == 2);
        assertEquals("second", mails.get(0).getTitle());
        assertEquals("first", mails.get(1).getTitle());
        // The mail helper never sets the read flag, so a freshly saved mail is expected to read as
        // unread.
        assertFalse(mails.get(0).getRead());
        assertEquals(2, (int) awaitValue(db.mailDao().getUnreadCount(), count -> count == 2));

        // Index 1 is the older mail under newest-first order; its id comes from the database,
        // since the mail helper never sets one.
        int firstId = mails.get(1).getId();
        onWorker(() -> db.mailDao().markRead(firstId));
        assertEquals(1, (int) awaitValue(db.mailDao().getUnreadCount(), count -> count == 1));
        // awaitValue waits for a reload whose second row reads as read, and assertTrue checks the
        // same row on the returned list.
        assertTrue(awaitValue(db.mailDao().load(), list -> list.get(1).getRead()).get(1).getRead());
    }

    /**
     * Unlike mails, places carry an explicit id, so delete(7) later removes exactly the "home"
     * place.
     */
    private static MyFavoritePlaces place(int id, String title) {
        MyFavoritePlaces place = new MyFavoritePlaces();
        place.setId(id);
        place.setTitle(title);
        place.setAddress(title + " street");
        place.setLatitude(36.3);
        place.setLongitude(59.6);
        place.setPelak("12");
        place.setVahed("3");
        return place;
    }

    @Test
    public void favouritesAreSavedListedAndDeletedOneByIdOrAll() {
        onWorker(() -> {
            db.favoriteDao().save(place(7, "home"));
            db.favoriteDao().save(place(9, "work"));
        });
        // Both places share the same pelak and latitude, so index 0 works in either order; the
        // delta of 0 demands exact equality for the double.
        List<MyFavoritePlaces> places = awaitValue(db.favoriteDao().load(), list -> list.size() == 2);
        assertEquals("12", places.get(0).getPelak());
        assertEquals(36.3, places.get(0).getLatitude(), 0);

        onWorker(() -> db.favoriteDao().delete(7));
        places = awaitValue(db.favoriteDao().load(), list -> list.size() == 1);
        assertEquals(9, places.get(0).getId());
        assertEquals("work", places.get(0).getTitle());

        onWorker(() -> db.favoriteDao().deleteAll());
        // awaitValue returns only once the list is empty; otherwise waitFor's timeout fails the
        // test.
        awaitValue(db.favoriteDao().load(), List::isEmpty);
    }
}
