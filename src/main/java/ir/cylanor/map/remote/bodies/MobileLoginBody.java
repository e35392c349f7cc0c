/*
 * Login request body that pairs the mobile number with a deviceId and two push identifiers,
 * firebaseId and oneSignalId. Gson takes each JSON key from the field's SerializedName, not from
 * the Java name. The fields can therefore be renamed freely, but those annotation strings must
 * stay as the server expects.
 */
package ir.cylanor.map.remote.bodies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileLoginBody {

    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("firebaseId")
    @Expose
    private String firebaseId;
    @SerializedName("oneSignalId")
    @Expose
    private String oneSignalId;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public String getOneSignalId() {
        return oneSignalId;
    }

    public void setOneSignalId(String oneSignalId) {
        this.oneSignalId = oneSignalId;
    }

}
