package ir.cylanor.map.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class Helper {

    /**
     * Tells whether a process of the given package is among the running app processes the
     * system reports.
     */
    public static boolean isApplicationRunning(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The system answers null when no process is running.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(packageName))
                return true;
        }
        return false;
    }
}
