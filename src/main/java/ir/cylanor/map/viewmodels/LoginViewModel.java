/*
 * Signs a user in by mobile number and stores the session details that the other view models read.
 * send builds the login body and enqueues the call. On success it writes the token hash, mobile
 * number, id, new-user and force-name flags, and moarefCode to preferences, and only then
 * publishes the hash. The same LiveData carries failures as the literal "Error". The constructor
 * only injects fields.
 */
package ir.cylanor.map.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import ir.cylanor.map.CylanorApplication;
import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.remote.bodies.MobileLoginBody;
import ir.cylanor.map.remote.responses.ErrorResponses;
import ir.cylanor.map.remote.responses.MobileLoginResponse;
import ir.cylanor.map.util.Utility;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginViewModel extends AndroidViewModel {

    @Inject
    CylanorService mCylanorService;
    @Inject
    SharedPreferences mSharedPreferences;

    private Application mApplication;
    /**
     * This field is created by its getter. send's callbacks write to it, so
     * getmMutableStrAccessToken must be called before a reply arrives.
     */
    private MutableLiveData<String> mMutableStrAccessToken;

    public LoginViewModel(Application application) {
        super(application);

        mApplication = application;

        ((CylanorApplication) mApplication).getmApiComponent().inject(this);
    }

    /**
     * It is returned as read-only LiveData, so only this class can set the value.
     */
    public LiveData<String> getmMutableStrAccessToken() {
        if (mMutableStrAccessToken == null) {
            mMutableStrAccessToken = new MutableLiveData<>();
        }
        return mMutableStrAccessToken;
    }

    /**
     * The outcome is published through mMutableStrAccessToken. On success it is the token hash; on
     * an error response, or when the call itself fails, it is the literal "Error".
     */
    public void send(String mobileNumber, String deviceId, String firebaseId) {
        MobileLoginBody mobileLoginBody = new MobileLoginBody();
        mobileLoginBody.setMobile(mobileNumber);
        mobileLoginBody.setDeviceId(deviceId);
        mobileLoginBody.setFirebaseId(firebaseId);
        mobileLoginBody.setOneSignalId("id");
        mCylanorService.mobileLogin(mobileLoginBody).enqueue(new Callback<MobileLoginResponse>() {
            @Override
            public void onResponse(Call<MobileLoginResponse> call, Response<MobileLoginResponse> response) {
                if (response.isSuccessful()) {
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    editor.putString("Token", response.body().getHash());
                    editor.putString("mobileNumber", mobileNumber);
                    editor.putString("id", response.body().getId());
                    // Flags are stored as text through String.valueOf; a boolean true, for
                    // example, is stored as "true". Readers must parse them back.
                    editor.putString("isNewUser", String.valueOf(response.body().getIsNewUser()));
                    editor.putString("forceName", String.valueOf(response.body().getForceName()));
                    editor.putString("moarefCode", response.body().getMoarefCode());
                    // commit saves synchronously, so "Token" is on disk before observers hear of
                    // success. Other view models read "Token" in their constructors.
                    editor.commit();
                    mMutableStrAccessToken.setValue(response.body().getHash());
                } else {
                    // "Error" is set before the error body is parsed. Observers therefore see the
                    // failure even when parsing hits a caught exception.
                    mMutableStrAccessToken.setValue("Error");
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

            @Override
            public void onFailure(Call<MobileLoginResponse> call, Throwable t) {
                // A failed call publishes the same "Error" as an error reply, but shows no toast.
                mMutableStrAccessToken.setValue("Error");
            }
        });
    }
}
