/*
 * JSON request body with two int values that Gson writes under darHave and darAmount; as
 * primitives both are always sent, so setting only darAmount still sends darHave as 0.
 */
package ir.cylanor.map.remote.bodies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateCodOfSpecificOrderBody {

    @SerializedName("darHave")
    @Expose
    private int darHave;
    @SerializedName("darAmount")
    @Expose
    private int darAmount;

    public int getDarHave() {
        return darHave;
    }

    public void setDarHave(int darHave) {
        this.darHave = darHave;
    }

    public int getDarAmount() {
        return darAmount;
    }

    public void setDarAmount(int darAmount) {
        this.darAmount = darAmount;
    }

}
