/*
 * Price-request body that RegisterAnOrderBody extends, so every field here is also part of a
 * registered order. Gson writes each field under the snake_case or camel-case key in its
 * SerializedName. The source and destination are flat source_* and destination_* fields, while
 * multiPoints holds a list of Points, and isMultiPoint records which layout the order uses.
 */
package ir.cylanor.map.remote.bodies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Asks for the price of an order. Boxed fields left unset are not sent.
 */
public class RegisterOrderDetailsBody {

    /**
     * A boxed Integer like every numeric field here, so it can stay null instead of defaulting to
     * 0 as an int would.
     */
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("carTypeId")
    @Expose
    private Integer carTypeId;
    /**
     * A null coupon and an empty one differ: under Gson's default settings only the null is left
     * out of the JSON.
     */
    @SerializedName("coupon")
    @Expose
    private String coupon;
    /**
     * 0 for a single source and destination, 1 for several destinations,
     * 2 for several sources.
     */
    @SerializedName("isMultiPoint")
    @Expose
    private Integer isMultiPoint;
    /**
     * Coordinates go out as separate top-level keys, source_latitude and source_longitude, not as
     * a nested object.
     */
    @SerializedName("source_latitude")
    @Expose
    private Double sourceLatitude;
    @SerializedName("source_longitude")
    @Expose
    private Double sourceLongitude;
    @SerializedName("source_address")
    @Expose
    private String sourceAddress;
    /**
     * The source's name and phone are plain strings; the destination has the same pair below.
     */
    @SerializedName("source_name")
    @Expose
    private String sourceName;
    @SerializedName("source_phone")
    @Expose
    private String sourcePhone;
    /**
     * The destination_* fields mirror the source_* fields one for one, with the same types.
     */
    @SerializedName("destination_latitude")
    @Expose
    private Double destinationLatitude;
    @SerializedName("destination_longitude")
    @Expose
    private Double destinationLongitude;
    @SerializedName("destination_address")
    @Expose
    private String destinationAddress;
    @SerializedName("destination_name")
    @Expose
    private String destinationName;
    @SerializedName("destination_phone")
    @Expose
    private String destinationPhone;
    /**
     * Starts as null, not as an empty list. A body that never calls setMultiPoints has no
     * multiPoints to send under Gson's defaults, and getMultiPoints then returns null.
     */
    @SerializedName("multiPoints")
    @Expose
    private List<Points> multiPoints = null;
    /**
     * darHave and darAmount are boxed like the rest, so each can be left null on its own.
     */
    @SerializedName("darHave")
    @Expose
    private Integer darHave;
    @SerializedName("darAmount")
    @Expose
    private Integer darAmount;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(Integer carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public Integer getIsMultiPoint() {
        return isMultiPoint;
    }

    public void setIsMultiPoint(Integer isMultiPoint) {
        this.isMultiPoint = isMultiPoint;
    }

    public Double getSourceLatitude() {
        return sourceLatitude;
    }

    public void setSourceLatitude(Double sourceLatitude) {
        this.sourceLatitude = sourceLatitude;
    }

    public Double getSourceLongitude() {
        return sourceLongitude;
    }

    public void setSourceLongitude(Double sourceLongitude) {
        this.sourceLongitude = sourceLongitude;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourcePhone() {
        return sourcePhone;
    }

    public void setSourcePhone(String sourcePhone) {
        this.sourcePhone = sourcePhone;
    }

    public Double getDestinationLatitude() {
        return destinationLatitude;
    }

    public void setDestinationLatitude(Double destinationLatitude) {
        this.destinationLatitude = destinationLatitude;
    }

    public Double getDestinationLongitude() {
        return destinationLongitude;
    }

    public void setDestinationLongitude(Double destinationLongitude) {
        this.destinationLongitude = destinationLongitude;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getDestinationPhone() {
        return destinationPhone;
    }

    public void setDestinationPhone(String destinationPhone) {
        this.destinationPhone = destinationPhone;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in the body that is sent.
     */
    public List<Points> getMultiPoints() {
        return multiPoints;
    }

    /**
     * Keeps the caller's list by reference, not a copy. Passing null removes the points again.
     */
    public void setMultiPoints(List<Points> multiPoints) {
        this.multiPoints = multiPoints;
    }

    public Integer getDarHave() {
        return darHave;
    }

    public void setDarHave(Integer darHave) {
        this.darHave = darHave;
    }

    public Integer getDarAmount() {
        return darAmount;
    }

    public void setDarAmount(Integer darAmount) {
        this.darAmount = darAmount;
    }

}
