/*
 * Gson data model for one account-list entry. Each private field is bound to a JSON key by
 * @SerializedName, and the public getters and setters read and write those fields with no checks
 * or conversion. The Java field names can change freely, but each annotation string must match the
 * key in the JSON, or that field is quietly left at its default. Every field carries @Expose, so
 * it is included even when the Gson instance only handles exposed fields.
 */
package ir.cylanor.map.database.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyAccountList {

    /**
     * Stored as a primitive int while its accessors use Integer, so a missing or null JSON value
     * leaves it at 0, and getId never returns null.
     */
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * Unlike id, this and the other Integer fields stay null when their key is absent or null in
     * the JSON, so callers that unbox them to int need a null check first.
     */
    @SerializedName("userID")
    @Expose
    private Integer userID;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("orderId")
    @Expose
    private Integer orderId;
    @SerializedName("registerUser")
    @Expose
    private Integer registerUser;
    @SerializedName("usernameReg")
    @Expose
    private String usernameReg;
    @SerializedName("fullNameReg")
    @Expose
    private String fullNameReg;
    /**
     * accType and accTypeStr are filled independently from their own keys. No code here derives
     * the string from the number, so each setter changes only its own field.
     */
    @SerializedName("accType")
    @Expose
    private Integer accType;
    @SerializedName("accTypeStr")
    @Expose
    private String accTypeStr;
    @SerializedName("dtInsert")
    @Expose
    private Integer dtInsert;
    @SerializedName("dtInsertDt")
    @Expose
    private String dtInsertDt;
    @SerializedName("tarInsert")
    @Expose
    private Integer tarInsert;
    @SerializedName("des")
    @Expose
    private String des;
    @SerializedName("bed")
    @Expose
    private Integer bed;
    @SerializedName("bes")
    @Expose
    private Integer bes;
    @SerializedName("mande")
    @Expose
    private Integer mande;

    public Integer getId() {
        return id;
    }

    /**
     * Passing null unboxes to int and throws NullPointerException; a non-null value is stored as a
     * plain int.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getRegisterUser() {
        return registerUser;
    }

    public void setRegisterUser(Integer registerUser) {
        this.registerUser = registerUser;
    }

    public String getUsernameReg() {
        return usernameReg;
    }

    public void setUsernameReg(String usernameReg) {
        this.usernameReg = usernameReg;
    }

    public String getFullNameReg() {
        return fullNameReg;
    }

    public void setFullNameReg(String fullNameReg) {
        this.fullNameReg = fullNameReg;
    }

    public Integer getAccType() {
        return accType;
    }

    public void setAccType(Integer accType) {
        this.accType = accType;
    }

    public String getAccTypeStr() {
        return accTypeStr;
    }

    public void setAccTypeStr(String accTypeStr) {
        this.accTypeStr = accTypeStr;
    }

    public Integer getDtInsert() {
        return dtInsert;
    }

    public void setDtInsert(Integer dtInsert) {
        this.dtInsert = dtInsert;
    }

    public String getDtInsertDt() {
        return dtInsertDt;
    }

    public void setDtInsertDt(String dtInsertDt) {
        this.dtInsertDt = dtInsertDt;
    }

    public Integer getTarInsert() {
        return tarInsert;
    }

    public void setTarInsert(Integer tarInsert) {
        this.tarInsert = tarInsert;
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

    public Integer getMande() {
        return mande;
    }

    public void setMande(Integer mande) {
        this.mande = mande;
    }

}
