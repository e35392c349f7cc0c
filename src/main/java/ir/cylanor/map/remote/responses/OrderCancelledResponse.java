/*
 * Holds one flat record read from JSON by Gson, with source and destination points, prices, status
 * codes and driver values. Each private field is filled from the JSON key named in its
 * @SerializedName, and the getters and setters only read and write those fields, with no checks or
 * conversions. Keys absent from the JSON leave int and float fields at 0 and the rest at null, so
 * a 0 cannot be told apart from an absent value. Fields typed Object take whatever JSON shape
 * arrives, so callers must test the runtime type before using them. The @Expose marks matter only
 * when the Gson instance is built with excludeFieldsWithoutExposeAnnotation.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson builds instances through the implicit no-argument constructor and writes fields directly,
 * so the setters are not used during parsing and renaming a field does not change the JSON key.
 */
public class OrderCancelledResponse {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("parentId")
    @Expose
    private int parentId;
    @SerializedName("customCode")
    @Expose
    private String customCode;
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("threshold")
    @Expose
    private int threshold;
    @SerializedName("carTypeId")
    @Expose
    private int carTypeId;
    /**
     * Key matching is case-sensitive: this class reads "user_Id" with a capital I, so a payload
     * that sends "user_id" leaves userId at 0.
     */
    @SerializedName("user_Id")
    @Expose
    private int userId;
    @SerializedName("basePrice")
    @Expose
    private int basePrice;
    /**
     * Typed Object, so a JSON null stays null, a number arrives as Double under Gson's default
     * settings, a string as String and a JSON object as a map; cast only after an instanceof
     * check.
     */
    @SerializedName("coupon")
    @Expose
    private Object coupon;
    @SerializedName("finalPrice")
    @Expose
    private int finalPrice;
    /**
     * Same Object handling as coupon: for example a JSON 42 is returned by getDriverID as the
     * Double 42.0, not an Integer.
     */
    @SerializedName("driverID")
    @Expose
    private Object driverID;
    @SerializedName("driverDistanceAir")
    @Expose
    private Object driverDistanceAir;
    @SerializedName("driverIdDelivery")
    @Expose
    private Object driverIdDelivery;
    @SerializedName("status")
    @Expose
    private int status;
    /**
     * Coordinates are parsed into float, which keeps about seven significant digits; near 35
     * degrees the gap between neighbouring float values is 2^-18, about 0.0000038 degrees, so
     * digits beyond that are rounded away.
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
     * Parsed with Gson's int reader, which accepts 1200 or 1200.0 but rejects 1200.5 with a
     * JsonSyntaxException that fails the whole response.
     */
    @SerializedName("distanceAir")
    @Expose
    private int distanceAir;
    /**
     * Timestamps are kept as the raw JSON string; nothing here parses them, so any date arithmetic
     * must parse the text first.
     */
    @SerializedName("registeredAt")
    @Expose
    private String registeredAt;
    @SerializedName("orderTar")
    @Expose
    private int orderTar;
    /**
     * Unlike registeredAt and updatedAt, this and deliveryTime are Object, so a string time and a
     * numeric one both parse without error and must be told apart by the caller.
     */
    @SerializedName("getTime")
    @Expose
    private Object getTime;
    @SerializedName("deliveryTime")
    @Expose
    private Object deliveryTime;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    /**
     * pause and telegram are plain ints; a JSON true or false here fails parsing, because Gson's
     * int reader does not accept booleans.
     */
    @SerializedName("pause")
    @Expose
    private int pause;
    @SerializedName("telegram")
    @Expose
    private int telegram;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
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

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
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

    public Object getCoupon() {
        return coupon;
    }

    public void setCoupon(Object coupon) {
        this.coupon = coupon;
    }

    public int getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(int finalPrice) {
        this.finalPrice = finalPrice;
    }

    /**
     * Returns the stored Object as-is, without conversion; null when the key was absent or null in
     * the JSON.
     */
    public Object getDriverID() {
        return driverID;
    }

    public void setDriverID(Object driverID) {
        this.driverID = driverID;
    }

    public Object getDriverDistanceAir() {
        return driverDistanceAir;
    }

    public void setDriverDistanceAir(Object driverDistanceAir) {
        this.driverDistanceAir = driverDistanceAir;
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

    public int getDistanceAir() {
        return distanceAir;
    }

    public void setDistanceAir(int distanceAir) {
        this.distanceAir = distanceAir;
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

    public Object getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(Object deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getPause() {
        return pause;
    }

    public void setPause(int pause) {
        this.pause = pause;
    }

    public int getTelegram() {
        return telegram;
    }

    public void setTelegram(int telegram) {
        this.telegram = telegram;
    }
}
