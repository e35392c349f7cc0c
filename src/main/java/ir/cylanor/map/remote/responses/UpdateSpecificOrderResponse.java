/*
 * Holds a JSON record of source and destination points, prices, driver data and status codes,
 * decoded by Gson into private fields matched by their @SerializedName keys, then read or changed
 * through getters and setters that add no checks. Keys come in mixed styles (camelCase, snake_case
 * like source_latitude, and user_Id), and each maps to a camelCase field, so decoding depends on
 * the annotation strings alone. Every field is a boxed or Object type, so an absent or null key
 * yields null. Object fields take whatever JSON shape arrives and need a runtime type check before
 * use.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateSpecificOrderResponse {

    /**
     * Integer ids decode only from whole JSON numbers in int range; a fractional value such as
     * 12.5 makes decoding throw instead of truncating.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("parentId")
    @Expose
    private Integer parentId;
    @SerializedName("customCode")
    @Expose
    private String customCode;
    /**
     * Integer rather than Boolean: a numeric flag such as 0 or 1 decodes, but a JSON true or false
     * under this key makes Gson throw and fails the whole object.
     */
    @SerializedName("isMultiPoint")
    @Expose
    private Integer isMultiPoint;
    @SerializedName("multiPointCount")
    @Expose
    private Integer multiPointCount;
    @SerializedName("hooshId")
    @Expose
    private Integer hooshId;
    @SerializedName("tag")
    @Expose
    private Integer tag;
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("thresholdGet")
    @Expose
    private Integer thresholdGet;
    @SerializedName("threshold")
    @Expose
    private Integer threshold;
    @SerializedName("carTypeId")
    @Expose
    private Integer carTypeId;
    /**
     * The JSON key is user_Id with a capital I; Gson matches keys case-sensitively, so a different
     * spelling here would leave userId null without any error.
     */
    @SerializedName("user_Id")
    @Expose
    private Integer userId;
    @SerializedName("parTarafId")
    @Expose
    private Integer parTarafId;
    /**
     * Prices are Integer, so each must arrive as a whole number; a price such as 1500.5 aborts
     * decoding of the entire response rather than being rounded.
     */
    @SerializedName("basePrice")
    @Expose
    private Integer basePrice;
    /**
     * Typed Object, so Gson picks the Java type from the JSON value: null stays null, a string
     * becomes String, a number becomes Double, an array an ArrayList and an object a
     * LinkedTreeMap; test with instanceof before casting.
     */
    @SerializedName("coupon")
    @Expose
    private Object coupon;
    @SerializedName("disVal")
    @Expose
    private Integer disVal;
    @SerializedName("discount")
    @Expose
    private Integer discount;
    @SerializedName("finalPrice")
    @Expose
    private Integer finalPrice;
    @SerializedName("driverPrice")
    @Expose
    private Integer driverPrice;
    @SerializedName("payType")
    @Expose
    private Integer payType;
    /**
     * Decoded as Object, so a numeric id such as 42 arrives as Double 42.0; equals against
     * Integer.valueOf(42) returns false, so convert through Number.intValue before comparing.
     */
    @SerializedName("driverID")
    @Expose
    private Object driverID;
    /**
     * Unlike distanceAir, which is a fixed Integer, this field and driverIdDelivery are Object and
     * follow the same value-shape rules as coupon.
     */
    @SerializedName("driverDistanceAir")
    @Expose
    private Object driverDistanceAir;
    @SerializedName("driverIdDelivery")
    @Expose
    private Object driverIdDelivery;
    /**
     * A raw Integer code; this class maps it to no named states, so callers compare it against
     * their own values.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Coordinates are Double, so both 35 and 35.7 decode; they are kept as sent, with no range
     * check on latitude or longitude.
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
     * Phone numbers are Strings, which keeps leading zeros and plus signs that a numeric type
     * would lose.
     */
    @SerializedName("source_phone")
    @Expose
    private String sourcePhone;
    @SerializedName("source_name")
    @Expose
    private String sourceName;
    @SerializedName("source_des")
    @Expose
    private String sourceDes;
    @SerializedName("destination_latitude")
    @Expose
    private Double destinationLatitude;
    @SerializedName("destination_longitude")
    @Expose
    private Double destinationLongitude;
    @SerializedName("destination_address")
    @Expose
    private String destinationAddress;
    @SerializedName("destination_phone")
    @Expose
    private String destinationPhone;
    @SerializedName("destination_name")
    @Expose
    private String destinationName;
    @SerializedName("destination_des")
    @Expose
    private String destinationDes;
    /**
     * isTarh and isHashie follow the same rule as isMultiPoint: numeric values decode, JSON
     * booleans fail.
     */
    @SerializedName("isTarh")
    @Expose
    private Integer isTarh;
    @SerializedName("isHashie")
    @Expose
    private Integer isHashie;
    @SerializedName("customerDelay")
    @Expose
    private Integer customerDelay;
    @SerializedName("distanceAir")
    @Expose
    private Integer distanceAir;
    /**
     * Kept as the raw JSON string; nothing here parses it, so any date handling and knowledge of
     * its format lie with the caller.
     */
    @SerializedName("registeredAt")
    @Expose
    private String registeredAt;
    @SerializedName("orderTar")
    @Expose
    private Integer orderTar;
    /**
     * Object-typed like coupon: a string stays a String while a number becomes Double. The
     * accessors are named getGetTime and setGetTime because the field itself is getTime; Gson
     * ignores accessors, so these names do not affect decoding.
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
    @SerializedName("pause")
    @Expose
    private Integer pause;
    @SerializedName("telegram")
    @Expose
    private Integer telegram;

    /**
     * Accessors only read and write fields; setters accept null and do no validation, and if an
     * instance is serialized with a default Gson instance, fields left null are omitted from the
     * output.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getCustomCode() {
        return customCode;
    }

    public void setCustomCode(String customCode) {
        this.customCode = customCode;
    }

    public Integer getIsMultiPoint() {
        return isMultiPoint;
    }

    public void setIsMultiPoint(Integer isMultiPoint) {
        this.isMultiPoint = isMultiPoint;
    }

    public Integer getMultiPointCount() {
        return multiPointCount;
    }

    public void setMultiPointCount(Integer multiPointCount) {
        this.multiPointCount = multiPointCount;
    }

    public Integer getHooshId() {
        return hooshId;
    }

    public void setHooshId(Integer hooshId) {
        this.hooshId = hooshId;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getThresholdGet() {
        return thresholdGet;
    }

    public void setThresholdGet(Integer thresholdGet) {
        this.thresholdGet = thresholdGet;
    }

    public Integer getThreshold() {
        return threshold;
    }

    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }

    public Integer getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(Integer carTypeId) {
        this.carTypeId = carTypeId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getParTarafId() {
        return parTarafId;
    }

    public void setParTarafId(Integer parTarafId) {
        this.parTarafId = parTarafId;
    }

    public Integer getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(Integer basePrice) {
        this.basePrice = basePrice;
    }

    public Object getCoupon() {
        return coupon;
    }

    public void setCoupon(Object coupon) {
        this.coupon = coupon;
    }

    public Integer getDisVal() {
        return disVal;
    }

    public void setDisVal(Integer disVal) {
        this.disVal = disVal;
    }

    public Integer getDiscount() {
        return discount;
    }

    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

    public Integer getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(Integer finalPrice) {
        this.finalPrice = finalPrice;
    }

    public Integer getDriverPrice() {
        return driverPrice;
    }

    public void setDriverPrice(Integer driverPrice) {
        this.driverPrice = driverPrice;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

    public String getSourceDes() {
        return sourceDes;
    }

    public void setSourceDes(String sourceDes) {
        this.sourceDes = sourceDes;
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

    public String getDestinationDes() {
        return destinationDes;
    }

    public void setDestinationDes(String destinationDes) {
        this.destinationDes = destinationDes;
    }

    public Integer getIsTarh() {
        return isTarh;
    }

    public void setIsTarh(Integer isTarh) {
        this.isTarh = isTarh;
    }

    public Integer getIsHashie() {
        return isHashie;
    }

    public void setIsHashie(Integer isHashie) {
        this.isHashie = isHashie;
    }

    public Integer getCustomerDelay() {
        return customerDelay;
    }

    public void setCustomerDelay(Integer customerDelay) {
        this.customerDelay = customerDelay;
    }

    public Integer getDistanceAir() {
        return distanceAir;
    }

    public void setDistanceAir(Integer distanceAir) {
        this.distanceAir = distanceAir;
    }

    public String getRegisteredAt() {
        return registeredAt;
    }

    public void setRegisteredAt(String registeredAt) {
        this.registeredAt = registeredAt;
    }

    public Integer getOrderTar() {
        return orderTar;
    }

    public void setOrderTar(Integer orderTar) {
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

    public Integer getPause() {
        return pause;
    }

    public void setPause(Integer pause) {
        this.pause = pause;
    }

    public Integer getTelegram() {
        return telegram;
    }

    public void setTelegram(Integer telegram) {
        this.telegram = telegram;
    }

}
