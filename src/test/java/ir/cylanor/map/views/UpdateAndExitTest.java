/*
 * Covers the drawer's update item and the exit dialog on the idle map. `openMapWithVersion` signs
 * in and sets the installed version code before the map opens, so the map decides whether to show
 * the update item. `canOpen` makes only one of the two links resolvable and makes starting an
 * unresolvable link fail, so `tapUpdate` shows which link the item falls back to. Because
 * Robolectric draws no frames, `waitForDrawer` steps the clock and the drawer's scroll by hand
 * until it is fully open or closed.
 */
package ir.cylanor.map.views;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ir.cylanor.map.R;

import static ir.cylanor.map.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J36 and J37: the drawer's update item, and leaving the app from the idle map. */
public class UpdateAndExitTest extends DrawerJobTest {

    /**
     * The update item can open either this store page or the download link below, depending on
     * which one the device resolves.
     */
    private static final String STORE_PAGE = "bazaar://details?id=ir.cylanor.map";
    private static final String DOWNLOAD_LINK = "https://courier.example/app.apk";

    /** The device has an app for this link, and starting a link no app takes fails as it does there. */
    private static void canOpen(String link) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "viewer.example";
        app.activityInfo.name = "viewer.example.View";
        // Only a view intent for this exact link resolves to an app.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), app);
        // With checks on, starting an intent that no activity resolves throws, as it does on a
        // device, so the app has to choose a link that works.
        shadowOf(app()).checkActivities(true);
    }

    /** Signs in on a device with this version of the app installed and opens the map. */
    private MainActivity openMapWithVersion(int versionCode) {
        signIn(newMobile(), "مریم رضایی");
        // The version code is set after sign-in but before the map opens, so the map reads the
        // changed value.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = versionCode;
        return openMap();
    }

    private static String tapUpdate(MainActivity main) {
        // The drawer is opened first, because the update item lives in it.
        main.findViewById(R.id.drawerToggle).performClick();
        View update = main.findViewById(R.id.relativeLayout_update);
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Returns the link that the view intent opened.
        return opened.getDataString();
    }

    @Test
    public void anOlderVersionIsOfferedTheDownloadLinkWithoutAStoreApp() {
        MainActivity main = openMapWithVersion(155);
        // Only the download link resolves, so the update item must fall back to it.
        canOpen(DOWNLOAD_LINK);
        assertEquals(DOWNLOAD_LINK, tapUpdate(main));
    }

    @Test
    public void theUpdateItemOpensTheStorePageWhereAStoreAppIsAndIsHiddenWhenUpToDate() {
        MainActivity current = openMapWithVersion(160);
        // With version 160 the item stays hidden.
        assertEquals(View.GONE, current.findViewById(R.id.relativeLayout_update).getVisibility());

        // A second map is opened in the same test, now with an older version.
        MainActivity old = openMapWithVersion(155);
        canOpen(STORE_PAGE);
        assertEquals(STORE_PAGE, tapUpdate(old));
    }

    @Test
    public void backOnTheIdleMapAsksToExitAndYesFinishes() {
        signIn(newMobile(), "مریم رضایی");
        MainActivity main = openMap();
        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The exit dialog's message view must show the exit string.
        assertEquals(main.getString(R.string.dialog_exit), text(ask.getWindow().getDecorView(), R.id.message));
        ask.findViewById(R.id.yes).performClick();
        assertTrue(main.isFinishing());
    }

    /**
     * Lets the drawer slide until it is open or closed: time passes and, as a device does on each
     * frame it draws, the drawer moves its slide on.
     */
    private static void waitForDrawer(DrawerLayout drawer, boolean open) {
        waitFor("the drawer to slide", () -> {
            // Each poll moves 50 ms; `computeScroll` then moves the slide on, as a drawn frame
            // would.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
            // The drawer opens from the right edge, so the right gravity is the one checked.
            return drawer.isDrawerOpen(Gravity.RIGHT) == open;
        });
    }

    @Test
    public void backClosesAnOpenDrawerFirstAndNoStays() {
        signIn(newMobile(), "مریم رضایی");
        MainActivity main = openMap();
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        main.findViewById(R.id.drawerToggle).performClick();
        waitForDrawer(drawer, true);
        // Keeps whatever dialog was last shown before Back is pressed.
        Dialog shown = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        waitForDrawer(drawer, false);
        // The latest dialog is unchanged, so the first Back only closed the drawer and asked
        // nothing.
        assertSame(shown, ShadowDialog.getLatestDialog());

        // With the drawer closed, Back now brings up the exit question.
        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.no).performClick();
        // Answering no must close the question and keep the map open.
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
    }
}
