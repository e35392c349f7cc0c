/*
 * Holds one key/value pair read from JSON, each string bound by Gson to the key named in its
 * annotation; a key missing from the response leaves its field null.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyValueResponse {

    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("value")
    @Expose
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
