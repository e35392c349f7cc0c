/*
 * Lists account entries in a paged RecyclerView and offers a dialog for settling an amount. Data
 * comes from AccountListViewModel: the paged list goes into the adapter, and the settle result
 * closes the progress dialog and then either confirms or opens profile editing. The string from
 * getmLiveDataMyMande fills the dialog's account line. The floating button asks the view model for
 * that string and opens the dialog, and the dialog's OK button sends the entered amount and
 * description. Pull to refresh invalidates the data source so that a new paged list arrives.
 */
package ir.cylanor.map.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import ir.cylanor.map.R;
import ir.cylanor.map.database.models.MyAccountList;
import ir.cylanor.map.util.Utility;
import ir.cylanor.map.viewmodels.AccountListViewModel;
import ir.cylanor.map.views.adapters.AccountListRecyclerAdapter;

public class AccountListActivity extends AppCompatActivity implements AccountListRecyclerAdapter.AccountListClickListener, View.OnClickListener {

    private FloatingActionButton mFloatingSettle;
    private AccountListViewModel mAccountListViewModel;
    private AccountListRecyclerAdapter mAccountListRecyclerAdapter;
    private RecyclerView mRecyclerPaging;
    private TextView mTextTitle, mTextBack, mTextCodAccount, mTextCodWage;
    private ImageButton mImageButtonBack;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Dialog mDialogSettle;
    private EditText mEditCodAmount, mEditSettleCodDescription;
    private Button mBtnOk;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_list);
        // Lets vector drawables load from resources on devices below Lollipop, which lack native
        // support for them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
        // The view model must exist before initializeVariables, which reads getSettleEnable and
        // getSettleWage from it.
        mAccountListViewModel = ViewModelProviders.of(this).get(AccountListViewModel.class);
        initializeVariables();
        initializeObservers();
    }

    private void initializeVariables() {
        mProgressDialog = Utility.getProgressDialog(this);
        mTextTitle = (TextView) findViewById(R.id.text_view_title);
        mTextTitle.setText(R.string.nav_account);
        mTextBack = (TextView) findViewById(R.id.text_view_back);
        mTextBack.setOnClickListener(this);
        mImageButtonBack = (ImageButton) findViewById(R.id.image_button_back);
        mImageButtonBack.setOnClickListener(this);
        mFloatingSettle = (FloatingActionButton) findViewById(R.id.floating_settle);
        mFloatingSettle.setOnClickListener(this);
        // When settling is disabled, the button is removed from the layout; the flag is read only
        // at creation.
        if(!mAccountListViewModel.getSettleEnable()) mFloatingSettle.setVisibility(View.GONE);
        mRecyclerPaging = (RecyclerView) findViewById(R.id.rv_paging);
        mRecyclerPaging.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is the vertical change since the last callback and is positive while the user
                // scrolls down, so scrolling down hides the button and scrolling up shows it. The
                // visibility checks stop hide or show from being called over and over during one
                // gesture.
                if (dy > 0 && mFloatingSettle.getVisibility() == View.VISIBLE) {
                    mFloatingSettle.hide();
                } else if (dy < 0 && mFloatingSettle.getVisibility() != View.VISIBLE) {
                    mFloatingSettle.show();
                }
            }
        });
        //pull to refresh
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Invalidating makes the paging source build a new PagedList, which reaches the
                // adapter through the observer below. The spinner is cleared at once rather than
                // when the new data arrives.
                mAccountListViewModel.invalidateDataSource();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerPaging.setLayoutManager(mLayoutManager);
        mAccountListRecyclerAdapter = new AccountListRecyclerAdapter(getApplicationContext());
        mAccountListRecyclerAdapter.setmAccountListClickListener(this);
        mRecyclerPaging.setAdapter(mAccountListRecyclerAdapter);
        //init settle dialog:
        mDialogSettle = new Dialog(this);
        mDialogSettle.setContentView(R.layout.dialog_cod_settle);
        mDialogSettle.setCancelable(true);
        // A transparent window background lets the dialog layout's own background show instead of
        // the default window frame.
        mDialogSettle.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mTextCodWage = (TextView) mDialogSettle.findViewById(R.id.text_view_settle_wage);
        // The wage text is formatted only once, so a later change in the view model's wage does
        // not show until the activity is recreated.
        mTextCodWage.setText(getString(R.string.cod_settle_wage, mAccountListViewModel.getSettleWage()));
        mTextCodAccount = (TextView) mDialogSettle.findViewById(R.id.text_view_account);
        mEditCodAmount = (EditText) mDialogSettle.findViewById(R.id.edit_text_amount);
        mEditSettleCodDescription = (EditText) mDialogSettle.findViewById(R.id.edit_text_description);
        mBtnOk = (Button) mDialogSettle.findViewById(R.id.button_ok);
        mBtnOk.setOnClickListener(this);
    }

    private void initializeObservers() {
        mAccountListViewModel.getmLiveDataPagedListMyAccountList().observe(this, new Observer<PagedList<MyAccountList>>() {
            @Override
            public void onChanged(PagedList<MyAccountList> myAccountLists) {
                mAccountListRecyclerAdapter.submitList(myAccountLists);
            }
        });
        mAccountListViewModel.getmLiveDataSettleResult().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer result) {
                // Every result closes the progress dialog first. Result 1 shows the view model's
                // message and closes the settle dialog, while 751 opens EditProfileActivity and
                // leaves the settle dialog open. Any other value only closes the progress dialog.
                mProgressDialog.dismiss();
                if (result == 1) {
                    Toast.makeText(getApplicationContext(), mAccountListViewModel.getSettleOkToastMsg(), Toast.LENGTH_LONG).show();
                    mDialogSettle.dismiss();
                } else if (result == 751) {
                    startActivity(new Intent(getApplicationContext(), EditProfileActivity.class));
                    overridePendingTransition(R.anim.utd_enter, R.anim.utd_exit);
                }
            }
        });
        mAccountListViewModel.getmLiveDataMyMande().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Fills the dialog's account line when the value requested through getMyMande
                // arrives, which may be after the dialog is already on screen.
                mTextCodAccount.setText(getString(R.string.cod_account, s));
            }
        });
    }


    @Override
    public void onAccountListItemClick(int position) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_button_back:
                onBackPressed();
                break;
            case R.id.text_view_back:
                onBackPressed();
                break;
            case R.id.floating_settle:
                mAccountListViewModel.getMyMande();
                // The dialog opens right away; its account line updates later through the
                // observer.
                mDialogSettle.show();
                break;
            case R.id.button_ok:
                // An empty amount does nothing. A value above 2147483647, more than any balance,
                // makes Integer.valueOf throw NumberFormatException and is refused with a toast.
                if (!mEditCodAmount.getText().toString().equals("")) {
                    mProgressDialog.show();
                    // The custom layout is set after show(), where it replaces the progress
                    // dialog's default content.
                    mProgressDialog.setContentView(R.layout.progressdialog);
                    try {
                        // For the input "1500" the view model receives 1500 with the description
                        // text. Input such as "12a" fails Integer.valueOf, and the catch hides the
                        // progress dialog and shows the amount toast.
                        mAccountListViewModel.settleAccount(Integer.valueOf(mEditCodAmount.getText().toString())
                                , mEditSettleCodDescription.getText().toString());
                    } catch (NumberFormatException e) {
                        mProgressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), R.string.toast_settle_amount, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.dtu_enter, R.anim.dtu_exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including configuration changes, while the view model itself
        // survives them. The dialogs close with the screen, so their windows don't outlive it.
        mAccountListViewModel.resetDisposal();
        mDialogSettle.dismiss();
        mProgressDialog.dismiss();
    }
}
