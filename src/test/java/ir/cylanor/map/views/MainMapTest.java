/*
 * Drives the map screen as a user would, under Robolectric, against the server that the JobTest
 * base reaches through signIn, launch and call. The package-visible static helpers chain together:
 * openMap signs a fresh user in and follows the launcher to MainActivity, and quote presses the
 * request button twice around a drag, fixing a source and then a destination, and waits for the
 * price and types. serverPrice then asks the server for the same figure, so assertions compare the
 * screen with the server's answer rather than with fixed numbers. Most waits go through
 * waitRunning, which moves the main looper's clock on between polls.
 */
package ir.cylanor.map.views;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import ir.cylanor.map.JobTest;
import ir.cylanor.map.R;
import ir.cylanor.map.util.OrderExtraParcelable;

import static ir.cylanor.map.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6, J8, J9, J10, J38: the map screen, from the address under the pin to the quote. */
public class MainMapTest extends JobTest {

    /**
     * Point where the favourite in tappingAFavouriteAndConfirmingMakesItTheSource is saved; that
     * test looks for its marker at this point's pixel position.
     */
    static final double START_LAT = 36.297395, START_LON = 59.602997;
    /** Gazetteer places of the stand-in geocoder. */
    static final double STATION_LAT = 36.307, STATION_LON = 59.6045;
    /**
     * Destination that quote drags to and the GPS fix in the my-location test; near() then accepts
     * a centre within 0.0002 degrees of it.
     */
    static final double AZADI_LAT = 36.3125, AZADI_LON = 59.545;

    /** Waits while the main looper's clock runs on, as map animations and delayed listeners need. */
    static void waitRunning(String what, Callable<Boolean> condition) {
        // Every poll first idles the main looper for 100 ms of virtual time and only then
        // evaluates the condition; without that idle, delayed posts and the map's scroll animation
        // would not move on, and the condition could never turn true.
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /** Drags the map with a finger so that the given place comes under the pin. */
    static void dragTo(MapView map, double lat, double lon) {
        // Converts the target to screen pixels with the map's current projection; passing null as
        // the reuse point makes osmdroid return a new Point.
        Point from = map.getProjection().toPixels(new GeoPoint(lat, lon), null);
        // The finger ends at the view's centre, taken as the pin's place; on a 1080x1920 view that
        // is (540, 960).
        int toX = map.getWidth() / 2, toY = map.getHeight() / 2;
        // Every event of the gesture carries the same down and event time t.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        // Ten equal MOVE steps; at k = 10 the expression reaches exactly toX and toY, e.g. from.x
        // = 200, toX = 540 gives 234, 268, and so on up to 540.
        for (int k = 1; k <= 10; k++) {
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE,
                    from.x + (toX - from.x) * k / 10f, from.y + (toY - from.y) * k / 10f, 0));
        }
        // UP lands on the centre, and the wait then holds until the map's scroller has finished,
        // so getMapCenter is read only after any motion has stopped.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, toY, 0));
        waitRunning("the map to settle", () -> map.getScroller().isFinished());
    }

    /**
     * Both axes must differ by less than 0.0002 degrees: a centre latitude of 36.3126 against
     * 36.3125 passes (0.0001), while 36.3128 fails (0.0003).
     */
    static boolean near(org.osmdroid.api.IGeoPoint a, double lat, double lon) {
        return Math.abs(a.getLatitude() - lat) < 0.0002 && Math.abs(a.getLongitude() - lon) < 0.0002;
    }

    /** Signs a new user in and opens the map through the launcher. */
    static MainActivity openMap() {
        signIn(newMobile(), "سارا احمدی");
        launch();
        return follow(MainActivity.class);
    }

    /**
     * Fixes the source where the map starts and the destination at Azadi Square, as a user does with
     * the request button, and waits for the price. Returns the two points (lat, lon, lat, lon).
     */
    static double[] quote(MainActivity main) {
        MapView map = main.findViewById(R.id.map_osm);
        // The source is read only after the start address is shown, so the map has settled on its
        // start point before its centre is taken.
        waitRunning("the start address", () -> !text(main, R.id.text_view_address).isEmpty());
        // Read before the press, because the drag that follows moves the centre.
        org.osmdroid.api.IGeoPoint src = map.getMapCenter();
        // The first press fixes the source; the second press of the same button, after the drag,
        // confirms the destination.
        main.findViewById(R.id.button_request_cylanor).performClick();
        dragTo(map, AZADI_LAT, AZADI_LON);
        org.osmdroid.api.IGeoPoint des = map.getMapCenter();
        main.findViewById(R.id.button_request_cylanor).performClick();
        waitForPriceAndTypes(main);
        // Order lat, lon, lat, lon is what serverPrice reads by index 0 to 3.
        return new double[]{src.getLatitude(), src.getLongitude(), des.getLatitude(), des.getLongitude()};
    }

    /** Waits for the price and the order types, which come in two requests, in either order. */
    private static void waitForPriceAndTypes(MainActivity main) {
        // Three conditions are checked together: the price spinner is gone, the price text is set,
        // and the type list has items. The price and the types come from two separate requests, so
        // waiting on the price alone could let a test read an empty type list.
        waitRunning("a price and the types", () -> main.findViewById(R.id.spin_kit_price).getVisibility() == View.GONE
                && !text(main, R.id.text_view_price).isEmpty()
                && ((RecyclerView) main.findViewById(R.id.recycler_type)).getAdapter().getItemCount() > 0);
    }

    /** The price the server quotes between the points, written as the map screen writes it. */
    static String serverPrice(double[] points, int type, int carType, String coupon) {
        // Builds the body that the screen is expected to send, so the server's allPriceFinal is
        // the figure the screen should show. A null coupon is added by Gson as JSON null.
        JsonObject b = new JsonObject();
        b.addProperty("source_latitude", points[0]);
        b.addProperty("source_longitude", points[1]);
        b.addProperty("destination_latitude", points[2]);
        b.addProperty("destination_longitude", points[3]);
        b.addProperty("type", type);
        b.addProperty("carTypeId", carType);
        b.addProperty("isMultiPoint", 0);
        b.addProperty("coupon", coupon);
        // Uses the session token that sign-in stored in prefs under "Token", with an empty string
        // when it is absent.
        int price = call("POST", "/orders/registerOrderDetails/", prefs().getString("Token", ""), b)
                .get("allPriceFinal").getAsInt();
        // Grouped with the default locale's separator, e.g. 125000 becomes "125,000" followed by
        // the currency word; this string must equal text_view_price exactly.
        return String.format("%,d", price) + " ریال";
    }

    /** The list with its rows laid out at the size the screen gives it, so that it doesn't scroll. */
    static RecyclerView laidOut(MainActivity main, int id) {
        RecyclerView rv = main.findViewById(id);
        // A list that has not been sized yet (width or height 0) is given 1080x400, so the measure
        // and layout below still create child rows.
        int width = rv.getWidth() > 0 ? rv.getWidth() : 1080, height = rv.getHeight() > 0 ? rv.getHeight() : 400;
        // EXACTLY specs force that size; layout keeps the current left and top. Afterwards
        // getChildAt(0) is the first bound row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + width, rv.getTop() + height);
        return rv;
    }

    @Test
    public void scrollingTheMapShowsTheAddressUnderThePin() {
        MainActivity main = openMap();
        // The start address comes from reverse geocoding the start position; the exact text proves
        // that the lookup ran for that point.
        waitRunning("the start address", () -> text(main, R.id.text_view_address).equals("خیابان آزادی، آرامگاه نادرشاه"));

        // Checked only after the drag settles, so the new address must come from the station's
        // position under the pin and not from the start.
        dragTo(main.findViewById(R.id.map_osm), STATION_LAT, STATION_LON);
        waitRunning("the station's address",
                () -> text(main, R.id.text_view_address).equals("میدان راه\u200cآهن، ایستگاه راه\u200cآهن مشهد"));
    }

    @Test
    public void myLocationCentresOnTheFixOrAsksToTurnGpsOn() {
        // Permission and an enabled GPS provider are set before the activity opens.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = openMap();
        MapView map = main.findViewById(R.id.map_osm);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(AZADI_LAT);
        fix.setLongitude(AZADI_LON);
        fix.setTime(System.currentTimeMillis());
        // The fix is delivered to location listeners; idling the looper runs the callbacks it
        // posted.
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.image_button_my_location).performClick();
        waitRunning("the map on the fix", () -> near(map.getMapCenter(), AZADI_LAT, AZADI_LON));
        // The fix is also stored in prefs under "Lat" as its string form, here "36.3125".
        assertEquals(String.valueOf(AZADI_LAT), prefs().getString("Lat", ""));

        // With GPS turned off, the same button shows a dialog instead of moving the map, and its
        // yes button opens the system location settings.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        main.findViewById(R.id.image_button_my_location).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dialog_gps), text(dialog.getWindow().getDecorView(), R.id.message));
        dialog.findViewById(R.id.yes).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void neshanMapShowsNeshansAddressUnderThePin() {
        signIn(newMobile(), "سارا احمدی");
        launch();
        // Consumes the activity that the launcher started, so that the MainActivity built below is
        // the one under test.
        nextStarted();
        // Set after launch and saved with commit(), which writes synchronously, so the activity
        // built next reads the Neshan choice at creation.
        prefs().edit().putString("CustomerMap", "neshan").putString("CustomerScrollReverseGeocoding", "neshan").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        org.neshan.ui.MapView map = main.findViewById(R.id.map_neshan);
        // With the Neshan map chosen, the osmdroid map view is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.map_osm).getVisibility());

        // Moves the Neshan map straight to the square, with no drag or animation; LngLat takes
        // longitude first.
        map.setFocalPointPosition(new org.neshan.core.LngLat(AZADI_LON, AZADI_LAT), 0f);
        waitFor("Neshan's address", () -> text(main, R.id.text_view_address).equals("مشهد، بلوار وکیل\u200cآباد، میدان آزادی"));
    }

    @Test
    public void sourceAndDestinationGetAQuoteThatTypeAndVehicleReprice() {
        MainActivity main = openMap();
        double[] points = quote(main);

        // The first quote is priced for type 3 and car type 2 with no coupon, which are the first
        // type and the first vehicle in the lists.
        assertEquals(serverPrice(points, 3, 2, null), text(main, R.id.text_view_price));
        RecyclerView types = laidOut(main, R.id.recycler_type);
        // Three types and two vehicles are listed.
        assertEquals(3, types.getAdapter().getItemCount());
        assertEquals("ارسال عادی", text(types.getChildAt(0), R.id.text_view_type));
        RecyclerView vehicles = laidOut(main, R.id.recycler_vehicle);
        assertEquals(2, vehicles.getAdapter().getItemCount());
        assertEquals("موتورسیکلت", text(vehicles.getChildAt(0), R.id.text_view_vehicle_title));

        // The expected price is fetched before the click, so the wait compares against an exact
        // string; type_after moves the choice to type 4.
        String urgent = serverPrice(points, 4, 2, null);
        main.findViewById(R.id.image_button_type_after).performClick();
        waitRunning("the urgent price", () -> text(main, R.id.text_view_price).equals(urgent));
        // vehicle_after changes only the car type, to 1, while type 4 stays chosen.
        String urgentByCar = serverPrice(points, 4, 1, null);
        main.findViewById(R.id.image_button_vehicle_after).performClick();
        waitRunning("the car's price", () -> text(main, R.id.text_view_price).equals(urgentByCar));
    }

    @Test
    public void aDestinationConfirmedAgainIsPricedForTheTypeItIsSentWith() {
        MainActivity main = openMap();
        double[] points = quote(main);
        String urgent = serverPrice(points, 4, 2, null);
        main.findViewById(R.id.image_button_type_after).performClick();
        waitRunning("the urgent price", () -> text(main, R.id.text_view_price).equals(urgent));

        // drawerToggle takes the screen back from the quote; the wait holds until the map is
        // centred on the destination again and the loading spinner is gone, before confirming
        // anew.
        main.findViewById(R.id.drawerToggle).performClick();
        MapView map = main.findViewById(R.id.map_osm);
        waitRunning("the map back on the destination", () -> near(map.getMapCenter(), points[2], points[3])
                && main.findViewById(R.id.spin_kit).getVisibility() == View.GONE);
        main.findViewById(R.id.button_request_cylanor).performClick();
        // The types come anew, and the first one is the type chosen again.
        String normal = serverPrice(points, 3, 2, null);
        waitRunning("the first type's price", () -> main.findViewById(R.id.spin_kit_price).getVisibility() == View.GONE
                && text(main, R.id.text_view_price).equals(normal));
        assertEquals("ارسال عادی", text(laidOut(main, R.id.recycler_type).getChildAt(0), R.id.text_view_type));
        // The details button starts the next screen with the order under "orderParcelable"; its
        // type and price must match the first type in the list.
        main.findViewById(R.id.button_details).performClick();
        OrderExtraParcelable sent = nextStarted().getParcelableExtra("orderParcelable");
        assertEquals(3, sent.getmTypeId());
        assertEquals(normal, sent.getmStrPrice());
    }

    /**
     * Opens the coupon dialog, types the code and presses ok. The dialog is returned so a caller
     * can check whether it closed; it is taken as the latest dialog, so no other dialog may open
     * between the click and that read.
     */
    static Dialog enterCoupon(MainActivity main, String code) {
        main.findViewById(R.id.button_coupon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_coupon)).setText(code);
        dialog.findViewById(R.id.ok).performClick();
        return dialog;
    }

    @Test
    public void validCouponLowersThePriceAndRemovingItRestoresIt() {
        MainActivity main = openMap();
        double[] points = quote(main);
        // The undiscounted price is kept so that removing the coupon can be checked against it.
        String full = text(main, R.id.text_view_price);

        Dialog dialog = enterCoupon(main, "OFF20");
        // The discounted figure comes from the server for the same points and the first type and
        // vehicle, with the coupon included.
        String discounted = serverPrice(points, 3, 2, "OFF20");
        waitRunning("the discounted price", () -> text(main, R.id.text_view_price).equals(discounted));
        // The coupon button's label shows the applied code, and the remove button appears.
        assertEquals("کد تخفیف: OFF20", text(main, R.id.button_coupon));
        assertEquals(View.VISIBLE, main.findViewById(R.id.image_button_remove_coupon).getVisibility());
        assertTrue(!dialog.isShowing());

        // Removing the coupon must bring back exactly the price read before it was applied, and
        // reset the label and the remove button.
        main.findViewById(R.id.image_button_remove_coupon).performClick();
        waitRunning("the full price", () -> text(main, R.id.text_view_price).equals(full));
        assertEquals("کد تخفیف", text(main, R.id.button_coupon));
        assertEquals(View.GONE, main.findViewById(R.id.image_button_remove_coupon).getVisibility());
    }

    @Test
    public void expiredCouponShowsTheErrorAndKeepsThePrice() {
        MainActivity main = openMap();
        double[] points = quote(main);
        String full = text(main, R.id.text_view_price);

        enterCoupon(main, "OLD50");
        // The refusal arrives as a toast; the price, the spinner and the coupon label must all
        // stay as they were before.
        waitRunning("the error", () -> "کد تخفیف معتبر نیست".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(full, text(main, R.id.text_view_price));
        assertEquals(View.GONE, main.findViewById(R.id.spin_kit_price).getVisibility());
        assertEquals("کد تخفیف", text(main, R.id.button_coupon));

        // the refused code is no longer sent: changing the vehicle prices without it
        String byCar = serverPrice(points, 3, 1, null);
        main.findViewById(R.id.image_button_vehicle_after).performClick();
        waitRunning("the car's price", () -> text(main, R.id.text_view_price).equals(byCar));
    }

    @Test
    public void tappingAFavouriteAndConfirmingMakesItTheSource() {
        String token = signIn(newMobile(), "سارا احمدی");
        JsonObject fav = new JsonObject();
        fav.addProperty("title", "خانه");
        fav.addProperty("address", "خیابان آزادی، پلاک ۱");
        fav.addProperty("fullname", "مریم رضایی");
        fav.addProperty("mobile", "09150000001");
        fav.addProperty("pelak", "1");
        fav.addProperty("vahed", "2");
        fav.addProperty("latitude", START_LAT);
        fav.addProperty("longitude", START_LON);
        call("POST", "/favorites", token, fav);
        launch();
        MainActivity main = follow(MainActivity.class);
        MapView map = main.findViewById(R.id.map_osm);
        // Waits until overlay 0 is an ItemizedOverlayWithFocus holding exactly one item.
        waitRunning("the favourite's marker", () -> map.getOverlays().get(0) instanceof org.osmdroid.views.overlay.ItemizedOverlayWithFocus
                && ((org.osmdroid.views.overlay.ItemizedOverlayWithFocus<?>) map.getOverlays().get(0)).size() == 1);

        // DOWN and UP at the same spot, 50 ms apart, make a single tap 5 px above the marker's
        // geographic point.
        Point marker = map.getProjection().toPixels(new GeoPoint(START_LAT, START_LON), null);
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, marker.x, marker.y - 5, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, marker.x, marker.y - 5, 0));
        // The tap shows a question panel naming the favourite; ok makes it the source, and the
        // request button's label then changes to the destination confirmation.
        waitRunning("the favourite's popup", () -> main.findViewById(R.id.mainLinearLayout).getVisibility() == View.VISIBLE);
        assertEquals("«خانه» به عنوان مبدأ انتخاب شود؟", text(main, R.id.text_view_question));
        main.findViewById(R.id.button_ok).performClick();
        assertEquals("تأیید مقصد", text(main, R.id.button_request_cylanor));

        // Only the destination is chosen by dragging; the source is the favourite.
        dragTo(map, AZADI_LAT, AZADI_LON);
        main.findViewById(R.id.button_request_cylanor).performClick();
        waitForPriceAndTypes(main);
        main.findViewById(R.id.button_details).performClick();
        // The sender screen opened from details is filled from the favourite's title, full name
        // and mobile.
        SenderActivity sender = follow(SenderActivity.class);
        assertEquals("خانه", text(sender, R.id.text_view_favorite_title));
        assertEquals("مریم رضایی", text(sender, R.id.edit_text_name));
        assertEquals("09150000001", text(sender, R.id.edit_text_mobile));
    }

    @Test
    public void missingVehicleImagesAreDownloadedAndShown() {
        signIn(newMobile(), "سارا احمدی");
        // The app's private "Vehicles" directory must not hold 1.png before the screen opens, so
        // the image has to be downloaded.
        File dir = app().getDir("Vehicles", Context.MODE_PRIVATE);
        assertTrue(!new File(dir, "1.png").exists());

        // Built directly rather than through the launcher; the test then waits for both 1.png and
        // 2.png to be non-empty, and for the first vehicle row's image to have a drawable.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the saved images", () -> new File(dir, "1.png").length() > 0 && new File(dir, "2.png").length() > 0);
        waitFor("the vehicle's picture", () -> ((ImageView) laidOut(main, R.id.recycler_vehicle).getChildAt(0)
                .findViewById(R.id.image_vehicle)).getDrawable() != null);
    }
}
