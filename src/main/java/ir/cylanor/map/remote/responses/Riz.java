/*
 * Holds one JSON record decoded by Gson, one private field per key, with getters and setters for
 * reading or changing values afterwards. Gson fills the fields by reflection using the
 * @SerializedName strings, not the Java names or the accessors, so renaming a field keeps its key
 * but editing an annotation string changes what is read. Every field is a boxed type, so a key
 * that is missing or sent as null leaves the field null, and callers must check before unboxing.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Riz {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("orderId")
    @Expose
    private Integer orderId;
    /**
     * An Integer, so the JSON value must be a whole number in int range; a value like 1.5, or one
     * past about 2.1 billion, makes Gson throw and fails the whole record.
     */
    @SerializedName("insertDate")
    @Expose
    private Integer insertDate;
    @SerializedName("registerUser")
    @Expose
    private Integer registerUser;
    @SerializedName("registerUserName")
    @Expose
    private String registerUserName;
    /**
     * type and typeStr are separate keys, as are driver and driverStr; nothing here keeps the text
     * in step with the number, so setting one leaves the other unchanged.
     */
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("typeStr")
    @Expose
    private String typeStr;
    @SerializedName("driver")
    @Expose
    private Integer driver;
    @SerializedName("driverStr")
    @Expose
    private String driverStr;
    /**
     * A Double accepts both whole and fractional JSON numbers, so a value sent as 2 arrives as
     * 2.0.
     */
    @SerializedName("driverZarib")
    @Expose
    private Double driverZarib;
    @SerializedName("des")
    @Expose
    private String des;
    @SerializedName("bed")
    @Expose
    private Integer bed;
    @SerializedName("typeInd")
    @Expose
    private Integer typeInd;
    @SerializedName("bes")
    @Expose
    private Integer bes;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(Integer insertDate) {
        this.insertDate = insertDate;
    }

    public Integer getRegisterUser() {
        return registerUser;
    }

    public void setRegisterUser(Integer registerUser) {
        this.registerUser = registerUser;
    }

    public String getRegisterUserName() {
        return registerUserName;
    }

    public void setRegisterUserName(String registerUserName) {
        this.registerUserName = registerUserName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public Integer getDriver() {
        return driver;
    }

    public void setDriver(Integer driver) {
        this.driver = driver;
    }

    public String getDriverStr() {
        return driverStr;
    }

    public void setDriverStr(String driverStr) {
        this.driverStr = driverStr;
    }

    public Double getDriverZarib() {
        return driverZarib;
    }

    public void setDriverZarib(Double driverZarib) {
        this.driverZarib = driverZarib;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public Integer getBed() {
        return bed;
    }

    public void setBed(Integer bed) {
        this.bed = bed;
    }

    public Integer getBes() {
        return bes;
    }

    public void setBes(Integer bes) {
        this.bes = bes;
    }

}
