// Stand-in for the Neshan map SDK (org.neshan), which no registry serves: a plain replacement that
// holds what the app sets and gives it back, and draws nothing but a plain background.
package org.neshan.styles;

import org.neshan.utils.MapBitmap;

/**
 * How a marker looks; made by MarkerStyleCreator.buildStyle().
 */
public class MarkerStyle {
    private final float mSize;
    private final MapBitmap mBitmap;

    MarkerStyle(float size, MapBitmap bitmap) {
        mSize = size;
        mBitmap = bitmap;
    }

    public float getSize() {
        return mSize;
    }

    public MapBitmap getBitmap() {
        return mBitmap;
    }
}
