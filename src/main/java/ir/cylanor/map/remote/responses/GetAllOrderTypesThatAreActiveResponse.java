/*
 * Gson target for the list of active order types under the key data. The field starts as null, so
 * a missing key gives null rather than an empty list.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllOrderTypesThatAreActiveResponse {

    @SerializedName("data")
    @Expose
    private List<OrderTypes> data = null;

    public List<OrderTypes> getData() {
        return data;
    }

    public void setData(List<OrderTypes> data) {
        this.data = data;
    }

}
