/*
 * Checks the launch flow. SplashScreenActivity asks the server for settings, stores them in prefs
 * and writes vehicle images into the app's Vehicles directory. It then routes by the stored
 * session, the installed version code and the network: to Login, Verify, the map or the Internet
 * screen. Each test arranges prefs, StubServer faults or the PackageManager's version code before
 * `launch()`, then follows the next started activity or checks that none was started.
 */
package ir.cylanor.map.views;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import ir.cylanor.map.JobTest;
import ir.cylanor.map.R;
import ir.cylanor.map.stub.StubServer;

import static ir.cylanor.map.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1/J2 start: the launcher stores the settings and routes by the server's answer and the network. */
public class StartTest extends JobTest {

    @Test
    public void firstStartStoresSettingsAndVehicleImagesAndReachesLogin() {
        launch();
        LoginActivity login = follow(LoginActivity.class);
        // Login must receive the device's Firebase token as an extra, so that it can send the
        // token on.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), login.getIntent().getStringExtra("firebaseToken"));
        // These values come from the server's settings on a first start, when prefs are empty.
        assertEquals("1", prefs().getString("lastNameId", null));
        assertEquals("05100000000", prefs().getString("cylanorTel", null));
        assertEquals("osm", prefs().getString("CustomerMap", null));
        File vehicles = app().getDir("Vehicles", Context.MODE_PRIVATE);
        // Images are written in the background, so the test polls; a missing file has length 0 and
        // keeps the wait going.
        waitFor("the vehicle images", () -> new File(vehicles, "1.png").length() > 0
                && new File(vehicles, "2.png").length() > 0);
    }

    @Test
    public void vehicleImagesAreSavedThoughMemoryIsCollectedWhileTheyDownload() {
        SplashScreenActivity splash = launch();
        File vehicles = app().getDir("Vehicles", Context.MODE_PRIVATE);
        waitFor("the vehicle images", () -> {
            // Forcing a collection on every poll makes the test fail if the image downloads can be
            // dropped by the collector before their files are written.
            System.gc();
            return new File(vehicles, "1.png").length() > 0 && new File(vehicles, "2.png").length() > 0;
        });
        // The splash must still have moved on, even with collections going on during the
        // downloads.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void settingsAreKeptWhenTheServerHasNoNewerOnes() {
        // `lastNameId` already matches the server's "1" from a first start, so the server has
        // nothing newer and the stored phone must not be replaced.
        prefs().edit().putString("lastNameId", "1").putString("cylanorTel", "02100000000").commit();
        launch();
        follow(LoginActivity.class);
        assertEquals("02100000000", prefs().getString("cylanorTel", null));
    }

    @Test
    public void verifiedUserReachesMap() {
        signIn(newMobile(), "سارا احمدی");
        launch();
        MainActivity main = follow(MainActivity.class);
        // The update banner is hidden because the installed version is not older than the
        // server's.
        assertEquals(View.GONE, main.findViewById(R.id.relativeLayout_update).getVisibility());
    }

    @Test
    public void staleSessionReachesLogin() {
        // A token the server does not know counts as no session, so the app goes to Login.
        prefs().edit().putString("Token", "no-such-session").commit();
        launch();
        follow(LoginActivity.class);
    }

    @Test
    public void unverifiedSessionReachesVerify() {
        String mobile = newMobile();
        JsonObject login = new JsonObject();
        login.addProperty("mobile", mobile);
        // A mobile login with no verification gives an unverified session; its hash, id and mobile
        // are stored as the app would store them.
        JsonObject session = call("POST", "/users/mobile-login", null, login);
        prefs().edit().putString("Token", session.get("hash").getAsString())
                .putString("id", session.get("id").getAsString()).putString("mobileNumber", mobile).commit();
        launch();
        VerifyUserActivity verify = follow(VerifyUserActivity.class);
        // `endsWith` is used because the label puts the mobile string resource before the number.
        assertTrue(((TextView) verify.findViewById(R.id.mobileNumber)).getText().toString().endsWith(mobile));
    }

    @Test
    public void olderVersionIsOfferedTheUpdateOnTheMap() {
        signIn(newMobile(), "سارا احمدی");
        // Version 155 is older but still supported, so the map opens with the offer; 140, further
        // down, is refused.
        installedVersion(155);
        launch();
        MainActivity main = follow(MainActivity.class);
        assertEquals("نسخه جدید برنامه آماده دریافت است.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.relativeLayout_update).getVisibility());
    }

    @Test
    public void unsupportedVersionShowsTheMessageAndCloses() {
        installedVersion(140);
        SplashScreenActivity splash = launch();
        // The splash closes by itself, with no next screen.
        waitFor("the splash to close", splash::isFinishing);
        assertEquals("این نسخه از برنامه دیگر پشتیبانی نمی‌شود؛ لطفاً نسخه جدید را نصب کنید.",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsInternetScreenUntilRetrySucceeds() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is how the app sees being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        InternetActivity internet = follow(InternetActivity.class);
        View retry = internet.findViewById(R.id.button_retry);
        retry.performClick();
        // Retry while offline only shows the network toast and keeps the screen.
        assertEquals(app().getString(R.string.toast_network), ShadowToast.getTextOfLatestToast());
        assertFalse(internet.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Retry is clicked on each poll until a click starts an activity; `peek` leaves that
        // intent for `nextStarted` below.
        waitFor("Retry to reopen the splash", () -> {
            retry.performClick();
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        assertEquals(SplashScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(internet.isFinishing());
    }

    @Test
    public void settingsAnsweredWithAnEmptyErrorKeepTheSplash() {
        // The settings request fails with 500 and no error text.
        StubServer.fail("POST", "/appConfigUser/.*", 500);
        SplashScreenActivity splash = launch();
        // Lets the pending requests finish, so the check below sees the state after the failure.
        finishRequests();
        // With no settings the splash routes nowhere and stays open.
        assertFalse(splash.isFinishing());
    }

    /** Makes the installed app report another version code, as an older build would. */
    private static void installedVersion(int versionCode) {
        // Robolectric's mutable package info changes the version code that PackageManager reports
        // for this app.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = versionCode;
    }
}
