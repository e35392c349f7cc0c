// Stand-in for the Neshan map SDK (org.neshan), which no registry serves: a plain replacement that
// holds what the app sets and gives it back, and draws nothing but a plain background.
package org.neshan.ui;

/**
 * Told when the map moves and when it comes to rest. Subclasses override what they need.
 */
public class MapEventListener {

    public void onMapMoved() {
    }

    public void onMapStable() {
    }
}
