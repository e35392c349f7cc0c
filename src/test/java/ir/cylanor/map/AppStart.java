/*
 * Walks the screens the app opens on its own: after launching the splash it polls the main looper
 * for each started activity, builds it from its intent and prints its visible texts. The walk ends
 * when a screen starts nothing within its window or starts an intent with no component. The last
 * screen's window is then drawn into a bitmap and written as a PNG under target.
 */
package ir.cylanor.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, run by the README's start command and not by the test run: launches the app
 * from its launcher against the stand-in server, follows each screen it opens until it settles,
 * prints each screen with the texts it shows, and saves a picture of the last one.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends JobTest {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        print(activity);
        while (true) {
            // Each screen gets 5000 ms from the start of its wait; one that opens nothing in that
            // time ends the walk.
            long settled = System.currentTimeMillis() + 5000;
            Intent next = null;
            while (next == null && System.currentTimeMillis() < settled) {
                // Idling runs the work posted to the main thread, including request callbacks
                // handed there, which is how a screen gets to start the next one.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                next = shadowOf(app()).getNextStartedActivity();
                // The 50 ms pause lets request threads progress between polls, so a full window
                // holds about 100 polls.
                Thread.sleep(50);
            }
            // An intent named only by action has no component and ends the walk, as there is no
            // class to build.
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup runs create, start, resume and visible, so the screen lays out and begins its
            // own requests.
            activity = Robolectric.buildActivity(screen, next).setup().get();
            print(activity);
        }

        View root = activity.getWindow().getDecorView();
        // The configured screen is 360×640 dp at xhdpi, twice the base density, so the picture is
        // 720×1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/app-start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the last screen: " + file);
    }

    private static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finished)" : ""));
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is hidden or detached, so hidden
        // subtrees print nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty TextView falls back to its hint, so an empty search box prints the hint it
            // shows.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("    " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
