// Stand-in for the Neshan map SDK (org.neshan), which no registry serves: a plain replacement that
// holds what the app sets and gives it back, and draws nothing but a plain background.
package org.neshan.ui;

import org.neshan.core.LngLat;

/**
 * Where an element was clicked.
 */
public class ElementClickData {
    private final LngLat mElementClickPos;

    public ElementClickData(LngLat elementClickPos) {
        mElementClickPos = elementClickPos;
    }

    public LngLat getElementClickPos() {
        return mElementClickPos;
    }
}
