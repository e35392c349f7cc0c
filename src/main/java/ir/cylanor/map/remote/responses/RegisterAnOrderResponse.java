/*
 * Holds a JSON reply made of a list of records under "data", a "count" string and a "userMsg"
 * string, all filled by Gson from the keys in the @SerializedName annotations. Each element of
 * data becomes a Datum, the inner class that mirrors one record's keys with plain getters and
 * setters. When the reply lacks "data", the list keeps its initial null, so callers must check
 * getData() before iterating. Several Datum keys differ in case or spelling from those in
 * OrderCancelledResponse, and Gson matches keys case-sensitively.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegisterAnOrderResponse {
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;
    /**
     * count arrives as a string, e.g. "3"; convert with Integer.parseInt before comparing it with
     * data.size(), and nothing here keeps the two in step.
     */
    @SerializedName("count")
    @Expose
    private String count;

    @SerializedName("userMsg")
    @Expose
    private String userMsg;

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUserMsg() {
        return userMsg;
    }

    public void setUserMsg(String userMsg) {
        this.userMsg = userMsg;
    }

    /**
     * Datum is a non-static inner class, so code outside Gson can only create one through an
     * enclosing instance, as in response.new Datum(); Gson fills its fields from each array
     * element.
     */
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
        @SerializedName("threshold")
        @Expose
        private int threshold;
        /**
         * The keys "CarTypeId", "DriverIdDelivery" and "OrderTar" start with a capital letter
         * here; Gson matches keys case-sensitively, so a payload sending "carTypeId" leaves this
         * field at 0.
         */
        @SerializedName("CarTypeId")
        @Expose
        private int carTypeId;
        /**
         * Read from "user_id" in lower case, unlike the "user_Id" key used by
         * OrderCancelledResponse.
         */
        @SerializedName("user_id")
        @Expose
        private int userId;
        @SerializedName("basePrice")
        @Expose
        private int basePrice;
        /**
         * Object-typed like driverID and getTime: a JSON null stays null, a number comes back as a
         * Double and a string as a String, so check the runtime type before casting.
         */
        @SerializedName("discount_id")
        @Expose
        private Object discountId;
        @SerializedName("finalPrice")
        @Expose
        private int finalPrice;
        /**
         * payType is a plain int with no named constants here; any number the server sends is
         * stored unchanged, and an absent key reads as 0.
         */
        @SerializedName("payType")
        @Expose
        private int payType;
        @SerializedName("driverID")
        @Expose
        private Object driverID;
        @SerializedName("DriverIdDelivery")
        @Expose
        private Object driverIdDelivery;
        @SerializedName("status")
        @Expose
        private int status;
        /**
         * float coordinates keep about seven significant digits, so a value like 51.3890123 is
         * rounded to the nearest float, about 0.000004 degrees apart at that magnitude.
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
         * registeredAt and updatedAt are raw strings; no date parsing happens in this class.
         */
        @SerializedName("registeredAt")
        @Expose
        private String registeredAt;
        @SerializedName("OrderTar")
        @Expose
        private int orderTar;
        @SerializedName("getTime")
        @Expose
        private Object getTime;
        /**
         * The key is "deliverTime", not "deliveryTime" as in OrderCancelledResponse, so the two
         * classes are filled from different JSON names.
         */
        @SerializedName("deliverTime")
        @Expose
        private Object deliverTime;
        @SerializedName("updatedAt")
        @Expose
        private String updatedAt;
        /**
         * carType is a separate string key next to the numeric carTypeId; Gson fills each
         * independently, so one can be set while the other is null or 0.
         */
        @SerializedName("carType")
        @Expose
        private String carType;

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

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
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

        /**
         * An int read from "threshold"; a fractional JSON value such as 2.5 fails the parse rather
         * than rounding.
         */
        public int getThreshold() {
            return threshold;
        }

        public void setThreshold(int threshold) {
            this.threshold = threshold;
        }

    }

}
