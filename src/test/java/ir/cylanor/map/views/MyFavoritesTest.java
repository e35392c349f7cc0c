/*
 * Tests the favourites screen reached from the map's drawer. Each test signs in a fresh user,
 * saves two places straight on the server, opens the map, taps drawer item 1 and builds
 * MyFavoritesActivity from the intent that the map started for a result. openFavourites sets the
 * token, main and opened fields that the other helpers and the tests read afterwards, so it must
 * run first in every test. Outcomes are checked on the screen and also on the server's own list
 * through serverFavourites.
 */
package ir.cylanor.map.views;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ir.cylanor.map.R;
import ir.cylanor.map.stub.StubServer;

import static ir.cylanor.map.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J26: the drawer's favourites list, jumping to a place, editing and deleting one. */
public class MyFavoritesTest extends DrawerJobTest {

    /**
     * Assigned in openFavourites before any favourite() call; favourite and serverFavourites send
     * it as the user's token.
     */
    private String token;
    private MainActivity main;
    /**
     * The request that the map started; its intent identifies the request when the result is
     * handed back to main.
     */
    private ShadowActivity.IntentForResult opened;

    /**
     * Saves a place on the server; the address is built from the title, e.g. "محل کار" gives "محل
     * کار، خیابان امام رضا", which is what row 1's address shows.
     */
    private void favourite(String title, double lat, double lon) {
        JsonObject place = new JsonObject();
        place.addProperty("title", title);
        place.addProperty("address", title + "، خیابان امام رضا");
        place.addProperty("fullname", "علی کریمی");
        place.addProperty("mobile", "09151234567");
        place.addProperty("latitude", lat);
        place.addProperty("longitude", lon);
        call("POST", "/favorites", token, place);
    }

    private JsonArray serverFavourites() {
        // The places are read from the response's "data" array; tests expect index 0 to be the
        // first place saved.
        return call("GET", "/favorites/my", token, null).getAsJsonArray("data");
    }

    /** Signs in with two places saved and opens the favourites from the drawer of the map. */
    private MyFavoritesActivity openFavourites() {
        token = signIn(newMobile(), "مریم رضایی");
        favourite("خانه", 36.3100, 59.5800);
        favourite("محل کار", 36.2800, 59.6200);
        main = openMap();
        // Drawer item 1 opens favourites (item 0 is my orders, as MyOrdersTest uses it).
        tapMenu(main, 1);
        opened = shadowOf(main).getNextStartedActivityForResult();
        // Ensures the started activity really is the favourites screen before it is built.
        assertEquals(MyFavoritesActivity.class.getName(), opened.intent.getComponent().getClassName());
        return open(MyFavoritesActivity.class, opened.intent);
    }

    private static RecyclerView list(Activity favourites) {
        return favourites.findViewById(R.id.rv_favorites);
    }

    @Test
    public void tappingAListedPlaceCentresTheMapOnIt() {
        MyFavoritesActivity favourites = openFavourites();
        // Rows follow the order of saving: row 0 is the first place and row 1 is the second.
        assertEquals("خانه", text(row(list(favourites), 0), R.id.tvTitle));
        assertEquals("محل کار، خیابان امام رضا", text(row(list(favourites), 1), R.id.tvAddress));

        // Tapping row 1 finishes with RESULT_OK, and the result is handed to main by hand through
        // receiveResult.
        row(list(favourites), 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(favourites).getResultCode());
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(favourites).getResultIntent());
        MapView map = main.findViewById(R.id.map_osm);
        // Each poll lays the map out at 1080x1920 so its centre is computed for a sized view, then
        // accepts the second place (36.28, 59.62) within 1e-4 degrees.
        waitFor("the map to centre on the place", () -> {
            map.layout(0, 0, 1080, 1920);
            IGeoPoint centre = map.getMapCenter();
            return Math.abs(centre.getLatitude() - 36.28) < 1e-4 && Math.abs(centre.getLongitude() - 59.62) < 1e-4;
        });
    }

    @Test
    public void editingSavesThePlaceAndDeletingRemovesIt() {
        MyFavoritesActivity favourites = openFavourites();
        // The edit dialog opens filled with the place's current title.
        row(list(favourites), 0).findViewById(R.id.btnedit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText title = edit.findViewById(R.id.edit_text_title);
        assertEquals("خانه", title.getText().toString());
        title.setText("خانه مادر");
        ((EditText) edit.findViewById(R.id.edit_text_unit)).setText("۴");
        edit.findViewById(R.id.button_ok).performClick();
        waitFor("the edit on the server", () -> serverFavourites().get(0).getAsJsonObject()
                .get("title").getAsString().equals("خانه مادر"));
        assertEquals("۴", serverFavourites().get(0).getAsJsonObject().get("vahed").getAsString());

        // Deletes the second place; the confirmation text must match the app's delete-favourite
        // string.
        row(list(favourites), 1).findViewById(R.id.btndelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(favourites.getString(R.string.dialog_delete_favorite), text(confirm.getWindow().getDecorView(), R.id.message));
        confirm.findViewById(R.id.yes).performClick();
        waitFor("the delete on the server", () -> serverFavourites().size() == 1);

        // The app refreshes the list while it edits or deletes (the requests race), so the
        // outcome is read from the list as it is opened next.
        favourites.onBackPressed();
        // Reopens the screen from the drawer, so the list is read afresh from the server.
        tapMenu(main, 1);
        MyFavoritesActivity again = open(MyFavoritesActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
        waitFor("one edited place in the list", () -> layout(list(again)).getAdapter().getItemCount() == 1
                && text(row(list(again), 0), R.id.tvTitle).equals("خانه مادر"));
    }

    @Test
    public void anEditWithoutTitleIsRefused() {
        MyFavoritesActivity favourites = openFavourites();
        row(list(favourites), 0).findViewById(R.id.btnedit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit_text_title)).setText("");
        edit.findViewById(R.id.button_ok).performClick();
        assertEquals("عنوان مکان را وارد کنید", ShadowToast.getTextOfLatestToast());
        assertEquals(true, edit.isShowing());
        assertEquals("خانه", serverFavourites().get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void aDeleteTheServerRefusesWithoutATextKeepsThePlace() {
        MyFavoritesActivity favourites = openFavourites();
        // Every DELETE on /favorites/<digits> answers 500 from now on.
        StubServer.fail("DELETE", "/favorites/\\d+", 500);
        row(list(favourites), 1).findViewById(R.id.btndelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // After yes, the latest dialog is the progress shown during the request; it closes once
        // the list has been read again.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("the list to be read again", () -> !progress.isShowing());
        // With the pending requests finished, both the server and the list must still hold two
        // places.
        finishRequests();
        assertEquals(2, serverFavourites().size());
        assertEquals(2, layout(list(favourites)).getAdapter().getItemCount());
    }
}
