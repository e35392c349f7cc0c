/*
 * Gson target for a single order reply: top-level keys fill the order fields, and the driverInfo
 * and registererInfo JSON objects fill the two inner classes, reached through getDriverInfo and
 * getRegistererInfo. It mirrors Datum's keys but adds source_des, destination_des and those two
 * nested blocks, and types driverID as int and getTime as String. Callers read values through
 * getters once Gson has filled the object; nothing is derived or validated.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSpecificOrderResponse {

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
     * Capital-C JSON key CarTypeId maps to carTypeId; carType further down is a separate string
     * key, and neither is checked against the other.
     */
    @SerializedName("CarTypeId")
    @Expose
    private int carTypeId;
    @SerializedName("user_id")
    @Expose
    private int userId;
    /**
     * Int prices make the parse fail on values above 2147483647 or with fractions, rather than
     * rounding.
     */
    @SerializedName("basePrice")
    @Expose
    private int basePrice;
    @SerializedName("discount_id")
    @Expose
    private Object discountId;
    @SerializedName("finalPrice")
    @Expose
    private int finalPrice;
    /**
     * A primitive int, so an order sent with driverID null, or without the key, reads as 0 here
     * instead of null; Datum keeps the same key as Object.
     */
    @SerializedName("driverID")
    @Expose
    private int driverID;
    /**
     * Key DriverIdDelivery is capitalised in JSON; as Object, a numeric value arrives as a Double
     * and null stays null.
     */
    @SerializedName("DriverIdDelivery")
    @Expose
    private Object driverIdDelivery;
    @SerializedName("status")
    @Expose
    private int status;
    /**
     * Float coordinates keep roughly seven significant digits, enough for about five decimal
     * places at a latitude such as 35.72.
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
    /**
     * Object, so Gson fills it with whatever the JSON holds: a String for text, a Map for an
     * object, null when absent.
     */
    @SerializedName("source_des")
    @Expose
    private Object sourceDes;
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
     * Same Object handling as sourceDes; callers must check the runtime type before casting.
     */
    @SerializedName("destination_des")
    @Expose
    private Object destinationDes;
    /**
     * registeredAt and updatedAt are raw strings; no date parsing happens here, so format checks
     * fall to callers.
     */
    @SerializedName("registeredAt")
    @Expose
    private String registeredAt;
    @SerializedName("OrderTar")
    @Expose
    private int orderTar;
    /**
     * String here, so timestamp text is kept verbatim and a JSON number is turned into its text
     * form, such as 12 into "12"; Datum holds the same key as Object.
     */
    @SerializedName("getTime")
    @Expose
    private String getTime;
    /**
     * Stays Object in both order classes; null here means the key was null or absent.
     */
    @SerializedName("deliverTime")
    @Expose
    private Object deliverTime;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("carType")
    @Expose
    private String carType;
    /**
     * An int, so an absent threshold reads as 0.
     */
    @SerializedName("threshold")
    @Expose
    private int threshold;
    /**
     * Null when the reply has no driverInfo object; callers must check before reading its name or
     * mobile.
     */
    @SerializedName("driverInfo")
    @Expose
    private DriverInfo driverInfo;
    /**
     * Null when registererInfo is absent; otherwise an instance of the inner class RegistererInfo.
     */
    @SerializedName("registererInfo")
    @Expose
    private RegistererInfo registererInfo;

    /**
     * Returns the same nested object Gson created, not a copy, so changes made through its setters
     * show up on later calls.
     */
    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

    public void setDriverInfo(DriverInfo driverInfo) {
        this.driverInfo = driverInfo;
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

    public int getDriverID() {
        return driverID;
    }

    public void setDriverID(int driverID) {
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

    public Object getSourceDes() {
        return sourceDes;
    }

    public void setSourceDes(Object sourceDes) {
        this.sourceDes = sourceDes;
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

    public Object getDestinationDes() {
        return destinationDes;
    }

    public void setDestinationDes(Object destinationDes) {
        this.destinationDes = destinationDes;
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

    public String getGetTime() {
        return getTime;
    }

    public void setGetTime(String getTime) {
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

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public RegistererInfo getRegistererInfo() {
        return registererInfo;
    }

    public void setRegistererInfo(RegistererInfo registererInfo) {
        this.registererInfo = registererInfo;
    }

    /**
     * Inner, non-static class, so creating one in code needs an enclosing instance, as in
     * order.new DriverInfo().
     */
    public class DriverInfo {

        /**
         * Driver id is a String here although the order's driverID is an int; a JSON number such
         * as 7 becomes the text "7", so comparing the two needs a conversion.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("fullName")
        @Expose
        private String fullName;
        /**
         * Held as text, so characters such as leading zeros or a plus sign are kept as sent.
         */
        @SerializedName("mobile")
        @Expose
        private String mobile;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

    }


    /**
     * Also a non-static inner class; it carries only fullName and mobile, with no id key.
     */
    public class RegistererInfo {

        @SerializedName("fullName")
        @Expose
        private String fullName;
        @SerializedName("mobile")
        @Expose
        private String mobile;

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

    }



}
