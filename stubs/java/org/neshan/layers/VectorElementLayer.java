// Stand-in for the Neshan map SDK (org.neshan), which no registry serves: a plain replacement that
// holds what the app sets and gives it back, and draws nothing but a plain background.
package org.neshan.layers;

import org.neshan.vectorelements.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of markers, kept in the order they were added.
 */
public class VectorElementLayer extends Layer {
    private final List<Marker> mMarkers = new ArrayList<>();
    private VectorElementEventListener mVectorElementEventListener;

    public void add(Marker marker) {
        mMarkers.add(marker);
    }

    public void remove(Marker marker) {
        mMarkers.remove(marker);
    }

    public void clear() {
        mMarkers.clear();
    }

    public List<Marker> getAll() {
        return new ArrayList<>(mMarkers);
    }

    public void setVectorElementEventListener(VectorElementEventListener listener) {
        mVectorElementEventListener = listener;
    }

    public VectorElementEventListener getVectorElementEventListener() {
        return mVectorElementEventListener;
    }
}
