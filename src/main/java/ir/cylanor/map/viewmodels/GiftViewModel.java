/*
 * Supplies the invite code and share texts for the gift screen. getKey publishes the code stored
 * under "moarefCode" if there is one. Only when none is stored does it ask the server's key-value
 * endpoint, then publish and cache the returned value. The other getters read the invite text,
 * invite-free text and download link straight from preferences, falling back to string resources
 * or "". The constructor injects its fields and caches the token before any request is made.
 */
package ir.cylanor.map.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import ir.cylanor.map.CylanorApplication;
import ir.cylanor.map.R;
import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.remote.bodies.KeyValueBody;
import ir.cylanor.map.remote.responses.ErrorResponses;
import ir.cylanor.map.remote.responses.KeyValueResponse;
import ir.cylanor.map.util.Utility;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GiftViewModel extends AndroidViewModel {

    @Inject
    SharedPreferences mSharedPreferences;
    @Inject
    CylanorService mCylanorService;

    private Application mApplication;
    private String mStrAccessToken;
    /**
     * This field is created lazily by its getter. getKey writes to it, so the getter must be
     * called before getKey.
     */
    private MutableLiveData<String> mMutableStrMoarefCode;

    public GiftViewModel(Application application) {
        super(application);

        mApplication = application;

        ((CylanorApplication) mApplication).getmApiComponent().inject(this);

        mStrAccessToken = mSharedPreferences.getString("Token", "");
    }

    public MutableLiveData<String> getmMutableStrMoarefCode() {
        if (mMutableStrMoarefCode == null) {
            mMutableStrMoarefCode = new MutableLiveData<>();
        }
        return mMutableStrMoarefCode;
    }


    public void getKey() {

        // Use the cached code if there is one, otherwise ask the server
        String moarefCode = mSharedPreferences.getString("moarefCode", "");
        // An absent key and a stored "" both fall through to the server request, because "" is the
        // default here.
        if (!moarefCode.equals("")) {
            mMutableStrMoarefCode.setValue(moarefCode);
        } else {
            KeyValueBody body = new KeyValueBody();
            body.setKey("moarefCode");
            // The request asks for the single key "moarefCode", using the token read at
            // construction.
            mCylanorService.keyValue(body, mStrAccessToken).enqueue(new Callback<KeyValueResponse>() {
                @Override
                public void onResponse(Call<KeyValueResponse> call, Response<KeyValueResponse> response) {
                    if (response.isSuccessful()) {
                        mMutableStrMoarefCode.setValue(response.body().getValue());
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString("moarefCode", response.body().getValue());
                        // commit writes to disk before returning, so the cached code survives even
                        // if the process ends right after.
                        editor.commit();
                    } else {
                        // An error reply only shows the server's message in a toast. Nothing is
                        // published, so observers keep their previous value.
                        Gson gson = new GsonBuilder().create();
                        ErrorResponses mError;
                        try {
                            mError = gson.fromJson(response.errorBody().string(),
                                    ErrorResponses.class);
                            if (mError != null)
                                Toast.makeText(mApplication, mError.getError(), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Utility.printDebugLog("This is Gson IOException");
                        } catch (JsonSyntaxException e) {
                            Utility.printDebugLog("This is Gson JsonSyntaxException");
                        }
                    }
                }

                // A failed call publishes nothing and shows no message.
                @Override
                public void onFailure(Call<KeyValueResponse> call, Throwable t) {

                }
            });
        }
    }

    public String getInviteText() {
        // A stored "inviteText" takes priority. The share_txt resource is used only when that key
        // is absent.
        return mSharedPreferences.getString("inviteText", mApplication.getResources().getString(R.string.share_txt));
    }

    public String getInviteFree() {
        return mSharedPreferences.getString("inviteFree", "");
    }

    public String getDownloadLink() {
        // The same pattern applies here: the stored "customerPromotionLink" is used if present,
        // otherwise the downlaod_link resource.
        return mSharedPreferences.getString("customerPromotionLink", mApplication.getString(R.string.downlaod_link));
    }
}
