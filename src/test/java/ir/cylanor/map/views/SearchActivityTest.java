/*
 * Drives the map's search screen: a map view is clicked, the intent MainActivity asked to start is
 * checked, and that intent is then used to build a SearchActivity. `openSearch` and `search` are
 * the shared steps: one returns the recorded request, and the other types a query, waits for the
 * rows and reads their texts. The first test posts a favourite to the server before launch, so the
 * favourite shows among the rows. It then picks a row and hands the result back to the map, whose
 * centre must move. The other tests check the title once the source is fixed, and check the list
 * under the `neshan` geocoding preference.
 */
package ir.cylanor.map.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import ir.cylanor.map.JobTest;
import ir.cylanor.map.R;

import static ir.cylanor.map.TestSupport.waitFor;
import static ir.cylanor.map.views.MainMapTest.near;
import static ir.cylanor.map.views.MainMapTest.waitRunning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: the map's search screen, its geocoders and the user's favourites. */
public class SearchActivityTest extends JobTest {

    /** Opens the search screen from the given view of the map, as the map asks for it. */
    static ShadowActivity.IntentForResult openSearch(MainActivity main, int viewId) {
        // Robolectric records `startActivityForResult` instead of starting the screen, so the next
        // entry it hands out is the request this click made.
        main.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code must be 3, or the map would not recognise the answer that
        // `receiveResult` hands back later.
        assertEquals(3, started.requestCode);
        return started;
    }

    /** Types the query and waits until the list holds the given number of rows; returns their texts. */
    static List<String> search(SearchActivity search, String query, int rows) {
        ((EditText) search.findViewById(R.id.edit_text_search)).setText(query);
        RecyclerView list = search.findViewById(R.id.recycler_view_search);
        // Results arrive after the text changes and not at once, so the item count is polled; any
        // other count, such as 3 where 2 are expected, keeps the wait going until `waitFor` gives
        // up.
        waitFor("the results", () -> list.getAdapter().getItemCount() == rows);
        // Robolectric lays nothing out by itself, and the RecyclerView has no child rows until it
        // is measured and laid out; only rows that fit in 1080 by 1920 become children and are
        // read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads the body text of each bound row, top to bottom, so index 0 is the first row
            // shown.
            texts.add(text(list.getChildAt(i), R.id.text_view_body));
        }
        return texts;
    }

    @Test
    public void pickingASearchResultCentresTheMapOnIt() {
        // Signing in first gives the session token that the favourite is posted under.
        String token = signIn(newMobile(), "سارا احمدی");
        JsonObject fav = new JsonObject();
        fav.addProperty("title", "باشگاه ملت");
        fav.addProperty("address", "بلوار سجاد");
        fav.addProperty("latitude", 36.314);
        fav.addProperty("longitude", 59.569);
        // The favourite exists before the app starts, so the query must find it; its row joins
        // title and address with " - ".
        call("POST", "/favorites", token, fav);
        launch();
        MainActivity main = follow(MainActivity.class);

        ShadowActivity.IntentForResult started = openSearch(main, R.id.image_button_search);
        // The default is true, so a missing extra fails the test as well; from the search button
        // the source is not fixed yet.
        assertFalse(started.intent.getBooleanExtra("srcSelected", true));
        // The recorded intent is replayed into a real activity, since Robolectric never started
        // one.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
        assertEquals(main.getString(R.string.source_hint), text(search, R.id.text_view_title));
        List<String> rows = search(search, "ملت", 2);
        // Row 0 is a geocoder place and row 1 is the posted favourite.
        assertEquals("بلوار وکیل\u200cآباد، پارک ملت", rows.get(0));
        assertEquals("باشگاه ملت - بلوار سجاد", rows.get(1));

        ((RecyclerView) search.findViewById(R.id.recycler_view_search)).getChildAt(0).performClick();
        // Tapping a row must set a result and close the screen.
        assertTrue(search.isFinishing());
        // Robolectric does not pass results back on its own, so the search screen's result code
        // and intent are delivered to the map by hand.
        shadowOf(main).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        MapView map = main.findViewById(R.id.map_osm);
        // These are the park's coordinates from row 0, not the favourite's (36.314, 59.569);
        // `near` allows a small distance, and `waitRunning` waits while the map animates.
        waitRunning("the map on the park", () -> near(map.getMapCenter(), 36.3196, 59.5396));
    }

    @Test
    public void addressTextSearchesTheDestinationOnceTheSourceIsFixed() {
        MainActivity main = MainMapTest.openMap();
        // Waits for the start address, because pressing the request button before the source is
        // known has nothing to fix.
        waitRunning("the start address", () -> !text(main, R.id.text_view_address).isEmpty());
        // Pressing request fixes the source, so the next search is for the destination.
        main.findViewById(R.id.button_request_cylanor).performClick();

        ShadowActivity.IntentForResult started = openSearch(main, R.id.text_view_address);
        // The default here is false, the opposite of the first test, so the extra must really be
        // present and true.
        assertTrue(started.intent.getBooleanExtra("srcSelected", false));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
        assertEquals(main.getString(R.string.destination_hint), text(search, R.id.text_view_title));
    }

    @Test
    public void neshanGeocodingListsNeshansPlaces() {
        signIn(newMobile(), "سارا احمدی");
        launch();
        MainActivity main = follow(MainActivity.class);
        // The preference is written after the map opens but before the search screen is built, and
        // the rows below must come from that geocoder.
        prefs().edit().putString("CustomerGeocoding", "neshan").commit();

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                openSearch(main, R.id.image_button_search).intent).setup().get();
        // The same two-row wait applies; the rows must be the places this geocoder returns for the
        // query.
        List<String> rows = search(search, "فردوسی", 2);
        assertEquals("مشهد، میدان آزادی، دانشگاه فردوسی مشهد", rows.get(0));
        assertEquals("توس، آرامگاه فردوسی", rows.get(1));
    }
}
