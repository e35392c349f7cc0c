/*
 * Gson target for an answer whose data key holds a list of Riz items. If that key is absent,
 * getData returns null.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAccRizResponse {

    @SerializedName("data")
    @Expose
    private List<Riz> data = null;

    public List<Riz> getData() {
        return data;
    }

    public void setData(List<Riz> data) {
        this.data = data;
    }

}
