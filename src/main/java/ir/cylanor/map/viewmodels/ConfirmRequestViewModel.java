/*
 * Backs an order confirmation screen. It fetches the balance, registers order details, registers
 * the order, requests a gateway URL for a payment, and fetches a GetAccRizResponse for an amount.
 * Each request posts its result to a lazily created LiveData on the main thread, so the matching
 * getter must be called before the request. All requests share one CompositeDisposable that reset
 * replaces. When the server rejects an order with HTTP 410 and error id 701, the parsed error body
 * is posted on its own LiveData. The remaining methods read "cod" settings from SharedPreferences
 * with fallbacks.
 */
package ir.cylanor.map.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import ir.cylanor.map.CylanorApplication;
import ir.cylanor.map.R;
import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.remote.bodies.PayRequestBody;
import ir.cylanor.map.remote.bodies.RegisterAnOrderBody;
import ir.cylanor.map.remote.bodies.RegisterOrderDetailsBody;
import ir.cylanor.map.remote.responses.ExceptionReponses;
import ir.cylanor.map.remote.responses.GetAccRizResponse;
import ir.cylanor.map.remote.responses.GetMyAccMandeReponse;
import ir.cylanor.map.remote.responses.PayRequestResponse;
import ir.cylanor.map.remote.responses.RegisterAnOrderResponse;
import ir.cylanor.map.remote.responses.RegisterOrderDetailsResponse;
import ir.cylanor.map.util.Utility;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.HttpException;

/**
 * Casts the Application to CylanorApplication to reach the injection component; another
 * Application class fails with ClassCastException.
 */
public class ConfirmRequestViewModel extends AndroidViewModel {

    /**
     * Prefixes the debug lines written while handling order failures.
     */
    private static final String TAG = ConfirmRequestViewModel.class.getSimpleName();

    private MutableLiveData<Integer> mMutableMande;
    private MutableLiveData<RegisterOrderDetailsResponse> mMutableDetailsResponse;
    private MutableLiveData<String> mMutableStrWebGateUrl;
    /**
     * Receives a value only for an order failure with HTTP 410 and error id 701.
     */
    private MutableLiveData<ExceptionReponses> mMutableExceptionResponsePayNeedResponse410;
    private MutableLiveData<GetAccRizResponse> mMutableAccRiz;
    private MutableLiveData<String> mMutableStrUserMessage;

    private Application mApplication;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Inject
    CylanorService mCylanorService;

    @Inject
    SharedPreferences mSharedPreferences;

    private String mStrAccessToken;

    public MutableLiveData<Integer> getmMutableMande() {
        if (mMutableMande == null) {
            mMutableMande = new MutableLiveData<>();
        }
        return mMutableMande;
    }

    public MutableLiveData<String> getmMutableStrUserMessage() {
        if (mMutableStrUserMessage == null) {
            mMutableStrUserMessage = new MutableLiveData<>();
        }
        return mMutableStrUserMessage;
    }

    public MutableLiveData<RegisterOrderDetailsResponse> getmMutableDetailsResponse() {
        if (mMutableDetailsResponse == null) {
            mMutableDetailsResponse = new MutableLiveData<>();
        }
        return mMutableDetailsResponse;
    }

    public MutableLiveData<String> getmMutableStrWebGateUrl() {
        if (mMutableStrWebGateUrl == null) {
            mMutableStrWebGateUrl = new MutableLiveData<>();
        }
        return mMutableStrWebGateUrl;
    }

    public MutableLiveData<ExceptionReponses> getmMutableExceptionResponsePayNeedResponse410() {
        if (mMutableExceptionResponsePayNeedResponse410 == null) {
            mMutableExceptionResponsePayNeedResponse410 = new MutableLiveData<>();
        }
        return mMutableExceptionResponsePayNeedResponse410;
    }

    public MutableLiveData<GetAccRizResponse> getmMutableAccRiz() {
        if (mMutableAccRiz == null) {
            mMutableAccRiz = new MutableLiveData<>();
        }
        return mMutableAccRiz;
    }

    public ConfirmRequestViewModel(Application application) {
        super(application);

        mApplication = application;

        ((CylanorApplication) mApplication).getmApiComponent().inject(this);

        // Read once after injection; an empty string when no "Token" is stored.
        mStrAccessToken = mSharedPreferences.getString("Token", "");
    }

    /**
     * Posts the balance as a raw int with no grouping, unlike AccountListViewModel, which posts a
     * formatted string.
     */
    public void getMyMande() {
        mCompositeDisposable.add(mCylanorService.rxJavaGetMyAccMande(mStrAccessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GetMyAccMandeReponse>() {
                    @Override
                    public void accept(GetMyAccMandeReponse getMyAccMandeReponse) throws Exception {
                        mMutableMande.setValue(getMyAccMandeReponse.getMande());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utility.parseErrorResponse(mApplication, throwable);
                    }
                }));
    }

    /**
     * The whole response object is posted. Failures only run the error parser and post nothing.
     */
    public void registerOrderDetails(RegisterOrderDetailsBody registerOrderDetailsBody) {

        mCompositeDisposable.add(mCylanorService.rxJavaRegisterOrderDetails(registerOrderDetailsBody, mStrAccessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RegisterOrderDetailsResponse>() {
                    @Override
                    public void accept(RegisterOrderDetailsResponse registerOrderDetailsResponse) throws Exception {
                        mMutableDetailsResponse.setValue(registerOrderDetailsResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utility.parseErrorResponse(mApplication, throwable);
                    }
                }));
    }

    /**
     * Requires getmMutableStrUserMessage, and getmMutableExceptionResponsePayNeedResponse410 for
     * the 410 case, to have been called first.
     */
    public void registerOrder(RegisterAnOrderBody registerAnOrderBody) {

        mCompositeDisposable.add(mCylanorService.rxJavaRegisterAnOrder(registerAnOrderBody, mStrAccessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RegisterAnOrderResponse>() {
                    @Override
                    public void accept(RegisterAnOrderResponse registerAnOrderResponse) throws Exception {

                        // A success whose data is null posts nothing; otherwise the server's user
                        // message is posted.
                        if (registerAnOrderResponse.getData() != null) {
                            mMutableStrUserMessage.setValue(registerAnOrderResponse.getUserMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // Every failure posts an empty message first, before any branch, so
                        // observers get a value even when nothing else is posted.
                        mMutableStrUserMessage.setValue("");

                        // Failures that are not HTTP errors, such as network exceptions, end after
                        // the empty message, without the error parser.
                        if (throwable instanceof HttpException) {

                            HttpException exception = (HttpException) throwable;
                            Gson gson = new GsonBuilder().create();

                            if (exception.code() == 410) {
                                Utility.printDebugLog(TAG + ": 410 Error: response is: " + exception.toString());
                                // This empty instance is kept if reading the body or parsing it
                                // throws. An empty body parses to null.
                                ExceptionReponses exceptionResponses = new ExceptionReponses();
                                try {
                                    // Reads the error body as one string and maps it with Gson; an
                                    // IOException or malformed JSON leaves the empty instance in
                                    // place.
                                    exceptionResponses = gson.fromJson(exception.response().errorBody().string(), ExceptionReponses.class);
                                } catch (IOException e) {
                                    Utility.printDebugLog("This is Gson IOException");
                                } catch (JsonSyntaxException e) {
                                    Utility.printDebugLog("This is Gson JsonSyntaxException");
                                }

                                // A 410 with any other error id, or a null parse result, posts
                                // nothing beyond the empty message.
                                if (exceptionResponses != null && exceptionResponses.getErrorId() == 701) {
                                    Utility.printLog(TAG + ": 410 701 PayNeed response");
                                    mMutableExceptionResponsePayNeedResponse410.setValue(exceptionResponses);
                                }
                            } else {
                                // HTTP codes other than 410 go to the shared error parser.
                                Utility.parseErrorResponse(mApplication, throwable);
                            }
                        }
                    }
                }));
    }

    /**
     * Disposes pending requests and starts a new container, so the requests work again on a
     * recreated screen.
     */
    public void reset() {

        // The null and disposed checks keep repeated calls harmless; a fresh container is always
        // installed.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }

        mCompositeDisposable = new CompositeDisposable();
    }

    public void pay(int amount) {

        PayRequestBody payRequestBody = new PayRequestBody();
        payRequestBody.setAmount(amount);
        // ChargingViewModel sends "customer1" in this field instead.
        payRequestBody.setSuccessUrl("customer2");

        mCompositeDisposable.add(mCylanorService.pay(payRequestBody, mStrAccessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PayRequestResponse>() {
                    @Override
                    public void accept(PayRequestResponse payRequestResponse) throws Exception {
                        mMutableStrWebGateUrl.setValue(payRequestResponse.getWebGateUrl());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utility.parseErrorResponse(mApplication, throwable);
                        // After parsing the error, posts an empty string, so observers get a value
                        // on failure as well as on success.
                        mMutableStrWebGateUrl.setValue("");
                    }
                }));
    }

    /**
     * A missing key defaults to "1". "2" gives true, "0" or "-1" gives false, and a non-integer
     * such as "x" throws inside the try and keeps true.
     */
    public Boolean showCod() {
        Boolean retVal = true;
        try {
            int codEnable = Integer.valueOf(mSharedPreferences.getString("codEnable", "1"));
            if (codEnable > 0) {
                retVal = true;
            } else {
                retVal = false;
            }
        } catch (NumberFormatException exp) {

        }
        return retVal;
    }

    /**
     * A missing key, a non-integer, or a number beyond int range throws NumberFormatException and
     * keeps 100000; "50000" returns 50000.
     */
    public int getCodMax() {
        int codMaxVal = 100000;
        try {
            codMaxVal = Integer.valueOf(mSharedPreferences.getString("codMax", "100000")).intValue();
        } catch (NumberFormatException e) {

        }
        return codMaxVal;
    }

    /**
     * Sends the amount with the token. Success posts the response; failure posts null first and
     * then runs the error parser, so a null value marks a failed fetch.
     */
    public void getAccRiz(int amount) {

        mCompositeDisposable.add(mCylanorService.rxJavaGetAccRiz(amount, mStrAccessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GetAccRizResponse>() {
                    @Override
                    public void accept(GetAccRizResponse getAccRizResponse) throws Exception {
                        mMutableAccRiz.setValue(getAccRizResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        mMutableAccRiz.setValue(null);
                        Utility.parseErrorResponse(mApplication, throwable);
                    }
                }));

    }

    /**
     * Uses the server-stored text when present, else the bundled string resource.
     */
    public String getCodDescription() {
        return mSharedPreferences.getString("codDescription", mApplication.getResources().
                getString(R.string.cod_description));
    }

}
