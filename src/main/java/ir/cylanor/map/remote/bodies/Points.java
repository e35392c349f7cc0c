/*
 * Gson shape of one element of an order's multiPoints list. Address, name, phone and des are
 * strings, and the coordinates are boxed. isSrc is a public primitive, so it is never null and
 * goes out as false unless set.
 */
package ir.cylanor.map.remote.bodies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One point of a multi-point order, sent in multiPoints.
 */
public class Points {

    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Boxed Double, so a point may hold null coordinates. Gson then leaves the key out, unless its
     * instance was built with serializeNulls.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * des has no accessor logic of its own; like every field here, it is stored and returned
     * exactly as given.
     */
    @SerializedName("des")
    @Expose
    private String des;
    /**
     * true for a source point, false for a destination point.
     */
    @SerializedName("isSrc")
    @Expose
    public boolean isSrc;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

}
