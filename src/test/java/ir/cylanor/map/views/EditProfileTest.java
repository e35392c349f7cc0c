/*
 * Covers the profile editor in several flows: opened from the drawer, from the map's optional
 * prompt, and as a mandatory step when the user has no name. It also covers failed load and save
 * requests, an IBAN sent as null, and the map opening on the saved place. Tests drive the screens
 * under Robolectric and pass results between them with receiveResult. They advance the main looper
 * by hand where the map needs time, and read saved values back through the account helper.
 * StubServer faults and per-user fields set up what the editor loads.
 */
package ir.cylanor.map.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ir.cylanor.map.JobTest;
import ir.cylanor.map.R;
import ir.cylanor.map.stub.StubServer;

import static ir.cylanor.map.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30/J31: editing the profile from the drawer, and the optional and mandatory profile prompts. */
public class EditProfileTest extends JobTest {

    @Test
    public void profileEditedWithAPlacePickedOnTheMapIsSavedAndNamedInTheDrawer() {
        String mobile = newMobile();
        signIn(mobile, "سارا احمدی");
        launch();
        MainActivity main = follow(MainActivity.class);
        tapDrawerItem(main, 4);
        Intent editIntent = nextStarted();
        // The editor is built from the intent the drawer started, so its result can be handed back
        // to the map screen at the end.
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, editIntent).setup().get();
        // The profile loads asynchronously; the mobile number appearing marks the load as done
        // before the name is read.
        waitFor("the profile", () -> mobile.equals(text(edit, R.id.text_view_mobile)));
        assertEquals("سارا احمدی", text(edit, R.id.edit_text_name));

        View mapLink = edit.findViewById(R.id.text_view_map);
        // isShown needs the link and every one of its ancestors to be visible.
        assertTrue(mapLink.isShown());
        mapLink.performClick();
        Intent pickIntent = nextStarted();
        MainActivity pick = Robolectric.buildActivity(MainActivity.class, pickIntent).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Idling the main looper lets the pick map's posted and delayed work run before the map is
        // moved. One more second after the move lets the new centre settle before it is confirmed.
        looper.idleFor(Duration.ofSeconds(3));
        ((MapView) pick.findViewById(R.id.map_osm)).getController().setCenter(new GeoPoint(36.31, 59.58));
        looper.idleFor(Duration.ofSeconds(1));
        pick.findViewById(R.id.button_request_cylanor).performClick();
        pick.findViewById(R.id.button_ok).performClick();
        assertTrue(pick.isFinishing());
        // The pick map's result code and intent are handed to the editor by hand, since the editor
        // started the map for a result.
        shadowOf(edit).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

        type(edit, R.id.edit_text_name, "سارا احمدی‌نژاد");
        type(edit, R.id.edit_text_address, "خیابان امام رضا، پلاک ۱۲");
        type(edit, R.id.edit_text_email, "sara@example.com");
        edit.findViewById(R.id.button_ok).performClick();
        waitFor("the save", edit::isFinishing);
        JsonObject account = account(mobile);
        assertEquals("سارا احمدی‌نژاد", account.get("fullName").getAsString());
        // Saved coordinates must lie within 0.001 degrees of the centre chosen on the map.
        assertEquals(36.31, account.get("lat").getAsDouble(), 1e-3);
        assertEquals(59.58, account.get("lon").getAsDouble(), 1e-3);
        assertEquals(0, account.get("profile").getAsInt());

        // Passing the editor's result to the map makes the drawer header show the new name.
        shadowOf(main).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("سارا احمدی‌نژاد", ((TextView) header.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void incompleteProfileIsOfferedOnTheMap() {
        signIn(newMobile(), "سارا احمدی");
        launch();
        follow(MainActivity.class);
        String question = app().getString(R.string.dialog_edit_profile);
        Dialog prompt = null;
        // Several dialogs may be showing on the map, so the prompt is picked by its message text.
        // Dialogs without a message view are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.message) != null && question.equals(text(d.findViewById(R.id.message)))) prompt = d;
        }
        assertNotNull(prompt);
        prompt.findViewById(R.id.yes).performClick();
        Intent edit = nextStarted();
        assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
        // When offered from the map, the editor is opened as not mandatory.
        assertFalse(edit.getBooleanExtra("mandatory", false));
    }

    @Test
    public void missingNameOpensTheMandatoryEditorWhichAsksBeforeLeavingAndOpensTheMapAfterSaving() {
        String mobile = newMobile();
        // An empty name makes the launch open the mandatory editor instead of the map.
        signIn(mobile, "");
        launch();
        EditProfileActivity edit = follow(EditProfileActivity.class);
        assertTrue(edit.getIntent().getBooleanExtra("mandatory", false));
        waitFor("the profile", () -> mobile.equals(text(edit, R.id.text_view_mobile)));

        // In mandatory mode, back asks for confirmation first; answering no keeps the editor open.
        edit.findViewById(R.id.image_button_back).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.toast_mandatory), text(ask.findViewById(R.id.message)));
        ask.findViewById(R.id.no).performClick();
        assertFalse(edit.isFinishing());

        // Saving without a name is refused with a toast.
        edit.findViewById(R.id.button_ok).performClick();
        assertEquals(app().getString(R.string.toast_editprofile_name), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_text_name, "رضا محمدی");
        edit.findViewById(R.id.button_ok).performClick();
        // After a save with a name, the app opens the map and the editor finishes.
        follow(MainActivity.class);
        assertTrue(edit.isFinishing());
        assertEquals("رضا محمدی", account(mobile).get("fullName").getAsString());
    }

    @Test
    public void loadAndSaveAnsweredWithAnEmptyErrorCloseTheProgressAndStay() {
        signIn(newMobile(), "سارا احمدی");
        // Both the profile load and the save are made to fail with 500, with an empty error as the
        // test's name says.
        StubServer.fail("POST", "/users/LoginByToken", 500);
        StubServer.fail("PUT", "/users/\\d+", 500);
        // Built without an intent, the editor loads the profile itself and shows a progress
        // dialog.
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("the load's progress to close", () -> !progress.isShowing());
        type(edit, R.id.edit_text_name, "رضا محمدی");
        edit.findViewById(R.id.button_ok).performClick();
        waitFor("the save's progress to close", () -> !progress.isShowing());
        // Neither failure may finish the screen.
        assertFalse(edit.isFinishing());
    }

    /**
     * Opens the editor without an intent and returns once the profile for that mobile has loaded.
     */
    private static EditProfileActivity openEditor(String mobile) {
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        waitFor("the profile", () -> mobile.equals(text(edit, R.id.text_view_mobile)));
        return edit;
    }

    @Test
    public void anIbanSentAsNullShowsEmptyAndIsSavedEmpty() {
        String mobile = newMobile();
        signIn(mobile, "سارا احمدی");
        // The stub is set to send this user's shaba as null.
        StubServer.setUser(mobile, "shaba", "null");
        EditProfileActivity edit = openEditor(mobile);
        assertEquals("", text(edit, R.id.edit_text_shaba));
        edit.findViewById(R.id.button_ok).performClick();
        waitFor("the save", edit::isFinishing);
        // Saving the empty field stores just IR.
        assertEquals("IR", account(mobile).get("shaba").getAsString());
    }

    @Test
    public void theMapForTheProfilesPlaceOpensOnIt() {
        String mobile = newMobile();
        signIn(mobile, "سارا احمدی");
        // The lat and lon set on the stub account are where the pick map must centre.
        StubServer.setUser(mobile, "lat", 36.31, "lon", 59.58);
        openEditor(mobile).findViewById(R.id.text_view_map).performClick();
        MainActivity pick = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        // Three idle seconds let the map apply its starting centre before the centre is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        org.osmdroid.api.IGeoPoint centre = ((MapView) pick.findViewById(R.id.map_osm)).getMapCenter();
        assertEquals(36.31, centre.getLatitude(), 1e-3);
        assertEquals(59.58, centre.getLongitude(), 1e-3);
    }

    /**
     * Sets the field's text directly; no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads the text of any view, so dialog views that have no activity to look them up in can be
     * checked too.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
