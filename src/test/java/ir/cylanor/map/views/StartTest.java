package ir.cylanor.map.views;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;

import ir.cylanor.map.JobTest;

import static org.robolectric.Shadows.shadowOf;

/** J1/J2 start: the launcher routes by the stored session and the network. */
public class StartTest extends JobTest {

    @Test
    public void firstStartReachesLogin() {
        launch();
        follow(LoginActivity.class);
    }

    @Test
    public void verifiedUserReachesMap() {
        signIn(newMobile(), "سارا احمدی");
        launch();
        follow(MainActivity.class);
    }

    @Test
    public void noNetworkReachesInternetScreen() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        follow(InternetActivity.class);
    }
}
