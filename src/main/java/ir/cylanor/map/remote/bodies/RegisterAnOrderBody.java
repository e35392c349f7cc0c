package ir.cylanor.map.remote.bodies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Registers an order. Boxed fields left unset are not sent.
 */
public class RegisterAnOrderBody {

    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("carTypeId")
    @Expose
    private Integer carTypeId;
    @SerializedName("coupon")
    @Expose
    private String coupon;
    /**
     * 0 for a single source and destination, 1 for several destinations,
     * 2 for several sources.
     */
    @SerializedName("isMultiPoint")
    @Expose
    private Integer isMultiPoint;
    @SerializedName("source_latitude")
    @Expose
    private Double sourceLatitude;
    @SerializedName("source_longitude")
    @Expose
    private Double sourceLongitude;
    @SerializedName("source_address")
    @Expose
    private String sourceAddress;
    @SerializedName("source_name")
    @Expose
    private String sourceName;
    @SerializedName("source_phone")
    @Expose
    private String sourcePhone;
    @SerializedName("destination_latitude")
    @Expose
    private Double destinationLatitude;
    @SerializedName("destination_longitude")
    @Expose
    private Double destinationLongitude;
    @SerializedName("destination_address")
    @Expose
    private String destinationAddress;
    @SerializedName("destination_name")
    @Expose
    private String destinationName;
    @SerializedName("destination_phone")
    @Expose
    private String destinationPhone;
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
    @SerializedName("multiPoints")
    @Expose
    private List<Points> multiPoints = null;
    @SerializedName("darHave")
    @Expose
    private Integer darHave;
    @SerializedName("darAmount")
    @Expose
    private Integer darAmount;
    /**
     * The app's order format, set by the callers.
     */
    @SerializedName("version")
    @Expose
    public double version;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(Integer carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public Integer getIsMultiPoint() {
        return isMultiPoint;
    }

    public void setIsMultiPoint(Integer isMultiPoint) {
        this.isMultiPoint = isMultiPoint;
    }

    public Double getSourceLatitude() {
        return sourceLatitude;
    }

    public void setSourceLatitude(Double sourceLatitude) {
        this.sourceLatitude = sourceLatitude;
    }

    public Double getSourceLongitude() {
        return sourceLongitude;
    }

    public void setSourceLongitude(Double sourceLongitude) {
        this.sourceLongitude = sourceLongitude;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourcePhone() {
        return sourcePhone;
    }

    public void setSourcePhone(String sourcePhone) {
        this.sourcePhone = sourcePhone;
    }

    public Double getDestinationLatitude() {
        return destinationLatitude;
    }

    public void setDestinationLatitude(Double destinationLatitude) {
        this.destinationLatitude = destinationLatitude;
    }

    public Double getDestinationLongitude() {
        return destinationLongitude;
    }

    public void setDestinationLongitude(Double destinationLongitude) {
        this.destinationLongitude = destinationLongitude;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getDestinationPhone() {
        return destinationPhone;
    }

    public void setDestinationPhone(String destinationPhone) {
        this.destinationPhone = destinationPhone;
    }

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

    public List<Points> getMultiPoints() {
        return multiPoints;
    }

    public void setMultiPoints(List<Points> multiPoints) {
        this.multiPoints = multiPoints;
    }

    public Integer getDarHave() {
        return darHave;
    }

    public void setDarHave(Integer darHave) {
        this.darHave = darHave;
    }

    public Integer getDarAmount() {
        return darAmount;
    }

    public void setDarAmount(Integer darAmount) {
        this.darAmount = darAmount;
    }

}
