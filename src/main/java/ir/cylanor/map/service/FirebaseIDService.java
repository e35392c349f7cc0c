/*
 * Reports a refreshed Firebase token to the server. On each refresh the service injects its
 * SharedPreferences and CylanorService, then reads the stored access token and username. It sends
 * them, together with the current Firebase instance token, in one updateToken call.
 */
package ir.cylanor.map.service;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import ir.cylanor.map.CylanorApplication;
import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.remote.bodies.UpdateTokenBody;
import ir.cylanor.map.remote.responses.ErrorResponses;
import ir.cylanor.map.remote.responses.UpdateTokenResponse;
import ir.cylanor.map.util.Utility;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * when the token is refreshed then we should inform server about that token update
 */

public class FirebaseIDService extends FirebaseInstanceIdService {

    @Inject
    SharedPreferences mSharedPreferences;
    @Inject
    CylanorService mCylanorService;
    /**
     * Kept only to pass to updateToken, and read afresh from preferences on every refresh.
     */
    private String mStrAccessToken;

    @Override
    public void onTokenRefresh() {
        ((CylanorApplication) getApplicationContext()).getmApiComponent().inject(this);

        // Missing Token or username entries become empty strings, and the request is still sent
        // with them.
        mStrAccessToken = mSharedPreferences.getString("Token", "");
        UpdateTokenBody requestBody = new UpdateTokenBody();
        requestBody.setMobile(mSharedPreferences.getString("username", ""));
        requestBody.setFirebase(FirebaseInstanceId.getInstance().getToken());

        // Sent once with no retry. A non-2xx reply shows the server's error text, if it has one,
        // and a network failure is silently dropped.
        mCylanorService.updateToken(requestBody, mStrAccessToken).enqueue(new Callback<UpdateTokenResponse>() {
            @Override
            public void onResponse(Call<UpdateTokenResponse> call, Response<UpdateTokenResponse> response) {
                // Only non-2xx replies are handled; the body of a successful reply is never read.
                if (!response.isSuccessful()) {
                    Gson gson = new GsonBuilder().create();
                    ErrorResponses error;
                    try {
                        error = gson.fromJson(response.errorBody().string(),ErrorResponses.class);
                        if (error != null)
                            Toast.makeText(getApplicationContext(),error.getError(),Toast.LENGTH_LONG).show();
                    } catch (IOException e ) {
                        Utility.printDebugLog("This is Gson IOException");
                    }
                    catch (JsonSyntaxException e ) {
                        Utility.printDebugLog("This is Gson JsonSyntaxException");
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateTokenResponse> call, Throwable t) {

            }
        });
    }
}
