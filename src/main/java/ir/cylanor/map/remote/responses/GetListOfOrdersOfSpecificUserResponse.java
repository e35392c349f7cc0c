/*
 * Gson target for one page of a user's orders as MyOrders objects, with the total row count
 * alongside. MyOrders is not among MyDB's entities. data is null if the key is absent.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.cylanor.map.database.models.MyOrders;

import java.util.List;

public class GetListOfOrdersOfSpecificUserResponse {

    @SerializedName("data")
    @Expose
    private List<MyOrders> data = null;
    /**
     * The total number of rows, sent as a string.
     */
    @SerializedName("count")
    @Expose
    private String count;

    public List<MyOrders> getData() {
        return data;
    }

    public void setData(List<MyOrders> data) {
        this.data = data;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
