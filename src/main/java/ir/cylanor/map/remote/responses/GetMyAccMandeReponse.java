/*
 * Wraps the single int mande from a JSON reply; it is Serializable without a serialVersionUID, so
 * the JVM derives one from the class shape.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetMyAccMandeReponse implements Serializable {

    @SerializedName("mande")
    @Expose
    private int mande;

    public int getMande() {
        return mande;
    }

    public void setMande(int mande) {
        this.mande = mande;
    }

}
