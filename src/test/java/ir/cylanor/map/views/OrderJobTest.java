package ir.cylanor.map.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ir.cylanor.map.JobTest;
import ir.cylanor.map.R;
import ir.cylanor.map.stub.StubServer;
import ir.cylanor.map.util.OrderExtraParcelable;

import static ir.cylanor.map.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the order and wallet job tests (J11-J16) share: the way to the screens, and the user's state. */
abstract class OrderJobTest extends JobTest {

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static String token() {
        return prefs().getString("Token", null);
    }

    /** Waits for a dialog holding the given view to show, and returns it. */
    static Dialog dialogWith(int id) {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Signs a new user in and opens the map from the launcher, which stores the server's settings. */
    static MainActivity openMap(String mobile) {
        signIn(mobile, "سارا احمدی");
        launch();
        return follow(MainActivity.class);
    }

    /** Drags the map to a point (after any running animation) and waits for the address under the pin. */
    static void moveMap(MainActivity main, double lat, double lon) {
        idle(3000);
        ((MapView) main.findViewById(R.id.map_osm)).getController().setCenter(new GeoPoint(lat, lon));
        idle(300);
        waitFor("the address under the pin", () -> text(main, R.id.text_view_address).length() > 0);
    }

    /** The body of a quote or an order by motorcycle from Azadi street to Vakilabad boulevard. */
    static JsonObject orderBody(int type, String coupon, int payType) {
        JsonObject b = new JsonObject();
        b.addProperty("type", type);
        b.addProperty("carTypeId", 2);
        b.addProperty("coupon", coupon);
        b.addProperty("payType", payType);
        b.addProperty("source_latitude", 36.30);
        b.addProperty("source_longitude", 59.60);
        b.addProperty("source_address", "خیابان آزادی");
        b.addProperty("destination_latitude", 36.32);
        b.addProperty("destination_longitude", 59.55);
        b.addProperty("destination_address", "بلوار وکیل‌آباد");
        return b;
    }

    static int quote(int type, String coupon) {
        return call("POST", "/orders/registerOrderDetails/", token(), orderBody(type, coupon, 0))
                .get("allPriceFinal").getAsInt();
    }

    /** The Sender screen, started with the parcel that MainActivity fills from the map and the quote. */
    static SenderActivity senderScreen(int type, String coupon) {
        OrderExtraParcelable p = new OrderExtraParcelable();
        p.setmStrSenderAddress("خیابان آزادی");
        p.setmStrReceiverAddress("بلوار وکیل‌آباد");
        p.setmDoubleSenderLat(36.30);
        p.setmDoubleSenderLon(59.60);
        p.setmDoubleReceiverLat(36.32);
        p.setmDoubleReceiverLon(59.55);
        p.setmTypeId(type);
        p.setmCarTypeId(2);
        p.setmStrCoupon(coupon);
        p.setmPrice(quote(type, coupon));
        p.setmStrPrice(String.format("%,d", p.getmPrice()));
        return Robolectric.buildActivity(SenderActivity.class, SenderActivity.getStartIntent(app(), p)).setup().get();
    }

    /** From the Sender screen through the Receiver screen to the Confirm screen. */
    static ConfirmRequestActivity confirmScreen(int type, String coupon) {
        click(senderScreen(type, coupon), R.id.text_view_next);
        ReceiverActivity receiver = follow(ReceiverActivity.class);
        type(receiver, R.id.edit_text_name, "رضا کریمی");
        type(receiver, R.id.edit_text_mobile, "09151234567");
        click(receiver, R.id.text_view_next);
        return follow(ConfirmRequestActivity.class);
    }

    /**
     * Raises the balance the way the server's ledger grows: an order with cash on delivery,
     * registered from the user's other phone, is delivered, and the cash collected is credited.
     */
    static void collectCashOnDelivery(int amount) {
        int before = call("GET", "/users/mande/0", token(), null).get("mande").getAsInt();
        JsonObject b = orderBody(3, null, 2);
        b.addProperty("darHave", 1);
        b.addProperty("darAmount", amount);
        int id = call("POST", "/orders/", token(), b).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
        StubServer.setOrderStatus(id, 200, "علی رضایی", "09150000001");
        assertEquals(before + amount, call("GET", "/users/mande/0", token(), null).get("mande").getAsInt());
    }
}
