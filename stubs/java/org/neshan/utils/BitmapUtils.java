// Stand-in for the Neshan map SDK (org.neshan), which no registry serves: a plain replacement that
// holds what the app sets and gives it back, and draws nothing but a plain background.
package org.neshan.utils;

public class BitmapUtils {

    public static MapBitmap createBitmapFromAndroidBitmap(android.graphics.Bitmap androidBitmap) {
        return new MapBitmap(androidBitmap);
    }
}
