package ir.cylanor.map.remote.bodies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Registers an order: the fields of its price request, and how it is paid, the points'
 * descriptions and saved favorites, and the app's order format. Boxed fields left unset are not
 * sent.
 */
public class RegisterAnOrderBody extends RegisterOrderDetailsBody {

    /**
     * 1 credit, 2 the source pays, 3 the destination pays.
     */
    @SerializedName("payType")
    @Expose
    private Integer payType;
    @SerializedName("source_des")
    @Expose
    private String source_Des;
    @SerializedName("destination_des")
    @Expose
    private String destination_Des;
    /**
     * The saved favorite of the point, or 0 for none; the same for destinationIdfav.
     */
    @SerializedName("sourceIdfav")
    @Expose
    private Integer sourceIdfav;
    @SerializedName("destinationIdfav")
    @Expose
    private Integer destinationIdfav;
    /**
     * The app's order format, set by the callers.
     */
    @SerializedName("version")
    @Expose
    public double version;

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public String getSource_Des() {
        return source_Des;
    }

    public void setSource_Des(String source_Des) {
        this.source_Des = source_Des;
    }

    public String getDestination_Des() {
        return destination_Des;
    }

    public void setDestination_Des(String destination_Des) {
        this.destination_Des = destination_Des;
    }

    public Integer getSourceIdfav() {
        return sourceIdfav;
    }

    public void setSourceIdfav(Integer sourceIdfav) {
        this.sourceIdfav = sourceIdfav;
    }

    public Integer getDestinationIdfav() {
        return destinationIdfav;
    }

    public void setDestinationIdfav(Integer destinationIdfav) {
        this.destinationIdfav = destinationIdfav;
    }
}
