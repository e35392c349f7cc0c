package ir.cylanor.map.util;

import android.graphics.drawable.Drawable;

/**
 * One search result: the icon and text shown in its row, and the point it stands for.
 */
public class SearchItems {

    private Drawable icon;
    private String text;
    private double lat;
    private double lon;

    public SearchItems(Drawable icon, String text, double lat, double lon) {
        this.icon = icon;
        this.text = text;
        this.lat = lat;
        this.lon = lon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
