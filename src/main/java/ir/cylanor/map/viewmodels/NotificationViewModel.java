/*
 * Records that the app was opened from a notification, storing a flag, the message body and the
 * order id in the injected SharedPreferences so another screen can read them later.
 */
package ir.cylanor.map.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.SharedPreferences;

import ir.cylanor.map.CylanorApplication;

import javax.inject.Inject;

public class NotificationViewModel extends AndroidViewModel {
    @Inject
    SharedPreferences mSharedPreferences;
    public NotificationViewModel(Application application) {
        super(application);
        ((CylanorApplication) application).getmApiComponent().inject(NotificationViewModel.this);
    }

    /**
     * commit writes synchronously and blocks until the write finishes, so all three keys are
     * stored together before the method returns, and its boolean result is ignored.
     */
    public void write(String body, int orderId) {
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("FromNotification", true);
        mEditor.putString("Body", body);
        mEditor.putInt("orderId", orderId);
        mEditor.commit();
    }
}
