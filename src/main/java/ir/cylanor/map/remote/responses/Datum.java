/*
 * Holds one order record parsed by Gson, each field bound to its JSON key by @SerializedName and
 * read back through a matching getter. It carries the same order keys as GetSpecificOrderResponse
 * except source_des, destination_des and the nested driver and registerer blocks, and types
 * several of them more loosely. Nothing is computed or checked here; every value is what the JSON
 * held, or the Java default when a key is absent.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("customCode")
    @Expose
    private String customCode;
    @SerializedName("type")
    @Expose
    private int type;
    /**
     * The JSON key is CarTypeId with a capital C while the field is carTypeId; changing the
     * annotation, not the field name, changes which key is read.
     */
    @SerializedName("CarTypeId")
    @Expose
    private int carTypeId;
    @SerializedName("user_id")
    @Expose
    private int userId;
    /**
     * Prices are ints: a JSON number above 2147483647 or with a fractional part, such as 12.5,
     * makes Gson fail the whole parse instead of truncating.
     */
    @SerializedName("basePrice")
    @Expose
    private int basePrice;
    /**
     * Typed as Object, so Gson picks the Java type from the JSON token: null stays null, a number
     * such as 3 arrives as the Double 3.0, text as a String and a JSON object as a Map.
     */
    @SerializedName("discount_id")
    @Expose
    private Object discountId;
    @SerializedName("finalPrice")
    @Expose
    private int finalPrice;
    /**
     * Also Object, unlike the int driverID of GetSpecificOrderResponse; a JSON 42 comes back here
     * as Double 42.0, so a caller comparing it with an int id must convert first.
     */
    @SerializedName("driverID")
    @Expose
    private Object driverID;
    @SerializedName("DriverIdDelivery")
    @Expose
    private Object driverIdDelivery;
    /**
     * Raw status code exactly as sent; this class gives none of its values a meaning.
     */
    @SerializedName("status")
    @Expose
    private int status;
    /**
     * Coordinates are floats, which keep about seven significant digits: 35.7219834 is stored only
     * to within a few millionths of a degree, so any finer precision in the JSON is lost.
     */
    @SerializedName("source_latitude")
    @Expose
    private float sourceLatitude;
    @SerializedName("source_longitude")
    @Expose
    private float sourceLongitude;
    @SerializedName("source_address")
    @Expose
    private String sourceAddress;
    @SerializedName("source_phone")
    @Expose
    private String sourcePhone;
    @SerializedName("source_name")
    @Expose
    private String sourceName;
    @SerializedName("destination_latitude")
    @Expose
    private float destinationLatitude;
    @SerializedName("destination_longitude")
    @Expose
    private float destinationLongitude;
    @SerializedName("destination_address")
    @Expose
    private String destinationAddress;
    @SerializedName("destination_phone")
    @Expose
    private String destinationPhone;
    @SerializedName("destination_name")
    @Expose
    private String destinationName;
    /**
     * Timestamps stay as raw strings; no date parsing or time-zone handling happens here.
     */
    @SerializedName("registeredAt")
    @Expose
    private String registeredAt;
    /**
     * Key is OrderTar with a capital O, mapped onto the lower-case field orderTar.
     */
    @SerializedName("OrderTar")
    @Expose
    private int orderTar;
    /**
     * Object here but String in GetSpecificOrderResponse, so the same JSON value lands in
     * different types depending on which class parses it; a JSON number becomes a Double here.
     */
    @SerializedName("getTime")
    @Expose
    private Object getTime;
    @SerializedName("deliverTime")
    @Expose
    private Object deliverTime;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    /**
     * Text kept beside the numeric CarTypeId; the class does not check that the two agree.
     */
    @SerializedName("carType")
    @Expose
    private String carType;
    /**
     * An int, so an absent threshold key reads as 0.
     */
    @SerializedName("threshold")
    @Expose
    private int threshold;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCustomCode() {
        return customCode;
    }

    public void setCustomCode(String customCode) {
        this.customCode = customCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(int carTypeId) {
        this.carTypeId = carTypeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(int basePrice) {
        this.basePrice = basePrice;
    }

    public Object getDiscountId() {
        return discountId;
    }

    public void setDiscountId(Object discountId) {
        this.discountId = discountId;
    }

    public int getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(int finalPrice) {
        this.finalPrice = finalPrice;
    }

    public Object getDriverID() {
        return driverID;
    }

    public void setDriverID(Object driverID) {
        this.driverID = driverID;
    }

    public Object getDriverIdDelivery() {
        return driverIdDelivery;
    }

    public void setDriverIdDelivery(Object driverIdDelivery) {
        this.driverIdDelivery = driverIdDelivery;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getSourceLatitude() {
        return sourceLatitude;
    }

    public void setSourceLatitude(float sourceLatitude) {
        this.sourceLatitude = sourceLatitude;
    }

    public float getSourceLongitude() {
        return sourceLongitude;
    }

    public void setSourceLongitude(float sourceLongitude) {
        this.sourceLongitude = sourceLongitude;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public String getSourcePhone() {
        return sourcePhone;
    }

    public void setSourcePhone(String sourcePhone) {
        this.sourcePhone = sourcePhone;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public float getDestinationLatitude() {
        return destinationLatitude;
    }

    public void setDestinationLatitude(float destinationLatitude) {
        this.destinationLatitude = destinationLatitude;
    }

    public float getDestinationLongitude() {
        return destinationLongitude;
    }

    public void setDestinationLongitude(float destinationLongitude) {
        this.destinationLongitude = destinationLongitude;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public String getDestinationPhone() {
        return destinationPhone;
    }

    public void setDestinationPhone(String destinationPhone) {
        this.destinationPhone = destinationPhone;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getRegisteredAt() {
        return registeredAt;
    }

    public void setRegisteredAt(String registeredAt) {
        this.registeredAt = registeredAt;
    }

    public int getOrderTar() {
        return orderTar;
    }

    public void setOrderTar(int orderTar) {
        this.orderTar = orderTar;
    }

    public Object getGetTime() {
        return getTime;
    }

    public void setGetTime(Object getTime) {
        this.getTime = getTime;
    }

    public Object getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(Object deliverTime) {
        this.deliverTime = deliverTime;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

}
