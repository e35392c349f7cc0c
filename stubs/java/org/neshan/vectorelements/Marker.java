// Stand-in for the Neshan map SDK (org.neshan), which no registry serves: a plain replacement that
// holds what the app sets and gives it back, and draws nothing but a plain background.
package org.neshan.vectorelements;

import org.neshan.core.LngLat;
import org.neshan.styles.MarkerStyle;

public class Marker {
    private final LngLat mPos;
    private final MarkerStyle mStyle;

    public Marker(LngLat pos, MarkerStyle style) {
        mPos = pos;
        mStyle = style;
    }

    public LngLat getPos() {
        return mPos;
    }

    public MarkerStyle getStyle() {
        return mStyle;
    }
}
