package ir.cylanor.map.util;

import android.app.ActivityManager;
import android.content.Context;

public class Helper {

    /**
     * Tells whether the app already shows a screen: a task of the given package that holds more
     * than the calling activity. The running processes can't tell, as the caller's own process
     * is always among them.
     */
    public static boolean isApplicationRunning(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningTaskInfo task : activityManager.getRunningTasks(Integer.MAX_VALUE)) {
            if (task.baseActivity.getPackageName().equals(packageName) && task.numActivities > 1)
                return true;
        }
        return false;
    }
}
