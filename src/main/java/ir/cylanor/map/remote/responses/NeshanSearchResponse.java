/*
 * Holds a JSON list of search items, each with an address string and a nested location; Gson
 * builds Item and Location from the nested objects, and the getters return them unchanged.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NeshanSearchResponse {

    /**
     * Null when the response has no "items" key, so callers check it before iterating.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items = null;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public static class Item {

        @SerializedName("address")
        @Expose
        private String address;
        /**
         * An item without a "location" object leaves this null, so a null check must come before
         * getX() or getY().
         */
        @SerializedName("location")
        @Expose
        private Location location;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Location getLocation() {
            return location;
        }

        public void setLocation(Location location) {
            this.location = location;
        }
    }

    /**
     * x and y are primitives, so a location missing either key reads 0.0 rather than null, and a
     * missing coordinate can't be told from zero.
     */
    public static class Location {

        /**
         * Longitude.
         */
        @SerializedName("x")
        @Expose
        private double x;
        /**
         * Latitude.
         */
        @SerializedName("y")
        @Expose
        private double y;

        public double getX() {
            return x;
        }

        public void setX(double x) {
            this.x = x;
        }

        public double getY() {
            return y;
        }

        public void setY(double y) {
            this.y = y;
        }
    }

}
