/*
 * Gson target for a page of MyAccountList rows with the total row count. data stays null if the
 * answer has no data key, so check it before iterating. count must be parsed into a number before
 * any arithmetic.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.cylanor.map.database.models.MyAccountList;

import java.util.List;

public class GetAccListSpecificUserResponse {

    @SerializedName("data")
    @Expose
    private List<MyAccountList> data = null;
    /**
     * The total number of rows, sent as a string.
     */
    @SerializedName("count")
    @Expose
    private String count;

    public List<MyAccountList> getData() {
        return data;
    }

    public void setData(List<MyAccountList> data) {
        this.data = data;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
