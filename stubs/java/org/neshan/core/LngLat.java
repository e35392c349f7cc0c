// Stand-in for the Neshan map SDK (org.neshan), which no registry serves: a plain replacement that
// holds what the app sets and gives it back, and draws nothing but a plain background.
package org.neshan.core;

/**
 * A map position: x is the longitude and y the latitude, in degrees.
 */
public class LngLat {
    private final double x;
    private final double y;

    public LngLat(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
