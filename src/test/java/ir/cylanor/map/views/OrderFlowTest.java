/*
 * Runs the order screens end to end under Robolectric, then checks through the server's REST calls
 * what was stored. Each test signs in a new mobile and either picks points on the map or opens the
 * Sender screen from a ready-made parcel. The nested provider answers contact queries so the
 * contact pickers can fill names and phones. Screens hand over through started intents that
 * `follow` and `nextStarted` pick up, and activity results are passed back by hand.
 */
package ir.cylanor.map.views;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedOverlayWithFocus;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ir.cylanor.map.R;

import static ir.cylanor.map.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 and J12: the order from the map through the Sender and Receiver screens, and saving favourites. */
public class OrderFlowTest extends OrderJobTest {

    /** The device's contacts, as the app reads the picked one: its row, then its phone rows. */
    public static class Contacts extends ContentProvider {
        /**
         * Registered under the contacts authority by `Robolectric.setupContentProvider` before the
         * Sender screen's contact button is clicked.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean contact = uri.getPath().startsWith("/contacts/");
            // For phone lookups the contact id comes from the first selection argument, or else
            // from the digits left in the selection text.
            String id = contact ? uri.getLastPathSegment() : args != null ? args[0] : selection.replaceAll("\\D", "");
            MatrixCursor c = new MatrixCursor(contact ? new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME}
                    : new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            // Id "7" gives the receiver's name and any other id gives the sender's. The phone is
            // "0915123456" plus the id, so id 8 gives 09151234568.
            c.addRow(contact ? new Object[]{id, 1, id.equals("7") ? "رضا کریمی" : "نگار صادقی"}
                    : new Object[]{"0915123456" + id});
            return c;
        }

        /**
         * Only `query` returns data. `getType`, `insert`, `delete` and `update` return null or
         * zero.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void orderGoesFromTheMapThroughSenderAndReceiverToRegistered() {
        String mobile = newMobile();
        MainActivity main = openMap(mobile);
        moveMap(main, 36.30, 59.60);
        click(main, R.id.button_request_cylanor);
        moveMap(main, 36.32, 59.55);
        click(main, R.id.button_request_cylanor);
        waitFor("the price", () -> main.findViewById(R.id.spin_kit_price).getVisibility() == View.GONE);
        click(main, R.id.button_details);

        SenderActivity sender = follow(SenderActivity.class);
        assertEquals("سارا احمدی", text(sender, R.id.edit_text_name));
        assertEquals(mobile, text(sender, R.id.edit_text_mobile));
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        click(sender, R.id.image_contact);
        // Request code 3 is what the Sender screen uses for the contacts permission.
        assertEquals(3, shadowOf(sender).getLastRequestedPermission().requestCode);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The shadow records the request but does not answer it, so the grant is given and the
        // callback is called by hand.
        sender.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The picker started after the grant gets contact 8 as its result.
        shadowOf(sender).receiveResult(nextStarted(), Activity.RESULT_OK, contact("8"));
        assertEquals("نگار صادقی", text(sender, R.id.edit_text_name));
        assertEquals("09151234568", text(sender, R.id.edit_text_mobile));
        // The address came from the map and is kept to check the stored source address.
        String from = text(sender, R.id.edit_text_address);
        type(sender, R.id.edit_text_plaque, "12");
        type(sender, R.id.edit_text_unit, "3");
        type(sender, R.id.edit_text_comment, "زنگ دوم");
        click(sender, R.id.text_view_next);

        ReceiverActivity receiver = follow(ReceiverActivity.class);
        // The permission granted above still holds for the app, so the picker opens with no
        // request.
        click(receiver, R.id.text_view_contact);
        Intent picker = nextStarted();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(receiver).receiveResult(picker, Activity.RESULT_OK, contact("7"));
        assertEquals("رضا کریمی", text(receiver, R.id.edit_text_name));
        assertEquals("09151234567", text(receiver, R.id.edit_text_mobile));
        click(receiver, R.id.text_view_next);

        ConfirmRequestActivity confirm = follow(ConfirmRequestActivity.class);
        click(confirm, R.id.text_view_cash);
        click(confirm, R.id.button_next);
        Dialog registered = dialogWith(R.id.yes);
        // A new user has made only this order, so the first entry is it.
        JsonObject order = call("GET", "/analytics/users/orders", token(), null).getAsJsonArray("data")
                .get(0).getAsJsonObject();
        assertEquals("سفارش شما با کد " + order.get("customCode").getAsString() + " ثبت شد.",
                text(registered, R.id.message));
        assertEquals(from + "، شماره پلاک:\u200c 12، واحد:\u200c 3", order.get("source_address").getAsString());
        assertEquals("نگار صادقی", order.get("source_name").getAsString());
        assertEquals("09151234568", order.get("source_phone").getAsString());
        // The Sender comment is read from the single order's endpoint, not from the list.
        assertEquals("زنگ دوم", call("GET", "/orders/" + order.get("id").getAsInt(), token(), null)
                .get("source_des").getAsString());
        assertEquals("رضا کریمی", order.get("destination_name").getAsString());
        assertEquals("09151234567", order.get("destination_phone").getAsString());
        // Choosing cash at the Confirm screen gives pay type 2.
        assertEquals(2, order.get("payType").getAsInt());

        registered.findViewById(R.id.no).performClick();
        assertEquals(MyOrdersActivity.class.getName(), nextStarted().getComponent().getClassName());
        // the result unwinds Receiver, Sender and the map, which is ready for the next order
        shadowOf(receiver).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(), new Intent());
        shadowOf(sender).receiveResult(receiver.getIntent(), shadowOf(receiver).getResultCode(), new Intent());
        shadowOf(main).receiveResult(sender.getIntent(), shadowOf(sender).getResultCode(), new Intent());
        // Each screen's result code is passed to its parent because Robolectric does not deliver
        // it.
        assertTrue(confirm.isFinishing() && receiver.isFinishing() && sender.isFinishing());
        // The request button shows the source prompt again, so the map has reset to picking the
        // source.
        assertEquals(main.getString(R.string.confirm_src), text(main, R.id.button_request_cylanor));
    }

    private static Intent contact(String id) {
        // Builds the picker result that `Contacts.query` reads by its last path segment.
        return new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id));
    }

    @Test
    public void senderAndReceiverRefuseAnEmptyAddressNameOrMobile() {
        openMap(newMobile());
        // Name and mobile are prefilled from the signed-in user and the address from the parcel,
        // so all three fields start filled.
        SenderActivity sender = senderScreen(3, null);
        refusesEachEmptyField(sender, R.string.toast_sender_address, R.string.toast_sender_name,
                R.string.toast_sender_mobile);
        click(sender, R.id.text_view_next);
        ReceiverActivity receiver = follow(ReceiverActivity.class);
        // These fill the receiver's name and mobile, so only the field under test is empty. The
        // address comes from the parcel.
        type(receiver, R.id.edit_text_name, "رضا کریمی");
        type(receiver, R.id.edit_text_mobile, "09151234567");
        refusesEachEmptyField(receiver, R.string.toast_receiver_address, R.string.toast_receiver_name,
                R.string.toast_receiver_mobile);
        click(receiver, R.id.text_view_next);
        follow(ConfirmRequestActivity.class);
    }

    /** Empties the address, the name and the mobile in turn: Next marks the field and opens nothing. */
    private static void refusesEachEmptyField(Activity screen, int... errors) {
        int[] fields = {R.id.edit_text_address, R.id.edit_text_name, R.id.edit_text_mobile};
        // Drains earlier started intents so the `assertNull` below sees only what this screen's
        // Next opens.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // what opened before is not this screen's doing
        }
        // `errors` must be in the same order as `fields`. Each field is restored, so the screen
        // ends as it began and the caller's Next can proceed.
        for (int i = 0; i < fields.length; i++) {
            TextView field = screen.findViewById(fields[i]);
            String kept = field.getText().toString();
            field.setText("");
            click(screen, R.id.text_view_next);
            assertEquals(screen.getString(errors[i]), String.valueOf(field.getError()));
            assertNull(shadowOf(app()).getNextStartedActivity());
            field.setText(kept);
        }
    }

    @Test
    public void favouriteSavedFromTheMapIsStoredAndShownOnTheMap() {
        MainActivity main = openMap(newMobile());
        moveMap(main, 36.30, 59.60);
        String address = text(main, R.id.text_view_address);
        click(main, R.id.image_button_save_favorite);
        // The save dialog takes the address shown under the pin.
        assertEquals(address, text(main, R.id.edit_text_address));
        type(main, R.id.edit_text_name, "سارا احمدی");
        type(main, R.id.edit_text_phone, "09121111111");
        // OK without a title is refused with the title toast.
        click(main, R.id.button_ok);
        assertEquals(main.getString(R.string.toast_title), ShadowToast.getTextOfLatestToast());
        type(main, R.id.edit_text_title, "خانه");
        type(main, R.id.edit_text_plaque, "5");
        click(main, R.id.button_ok);

        waitFor("the saved toast", () -> main.getString(R.string.toast_save_favorite).equals(ShadowToast.getTextOfLatestToast()));
        MapView map = main.findViewById(R.id.map_osm);
        waitFor("the favourite's marker on the map", () -> {
            for (Overlay overlay : map.getOverlays()) {
                // The loop settles on the first focus overlay holding exactly one item and checks
                // that item's title.
                if (overlay instanceof ItemizedOverlayWithFocus && ((ItemizedOverlayWithFocus<?>) overlay).size() == 1) {
                    return "خانه".equals(((ItemizedOverlayWithFocus<?>) overlay).getItem(0).getTitle());
                }
            }
            return false;
        });
        JsonArray favourites = call("GET", "/favorites/my", token(), null).getAsJsonArray("data");
        assertEquals(1, favourites.size());
        JsonObject home = favourites.get(0).getAsJsonObject();
        assertEquals(address, home.get("address").getAsString());
        assertEquals("5", home.get("pelak").getAsString());
        assertEquals("09121111111", home.get("mobile").getAsString());
        // The latitude is the one the map was moved to before saving.
        assertEquals(36.30, home.get("latitude").getAsDouble(), 0.0001);
    }

    /** Fills in the receiver and saves it as the favourite "خانه مادر", which the screen then shows. */
    private static void saveReceiverAsFavourite(ReceiverActivity receiver) {
        type(receiver, R.id.edit_text_name, "رضا کریمی");
        type(receiver, R.id.edit_text_mobile, "09151234567");
        click(receiver, R.id.image_button_lens);
        type(receiver, R.id.edit_text_favorite_title, "خانه مادر");
        click(receiver, R.id.text_view_ok);
        // Waits for both the text and the visibility, since the save finishes later.
        waitFor("the receiver's title", () -> "خانه مادر".equals(text(receiver, R.id.text_view_favorite_title))
                && receiver.findViewById(R.id.text_view_favorite_title).getVisibility() == View.VISIBLE);
    }

    @Test
    public void receiverSavesAFavouriteAfterTheScreenTurns() {
        openMap(newMobile());
        click(senderScreen(3, null), R.id.text_view_next);
        // `recreate` after `setup` rebuilds the screen as a rotation would, and `get` returns the
        // new instance.
        ReceiverActivity receiver = Robolectric.buildActivity(ReceiverActivity.class, nextStarted()).setup().recreate().get();
        saveReceiverAsFavourite(receiver);
    }

    @Test
    public void favouritesSavedFromSenderAndReceiverAreStoredUnderTheirTitles() {
        openMap(newMobile());
        SenderActivity sender = senderScreen(3, null);
        click(sender, R.id.text_view_store);
        // OK with no title is refused with the same toast as on the map.
        click(sender, R.id.text_view_ok);
        assertEquals(sender.getString(R.string.toast_title), ShadowToast.getTextOfLatestToast());
        type(sender, R.id.edit_text_favorite_title, "دفتر");
        type(sender, R.id.edit_text_plaque, "7");
        click(sender, R.id.text_view_ok);
        waitFor("the sender's title", () -> sender.findViewById(R.id.text_view_favorite_title).getVisibility() == View.VISIBLE);
        assertEquals("دفتر", text(sender, R.id.text_view_favorite_title));
        // After saving, the favourite form is hidden and only its title shows.
        assertEquals(View.GONE, sender.findViewById(R.id.linear_layout_favorite).getVisibility());

        click(sender, R.id.text_view_next);
        ReceiverActivity receiver = follow(ReceiverActivity.class);
        saveReceiverAsFavourite(receiver);

        JsonArray favourites = call("GET", "/favorites/my", token(), null).getAsJsonArray("data");
        // Favourites come back in saving order, Sender's first.
        assertEquals(2, favourites.size());
        JsonObject office = favourites.get(0).getAsJsonObject();
        JsonObject mother = favourites.get(1).getAsJsonObject();
        assertEquals("دفتر", office.get("title").getAsString());
        assertEquals("7", office.get("pelak").getAsString());
        // The full name is the signed-in user's, which the Sender screen was prefilled with.
        assertEquals("سارا احمدی", office.get("fullname").getAsString());
        // Longitudes come from the parcel: 59.60 for the sender and 59.55 for the receiver.
        assertEquals(59.60, office.get("longitude").getAsDouble(), 0.0001);
        assertEquals("خانه مادر", mother.get("title").getAsString());
        assertEquals("09151234567", mother.get("mobile").getAsString());
        assertEquals(59.55, mother.get("longitude").getAsDouble(), 0.0001);
    }
}
