// Stand-in for the Neshan map SDK (org.neshan), which no registry serves: a plain replacement that
// holds what the app sets and gives it back, and draws nothing but a plain background.
package org.neshan.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import org.neshan.core.LngLat;
import org.neshan.layers.Layer;

import java.util.ArrayList;
import java.util.List;

/**
 * A map view that keeps its layers, zoom, focal point and listener. Moving the focal point tells
 * the listener onMapMoved and then onMapStable, on the calling thread, as a map does once a move
 * has ended. Durations are ignored: every change is immediate.
 */
public class MapView extends View {
    private final List<Layer> mLayers = new ArrayList<>();
    private MapEventListener mMapEventListener;
    private LngLat mFocalPointPosition = new LngLat(0, 0);
    private float mZoom;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * The live list of the layers on the map; adding to it puts a layer on the map.
     */
    public List<Layer> getLayers() {
        return mLayers;
    }

    public void setMapEventListener(MapEventListener mapEventListener) {
        mMapEventListener = mapEventListener;
    }

    public MapEventListener getMapEventListener() {
        return mMapEventListener;
    }

    public void setZoom(float zoom, float durationSeconds) {
        mZoom = zoom;
    }

    public float getZoom() {
        return mZoom;
    }

    public void setFocalPointPosition(LngLat focalPointPosition, float durationSeconds) {
        mFocalPointPosition = focalPointPosition;
        if (mMapEventListener != null) {
            mMapEventListener.onMapMoved();
            mMapEventListener.onMapStable();
        }
    }

    /**
     * (0, 0) until a position is set.
     */
    public LngLat getFocalPointPosition() {
        return mFocalPointPosition;
    }
}
