/*
 * Profile update body for the user: fullName, address, tel1, email, shaba and nPezeshki strings,
 * plus a location as separate lat and lon keys. Each field goes out under the JSON key in its
 * SerializedName.
 */
package ir.cylanor.map.remote.bodies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * lat and lon are boxed, so a profile without a location leaves them out of the JSON.
 */
public class UpdateSpecificUserBody {

    /**
     * The key here is camel-case fullName, unlike the lowercase fullname of the favorite-place
     * bodies, so the two kinds of body cannot share one field definition.
     */
    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("tel1")
    @Expose
    private String tel1;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("shaba")
    @Expose
    private String shaba;
    @SerializedName("nPezeshki")
    @Expose
    private String nPezeshki;
    /**
     * The keys are lat and lon, unlike the latitude and longitude keys of the order and
     * favorite-place bodies.
     */
    @SerializedName("lat")
    @Expose
    private Double lat;
    @SerializedName("lon")
    @Expose
    private Double lon;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel1() {
        return tel1;
    }

    public void setTel1(String tel1) {
        this.tel1 = tel1;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getShaba() {
        return shaba;
    }

    public void setShaba(String shaba) {
        this.shaba = shaba;
    }

    /**
     * Gson reads the field, not these accessors, so renaming getnPezeshki or setnPezeshki leaves
     * the JSON as it is.
     */
    public String getnPezeshki() {
        return nPezeshki;
    }

    public void setnPezeshki(String nPezeshki) {
        this.nPezeshki = nPezeshki;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

}
