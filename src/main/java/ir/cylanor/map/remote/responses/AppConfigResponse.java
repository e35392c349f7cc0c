/*
 * Response body that Gson fills from JSON by matching each @SerializedName key to a field, read
 * back through plain getters. The status-like values (response, close, isLogin, isVerify, profile)
 * are ints, so a key absent from the reply leaves 0, which callers cannot tell apart from an
 * explicit 0.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppConfigResponse {
    @SerializedName("response")
    @Expose
    private int response;
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("close")
    @Expose
    private int close;

    @SerializedName("isLogin")
    @Expose
    private int isLogin;
    @SerializedName("isVerify")
    @Expose
    private int isVerify;

    @SerializedName("profile")
    @Expose
    private int profile;
    /**
     * An int here, while AppConfigBody sends lastNameId as a String; a JSON string such as "5"
     * still parses, but non-numeric text makes Gson throw.
     */
    @SerializedName("lastNameId")
    @Expose
    private int lastNameId;
    /**
     * Explicitly null until Gson assigns it, so getNameValues returns null when the reply has no
     * nameValues key; callers must check before iterating.
     */
    @SerializedName("nameValues")
    @Expose
    private List<NameValue> nameValues = null;

    public int getResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getClose() {
        return close;
    }

    public void setClose(int close) {
        this.close = close;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public int getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }

    public int getProfile() {
        return profile;
    }

    public void setProfile(int profile) {
        this.profile = profile;
    }

    public int getLastNameId() {
        return lastNameId;
    }

    public void setLastNameId(int lastNameId) {
        this.lastNameId = lastNameId;
    }

    public List<NameValue> getNameValues() {
        return nameValues;
    }

    public void setNameValues(List<NameValue> nameValues) {
        this.nameValues = nameValues;
    }

}
