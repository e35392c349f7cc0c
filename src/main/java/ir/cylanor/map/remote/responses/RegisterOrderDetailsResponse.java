/*
 * Holds one JSON reply of price figures filled by Gson: two boxed Double prices, two int totals,
 * an order count, a short text, a nested price-detail array and a further Double under
 * "userMande". getPriceDetail narrows the nested array to its first inner list, while
 * setPriceDetail still takes the full nesting.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegisterOrderDetailsResponse {
    /**
     * Double fields stay null when their keys are absent, so unboxing them into a double throws
     * NullPointerException; the int totals instead read 0.
     */
    @SerializedName("onePriceFirst")
    @Expose
    private Double onePriceFirst;
    @SerializedName("onePriceFinal")
    @Expose
    private Double onePriceFinal;
    @SerializedName("allPriceFirst")
    @Expose
    private int allPriceFirst;
    @SerializedName("allPriceFinal")
    @Expose
    private int allPriceFinal;
    @SerializedName("orderCount")
    @Expose
    private int orderCount;
    @SerializedName("shortDes")
    @Expose
    private String shortDes;
    /**
     * Parsed as a JSON array of arrays, e.g. [[a,b],[c]]; Gson reads the field directly, so the
     * getter's narrower return type does not affect parsing.
     */
    @SerializedName("priceDetail")
    @Expose
    private List<List<Riz>> priceDetail = null;

    @SerializedName("userMande")
    @Expose
    private Double userMande;

    public Double getOnePriceFirst() {
        return onePriceFirst;
    }

    public void setOnePriceFirst(Double onePriceFirst) {
        this.onePriceFirst = onePriceFirst;
    }

    public Double getOnePriceFinal() {
        return onePriceFinal;
    }

    public void setOnePriceFinal(Double onePriceFinal) {
        this.onePriceFinal = onePriceFinal;
    }

    public int getAllPriceFirst() {
        return allPriceFirst;
    }

    public void setAllPriceFirst(int allPriceFirst) {
        this.allPriceFirst = allPriceFirst;
    }

    public int getAllPriceFinal() {
        return allPriceFinal;
    }

    public void setAllPriceFinal(int allPriceFinal) {
        this.allPriceFinal = allPriceFinal;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public String getShortDes() {
        return shortDes;
    }

    public void setShortDes(String shortDes) {
        this.shortDes = shortDes;
    }

    //فقط یک چیز خروجی می دهد
    public List<Riz> getPriceDetail() {
        // A missing or empty list gives null. Groups after the first cannot be reached through
        // this getter.
        return priceDetail == null || priceDetail.isEmpty() ? null : priceDetail.get(0);
    }

    /**
     * Takes the full nested list, so a value set here and read back through getPriceDetail returns
     * priceDetail.get(0), the same inner list object, not a copy.
     */
    public void setPriceDetail(List<List<Riz>> priceDetail) {
        this.priceDetail = priceDetail;
    }

}
