/*
 * Reads only the "display_name" string of a JSON answer into displayName; Gson skips every other
 * key, and a missing one leaves it null.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReverseGeocodingNominatimResponse {

    @SerializedName("display_name")
    @Expose
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

}
