package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A 410 answer of an order that names a known case by errorId.
 */
public class ExceptionReponses {

    @SerializedName("errorId")
    @Expose
    private int errorId;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * A number sent as text, such as the missing amount.
     */
    @SerializedName("data1")
    @Expose
    private String data1;

    public int getErrorId() {
        return errorId;
    }

    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

}
