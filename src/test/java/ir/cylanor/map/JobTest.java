package ir.cylanor.map;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.Scanner;

import ir.cylanor.map.stub.StubServer;
import ir.cylanor.map.views.SplashScreenActivity;

import static ir.cylanor.map.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs under Robolectric against the stand-in server, and each
 * test follows the screens the app opens as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    private static final Random RANDOM = new Random();

    @BeforeClass
    public static void startServer() {
        StubServer.ensureRunning();
    }

    /**
     * Makes the host behave as a device where Robolectric doesn't: the libraries' content providers
     * are created at start, and Retrofit, which recognises Android by the VM's name, hands its
     * callbacks to the main thread. OkHttp's platform is settled first, so that only Retrofit sees
     * the device's VM name.
     */
    @Before
    public void emulateDevice() throws ClassNotFoundException {
        Robolectric.setupContentProvider(PicassoProvider.class);
        okhttp3.internal.platform.Platform.get();
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, JobTest.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
    }

    /**
     * On a device a request still under way when a test's screens close calls back into the same
     * process; here its callback would run in the next test, against this test's screens. So each
     * test waits for the app's requests (OkHttp names its thread after the call's URL) and runs
     * their callbacks before it ends.
     */
    @After
    public void finishRequests() {
        waitFor("the app's requests to end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().startsWith("OkHttp http")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return app().getSharedPreferences("CustomerSP", Context.MODE_PRIVATE);
    }

    /** A mobile number no other test has used. */
    protected static String newMobile() {
        return "0912" + (1000000 + RANDOM.nextInt(9000000));
    }

    /**
     * Signs a new user up and in on the server (mobile login, then the texted code) and keeps the
     * session as the Login and Verify screens keep it. Returns the access token.
     */
    protected static String signIn(String mobile, String fullName) {
        JsonObject login = new JsonObject();
        login.addProperty("mobile", mobile);
        login.addProperty("deviceId", "test-device");
        login.addProperty("oneSignalId", "id");
        JsonObject loggedIn = call("POST", "/users/mobile-login", null, login);
        String token = loggedIn.get("hash").getAsString();
        String id = loggedIn.get("id").getAsString();
        JsonObject verify = new JsonObject();
        verify.addProperty("verifyCode", StubServer.code(mobile));
        verify.addProperty("agentCode", "");
        verify.addProperty("fullName", fullName);
        JsonObject verified = call("PUT", "/users/verify/" + id, token, verify);
        prefs().edit()
                .putString("Token", token)
                .putString("id", id)
                .putString("mobileNumber", mobile)
                .putString("username", verified.get("username").getAsString())
                .putString("fullName", fullName)
                .putString("Lat", "36.297395")
                .putString("Lon", "59.602997")
                .commit();
        return token;
    }

    /** A backend call made outside the app, as another device of the user would make it. */
    protected static JsonObject call(String method, String path, String token, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://api.mapservice.example" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Application", "cylanorMobilePrz");
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) {
                c.setRequestProperty("accessToken", token);
            }
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertEquals(method + " " + path + ": " + text, 200, status);
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches the app from its launcher activity, as Android does. */
    protected static SplashScreenActivity launch() {
        return Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /**
     * Waits for the next activity the app starts and returns its intent, past the permission
     * requests, which Android answers itself.
     */
    protected static Intent nextStarted() {
        Intent intent;
        do {
            waitFor("an activity to start", () -> shadowOf(app()).peekNextStartedActivity() != null);
            intent = shadowOf(app()).getNextStartedActivity();
        } while ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    /** Waits for the app to start the given activity, and creates it as Android would. */
    protected static <T extends Activity> T follow(Class<T> activityClass) {
        Intent intent = nextStarted();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /**
     * Opens the screen, closes it for good and tells whether its view model's fetch pool (the
     * field mExecutor) was shut down with it.
     */
    protected static <A extends android.support.v4.app.FragmentActivity> boolean fetchPoolEndsWith(
            Class<A> screenClass, Class<? extends android.arch.lifecycle.ViewModel> modelClass)
            throws ReflectiveOperationException {
        org.robolectric.android.controller.ActivityController<A> screen = Robolectric.buildActivity(screenClass).setup();
        Object model = android.arch.lifecycle.ViewModelProviders.of(screen.get()).get(modelClass);
        screen.get().finish();
        screen.pause().stop().destroy();
        java.lang.reflect.Field pool = model.getClass().getDeclaredField("mExecutor");
        pool.setAccessible(true);
        return ((java.util.concurrent.ExecutorService) pool.get(model)).isShutdown();
    }

    /** The account as the server now holds it (profile fields, push key), read as an operator would. */
    protected static JsonObject account(String mobile) {
        return call("POST", "/stub/user?mobile=" + mobile, null, new JsonObject());
    }

    /** Taps the map drawer's menu row at the given position. */
    protected static void tapDrawerItem(Activity main, int position) {
        android.support.v7.widget.RecyclerView menu = main.findViewById(R.id.recycler_view_menu_items);
        menu.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 1920);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Each test stands for a new run of the app, which on a device is a new process; Robolectric
     * keeps the classes' static state from test to test. So the lifecycle library's shared view
     * model factory (which would build every AndroidViewModel with the first test's Application),
     * the local broadcast manager (which would keep an earlier test's screens as receivers) and the
     * screens' "running" flags start afresh. No fault that an earlier test set is left on the server.
     */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        StubServer.clearFaults();
        dropSingleInstance(android.arch.lifecycle.ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        dropSingleInstance(android.support.v4.content.LocalBroadcastManager.class, "mInstance");
        ir.cylanor.map.views.MainActivity.isActivityRunning = false;
        ir.cylanor.map.views.MailActivity.sIsActivityRunning = false;
    }

    private static void dropSingleInstance(Class<?> type, String field) throws ReflectiveOperationException {
        java.lang.reflect.Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The text a TextView of the screen or view shows. */
    protected static String text(android.view.View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Pulls a list down: the swipe gesture ends in its layout's refresh listener. */
    protected static void pullDown(android.support.v4.widget.SwipeRefreshLayout swipe) {
        try {
            java.lang.reflect.Field listener =
                    android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
