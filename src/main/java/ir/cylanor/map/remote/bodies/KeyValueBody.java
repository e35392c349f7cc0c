/*
 * Request body with a single string field, which Gson writes under the JSON name key.
 */
package ir.cylanor.map.remote.bodies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyValueBody {

    @SerializedName("key")
    @Expose
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
