/*
 * Gson target for the saved favorites list. Its items are the same MyFavoritePlaces class as the
 * local table's rows, so each one can be passed to FavoriteDao.save unchanged.
 */
package ir.cylanor.map.remote.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.cylanor.map.database.models.MyFavoritePlaces;

import java.util.List;

public class GetMyFavoritePlacesResponse {

    @SerializedName("data")
    @Expose
    private List<MyFavoritePlaces> data = null;

    public List<MyFavoritePlaces> getData() {
        return data;
    }

    public void setData(List<MyFavoritePlaces> data) {
        this.data = data;
    }

}
