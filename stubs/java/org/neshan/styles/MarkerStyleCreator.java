// Stand-in for the Neshan map SDK (org.neshan), which no registry serves: a plain replacement that
// holds what the app sets and gives it back, and draws nothing but a plain background.
package org.neshan.styles;

import org.neshan.utils.MapBitmap;

/**
 * Collects a size and an image; each buildStyle() call makes a MarkerStyle of the current values.
 */
public class MarkerStyleCreator {
    private float mSize;
    private MapBitmap mBitmap;

    public void setSize(float size) {
        mSize = size;
    }

    public void setBitmap(MapBitmap bitmap) {
        mBitmap = bitmap;
    }

    public MarkerStyle buildStyle() {
        return new MarkerStyle(mSize, mBitmap);
    }
}
