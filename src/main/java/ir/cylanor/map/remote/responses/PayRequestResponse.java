/*
 * Holds the four values of one JSON reply, read by Gson from the keys in the @SerializedName
 * annotations; payId is an int and defaults to 0 if absent, while the three strings stay null.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayRequestResponse {
    @SerializedName("payId")
    @Expose
    private int payId;
    @SerializedName("payAuthority")
    @Expose
    private String payAuthority;
    /**
     * The string is returned exactly as received; nothing here checks or encodes it.
     */
    @SerializedName("webGateUrl")
    @Expose
    private String webGateUrl;
    @SerializedName("coding")
    @Expose
    private String coding;

    public int getPayId() {
        return payId;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public String getPayAuthority() {
        return payAuthority;
    }

    public void setPayAuthority(String payAuthority) {
        this.payAuthority = payAuthority;
    }

    public String getWebGateUrl() {
        return webGateUrl;
    }

    public void setWebGateUrl(String webGateUrl) {
        this.webGateUrl = webGateUrl;
    }

    public String getCoding() {
        return coding;
    }

    public void setCoding(String coding) {
        this.coding = coding;
    }

}
