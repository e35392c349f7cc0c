/*
 * Gson data model for one order received as JSON. Each field is bound to a key by @SerializedName
 * and read or written through plain getters and setters, with no validation or derived values. The
 * keys mix styles: snake_case such as source_latitude, capitalised such as OrderTar, and camelCase
 * such as deliverType. So the annotation strings, not the Java names, must track the JSON.
 * Primitive int and float fields fall back to 0 when a key is missing, while the Integer fields
 * driverID and payType can be null; this split decides which getters callers must null-check.
 */
package ir.cylanor.map.database.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyOrders {

    /**
     * If the JSON holds a value for this or any other int field that is not a whole number within
     * int range, Gson fails the whole parse rather than truncating the value.
     */
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * finalPrice and priceText come from separate keys. setFinalPrice leaves priceText unchanged,
     * so the two agree only as far as the received JSON made them agree.
     */
    @SerializedName("finalPrice")
    @Expose
    private int finalPrice;
    @SerializedName("priceText")
    @Expose
    private String priceText;
    /**
     * status and status_text are likewise independent. The Java name statusText differs from its
     * key status_text, and Gson matches on the annotation, so renaming the Java field alone does
     * not change the mapping.
     */
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("status_text")
    @Expose
    private String statusText;
    /**
     * Coordinates are held as float, with 24 bits of precision. For a value between 32 and 64
     * degrees, the gap between representable values is 2^-18, about 0.0000038 degrees or roughly
     * 0.4 m of latitude, so finer decimals in the JSON are rounded away.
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
    @SerializedName("destination_latitude")
    @Expose
    private float destinationLatitude;
    @SerializedName("destination_longitude")
    @Expose
    private float destinationLongitude;
    @SerializedName("destination_address")
    @Expose
    private String destinationAddress;
    /**
     * registeredAt, orderTar, elapsedHour and timeLeft are plain ints, so each reads as 0 whether
     * the key is absent, null, or actually 0; these cases cannot be told apart afterwards.
     */
    @SerializedName("registeredAt")
    @Expose
    private int registeredAt;
    @SerializedName("OrderTar")
    @Expose
    private int orderTar;
    @SerializedName("OrderTime")
    @Expose
    private String orderTime;
    @SerializedName("ElapsedHour")
    @Expose
    private int elapsedHour;
    @SerializedName("TimeLeft")
    @Expose
    private int timeLeft;
    @SerializedName("deliverTime")
    @Expose
    private String deliverTime;
    /**
     * Boxed, so a missing or null driverID key leaves it null. getDriverID returns that null as
     * is, and unboxing it to int throws NullPointerException.
     */
    @SerializedName("driverID")
    @Expose
    private Integer driverID;
    @SerializedName("source_name")
    @Expose
    private String sourceName;
    @SerializedName("source_phone")
    @Expose
    private String sourcePhone;
    @SerializedName("destination_name")
    @Expose
    private String destinationName;
    @SerializedName("destination_phone")
    @Expose
    private String destinationPhone;
    @SerializedName("deliverType")
    @Expose
    private String deliverType;
    /**
     * couponSerial and the other String fields are null when their key is absent, so calling
     * string methods on them needs a null check.
     */
    @SerializedName("couponSerial")
    @Expose
    private String couponSerial;
    @SerializedName("thresholdGet")
    @Expose
    private int thresholdGet;
    @SerializedName("thresholdDeliver")
    @Expose
    private int thresholdDeliver;
    @SerializedName("payType")
    @Expose
    private Integer payType;
    @SerializedName("payTypeStr")
    @Expose
    private String payTypeStr;
    @SerializedName("darHave")
    @Expose
    private int darHave;
    @SerializedName("darAmount")
    @Expose
    private int darAmount;
    @SerializedName("darStatus")
    @Expose
    private int darStatus;
    /**
     * driverName and driverMobile are filled from their own keys, so either can be null or set
     * regardless of whether driverID holds a value.
     */
    @SerializedName("driverName")
    @Expose
    private String driverName;
    @SerializedName("driverMobile")
    @Expose
    private String driverMobile;
    @SerializedName("statusDes")
    @Expose
    private String statusDes;
    @SerializedName("customCode")
    @Expose
    private String customCode;

    public String getStatusDes() {
        return statusDes;
    }

    public void setStatusDes(String statusDes) {
        this.statusDes = statusDes;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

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

    public int getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(int finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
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

    public int getRegisteredAt() {
        return registeredAt;
    }

    public void setRegisteredAt(int registeredAt) {
        this.registeredAt = registeredAt;
    }

    public int getOrderTar() {
        return orderTar;
    }

    public void setOrderTar(int orderTar) {
        this.orderTar = orderTar;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public int getElapsedHour() {
        return elapsedHour;
    }

    public void setElapsedHour(int elapsedHour) {
        this.elapsedHour = elapsedHour;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    public Integer getDriverID() {
        return driverID;
    }

    /**
     * Takes a primitive int, so once this setter has stored a driver it cannot put null back; only
     * deserialization leaves the field null.
     */
    public void setDriverID(int driverID) {
        this.driverID = driverID;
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

    public String getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    public String getCouponSerial() {
        return couponSerial;
    }

    public void setCouponSerial(String couponSerial) {
        this.couponSerial = couponSerial;
    }

    public int getThresholdGet() {
        return thresholdGet;
    }

    public void setThresholdGet(int thresholdGet) {
        this.thresholdGet = thresholdGet;
    }

    public int getThresholdDeliver() {
        return thresholdDeliver;
    }

    public void setThresholdDeliver(int thresholdDeliver) {
        this.thresholdDeliver = thresholdDeliver;
    }

    public Integer getPayType() {
        return payType;
    }

    /**
     * As with setDriverID, payType is null only if deserialization left it so; this int setter
     * cannot restore null.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPayTypeStr() {
        return payTypeStr;
    }

    public void setPayTypeStr(String payTypeStr) {
        this.payTypeStr = payTypeStr;
    }

    public int getDarHave() {
        return darHave;
    }

    public void setDarHave(int darHave) {
        this.darHave = darHave;
    }

    public int getDarAmount() {
        return darAmount;
    }

    public void setDarAmount(int darAmount) {
        this.darAmount = darAmount;
    }

    public int getDarStatus() {
        return darStatus;
    }

    public void setDarStatus(int darStatus) {
        this.darStatus = darStatus;
    }

}
