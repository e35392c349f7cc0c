// Stand-in for the Neshan map SDK (org.neshan), which no registry serves: a plain replacement that
// holds what the app sets and gives it back, and draws nothing but a plain background.
package org.neshan.services;

import org.neshan.layers.Layer;
import org.neshan.layers.VectorElementLayer;

public class NeshanServices {

    public static VectorElementLayer createVectorElementLayer() {
        return new VectorElementLayer();
    }

    /**
     * The base map layer; this stand-in shows no tiles, whatever the style.
     */
    public static Layer createBaseMap(NeshanMapStyle style) {
        return new Layer();
    }
}
