// Stand-in for the Neshan map SDK (org.neshan), which no registry serves: a plain replacement that
// holds what the app sets and gives it back, and draws nothing but a plain background.
package org.neshan.utils;

/**
 * A marker image, made by BitmapUtils from an Android bitmap.
 */
public class MapBitmap {
    private final android.graphics.Bitmap mAndroidBitmap;

    MapBitmap(android.graphics.Bitmap androidBitmap) {
        mAndroidBitmap = androidBitmap;
    }

    public android.graphics.Bitmap getAndroidBitmap() {
        return mAndroidBitmap;
    }
}
