/*
 * Loads the signed-in user's profile and sends profile edits, reporting each outcome through
 * LiveData. The constructor injects the service and preferences, then caches the token and user id
 * from preferences. getProfile flattens the LoginByToken reply into an ordered list of strings.
 * editProfile sends an update for the cached id, stores the new full name locally and publishes a
 * success flag. Both LiveData fields are created by their getters, and the callbacks write
 * straight to the fields, so the getters must run before a reply arrives.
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
import ir.cylanor.map.remote.bodies.UpdateSpecificUserBody;
import ir.cylanor.map.remote.responses.ErrorResponses;
import ir.cylanor.map.remote.responses.LoginByTokenResponse;
import ir.cylanor.map.remote.responses.UpdateSpecificUserResponse;
import ir.cylanor.map.util.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileViewModel extends AndroidViewModel {

    @Inject
    CylanorService mCylanorService;

    @Inject
    SharedPreferences mSharedPreferences;

    private Application mApplication;
    private String mStrAccessToken;
    private String mStrId;
    private MutableLiveData<Boolean> mMutableIsEditSuccessful;
    private MutableLiveData<List<String>> mMutableListStrMyProfile;


    public EditProfileViewModel(Application application) {
        super(application);

        mApplication = application;

        ((CylanorApplication) mApplication).getmApiComponent().inject(this);

        mStrAccessToken = mSharedPreferences.getString("Token", "");
        // The id defaults to "0" when none is stored, so an edit made before an id is saved
        // targets id "0".
        mStrId = mSharedPreferences.getString("id", "0");
    }

    public MutableLiveData<List<String>> getmMutableListStrMyProfile() {
        if (mMutableListStrMyProfile == null) {
            mMutableListStrMyProfile = new MutableLiveData<>();
        }
        return mMutableListStrMyProfile;
    }

    public MutableLiveData<Boolean> getmMutableIsEditSuccessful() {
        if (mMutableIsEditSuccessful == null) {
            mMutableIsEditSuccessful = new MutableLiveData<>();
        }
        return mMutableIsEditSuccessful;
    }

    /**
     * Observers read the list by position: full name, mobile, nPezeshki, lat, lon, address, tel1,
     * email, shaba. A successful reply always yields these nine entries in this order.
     */
    public void getProfile() {
        mCylanorService.LoginByToken(mStrAccessToken).enqueue(new Callback<LoginByTokenResponse>() {
            @Override
            public void onResponse(Call<LoginByTokenResponse> call, Response<LoginByTokenResponse> response) {
                if (response.isSuccessful()) {
                    List<String> listStr = new ArrayList<>();
                    listStr.add(response.body().getFullName());
                    listStr.add(response.body().getMobile());
                    // A null nPezeshki becomes "", and a null lat or lon becomes "0". For example,
                    // a null lat with a lon of 51.4 adds "0" and then "51.4", so the positions
                    // never shift.
                    if (response.body().getnPezeshki() != null)
                        listStr.add(response.body().getnPezeshki());
                    else
                        listStr.add("");

                    if (response.body().getLat() != null)
                        listStr.add(String.valueOf(response.body().getLat()));
                    else
                        listStr.add("0");

                    if (response.body().getLon() != null)
                        listStr.add(String.valueOf(response.body().getLon()));
                    else
                        listStr.add("0");

                    // Address, tel1, email and shaba are added exactly as returned. Any of them
                    // can be null in the list, but each still takes its slot.
                    listStr.add(response.body().getAddress());
                    listStr.add(response.body().getTel1());
                    listStr.add(response.body().getEmail());
                    listStr.add(response.body().getShaba());

                    mMutableListStrMyProfile.setValue(listStr);
                } else {
                    // The error body is parsed as ErrorResponses JSON and its message is shown in
                    // a toast. An empty list is then published so observers can tell the load
                    // failed, as it is when the call itself fails. If the body can't be read or
                    // parsed, only a debug log is written and nothing is published.
                    Gson gson = new GsonBuilder().create();
                    ErrorResponses mError;
                    try {
                        mError = gson.fromJson(response.errorBody().string(),
                                ErrorResponses.class);
                        if (mError != null)
                            Toast.makeText(mApplication, mError.getError(), Toast.LENGTH_LONG).show();
                        mMutableListStrMyProfile.setValue(new ArrayList<>());
                    } catch (IOException e) {
                        Utility.printDebugLog("This is Gson IOException");
                    } catch (JsonSyntaxException e) {
                        Utility.printDebugLog("This is Gson JsonSyntaxException");
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginByTokenResponse> call, Throwable t) {
                // A failed call publishes an empty list, the same signal the error-response branch
                // sends. Observers can therefore treat empty as a failed load.
                mMutableListStrMyProfile.setValue(new ArrayList<>());
            }
        });
    }

    /**
     * The update goes to the id and token cached at construction, not to values reread from
     * preferences.
     */
    public void editProfile(UpdateSpecificUserBody updateSpecificUserBody) {
        mCylanorService.updateSpecificUser(mStrId, updateSpecificUserBody, mStrAccessToken).enqueue(new Callback<UpdateSpecificUserResponse>() {
            @Override
            public void onResponse(Call<UpdateSpecificUserResponse> call, Response<UpdateSpecificUserResponse> response) {
                if (response.isSuccessful()) {
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    // Only the full name is written back to preferences. toString is called on
                    // getFullName's result, so the body must carry a non-null name.
                    editor.putString("fullName", updateSpecificUserBody.getFullName().toString());
                    editor.apply();
                    // apply saves in the background, so success is published without waiting for
                    // the disk write.
                    mMutableIsEditSuccessful.setValue(true);
                } else {
                    // false is published before the error body is parsed. Observers therefore
                    // learn of the failure even when parsing hits one of the caught exceptions.
                    mMutableIsEditSuccessful.setValue(false);
                    Gson gson = new GsonBuilder().create();
                    ErrorResponses mError;
                    try {
                        mError = gson.fromJson(response.errorBody().string(),
                                ErrorResponses.class);
                        if (mError != null)
                            Toast.makeText(mApplication, mError.getError(), Toast.LENGTH_LONG).show();
                        mMutableListStrMyProfile.setValue(new ArrayList<>());
                    } catch (IOException e) {
                        Utility.printDebugLog("This is Gson IOException");
                    } catch (JsonSyntaxException e) {
                        Utility.printDebugLog("This is Gson JsonSyntaxException");
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateSpecificUserResponse> call, Throwable t) {
                // A failed call publishes false and shows no toast.
                mMutableIsEditSuccessful.setValue(false);
            }
        });
    }
}
