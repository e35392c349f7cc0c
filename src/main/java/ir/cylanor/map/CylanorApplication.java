package ir.cylanor.map;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import ir.cylanor.map.dagger.ApiComponent;
import ir.cylanor.map.dagger.DaggerApiComponent;
import ir.cylanor.map.dagger.modules.ApiModule;
import ir.cylanor.map.dagger.modules.AppModule;

/**
 * Builds the Dagger component once for the whole app; view models, data sources, services and
 * MapProxy reach it through getmApiComponent(). It also creates the "default" notification
 * channel that FCMService posts to.
 */
public class CylanorApplication extends Application {

    private ApiComponent mApiComponent;

    @Override
    public void onCreate() {
        super.onCreate();

        mApiComponent = DaggerApiComponent.builder()
                .appModule(new AppModule(this))
                .apiModule(new ApiModule())
                .build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("default",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public ApiComponent getmApiComponent() {
        return mApiComponent;
    }
}
