// Stand-in for the Neshan map SDK (org.neshan), which no registry serves: a plain replacement that
// holds what the app sets and gives it back, and draws nothing but a plain background.
package org.neshan.layers;

import org.neshan.ui.ElementClickData;

/**
 * Told when an element of a VectorElementLayer is clicked. Subclasses override what they need.
 */
public class VectorElementEventListener {

    /**
     * Returns whether the click was handled; this one handles nothing.
     */
    public boolean onVectorElementClicked(ElementClickData clickData) {
        return false;
    }
}
