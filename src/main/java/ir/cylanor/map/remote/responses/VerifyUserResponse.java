/*
 * Holds four strings from a JSON answer, mapped by Gson from the keys in the annotations, with no
 * conversion. Since isVerified is a string, it must be compared with "1", not with the number 1,
 * and a missing key makes it null.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyUserResponse {

    /**
     * "1" when the code was accepted.
     */
    @SerializedName("isVerified")
    @Expose
    private String isVerified;
    @SerializedName("username")
    @Expose
    private String username;
    /**
     * Kept as the raw string of the response; no date parsing happens here.
     */
    @SerializedName("registerDate")
    @Expose
    private String registerDate;
    @SerializedName("fullName")
    @Expose
    private String fullName;

    public String getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

}
