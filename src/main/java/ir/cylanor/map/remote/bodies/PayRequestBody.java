/*
 * Payment request body with an amount and a successUrl string. amount is a primitive int, so if it
 * is never set it goes out as 0 and is not dropped.
 */
package ir.cylanor.map.remote.bodies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayRequestBody {

    @SerializedName("amount")
    @Expose
    private int amount;
    @SerializedName("successUrl")
    @Expose
    private String successUrl;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public void setSuccessUrl(String successUrl) {
        this.successUrl = successUrl;
    }

}
