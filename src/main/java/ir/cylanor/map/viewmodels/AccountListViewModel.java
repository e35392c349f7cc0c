/*
 * Backs an account list screen. It builds a paged list of MyAccountList rows through
 * AccountListDataSourceFactory, loading 10 rows per page on a five-thread pool. It also runs two
 * server calls, a settle request and a balance fetch, and posts their results to LiveData on the
 * main thread. Both calls share one CompositeDisposable, which resetDisposal replaces. The
 * constructor injects the service and preferences before it reads the access token, so that order
 * must hold. Several getters read server-provided settings from SharedPreferences and fall back to
 * defaults.
 */
package ir.cylanor.map.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;
import android.content.SharedPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import ir.cylanor.map.CylanorApplication;
import ir.cylanor.map.R;
import ir.cylanor.map.database.models.MyAccountList;
import ir.cylanor.map.paging.factory.AccountListDataSourceFactory;
import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.remote.bodies.SettleAccountBody;
import ir.cylanor.map.remote.responses.GetMyAccMandeReponse;
import ir.cylanor.map.util.Utility;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * Casts the Application to CylanorApplication to reach the injection component, so the app must
 * run with that Application class or construction fails with ClassCastException.
 */
public class AccountListViewModel extends AndroidViewModel {


    private Application mApplication;

    @Inject
    CylanorService mCylanorService;

    @Inject
    SharedPreferences mSharedPreferences;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Holds settle outcome codes: 1 on success, 751 on an HTTP 410 failure and 0 on any other
     * failure.
     */
    private MutableLiveData<Integer> mLiveDataSettleResult;

    private MutableLiveData<String> mLiveDataMyMande;

    /**
     * Read once in the constructor and sent with every request; it is an empty string when no
     * "Token" is stored, and a token saved later is not seen by this instance.
     */
    private String mStrAccessToken;


    private ExecutorService mExecutor;
    private AccountListDataSourceFactory mAccountListDataSourceFactory;
    private LiveData<PagedList<MyAccountList>> mLiveDataPagedListMyAccountList;

    public LiveData<PagedList<MyAccountList>> getmLiveDataPagedListMyAccountList() {
        return mLiveDataPagedListMyAccountList;
    }

    public AccountListViewModel(Application application) {
        super(application);

        mApplication = application;

        ((CylanorApplication) mApplication).getmApiComponent().inject(this);

        // Must follow the inject call, because mSharedPreferences is only set by injection.
        mStrAccessToken = mSharedPreferences.getString("Token", "");

        init();
    }

    private void init() {

        // The pool only runs page fetches; onCleared shuts it down.
        mExecutor = Executors.newFixedThreadPool(5);

        mAccountListDataSourceFactory = new AccountListDataSourceFactory(mApplication);
        // With placeholders off, the list grows as pages arrive instead of reserving rows for
        // items not yet loaded; each page requests 10 rows.
        PagedList.Config pagedListConfig =
                (new PagedList.Config.Builder()).setEnablePlaceholders(false)
                        .setPageSize(10)
                        .build();

        mLiveDataPagedListMyAccountList = (new LivePagedListBuilder<>(mAccountListDataSourceFactory,
                pagedListConfig))
                .setFetchExecutor(mExecutor)
                .build();

    }

    @Override
    protected void onCleared() {
        // The screen is gone for good, so its fetch threads end.
        mExecutor.shutdown();
    }

    public LiveData<Integer> getmLiveDataSettleResult() {
        if (mLiveDataSettleResult == null) {
            mLiveDataSettleResult = new MutableLiveData<>();
        }
        return mLiveDataSettleResult;
    }


    public MutableLiveData<String> getmLiveDataMyMande() {
        if (mLiveDataMyMande == null) {
            mLiveDataMyMande = new MutableLiveData<>();
        }
        return mLiveDataMyMande;
    }

    /**
     * Needs the factory to have created a data source already, which happens once the paged list
     * starts loading; otherwise getValue() is null. After invalidation the paged list asks the
     * factory for a fresh source and reloads from the first page.
     */
    public void invalidateDataSource() {
        this.mAccountListDataSourceFactory.getmMutableLiveDataPageKeyedDataSource()
                .getValue().invalidate();
    }

    /**
     * Posts to the LiveData made by getmLiveDataSettleResult, so the screen must call that getter
     * before this method.
     */
    public void settleAccount(int amount, String des) {

        SettleAccountBody settleAccountBody = new SettleAccountBody();
        settleAccountBody.setAmount(amount);
        settleAccountBody.setDes(des);

        mCompositeDisposable.add(mCylanorService.settleAccount(settleAccountBody, mStrAccessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        mLiveDataSettleResult.setValue(1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Every failure goes through the shared error parser first; only then is
                        // the result code chosen.
                        Utility.parseErrorResponse(mApplication, throwable);

                        // An HTTP 410 (Gone) posts 751; a 500 error or a network failure posts 0.
                        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 410) {
                            mLiveDataSettleResult.setValue(751);
                        } else {
                            mLiveDataSettleResult.setValue(0);
                        }

                    }
                }));
    }

    /**
     * Disposes pending requests and starts a new container, so settleAccount and getMyMande work
     * again on a recreated screen.
     */
    public void resetDisposal() {
        // The null and disposed checks keep repeated calls harmless; a fresh container replaces it
        // either way.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }

        mCompositeDisposable = new CompositeDisposable();
    }


    /**
     * Uses the server-stored text when present, else the bundled string resource.
     */
    public String getSettleOkToastMsg() {
        return mSharedPreferences.getString("codSettleOk", mApplication.getResources().
                getString(R.string.toast_settle_ok));
    }

    public String getSettleWage() {
        // Kept when the stored value is not an integer. For example, "1500" yields "1,500" under
        // comma grouping, while "abc" throws and the plain "500" is returned.
        String settleWageVal = "500";
        try {
            settleWageVal = String.format("%,d", Integer.valueOf(mSharedPreferences.getString("codSettleWage", "500")));
        } catch (NumberFormatException exp) {

        }
        return settleWageVal;
    }

    public void getMyMande() {
        // Requires getmLiveDataMyMande to have been called first. A balance of 25000 is posted as
        // "25,000". On failure only the error parser runs and the LiveData keeps its last value.
        mCompositeDisposable.add(mCylanorService.rxJavaGetMyAccMande(mStrAccessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GetMyAccMandeReponse>() {
                    @Override
                    public void accept(GetMyAccMandeReponse getMyAccMandeReponse) throws Exception {
                        mLiveDataMyMande.setValue(String.format("%,d", getMyAccMandeReponse.getMande()));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        Utility.parseErrorResponse(mApplication, throwable);
                    }
                }));
    }

    public boolean getSettleEnable() {
        // Only the exact string "0" disables settling; a missing key (default "1"), "", or "false"
        // all enable it.
        return !mSharedPreferences.getString("codSettleEnable", "1").equals("0");
    }
}
