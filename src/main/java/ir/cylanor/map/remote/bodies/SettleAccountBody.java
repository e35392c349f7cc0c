/*
 * Request body of an amount and a des text. amount is a primitive int and goes out as 0 when never
 * set, while des can stay null.
 */
package ir.cylanor.map.remote.bodies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SettleAccountBody {

    @SerializedName("amount")
    @Expose
    private int amount;
    @SerializedName("des")
    @Expose
    private String des;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

}
