/*
 * Feeds FCMService data pushes built the way Firebase delivers them, and checks how the app reacts
 * to each push type. Depending on the type, the app beeps and fills the map's driver sheet, posts
 * a notification, or reloads the in-progress orders tab. Every push starts a new Robolectric
 * service instance, and its effects arrive asynchronously, so each check polls through waitFor.
 * Orders are prepared on StubServer with a status and a driver before the push names their id, and
 * the driver's name and number set there are the ones the sheet checks expect.
 */
package ir.cylanor.map.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ir.cylanor.map.JobTest;
import ir.cylanor.map.R;
import ir.cylanor.map.stub.StubServer;
import ir.cylanor.map.views.MainActivity;
import ir.cylanor.map.views.MyOrdersActivity;
import ir.cylanor.map.views.MyOrdersTest;
import ir.cylanor.map.views.NotificationActivity;
import ir.cylanor.map.views.SplashScreenActivity;

import static ir.cylanor.map.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J22, J25 and J17b: the pushes the app acts on. */
public class FCMServiceTest extends JobTest {

    /**
     * Filled by the create listener registered in emulateBeep; assertBeeped reads index 0, the
     * first player created during the test.
     */
    private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();

    /** A device plays the app's raw beep; Robolectric's media player must be told it exists. */
    @Before
    public void emulateBeep() {
        // The URI is built from the package and the resource id and must match the source the app
        // plays; the MediaInfo arguments are a 400 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://ir.cylanor.map/" + R.raw.beep),
                new ShadowMediaPlayer.MediaInfo(400, 0));
        // The listener is static on ShadowMediaPlayer, so every player created during the test is
        // recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Delivers a data push to the app, as Firebase does. */
    private static void push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments are read as key, value pairs, so push("type", "31") gives the map {type=31};
        // an odd count throws on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        Intent intent = new Intent(app(), FCMService.class)
                .putExtra(FirebaseMessagingService.EXTRA_REMOTE_MESSAGE, new RemoteMessage(data));
        // create() builds the service, and startCommand hands it the intent carrying the
        // RemoteMessage extra.
        Robolectric.buildService(FCMService.class, intent).create().startCommand(0, 1);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification waitNotification(int id) {
        // Polls until the notification with this id is posted, then reads it again to return it.
        waitFor("notification " + id, () -> shadowOf(notifications()).getNotification(id) != null);
        return shadowOf(notifications()).getNotification(id);
    }

    /** An order of the user on its way, with its driver. */
    private static int orderOnTheWay(String token) {
        // The order is created through MyOrdersTest's helper, and only its id is kept from the
        // returned JSON.
        int id = MyOrdersTest.order(token, 2, 0, null).get("id").getAsInt();
        // Status 3, the driver's name and the phone number set here are what assertDriverSheet
        // later expects to see and dial.
        StubServer.setOrderStatus(id, 3, "رضا پیک", "09151112233");
        return id;
    }

    private void assertBeeped() {
        // Waits until the first created player has started, then checks that it plays the raw beep
        // resource.
        waitFor("the beep", () -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(R.raw.beep, players.get(0).getSourceResId());
    }

    /** Waits for the driver sheet of the map to show the driver, and checks it. */
    private static void assertDriverSheet(MainActivity main, String body) {
        View sheet = main.findViewById(R.id.bottom_sheet);
        TextView name = sheet.findViewById(R.id.text_view_name);
        // The name is polled because the sheet fills only after the order has loaded; once it has,
        // the description must equal the push body.
        waitFor("the driver's name", () -> "رضا پیک".equals(name.getText().toString()));
        assertEquals(body, ((TextView) sheet.findViewById(R.id.text_view_des)).getText().toString());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).getState());
        // Tapping call must start a dial intent for the driver number given to setOrderStatus.
        sheet.findViewById(R.id.button_call).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09151112233", dial.getDataString());
    }

    @Test
    public void driverArrivedWithTheMapOpenShowsTheDriverSheet() {
        String token = signIn(newMobile(), "مینا رضایی");
        int id = orderOnTheWay(token);
        launch();
        MainActivity main = follow(MainActivity.class);

        // Type 205 arrives while the map is in front, so the sheet is expected on the open
        // activity.
        push("type", "205", "title", "پیک رسید", "body", "پیک شما در مبدأ است", "id", String.valueOf(id));
        assertBeeped();
        assertDriverSheet(main, "پیک شما در مبدأ است");
    }

    @Test
    public void driverArrivedWhileTheOrderAnswersWithAnEmptyErrorLeavesTheMapOpen() {
        String token = signIn(newMobile(), "مینا رضایی");
        int id = orderOnTheWay(token);
        launch();
        MainActivity main = follow(MainActivity.class);
        // The pattern matches any numeric order id, so the order lookup triggered by the push gets
        // a 500.
        StubServer.fail("GET", "/orders/\\d+", 500);
        push("type", "205", "title", "پیک رسید", "body", "پیک شما در مبدأ است", "id", String.valueOf(id));
        assertBeeped();
        long end = System.currentTimeMillis() + 1000;
        // Here waitFor serves only as a one-second loop that keeps running the main looper, so the
        // failed answer has time to arrive before the check.
        waitFor("the order's answer", () -> System.currentTimeMillis() > end);
        assertFalse(main.isFinishing());
    }

    @Test
    public void driverArrivedWhileAwayNotifiesAndTheTapShowsTheSheet() throws Exception {
        String token = signIn(newMobile(), "مینا رضایی");
        int id = orderOnTheWay(token);

        // With no activity launched, type 206 is expected to post notification 1 instead of
        // opening the sheet.
        push("type", "206", "title", "پیک رسید", "body", "پیک شما در مقصد است", "id", String.valueOf(id));
        assertBeeped();
        Notification n = waitNotification(1);
        assertEquals("پیک رسید", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("پیک شما در مقصد است", n.extras.getString(Notification.EXTRA_TEXT));
        // Sending the content intent should lead through NotificationActivity and the splash
        // screen to the map, where the sheet then shows the push body.
        n.contentIntent.send();
        follow(NotificationActivity.class);
        follow(SplashScreenActivity.class);
        assertDriverSheet(follow(MainActivity.class), "پیک شما در مقصد است");
    }

    @Test
    public void plainPushPostsItsTitleAndBody() {
        // Type 211 carries no order id; it is expected to post a notification with no content
        // intent on the "default" channel, which must exist.
        push("type", "211", "title", "تخفیف ویژه", "body", "امروز ارسال‌ها با ۲۰٪ تخفیف");
        Notification n = waitNotification(1);
        assertEquals("تخفیف ویژه", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("امروز ارسال‌ها با ۲۰٪ تخفیف", n.extras.getString(Notification.EXTRA_TEXT));
        assertNull(n.contentIntent);
        assertEquals("default", n.getChannelId());
        assertNotNull(notifications().getNotificationChannel("default"));
    }

    @Test
    public void runningOrdersPushReloadsTheInProgressTab() {
        String token = signIn(newMobile(), "مینا رضایی");
        launch();
        MyOrdersActivity a = MyOrdersTest.openMyOrders(follow(MainActivity.class));
        View empty = MyOrdersTest.emptyText(a, R.id.rv_paging_inprogress);
        // The empty text appears once the first load has finished with no orders, so any row shown
        // afterwards must come from a reload.
        waitFor("the first load", () -> empty.getVisibility() == View.VISIBLE);

        // The order is created on the server only after the first load, so only the type 31 push
        // can make its row appear.
        JsonObject o = MyOrdersTest.order(token, 2, 0, null);
        push("type", "31");
        MyOrdersTest.row(a, R.id.rv_paging_inprogress, o);
    }
}
