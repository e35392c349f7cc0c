/*
 * Request body that Gson writes as JSON under each @SerializedName key, filled through the setters
 * before sending. The int fields are primitives, so they are always written, as 0 if never set. A
 * String left null is dropped from the output unless the Gson instance serializes nulls.
 */
package ir.cylanor.map.remote.bodies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfigBody {
    /**
     * Held as a String here, while AppConfigResponse reads the same key as an int.
     */
    @SerializedName("lastNameId")
    @Expose
    private String lastNameId;
    @SerializedName("firebase")
    @Expose
    private String firebase;
    @SerializedName("vip")
    @Expose
    private int vip;
    @SerializedName("trueVersion")
    @Expose
    private int trueVersion;
    @SerializedName("appType")
    @Expose
    private int appType;

    public int getTrueVersion() {
        return trueVersion;
    }

    public void setTrueVersion(int trueVersion) {
        this.trueVersion = trueVersion;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getFirebase() {
        return firebase;
    }

    public void setFirebase(String firebase) {
        this.firebase = firebase;
    }

    public String getLastNameId() {
        return lastNameId;
    }

    public void setLastNameId(String lastNameId) {
        this.lastNameId = lastNameId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }
}
