/*
 * Drives the verification-code screen and reports the outcome through four Boolean LiveData that
 * the screen observes. It reads the stored "id" once at construction. verifyUser then sends the
 * entered code, agent code and full name to the verify endpoint. A verified answer stores the
 * user's details and the given access token in SharedPreferences before the verified flag turns
 * true. A refused answer turns the flag false and shows the server's message, and a 410 answer can
 * also raise the return-to-login flag. The other helpers read "isNewUser", "forceName", "Token"
 * and "mobileNumber" from the same preferences.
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
import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.remote.bodies.VerifyUserBody;
import ir.cylanor.map.remote.responses.ErrorResponses;
import ir.cylanor.map.remote.responses.HandledErrorResponses;
import ir.cylanor.map.remote.responses.RequestSendVerificationCodeResponse;
import ir.cylanor.map.remote.responses.VerifyUserResponse;
import ir.cylanor.map.util.Utility;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyUserViewModel extends AndroidViewModel {

    private static final String TAG = VerifyUserViewModel.class.getSimpleName();
    /**
     * Each LiveData is created lazily by its getter, so the screen must call the getter before any
     * method here posts or sets a value on it.
     */
    private MutableLiveData<Boolean> mMutableLiveDataIsVerified;
    private MutableLiveData<Boolean> mMutableLiveDataIsNewUser;
    private MutableLiveData<Boolean> mMutableLiveDataForceName;
    private MutableLiveData<Boolean> mMutableLiveDataReturnToLogin;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    CylanorService cylanorService;
    private Application mApplication;
    private String mStrId;

    /**
     * Injection has to run before the preferences lookup, because sharedPreferences stays null
     * until the component fills it. The id is read only here, so a later change to the stored "id"
     * is not seen by this instance, and a missing key gives an empty string.
     */
    public VerifyUserViewModel(Application application) {
        super(application);
        mApplication = application;
        ((CylanorApplication) mApplication).getmApiComponent().inject(this);
        mStrId = sharedPreferences.getString("id", "");
    }

    public MutableLiveData<Boolean> getmMutableLiveDataIsVerified() {
        if (mMutableLiveDataIsVerified == null)
            mMutableLiveDataIsVerified = new MutableLiveData<>();
        return mMutableLiveDataIsVerified;
    }

    public MutableLiveData<Boolean> getmMutableLiveDataIsNewUser() {
        if (mMutableLiveDataIsNewUser == null)
            mMutableLiveDataIsNewUser = new MutableLiveData<>();
        return mMutableLiveDataIsNewUser;
    }

    public MutableLiveData<Boolean> getmMutableLiveDataForceName() {
        if (mMutableLiveDataForceName == null)
            mMutableLiveDataForceName = new MutableLiveData<>();
        return mMutableLiveDataForceName;
    }

    public MutableLiveData<Boolean> getmMutableLiveDataReturnToLogin() {
        if (mMutableLiveDataReturnToLogin == null)
            mMutableLiveDataReturnToLogin = new MutableLiveData<>();
        return mMutableLiveDataReturnToLogin;
    }

    /**
     * Posts true only when the stored string is exactly "1". A missing key falls back to "0", and
     * nothing is posted in that case, so observers keep whatever value they already had. postValue
     * allows a call from any thread.
     */
    public void setIsNewUser(){
        if(sharedPreferences.getString("isNewUser", "0").equals("1")){
            mMutableLiveDataIsNewUser.postValue(true);
        }
    }
    public void setForceName(){
        if(sharedPreferences.getString("forceName", "0").equals("1")){
            mMutableLiveDataForceName.postValue(true);
        }
    }

    /**
     * Asks the server to send a new code for the stored id and the given number. Neither the
     * answer nor a network failure changes any LiveData.
     */
    public void resend(String mobileNumber) {
        cylanorService.requestSendVerificationCode(mStrId, mobileNumber).enqueue(new Callback<RequestSendVerificationCodeResponse>() {
            @Override
            public void onResponse(Call<RequestSendVerificationCodeResponse> call, Response<RequestSendVerificationCodeResponse> response) {

            }

            @Override
            public void onFailure(Call<RequestSendVerificationCodeResponse> call, Throwable t) {

            }
        });
    }

    public void verifyUser(final String verifyCode, final String accessToken, String agentCode, String fullName) {
        VerifyUserBody body = new VerifyUserBody();
        body.setVerifyCode(verifyCode);
        body.setAgentCode(agentCode);
        body.setFullName(fullName);
        // Retrofit delivers these callbacks on the main thread, which is why setValue rather than
        // postValue is used on the LiveData below.
        cylanorService.verifyUser(mStrId, body, accessToken).enqueue(new Callback<VerifyUserResponse>() {
            @Override
            public void onResponse(Call<VerifyUserResponse> call, Response<VerifyUserResponse> response) {
                // Verification counts only when the HTTP call succeeded and the body's isVerified
                // string equals "1". Any other status, or a successful body with a flag such as
                // "0", falls into the refusal branch.
                if (response.isSuccessful() &&
                        response.body().getIsVerified().equals("1")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("username", response.body().getUsername());
                    editor.putString("registerDate", response.body().getRegisterDate());
                    editor.putString("fullName", response.body().getFullName());
                    // The saved token is the one the caller passed in, not one taken from the
                    // response, and getToken reads it back later.
                    editor.putString("Token", accessToken);
                    // Fixed Lat and Lon strings are written with the profile on every successful
                    // verification.
                    editor.putString("Lat", "36.297395");
                    editor.putString("Lon", "59.602997");
                    // commit() writes synchronously, so observers reacting to the verified flag on
                    // the next line already find the new values in preferences.
                    editor.commit();
                    mMutableLiveDataIsVerified.setValue(true);
                } else {
                    // The false flag is set before the error body is read, so observers learn of
                    // the refusal even if parsing fails below.
                    mMutableLiveDataIsVerified.setValue(false);
                    Gson gson = new GsonBuilder().create();
                    HandledErrorResponses handledErrorResponses;
                    ErrorResponses errorResponses;
                    // Only a 410 body is parsed as HandledErrorResponses, and errorId 501 there
                    // sends the user back to login. Every other error status is parsed as
                    // ErrorResponses.
                    if (response.code() == 410) {
                        try {
                            Utility.printDebugLog(TAG + ": is 410");
                            // string() consumes the error body, so each branch reads it only once.
                            // A malformed body goes to the JsonSyntaxException catch and is only
                            // logged.
                            handledErrorResponses = gson.fromJson(response.errorBody().string(), HandledErrorResponses.class);
                            // An empty body parses to null: no toast and no return to login.
                            if (handledErrorResponses != null) {
                                Toast.makeText(mApplication, handledErrorResponses.getMsg(), Toast.LENGTH_LONG).show();
                                if (handledErrorResponses.getErrorId() == 501) {
                                    mMutableLiveDataReturnToLogin.setValue(true);
                                }
                            }
                        } catch (IOException e) {
                            Utility.printDebugLog("This is Gson IOException");
                        } catch (JsonSyntaxException e) {
                            Utility.printDebugLog("This is Gson JsonSyntaxException");
                        }
                    } else if (response.errorBody() != null) {
                        // A successful answer whose flag is not "1" has no error body to show.
                        try {
                            Utility.printDebugLog(TAG + ": is not 410 , is: " + response.code());
                            errorResponses = gson.fromJson(response.errorBody().string(), ErrorResponses.class);
                            if (errorResponses != null)
                                Toast.makeText(mApplication, errorResponses.getError(), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Utility.printDebugLog("This is Gson IOException");
                        } catch (JsonSyntaxException e) {
                            Utility.printDebugLog("This is Gson JsonSyntaxException");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VerifyUserResponse> call, Throwable t) {
                // A network or conversion failure shows no message; only the verified flag drops
                // to false.
                mMutableLiveDataIsVerified.setValue(false);
            }
        });
    }

    /**
     * Returns an empty string until a successful verification has stored "Token".
     */
    public String getToken() {
        return sharedPreferences.getString("Token", "");
    }

    public String getMobileNumber() {
        return sharedPreferences.getString("mobileNumber", "");
    }
}
