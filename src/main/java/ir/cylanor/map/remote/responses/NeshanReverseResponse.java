/*
 * Holds a JSON list of addresses, each carrying only its "formatted" string; Gson builds the
 * nested Address objects from the array's items.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NeshanReverseResponse {

    /**
     * Starts null and stays null when the response has no "addresses" key, so callers check it
     * before iterating.
     */
    @SerializedName("addresses")
    @Expose
    private List<Address> addresses = null;

    public List<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    public static class Address {

        @SerializedName("formatted")
        @Expose
        private String formatted;

        public String getFormatted() {
            return formatted;
        }

        public void setFormatted(String formatted) {
            this.formatted = formatted;
        }
    }

}
