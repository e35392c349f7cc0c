/*
 * Gives callers one place to read and change stored mails and favorite places, backed by MailDao,
 * FavoriteDao and CylanorService. Mail reads and saveMail go straight to MailDao on the caller's
 * thread, while markRead hands its write to mExecutor. Favorite-place methods start a
 * CylanorService call from mExecutor and, only after a 2xx reply, post the matching FavoriteDao
 * write back onto mExecutor. A non-2xx reply is parsed as ErrorResponses and shown as a Toast
 * through mApplication. Reads hand back the DAO's LiveData, so callers get stored rows rather than
 * the network reply itself.
 */
package ir.cylanor.map.repository;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import ir.cylanor.map.database.Daos.FavoriteDao;
import ir.cylanor.map.database.Daos.MailDao;
import ir.cylanor.map.database.models.MyFavoritePlaces;
import ir.cylanor.map.database.models.MyMails;
import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.remote.bodies.UpdateSpecificFavoritePlaceBody;
import ir.cylanor.map.remote.responses.DeleteSpecificFavoritePlaceResponse;
import ir.cylanor.map.remote.responses.ErrorResponses;
import ir.cylanor.map.remote.responses.GetMyFavoritePlacesResponse;
import ir.cylanor.map.remote.responses.UpdateSpecificFavoritePlaceResponse;
import ir.cylanor.map.util.Utility;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * repository for all non-ui and ui needed data.
 */
@Singleton
public class Repository {

    /**
     * {@link CylanorService} networking object
     */
    private final CylanorService mCylanorService;

    /**
     * {@link FavoriteDao}
     */
    final FavoriteDao mFavoriteDao;

    /**
     * {@link MailDao}
     */
    private final MailDao mMailDao;

    /**
     * Shared by every asynchronous step here: it starts each CylanorService call, runs the DAO
     * writes that follow a 2xx reply from inside the callbacks, and runs markRead.
     */
    final Executor mExecutor;

    /**
     * Context for the Toasts raised on non-2xx replies; it is set once in the constructor.
     */
    Application mApplication;

    /**
     * Only stores the five dependencies and starts no work, so nothing touches the network until a
     * favorite-place method runs.
     */
    @Inject
    public Repository(Application application,CylanorService cylanorService, FavoriteDao favoriteDao,MailDao mailDao, Executor executor) {
        mCylanorService = cylanorService;
        mFavoriteDao = favoriteDao;
        mMailDao = mailDao;
        mExecutor = executor;
        mApplication = application;
    }

    /**
     * loads the stored mails from MailDao
     *
     * @return list of my mails
     */
    public LiveData<List<MyMails>> getMyMails() {
        return mMailDao.load();
    }

    public LiveData<Integer> getUnreadMailCount() {
        return mMailDao.getUnreadCount();
    }

    /**
     * Writes on the caller's thread, unlike markRead, which hands its write to mExecutor;
     * FCMService calls this directly when a type 1 message arrives.
     */
    public void saveMail(MyMails mails) {
        mMailDao.save(mails);
    }

    public void markRead(int id) {
        mExecutor.execute(() -> {
            mMailDao.markRead(id);
        });
    }

    /**
     * refreshes favorite places from the API and loads them from FavoriteDao
     *
     * @return list of favorite places
     */
    public LiveData<List<MyFavoritePlaces>> getMyFavoritePlaces(String strAccessToken) {

        // Each call starts a fresh request, and the DAO's LiveData is returned without waiting for
        // that refresh to finish.
        refreshMyFavoritePlaces(strAccessToken);
        return mFavoriteDao.load();
    }

    /**
     * deletes a favorite place through CylanorService and, on success, from FavoriteDao
     *
     * @param id             id of deleting favoritePlace
     * @param strAccessToken AccessToken to connect with specific User
     */
    public void deleteFavoritePlace(final int id, String strAccessToken) {
        // The local row is removed only after the server confirms with a 2xx reply; any other
        // reply or a network failure leaves FavoriteDao as it was.
        mExecutor.execute(() -> mCylanorService.deleteSpecificFavoritePlace(id, strAccessToken).enqueue(new Callback<DeleteSpecificFavoritePlaceResponse>() {
            @Override
            public void onResponse(Call<DeleteSpecificFavoritePlaceResponse> call, Response<DeleteSpecificFavoritePlaceResponse> response) {
                if (response.isSuccessful()) {
                    mExecutor.execute(() -> {
                        mFavoriteDao.delete(id);
                    });
                } else {
                    // A non-2xx error body is parsed as ErrorResponses and its message is shown.
                    // An empty body shows nothing; an unreadable or malformed body is only logged.
                    Gson gson = new GsonBuilder().create();
                    ErrorResponses error;
                    try {
                        error = gson.fromJson(response.errorBody().string(),ErrorResponses.class);
                        if (error != null)
                            Toast.makeText(mApplication,error.getError(),Toast.LENGTH_LONG).show();
                    } catch (IOException e ) {
                        Utility.printDebugLog("This is Gson IOException");
                    }
                    catch (JsonSyntaxException e ) {
                        Utility.printDebugLog("This is Gson JsonSyntaxException");
                    }
                }
            }

            @Override
            public void onFailure(Call<DeleteSpecificFavoritePlaceResponse> call, Throwable t) {
            }
        }));
    }

    /**
     * updates a favorite place through CylanorService
     *
     * @param body           new data of the favoritePlace
     * @param id             id of updating favoritePlace
     * @param strAccessToken AccessToken to connect with specific User
     */
    public void updateFavoritePlace(UpdateSpecificFavoritePlaceBody body, final int id, String strAccessToken) {
        // This method writes nothing to FavoriteDao on either path, so the stored copy reflects
        // the update only after a later getMyFavoritePlaces refresh replaces it.
        mExecutor.execute(() -> mCylanorService.updateSpecificFavoritePlace(body, id, strAccessToken).enqueue(new Callback<UpdateSpecificFavoritePlaceResponse>() {
            @Override
            public void onResponse(Call<UpdateSpecificFavoritePlaceResponse> call,
                                   Response<UpdateSpecificFavoritePlaceResponse> response) {
                if (response.isSuccessful()) {
                    mExecutor.execute(() -> {

                    });
                } else {
                    // Error handling matches deleteFavoritePlace: the error body is parsed as
                    // ErrorResponses, a non-null result is shown as a Toast, and read or JSON
                    // failures are only logged.
                    Gson gson = new GsonBuilder().create();
                    ErrorResponses error;
                    try {
                        error = gson.fromJson(response.errorBody().string(),ErrorResponses.class);
                        if (error != null)
                            Toast.makeText(mApplication,error.getError(),Toast.LENGTH_LONG).show();
                    } catch (IOException e ) {
                        Utility.printDebugLog("This is Gson IOException");
                    }
                    catch (JsonSyntaxException e ) {
                        Utility.printDebugLog("This is Gson JsonSyntaxException");
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateSpecificFavoritePlaceResponse> call, Throwable t) {
            }
        }));
    }

    /**
     * refreshing user Favorite places from API
     * @param strAccessToken AccessToken to connect with specific User
     */
    private void refreshMyFavoritePlaces(String strAccessToken) {
        // Replaces the stored favorites with the server's list as a whole: on a 2xx reply,
        // deleteAll runs first and then each returned place is saved in list order, all inside one
        // task on mExecutor.
        mExecutor.execute(() -> mCylanorService.getMyFavoritePlaces(strAccessToken).enqueue(new Callback<GetMyFavoritePlacesResponse>() {
            @Override
            public void onResponse(Call<GetMyFavoritePlacesResponse> call, Response<GetMyFavoritePlacesResponse> response) {
                if (response.isSuccessful()) {
                    mExecutor.execute(() -> {
                        List<MyFavoritePlaces> list = response.body().getData();
                        // Clearing before saving drops places that no longer exist on the server;
                        // for example, 5 stored rows and a reply of 3 places leave the 3 returned
                        // rows. An empty list leaves the table empty.
                        mFavoriteDao.deleteAll();
                        for (int i = 0; i < list.size(); i++) {
                            mFavoriteDao.save(list.get(i));
                        }
                    });
                } else {
                    // A non-2xx reply leaves the stored favorites untouched and only shows the
                    // server's error text, if it has any.
                    Gson gson = new GsonBuilder().create();
                    ErrorResponses error;
                    try {
                        error = gson.fromJson(response.errorBody().string(),ErrorResponses.class);
                        if (error != null)
                            Toast.makeText(mApplication,error.getError(),Toast.LENGTH_LONG).show();
                    } catch (IOException e ) {
                        Utility.printDebugLog("This is Gson IOException");
                    }
                    catch (JsonSyntaxException e ) {
                        Utility.printDebugLog("This is Gson JsonSyntaxException");
                    }
                }
            }

            @Override
            public void onFailure(Call<GetMyFavoritePlacesResponse> call, Throwable t) {
            }
        }));
    }
}
