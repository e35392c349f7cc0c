/*
 * Drives a charging screen. It fetches the current balance, combines it with an amount the user
 * picks into display strings, and requests a payment gateway URL for that amount. The four outputs
 * are LiveData created lazily by their getters, and getMande, calculate and pay write to them
 * without creating them, so the screen must call those getters first. mAccount and mAmount are
 * shared by getMande and calculate, so whichever runs last posts the sum of both. reset disposes
 * pending requests and drops the context.
 */
package ir.cylanor.map.viewmodels;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.SharedPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import ir.cylanor.map.CylanorApplication;
import ir.cylanor.map.R;
import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.remote.bodies.PayRequestBody;
import ir.cylanor.map.remote.responses.GetMyAccMandeReponse;
import ir.cylanor.map.remote.responses.PayRequestResponse;
import ir.cylanor.map.util.Utility;

import java.util.Observable;

import javax.inject.Inject;

/**
 * Extends java.util.Observable, yet no Observable method is called here; the screen sees state
 * only through the LiveData getters.
 */
public class ChargingViewModel extends Observable {

    @Inject
    CylanorService mCylanorService;

    @Inject
    SharedPreferences mSharedPreferences;

    private Context mCtx;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private String mStrAccessToken;

    private MutableLiveData<String> mObsStrAccount;
    private MutableLiveData<String> mObsStrAdd;
    private MutableLiveData<String> mObsStrFinal;
    private MutableLiveData<String> mObsStrWebGateUrl;

    /**
     * mAccount is the last fetched balance and mAmount the chosen amount; both start at 0 so the
     * final sum is defined before either is set.
     */
    private int mAccount;
    private int mAmount;

    public MutableLiveData<String> getmObsStrAccount() {
        if (mObsStrAccount == null) {
            mObsStrAccount = new MutableLiveData<>();
        }
        return mObsStrAccount;
    }

    public MutableLiveData<String> getmObsStrAdd() {
        if (mObsStrAdd == null) {
            mObsStrAdd = new MutableLiveData<>();
            // Starts at "0", the amount shown before calculate has run.
            mObsStrAdd.setValue("0");
        }
        return mObsStrAdd;
    }

    public MutableLiveData<String> getmObsStrFinal() {
        if (mObsStrFinal == null) {
            mObsStrFinal = new MutableLiveData<>();
        }
        return mObsStrFinal;
    }

    public MutableLiveData<String> getmObsStrWebGateUrl() {
        if (mObsStrWebGateUrl == null) {
            mObsStrWebGateUrl = new MutableLiveData<>();
        }
        return mObsStrWebGateUrl;
    }

    public ChargingViewModel(Context context) {
        mCtx = context;

        mAccount = 0;
        mAmount = 0;

        ((CylanorApplication) mCtx.getApplicationContext()).getmApiComponent().inject(this);

        mStrAccessToken = mSharedPreferences.getString("Token", "");
    }

    public void getMande() {
        Disposable disposable = mCylanorService.getMande(mStrAccessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GetMyAccMandeReponse>() {
                    @Override
                    public void accept(GetMyAccMandeReponse getMyAccMandeReponse) throws Exception {
                        mAccount = getMyAccMandeReponse.getMande();
                        // Fills the R.string.balance template with the grouped balance, and needs
                        // getmObsStrAccount and getmObsStrFinal to have been called already.
                        mObsStrAccount.setValue(mCtx.getString(R.string.balance,
                                String.format("%,d", mAccount)));
                        // Final is the balance plus the chosen amount, for example 5000 + 0 gives
                        // "5,000".
                        mObsStrFinal.setValue(String.format("%,d", mAccount + mAmount));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utility.parseErrorResponse(mCtx, throwable);
                    }
                });

        mCompositeDisposable.add(disposable);
    }

    /**
     * With a balance of 5000, calculate(2000) posts "2,000" as the added amount and "7,000" as the
     * final amount. Before getMande returns, mAccount is 0, so the final amount equals the chosen
     * amount.
     */
    public void calculate(int amount) {

        mAmount = amount;

        mObsStrAdd.setValue((String.format("%,d", mAmount)));

        mObsStrFinal.setValue(String.format("%,d", mAmount + mAccount));
    }

    public void pay() {

        // An amount of zero or less sends no request and posts nothing.
        if (mAmount > 0) {

            PayRequestBody payRequestBody = new PayRequestBody();
            payRequestBody.setAmount(mAmount);
            // ConfirmRequestViewModel sends "customer2" in this field for its own payments.
            payRequestBody.setSuccessUrl("customer1");

            Disposable disposable = mCylanorService.pay(payRequestBody, mStrAccessToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PayRequestResponse>() {
                        @Override
                        public void accept(PayRequestResponse payRequestResponse) throws Exception {
                            // Posts the gateway URL. A failure only runs the error parser and
                            // posts nothing here, unlike ConfirmRequestViewModel.pay, which posts
                            // an empty string.
                            mObsStrWebGateUrl.setValue(payRequestResponse.getWebGateUrl());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Utility.parseErrorResponse(mCtx, throwable);
                        }
                    });

            mCompositeDisposable.add(disposable);
        }
    }

    public void reset() {
        // Afterwards the container and context are null, so getMande and pay must not be called on
        // this instance again.
        unSubscribeFromObserver();

        mCompositeDisposable = null;
        mCtx = null;
    }

    private void unSubscribeFromObserver() {

        // The null check lets reset run more than once without error.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

}
