/*
 * Request body for saving a favorite place. UpdateSpecificFavoritePlaceBody extends it and adds no
 * fields, so any change here also changes the edit request. Its JSON keys match those of
 * MyFavoritePlaces, lowercase fullname included, except that this body has no id.
 */
package ir.cylanor.map.remote.bodies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveFavoritePlaceBody {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("pelak")
    @Expose
    private String pelak;
    @SerializedName("vahed")
    @Expose
    private String vahed;
    @SerializedName("fullname")
    @Expose
    private String fullname;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    /**
     * Boxed, unlike the primitive doubles of MyFavoritePlaces, so a place can be sent here with
     * its coordinates left null.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPelak() {
        return pelak;
    }

    public void setPelak(String pelak) {
        this.pelak = pelak;
    }

    public String getVahed() {
        return vahed;
    }

    public void setVahed(String vahed) {
        this.vahed = vahed;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

}
