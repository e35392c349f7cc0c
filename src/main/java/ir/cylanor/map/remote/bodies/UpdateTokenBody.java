/*
 * Request body that pairs a mobile number with a firebase string, written under the key firebase
 * and not firebaseId as in MobileLoginBody.
 */
package ir.cylanor.map.remote.bodies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateTokenBody {

    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("firebase")
    @Expose
    private String firebase;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFirebase() {
        return firebase;
    }

    public void setFirebase(String firebase) {
        this.firebase = firebase;
    }

}
