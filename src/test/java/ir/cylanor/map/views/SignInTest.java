/*
 * Exercises the Login and Verify screens against StubServer. `logInScreen` launches the app,
 * follows it to LoginActivity and sends a mobile number, then builds VerifyUserActivity from the
 * intent Login started; the returned controller lets a test recreate that screen. Tests read the
 * code StubServer recorded for the mobile, and inject failures with `StubServer.fail`, clearing
 * them first so that only one fault applies. Moving the main looper's clock drives the resend
 * countdown. The end state is checked in prefs, in the server-side account and in which screen is
 * started or kept.
 */
package ir.cylanor.map.views;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ir.cylanor.map.JobTest;
import ir.cylanor.map.R;
import ir.cylanor.map.stub.StubServer;

import static ir.cylanor.map.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J3/J4: logging in by mobile number and verifying the texted code. */
public class SignInTest extends JobTest {

    @Test
    public void loginOpensVerifyShowingTheNumber() {
        String mobile = newMobile();
        VerifyUserActivity verify = logIn(mobile);
        // The label is the mobile string resource, then " : ", then the number exactly as typed.
        assertEquals(app().getString(R.string.mobile) + " : " + mobile, text(verify, R.id.mobileNumber));
    }

    @Test
    public void emptyNumberShowsTheServerErrorAndStays() {
        launch();
        LoginActivity login = follow(LoginActivity.class);
        // Sends with the field left empty; the server refuses, and its own message must reach the
        // toast.
        login.findViewById(R.id.button_send).performClick();
        waitFor("the error", () -> "شماره موبایل معتبر نیست".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // No started activity proves the app did not move on to Verify.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void newUserVerifiesWithNameAndReferralAndReachesMap() {
        JsonObject key = new JsonObject();
        key.addProperty("key", "moarefCode");
        // A second user is signed in only to ask `/users/KeyValue` for its `moarefCode` value,
        // which this test enters as the new user's reference.
        String referral = call("POST", "/users/KeyValue", signIn(newMobile(), "علی رضایی"), key).get("value").getAsString();
        // Clearing prefs drops that user's session, so the next launch starts at Login as a new
        // device would.
        prefs().edit().clear().commit();

        String mobile = newMobile();
        VerifyUserActivity verify = logIn(mobile);
        EditText name = verify.findViewById(R.id.edit_text_name);
        EditText reference = verify.findViewById(R.id.edit_text_reference);
        // Name and reference fields show because this mobile has no account yet.
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(View.VISIBLE, reference.getVisibility());
        // `StubServer.code` gives the code the server sent to this mobile, so the verification
        // succeeds.
        type(verify, R.id.edit_text_verification_code, StubServer.code(mobile));
        name.setText("مریم کاظمی");
        reference.setText(referral);
        verify.findViewById(R.id.button_ok).performClick();
        follow(MainActivity.class);
        // The welcome toast is only checked after MainActivity has been reached.
        assertEquals(app().getString(R.string.toast_wellcome), ShadowToast.getTextOfLatestToast());
        assertEquals("مریم کاظمی", prefs().getString("fullName", null));
        assertEquals(mobile, prefs().getString("username", null));
        // The name must be stored on the server account as well as in prefs.
        assertEquals("مریم کاظمی", account(mobile).get("fullName").getAsString());
    }

    @Test
    public void wrongCodeIsRefusedResendTextsANewCodeAndWrongNumberGoesBack() {
        String mobile = newMobile();
        VerifyUserActivity verify = logIn(mobile);
        String first = StubServer.code(mobile);
        type(verify, R.id.edit_text_name, "مریم کاظمی");
        // Chooses a code that is sure to differ from the real one: if the sent code is 10000 it
        // types 10001, and otherwise it types 10000.
        type(verify, R.id.edit_text_verification_code, first.equals("10000") ? "10001" : "10000");
        verify.findViewById(R.id.button_ok).performClick();
        waitFor("the error", () -> "کد تأیید اشتباه است".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());

        // One second after a resend the countdown reads 59, so it starts from 60; moving 61
        // seconds ends it, and the empty text means resend is allowed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("", text(verify, R.id.text_view_cdt));
        verify.findViewById(R.id.text_view_resend).performClick();
        // A resend must make the server issue a different code, so the test polls until the
        // recorded code changes.
        waitFor("a new code", () -> !first.equals(StubServer.code(mobile)));
        // One more second after the resend moves the new countdown from 60 to 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59", text(verify, R.id.text_view_cdt));

        verify.findViewById(R.id.text_view_wrong_number).performClick();
        follow(LoginActivity.class);
    }

    @Test
    public void expiredCodeReturnsToLogin() {
        String mobile = newMobile();
        VerifyUserActivity verify = logIn(mobile);
        // Marks the user on the server so that even the right code is answered as expired.
        StubServer.setUser(mobile, "expireCode", true);
        type(verify, R.id.edit_text_name, "مریم کاظمی");
        type(verify, R.id.edit_text_verification_code, StubServer.code(mobile));
        verify.findViewById(R.id.button_ok).performClick();
        // An expired code sends the user back to Login, with the server's message shown.
        follow(LoginActivity.class);
        assertEquals("کد تأیید منقضی شده است؛ دوباره وارد شوید", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginAnsweredWithAnEmptyErrorOrNotAtAllClosesTheProgressAndStays() {
        launch();
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.edit_text_mobile, newMobile());
        // Status 500 gives an error with no text; 0 is the case the test name calls not answered
        // at all. Each one gets its own pass.
        for (int status : new int[] {500, 0}) {
            // The previous pass's fault is cleared, so only this status is returned.
            StubServer.clearFaults();
            StubServer.fail("POST", "/users/mobile-login", status);
            login.findViewById(R.id.button_send).performClick();
            // Whatever the failure, the progress dialog opened by the click must close and the
            // screen must stay.
            waitFor("the progress to close", () -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(login.isFinishing());
        }
    }

    @Test
    public void verifyAnsweredWithAnEmptyErrorOrNotAtAllClosesTheProgressAndStays() {
        VerifyUserActivity verify = logIn(newMobile());
        type(verify, R.id.edit_text_name, "مریم کاظمی");
        type(verify, R.id.edit_text_verification_code, "10000");
        // Covers 400, 410 and no answer; the path pattern matches a verify call for any user id.
        for (int status : new int[] {400, 410, 0}) {
            StubServer.clearFaults();
            StubServer.fail("PUT", "/users/verify/.*", status);
            verify.findViewById(R.id.button_ok).performClick();
            waitFor("the progress to close", () -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(verify.isFinishing());
        }
    }

    @Test
    public void aRefusedCodeThenATurnedScreenKeepsTheScreen() {
        String mobile = newMobile();
        ActivityController<VerifyUserActivity> screen = logInScreen(mobile);
        type(screen.get(), R.id.edit_text_name, "مریم کاظمی");
        type(screen.get(), R.id.edit_text_verification_code, StubServer.code(mobile).equals("10000") ? "10001" : "10000");
        screen.get().findViewById(R.id.button_ok).performClick();
        waitFor("the error", () -> "کد تأیید اشتباه است".equals(ShadowToast.getTextOfLatestToast()));

        // `recreate` destroys and rebuilds the activity, as turning the device does; the number
        // must still come back, from the same intent.
        screen.recreate();
        assertFalse(screen.get().isFinishing());
        assertEquals(app().getString(R.string.mobile) + " : " + mobile, text(screen.get(), R.id.mobileNumber));
    }

    private VerifyUserActivity logIn(String mobile) {
        return logInScreen(mobile).get();
    }

    /** Starts the app afresh and logs in with the mobile on the Login screen. */
    private ActivityController<VerifyUserActivity> logInScreen(String mobile) {
        // Launching afresh sends the app through the start screens each time, so several calls in
        // one test each reach a new Login.
        launch();
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.edit_text_mobile, mobile);
        login.findViewById(R.id.button_send).performClick();
        // The intent Login started is taken from Robolectric and built into VerifyUserActivity
        // with `setup`, which runs create, start and resume.
        return Robolectric.buildActivity(VerifyUserActivity.class, nextStarted()).setup();
    }

    /**
     * Sets the text directly, with no key events, which is enough for screens that read the field
     * when a button is clicked.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

}
