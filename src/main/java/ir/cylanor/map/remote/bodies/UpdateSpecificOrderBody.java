package ir.cylanor.map.remote.bodies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Only the pay type; the cash-on-delivery fields go through UpdateCodOfSpecificOrderBody.
 */
public class UpdateSpecificOrderBody {

    @SerializedName("payType")
    @Expose
    private int payType;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

}
