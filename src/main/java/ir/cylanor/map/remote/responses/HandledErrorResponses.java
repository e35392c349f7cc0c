/*
 * Parses errorId and msg. ExceptionReponses has the same two keys plus data1, and Gson skips
 * unknown keys by default, so one answer body can be read as either class.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A 410 answer that names a known case by errorId.
 */
public class HandledErrorResponses {

    /**
     * A primitive int, so an answer with no errorId key reads as 0.
     */
    @SerializedName("errorId")
    @Expose
    private int errorId;
    @SerializedName("msg")
    @Expose
    private String msg;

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

}
