/*
 * Carries a user profile parsed from a JSON object: Gson fills each field from the key named in
 * its annotation, and the getters and setters only read and write those fields. Every field is a
 * reference type, so any key absent from the response leaves its field null, the coordinates
 * included, rather than an empty string or zero.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginByTokenResponse {

    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    /**
     * The JSON key and the field share the spelling "nPezeshki", and the accessors keep it as
     * getnPezeshki and setnPezeshki.
     */
    @SerializedName("nPezeshki")
    @Expose
    private String nPezeshki;
    /**
     * Boxed: null when the user has no location.
     */
    @SerializedName("lat")
    @Expose
    private Double lat;
    /**
     * Boxed like lat: a missing longitude reads as null instead of 0.0, which is a real
     * coordinate, so callers must check for null before unboxing.
     */
    @SerializedName("lon")
    @Expose
    private Double lon;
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

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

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

}
