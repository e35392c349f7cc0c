/*
 * Verification request body with three strings, verifyCode, agentCode and fullName, each written
 * under the key of the same name. None is checked here, so a field that is never set stays null
 * and, under Gson's default settings, its key is left out.
 */
package ir.cylanor.map.remote.bodies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyUserBody {

    @SerializedName("verifyCode")
    @Expose
    private String verifyCode;
    @SerializedName("agentCode")
    @Expose
    private String agentCode;
    @SerializedName("fullName")
    @Expose
    private String fullName;

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getAgentCode() {
        return agentCode;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

}
