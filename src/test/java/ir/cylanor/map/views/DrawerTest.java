/*
 * Checks the map drawer's gift, logout, call and about items, and the rules screen, each starting
 * from a freshly signed-in user's map. The tests tap through real screens under Robolectric and
 * read the intents the app started. Where the outcome lives outside the app, they check it
 * directly: the referral code and login state through the server call helper, and the pages
 * through an HTTP request.
 */
package ir.cylanor.map.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import ir.cylanor.map.JobTest;
import ir.cylanor.map.R;

import static ir.cylanor.map.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29, J33-J35: the map drawer's gift, logout, support call and about items, and the Rules page. */
public class DrawerTest extends JobTest {

    @Test
    public void giftShowsTheReferralCodeAndSharesTheInvite() {
        MainActivity main = map();
        JsonObject key = new JsonObject();
        key.addProperty("key", "moarefCode");
        // The referral code is requested straight from the server with the stored token. It is
        // then compared with what the gift screen loads and caches in the moarefCode preference.
        String code = call("POST", "/users/KeyValue", prefs().getString("Token", null), key).get("value").getAsString();
        main.findViewById(R.id.text_view_gift).performClick();
        GiftActivity gift = follow(GiftActivity.class);
        TextView shown = gift.findViewById(R.id.text_view_code);
        // The code loads asynchronously, so the test waits for any text before comparing.
        waitFor("the referral code", () -> shown.length() > 0);
        assertEquals(code, shown.getText().toString());
        assertEquals(code, prefs().getString("moarefCode", null));
        // The expected invite is the fixed sentence, the code, a blank line and the app link.
        // Share, SMS and clipboard must all carry exactly this text.
        String invite = "برای ارسال بسته در مشهد از این برنامه استفاده کن. کد معرف من:" + code
                + "\n\nhttp://courier.example/app.apk";

        gift.findViewById(R.id.image_button_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps a send intent in a chooser, so the text is read from the wrapped
        // EXTRA_INTENT.
        assertEquals(invite, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        gift.findViewById(R.id.image_button_sms).performClick();
        Intent sms = nextStarted();
        assertEquals("sms:", sms.getDataString());
        assertEquals(invite, sms.getStringExtra("sms_body"));
        gift.findViewById(R.id.image_button_clipboard).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(invite, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app().getString(R.string.toast_clipboard), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmedLogoutEndsTheSessionAndReturnsToLogin() {
        MainActivity main = map();
        // The token is kept before logout clears it, so the server can be asked afterwards whether
        // that session is still logged in.
        String token = prefs().getString("Token", null);
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.logout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.dialog_logout), ((TextView) ask.findViewById(R.id.message)).getText().toString());
        ask.findViewById(R.id.yes).performClick();
        follow(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertNull(prefs().getString("Token", null));
        assertNull(prefs().getString("id", null));
        JsonObject config = new JsonObject();
        config.addProperty("trueVersion", 160);
        // isLogin 0 for the old token shows that the logout reached the server, not just the local
        // preferences.
        assertEquals(0, call("POST", "/appConfigUser/9.0/", token, config).get("isLogin").getAsInt());
    }

    @Test
    public void callItemDialsTheSupportNumber() {
        // Drawer position 5 is expected to be the call item, and position 6 the about item in the
        // next test.
        tapDrawerItem(map(), 5);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:05100000000", dial.getDataString());
    }

    @Test
    public void aboutItemLoadsTheAboutPage() throws IOException {
        tapDrawerItem(map(), 6);
        assertPageLoaded(follow(AboutActivity.class), "http://maps-app.example/aboutus/about.html");
    }

    @Test
    public void rulesScreenLoadsTheRulesPage() throws IOException {
        // The rules screen is built directly from an explicit intent rather than reached through
        // the drawer.
        RulesActivity rules = Robolectric.buildActivity(RulesActivity.class, new Intent(app(), RulesActivity.class)).setup().get();
        assertPageLoaded(rules, "http://company.example/aboutus/rule.html");
    }

    /** A signed-in user's map, reached from the launcher. */
    private static MainActivity map() {
        signIn(newMobile(), "سارا احمدی");
        launch();
        return follow(MainActivity.class);
    }

    /**
     * Checks the URL the shadowed WebView was asked to load, and also that the URL itself answers
     * 200, because the shadow only records the request.
     */
    private static void assertPageLoaded(Activity screen, String url) throws IOException {
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.web_view_main)).getLastLoadedUrl());
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }
}
