/*
 * Handles a notification tap with no UI of its own. It passes the intent's "Body" text and
 * "OrderId" to the view model's write method, starts the splash screen in a new task if the app is
 * not running, then finishes.
 */
package ir.cylanor.map.views;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ir.cylanor.map.util.Helper;
import ir.cylanor.map.viewmodels.NotificationViewModel;

public class NotificationActivity extends AppCompatActivity {
    private NotificationViewModel mNotificationViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mNotificationViewModel = ViewModelProviders.of(this).get(NotificationViewModel.class);

        // A missing OrderId extra arrives as 0.
        mNotificationViewModel.write(getIntent().getStringExtra("Body"), getIntent().getIntExtra("OrderId", 0));

        // The running check is done by package name.
        if (!Helper.isApplicationRunning(this, "ir.cylanor.map")) {
            Intent launchIntent = new Intent(getApplicationContext(), SplashScreenActivity.class);
            launchIntent.setAction(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);
        }

        // Reached on every path, so this activity never stays on the back stack.
        finish();
    }
}
