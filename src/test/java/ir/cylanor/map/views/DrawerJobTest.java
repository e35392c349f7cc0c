package ir.cylanor.map.views;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ir.cylanor.map.JobTest;
import ir.cylanor.map.R;
import ir.cylanor.map.service.FCMService;

import static ir.cylanor.map.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the jobs that start on the map screen and its drawer. */
public abstract class DrawerJobTest extends JobTest {

    private final List<ActivityController<?>> screens = new ArrayList<>();
    private ServiceController<FCMService> messaging;
    private int pushes;

    /**
     * On a device the screens end with the app's process; here the main looper and the screens'
     * static flags outlive the test, so the screens and the service a test started are closed
     * before the next test.
     */
    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = screens.get(i);
            Lifecycle.State state = ((LifecycleOwner) screen.get()).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) screen.pause();
            if (state.isAtLeast(Lifecycle.State.STARTED)) screen.stop();
            if (state != Lifecycle.State.DESTROYED) screen.destroy();
        }
        if (messaging != null) {
            messaging.destroy();
        }
    }

    /** Creates the screen for the intent as Android would. */
    protected <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Waits for the app to start the given screen and creates it. */
    protected <T extends Activity> T next(Class<T> activityClass) {
        return open(activityClass, nextStarted());
    }

    /** Launches the app for the signed-in user and returns the map screen it opens. */
    protected MainActivity openMap() {
        // What earlier screens started, such as the map's permission request, is not this launch's.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            continue;
        }
        launch();
        return next(MainActivity.class);
    }

    /** Opens the drawer with its toggle and taps the menu item at that position. */
    protected static void tapMenu(MainActivity main, int position) {
        main.findViewById(R.id.drawerToggle).performClick();
        row(main.findViewById(R.id.recycler_view_menu_items), position).performClick();
    }

    /** The row of a list at a position, once the list shows it. */
    protected static View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> layout(list).getChildCount() > position);
        return list.getChildAt(position);
    }

    /** Lays the list out, as the screen would, so that its rows exist. */
    protected static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Delivers a push as Firebase does: by starting the app's messaging service with it, which
     * hands the messages to the one service the app has running.
     */
    protected void push(String type, String title, String body) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("title", title);
        data.put("body", body);
        if (messaging == null) {
            messaging = Robolectric.buildService(FCMService.class).create();
        }
        messaging.withIntent(new Intent(app(), FCMService.class)
                .putExtra(FirebaseMessagingService.EXTRA_REMOTE_MESSAGE, new RemoteMessage(data)))
                .startCommand(0, ++pushes);
    }

}
