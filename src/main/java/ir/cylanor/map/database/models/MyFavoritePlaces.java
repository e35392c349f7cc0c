/*
 * One class serves as both the Gson shape of a favorite place and the Room row of the local
 * favorites table, so a parsed object can be handed to FavoriteDao.save without copying. The JSON
 * key of each field comes from its SerializedName, but Room names each column after the Java
 * field. Renaming a field therefore changes the table but not the JSON.
 */
package ir.cylanor.map.database.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A favorite place, both a row of favorites/my and of the local table. The id is the server's, not
 * generated here. pelak and vahed came with later versions (MIGRATION_3_4, MIGRATION_4_5) and
 * are nullable; the other columns are the table's first ones.
 */
@Entity(tableName = "MyFavoritePlaces")
public class MyFavoritePlaces {

    /**
     * Not autoGenerate: Room inserts the id exactly as set, so an object left at id 0 is stored as
     * row 0 and replaces any other row already saved with id 0.
     */
    @PrimaryKey
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Read from the JSON key fullname, but stored in a column named fullName after the field.
     */
    @SerializedName("fullname")
    @Expose
    private String fullName;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("pelak")
    @Expose
    private String pelak;
    @SerializedName("vahed")
    @Expose
    private String vahed;
    /**
     * Primitive doubles: if the JSON has no latitude or longitude, the field keeps 0.0 instead of
     * null, and Room stores that 0.0.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

}
