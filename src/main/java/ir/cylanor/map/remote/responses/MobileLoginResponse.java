/*
 * Holds a JSON answer with a hash, an id, two integer flags and a string code, each filled by Gson
 * from the key in its annotation. The test base's signIn reads the same "hash" key as the
 * accessToken for later calls and puts "id" in the verify path.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileLoginResponse {

    @SerializedName("hash")
    @Expose
    private String hash;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Boxed, so a missing flag stays null.
     */
    @SerializedName("isNewUser")
    @Expose
    private Integer isNewUser;
    /**
     * Boxed like isNewUser: an absent forceName is null, and comparing it with an int unboxes it,
     * so a null check must come first.
     */
    @SerializedName("forceName")
    @Expose
    private Integer forceName;
    @SerializedName("moarefCode")
    @Expose
    private String moarefCode;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(Integer isNewUser) {
        this.isNewUser = isNewUser;
    }

    public Integer getForceName() {
        return forceName;
    }

    public void setForceName(Integer forceName) {
        this.forceName = forceName;
    }

    public String getMoarefCode() {
        return moarefCode;
    }

    public void setMoarefCode(String moarefCode) {
        this.moarefCode = moarefCode;
    }

}
