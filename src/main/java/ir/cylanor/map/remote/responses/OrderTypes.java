/*
 * Holds one type record read from JSON by Gson: prices, thresholds, an active flag and several
 * wage and discount values, each filled from the key in its @SerializedName and exposed through
 * plain getters and setters. The int fields read 0 when their key is absent, while the Object
 * fields read null and otherwise carry whatever JSON value arrived, so their numeric content must
 * be extracted by the caller.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderTypes {
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * isActive is an int, not a boolean, so the JSON must send a number such as 0 or 1; a JSON
     * true fails the whole parse.
     */
    @SerializedName("isActive")
    @Expose
    private int isActive;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("descriptions")
    @Expose
    private String descriptions;
    @SerializedName("label")
    @Expose
    private Object label;
    @SerializedName("createdAt")
    @Expose
    private Object createdAt;
    /**
     * price is an int while priceText is a separate string, so no display formatting is derived
     * here; the two values are filled independently and nothing keeps them in step.
     */
    @SerializedName("price")
    @Expose
    private int price;
    @SerializedName("priceText")
    @Expose
    private String priceText;
    /**
     * Parsed as int, so a fractional JSON value such as 1.5 makes Gson throw instead of truncating
     * to 1.
     */
    @SerializedName("priceZarib")
    @Expose
    private int priceZarib;
    @SerializedName("agentWageOfOrder")
    @Expose
    private Object agentWageOfOrder;
    /**
     * The JSON keys for the four driver fields start with a capital D while the Java fields do
     * not; the annotation string is what Gson matches, so keep it unchanged when renaming the
     * field.
     */
    @SerializedName("DriverWage1")
    @Expose
    private Object driverWage1;
    @SerializedName("DriverWage2")
    @Expose
    private Object driverWage2;
    @SerializedName("DriverGood1")
    @Expose
    private Object driverGood1;
    @SerializedName("DriverGood2")
    @Expose
    private Object driverGood2;
    /**
     * The three multiOrderDis values are Object, so a JSON number reaches the caller as a Double,
     * e.g. 10 becomes 10.0, and needs a cast and intValue() for integer use.
     */
    @SerializedName("multiOrderDisCount")
    @Expose
    private Object multiOrderDisCount;
    @SerializedName("multiOrderDisVal")
    @Expose
    private Object multiOrderDisVal;
    @SerializedName("multiOrderDisWithDis")
    @Expose
    private Object multiOrderDisWithDis;
    /**
     * Both thresholds default to 0 when their keys are absent, which a caller cannot distinguish
     * from a real 0.
     */
    @SerializedName("thresholdGet")
    @Expose
    private int thresholdGet;
    @SerializedName("thresholdDeliver")
    @Expose
    private int thresholdDeliver;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public Object getLabel() {
        return label;
    }

    public void setLabel(Object label) {
        this.label = label;
    }

    public Object getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public int getPriceZarib() {
        return priceZarib;
    }

    public void setPriceZarib(int priceZarib) {
        this.priceZarib = priceZarib;
    }

    public Object getAgentWageOfOrder() {
        return agentWageOfOrder;
    }

    public void setAgentWageOfOrder(Object agentWageOfOrder) {
        this.agentWageOfOrder = agentWageOfOrder;
    }

    public Object getDriverWage1() {
        return driverWage1;
    }

    public void setDriverWage1(Object driverWage1) {
        this.driverWage1 = driverWage1;
    }

    public Object getDriverWage2() {
        return driverWage2;
    }

    public void setDriverWage2(Object driverWage2) {
        this.driverWage2 = driverWage2;
    }

    public Object getDriverGood1() {
        return driverGood1;
    }

    public void setDriverGood1(Object driverGood1) {
        this.driverGood1 = driverGood1;
    }

    public Object getDriverGood2() {
        return driverGood2;
    }

    public void setDriverGood2(Object driverGood2) {
        this.driverGood2 = driverGood2;
    }

    public Object getMultiOrderDisCount() {
        return multiOrderDisCount;
    }

    public void setMultiOrderDisCount(Object multiOrderDisCount) {
        this.multiOrderDisCount = multiOrderDisCount;
    }

    public Object getMultiOrderDisVal() {
        return multiOrderDisVal;
    }

    public void setMultiOrderDisVal(Object multiOrderDisVal) {
        this.multiOrderDisVal = multiOrderDisVal;
    }

    public Object getMultiOrderDisWithDis() {
        return multiOrderDisWithDis;
    }

    public void setMultiOrderDisWithDis(Object multiOrderDisWithDis) {
        this.multiOrderDisWithDis = multiOrderDisWithDis;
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

}
