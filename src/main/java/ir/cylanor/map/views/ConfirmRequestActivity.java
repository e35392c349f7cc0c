/*
 * Shows a screen where the user confirms a delivery order built from the OrderExtraParcelable in
 * the start intent. The user can add, edit or delete source and destination points, pick a payment
 * type and an optional cash on delivery amount, and then submit. Each change to the points or the
 * COD amount rewrites one shared RegisterOrderDetailsBody and asks ConfirmRequestViewModel for new
 * details. The observed details response then replaces the shown price and feeds the price detail
 * dialog. The balance is fetched at start, on refresh and whenever request code 3 returns.
 * Pressing next builds a separate RegisterAnOrderBody from the current point list and switches,
 * and the observers then close the progress dialog, show the result or open the payment URL.
 */
package ir.cylanor.map.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import ir.cylanor.map.R;
import ir.cylanor.map.remote.bodies.Points;
import ir.cylanor.map.remote.bodies.RegisterAnOrderBody;
import ir.cylanor.map.remote.bodies.RegisterOrderDetailsBody;
import ir.cylanor.map.remote.responses.ExceptionReponses;
import ir.cylanor.map.remote.responses.RegisterOrderDetailsResponse;
import ir.cylanor.map.remote.responses.Riz;
import ir.cylanor.map.util.OrderExtraParcelable;
import ir.cylanor.map.util.Utility;
import ir.cylanor.map.viewmodels.ConfirmRequestViewModel;
import ir.cylanor.map.views.adapters.AddressesRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for most views and also the address list's item listener,
 * so item taps, deletes and edits from AddressesRecyclerAdapter come back to the override methods
 * below.
 */
public class ConfirmRequestActivity
        extends AppCompatActivity
        implements View.OnClickListener,
        AddressesRecyclerAdapter.AddressItemClickListener {

    private static final String TAG = ConfirmRequestActivity.class.getSimpleName();
    /**
     * Read from the start intent in initializeVariables. It supplies the first two points, the
     * starting price, the favourite ids sent with the order and the receiver name shown in the COD
     * hint.
     */
    private OrderExtraParcelable mOrderExtraParcelable;
    private RecyclerView mRecyclerPlaces;
    private ImageButton mImageRiz;
    private ImageButton mImageButtonBack;
    private TextView mTextTitle, mTextBack;
    private SwitchCompat mSwitchSide, mSwitchType;
    private CheckBox mCheckBoxCod;
    private Button mButtonAddSrc, mButtonAddDes, mButtonNext;
    /**
     * Points in display order. For every body built here, the first source and the first
     * destination in this order become the main fields, and each later point of either kind goes
     * into multiPoints.
     */
    private List<Points> mListPoints;
    private AddressesRecyclerAdapter mAddressesRecyclerAdapter;
    private LinearLayout mLinearLayoutSide, mLinearLayoutCredit, mLinearLayoutCod, mLinearLayoutCodMore;
    private Dialog mDialogDelete, mDialogCodInfo, mDialogWarning, mDialogCodRemember;
    /**
     * mPrice starts as the parcel's price and is replaced by allPriceFinal from each details
     * response. mAccount is the last balance the view model reported and stays 0 until the first
     * one arrives.
     */
    private int mPrice, mAccount, mCodMax;
    private ConfirmRequestViewModel mConfirmRequestViewModel;
    /**
     * Both flags are recomputed from the point list after each add or delete. While one is true,
     * adding a point of the other kind is blocked by selectNewSrc or selectNewDes.
     */
    private boolean mIsMultiDes = false;
    private boolean mIsMultiSrc = false;
    /**
     * Makes the COD info dialog pop up on the first expand of the COD panel only; later expands
     * just toggle the panel.
     */
    private boolean mIsFirstShowInfo = true;

    private TextView mTextPrice, mTextAccount, mTextSide, mTextSrc, mTextDes, mTextType, mTextCredit, mTextCash, mTextAdd, mTextCodTitle, mTextCod;
    private ImageButton mImageButtonAdd, mImageButtonRefresh, mImageButtonCodInfo, mImageButtonCodMore;
    private ProgressDialog mProgressDialog;
    /**
     * One body is reused for every details request, so fields set earlier, such as type, coupon,
     * darHave and darAmount, carry over into later requests.
     */
    private RegisterOrderDetailsBody mRegisterOrderDetailsBody;
    /**
     * Guards the next button against a second submit. It is cleared when next is pressed and set
     * again only when the user message observer fires.
     */
    private boolean mIsClickOnce = true;
    /**
     * Stays null until the first details response arrives; showRizDialog returns early while it is
     * null.
     */
    private RegisterOrderDetailsResponse mRegisterOrderDetailsResponse;
    private EditText mEditCod;

    /**
     * The extra key must match the one read in initializeVariables. If the parcel is absent there,
     * getParcelableExtra returns null and the first getter call on it throws.
     */
    public static Intent getStartIntent(Context context, OrderExtraParcelable orderExtraParcelable) {
        Intent intent = new Intent(context, ConfirmRequestActivity.class);
        intent.putExtra("orderParcelable", orderExtraParcelable);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_request);
        Utility.printDebugLog(TAG + ": onCreate called");
        // The view model is obtained before initializeVariables because that method already asks
        // it whether to show COD, for the COD limit and for the COD description.
        mConfirmRequestViewModel = ViewModelProviders.of(this).get(ConfirmRequestViewModel.class);
        initializeVariables();
        // Observers are attached after the views are found, since their callbacks write to
        // mTextAccount, mTextPrice and the progress dialog. The balance request comes next, so its
        // result already has an observer.
        initializeObservers();
        mConfirmRequestViewModel.getMyMande();
        // Built last because it needs mOrderExtraParcelable and mRecyclerPlaces, which are both
        // set in initializeVariables.
        initializeRecyclerView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_button_refresh:
                // Refresh asks for the balance again. The balance observer dismisses the progress
                // dialog shown here once the amount arrives.
                mConfirmRequestViewModel.getMyMande();
                mProgressDialog.show();
                mProgressDialog.setContentView(R.layout.progressdialog);
                break;
            case R.id.image_button_back:
                //note: we are using one listener for both imagebutton and textview
            case R.id.text_view_back:
                onBackPressed();
                break;

            case R.id.image_button_riz:
                showRizDialog();
                break;

            case R.id.image_button_add:
                //note: we are using one listener for both imagebutton and textview
            case R.id.text_view_add:
                showChargingActivity();
                break;


            case R.id.button_add_des:
                selectNewDes();
                break;

            case R.id.button_add_src:
                selectNewSrc();
                break;

            case R.id.button_next:
                // Only the first press reaches sendRequest. Further presses are ignored until the
                // user message observer sets the flag back to true.
                if (mIsClickOnce) {
                    mIsClickOnce = false;
                    sendRequest();
                }
                break;

            case R.id.text_view_src:
                tvSrcClick();
                break;

            case R.id.text_view_des:
                tvDesClick();
                break;

            case R.id.text_view_credit:
                tvCreditClick();
                break;

            case R.id.text_view_cash:
                tvCashClick();
                break;

            case R.id.image_button_cod_info:
                mDialogCodInfo.show();
                break;

            case R.id.image_button_cod_more:
                showCodBody();
                break;

            case R.id.text_view_cod_title:
                showCodBody();
                break;

            // The checkbox flips its own state on click, and then showCodBody sets it again from
            // the panel's visibility, so the box and the panel stay in step.
            case R.id.checkbox_cod:
                showCodBody();
                break;
        }
    }

    /**
     * Toggles the COD panel. Collapsing unchecks the box, sets darHave to 0 and clears the amount;
     * clearing fires the text watcher, which sends a details request of its own, and then one more
     * is sent here. Expanding only shows the panel, and nothing is sent until an amount is typed.
     */
    private void showCodBody() {
        if (mIsFirstShowInfo) {
            mDialogCodInfo.show();
            mIsFirstShowInfo = false;
        }
        if (mLinearLayoutCodMore.getVisibility() == View.VISIBLE) {
            mLinearLayoutCodMore.setVisibility(View.GONE);
            mCheckBoxCod.setChecked(false);
            mRegisterOrderDetailsBody.setDarHave(0);
            mTextCod.setVisibility(View.GONE);
            mImageButtonCodMore.setImageDrawable(getResources().getDrawable(R.drawable.ic_more));
            mEditCod.setText("");
            mConfirmRequestViewModel.registerOrderDetails(mRegisterOrderDetailsBody);
        } else if (mLinearLayoutCodMore.getVisibility() == View.GONE) {
            mLinearLayoutCodMore.setVisibility(View.VISIBLE);
            mCheckBoxCod.setChecked(true);
            mImageButtonCodMore.setImageDrawable(getResources().getDrawable(R.drawable.ic_less));
        }
    }

    private void showChargingActivity() {
        Intent intent = new Intent(getApplicationContext(), ChargingActivity.class);
        // Request code 3 is shared with the payment web gate, so returning from either one makes
        // onActivityResult refresh the balance.
        startActivityForResult(intent, 3);
        overridePendingTransition(R.anim.ltr_enter, R.anim.ltr_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 returns a new destination and code 2 a new source from MainActivity. The bundle
        // is read only when the result is RESULT_OK, so a cancelled pick adds nothing and never
        // touches a null data intent.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Points points = new Points();
                Bundle newDesBundle = data.getBundleExtra("newDesBundle");
                points.setAddress(newDesBundle.getString("receiverAddress"));
                points.setLatitude(newDesBundle.getDouble("desLat"));
                points.setLongitude(newDesBundle.getDouble("desLon"));
                points.setName(newDesBundle.getString("receiver_name"));
                points.setPhone(newDesBundle.getString("receiver_phone"));
                points.setDes(newDesBundle.getString("receiver_des"));
                points.isSrc = false;
                // The point is appended at the end, so with one earlier point of the same kind it
                // becomes a multiPoints entry, not a main field.
                mListPoints.add(mListPoints.size(), points);
                // Recounts the points, greys the add buttons as needed, refreshes the list and
                // sends a details request for the new layout.
                configRegisterOrderDetailsBody();
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Points points = new Points();
                Bundle newSrcBundle = data.getBundleExtra("newSrcBundle");
                points.setAddress(newSrcBundle.getString("senderAddress"));
                points.setLatitude(newSrcBundle.getDouble("srcLat"));
                points.setLongitude(newSrcBundle.getDouble("srcLon"));
                points.setName(newSrcBundle.getString("sender_name"));
                points.setPhone(newSrcBundle.getString("sender_phone"));
                points.setDes(newSrcBundle.getString("sender_des"));
                points.isSrc = true;
                mListPoints.add(mListPoints.size(), points);
                configRegisterOrderDetailsBody();
            }
        } else if (requestCode == 3) {
            // Any return for code 3 refreshes the balance, whatever its result code.
            mConfirmRequestViewModel.getMyMande();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.back_ltr, R.anim.back_rtl);
    }

    @Override
    public void onAddressClickListener(View view, int position) {
        // Tapping an address opens the same edit dialog as the edit action.
        onEditClickListener(position);
    }

    /**
     * The single delete dialog gets fresh listeners on every call, so its yes button always
     * deletes the position from the latest tap.
     */
    @Override
    public void onDeleteClickListener(final int position) {
        TextView textView = mDialogDelete.findViewById(R.id.message);
        textView.setText(getString(R.string.dialog_delete, mListPoints.get(position).getAddress()));

        Button yesButton = mDialogDelete.findViewById(R.id.yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePoint(position);
                mDialogDelete.dismiss();
            }
        });

        Button cancelButton = mDialogDelete.findViewById(R.id.no);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogDelete.dismiss();
            }
        });
        mDialogDelete.show();
    }

    @Override
    public void onEditClickListener(final int position) {
        // A new dialog is built for each edit. Address, name and mobile are mandatory and the
        // comment is optional. An empty mandatory field shows a toast and leaves the dialog open.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText et_address = dialog.findViewById(R.id.edit_text_address);
        et_address.setText(mListPoints.get(position).getAddress());

        final EditText et_name = dialog.findViewById(R.id.edit_text_name);
        final EditText et_mobile = dialog.findViewById(R.id.edit_text_mobile);

        et_name.setText(mListPoints.get(position).getName());
        et_mobile.setText(mListPoints.get(position).getPhone());

        final EditText et_comment = dialog.findViewById(R.id.edit_text_comment);
        et_comment.setText(mListPoints.get(position).getDes());

        Button okButton = dialog.findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_address.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), R.string.toast_mandatory_field, Toast.LENGTH_LONG).show();
                } else if (et_name.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), R.string.toast_mandatory_field, Toast.LENGTH_LONG).show();
                } else if (et_mobile.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), R.string.toast_mandatory_field, Toast.LENGTH_LONG).show();
                } else {
                    // Edits change the Points objects in the list in place. No details request is
                    // sent here, but sendRequest reads the points from mListPoints at submit time,
                    // so the edited values reach the order.
                    mListPoints.get(position).setAddress(et_address.getText().toString());
                    mListPoints.get(position).setName(et_name.getText().toString());
                    mListPoints.get(position).setPhone(et_mobile.getText().toString());
                    mListPoints.get(position).setDes(et_comment.getText().toString());
                    dialog.dismiss();
                    mAddressesRecyclerAdapter.setAddresses(mListPoints);
                    mAddressesRecyclerAdapter.notifyDataSetChanged();
                }
            }
        });

        dialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mConfirmRequestViewModel.reset();
    }

    /**
     * These two handlers change the side switch only while it is enabled. The switch listener
     * calls back into them, and that second setChecked carries the same value, so CompoundButton
     * does not fire again and the loop ends.
     */
    private void tvDesClick() {
        if (mSwitchSide.isEnabled()) {
            mSwitchSide.setChecked(false);
        }
    }

    private void tvSrcClick() {
        if (mSwitchSide.isEnabled()) {
            mSwitchSide.setChecked(true);
        }
    }

    /**
     * Credit mode hides the side layout, and sendRequest then sends pay type 1. Cash mode shows
     * it, and the side switch then picks pay type 2 or 3.
     */
    private void tvCreditClick() {
        mSwitchType.setChecked(true);
        mLinearLayoutCredit.setVisibility(View.VISIBLE);
        mLinearLayoutSide.setVisibility(View.GONE);
    }

    private void tvCashClick() {
        mSwitchType.setChecked(false);
        mLinearLayoutCredit.setVisibility(View.GONE);
        mLinearLayoutSide.setVisibility(View.VISIBLE);
    }

    private void initializeVariables() {
        mTextTitle = findViewById(R.id.text_view_title);
        mTextTitle.setText(getString(R.string.confirm_request_title));

        mImageButtonBack = findViewById(R.id.image_button_back);
        mImageButtonBack.setImageResource(R.drawable.cancel_white);
        mImageButtonBack.setOnClickListener(this);

        mTextBack = findViewById(R.id.text_view_back);
        mTextBack.setText(getString(R.string.cancel));
        mTextBack.setOnClickListener(this);

        mRecyclerPlaces = findViewById(R.id.recycler_view_places);
        mRecyclerPlaces.setLayoutManager(new LinearLayoutManager(this));

        mButtonAddSrc = findViewById(R.id.button_add_src);
        mButtonAddSrc.setOnClickListener(this);
        mButtonAddDes = findViewById(R.id.button_add_des);
        mButtonAddDes.setOnClickListener(this);

        mTextSide = findViewById(R.id.text_view_side);
        mTextSrc = findViewById(R.id.text_view_src);
        mTextSrc.setOnClickListener(this);
        mTextDes = findViewById(R.id.text_view_des);
        mTextDes.setOnClickListener(this);
        mSwitchSide = findViewById(R.id.switch_side);
        // This is set before the listener exists, so no callback runs. Cash mode therefore
        // defaults to the source side, which is pay type 2.
        mSwitchSide.setChecked(true);
        mSwitchSide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvSrcClick();
                } else {
                    tvDesClick();
                }
            }
        });

        mTextType = findViewById(R.id.text_view_type);
        mTextCredit = findViewById(R.id.text_view_credit);
        mTextCredit.setOnClickListener(this);
        mTextCash = findViewById(R.id.text_view_cash);
        mTextCash.setOnClickListener(this);
        mSwitchType = findViewById(R.id.switch_type);
        mSwitchType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvCreditClick();
                } else {
                    tvCashClick();
                }
            }
        });

        mLinearLayoutSide = findViewById(R.id.linear_layout_side);
        mLinearLayoutCredit = findViewById(R.id.linear_layout_credit);
        // This must come after the two layouts are found. Its listener calls tvCreditClick, which
        // changes their visibility and would throw on null views. The screen therefore starts in
        // credit mode.
        mSwitchType.setChecked(true);
        mTextPrice = findViewById(R.id.text_view_price);
        mOrderExtraParcelable = getIntent().getParcelableExtra("orderParcelable");
        mPrice = mOrderExtraParcelable.getmPrice();
        // %,d groups digits with the locale's separator; for example, 125000 shows as 125,000 in
        // an English locale.
        mTextPrice.setText(getString(R.string.balance, String.format("%,d", mPrice)));
        // Stays 0 until the balance observer reports a value; the warning dialog adds this to the
        // shortfall.
        mAccount = 0;
        mTextAccount = findViewById(R.id.text_view_account);
        mImageButtonAdd = findViewById(R.id.image_button_add);
        mImageButtonAdd.setOnClickListener(this);
        mTextAdd = findViewById(R.id.text_view_add);
        mTextAdd.setOnClickListener(this);
        mButtonNext = findViewById(R.id.button_next);
        mButtonNext.setOnClickListener(this);

        mImageButtonRefresh = findViewById(R.id.image_button_refresh);
        mImageButtonRefresh.setOnClickListener(this);

        mDialogDelete = new Dialog(this);
        mDialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogDelete.setContentView(R.layout.dialog_custom_yesno);
        mDialogDelete.setCancelable(true);
        mDialogDelete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDialog = Utility.getProgressDialog(this);

        // Seeded from the parcel with one source, one destination and isMultiPoint 0. Addresses,
        // names and phones are added only when the point list changes.
        mRegisterOrderDetailsBody = new RegisterOrderDetailsBody();
        mRegisterOrderDetailsBody.setSourceLatitude(mOrderExtraParcelable.getmDoubleSenderLat());
        mRegisterOrderDetailsBody.setSourceLongitude(mOrderExtraParcelable.getmDoubleSenderLon());
        mRegisterOrderDetailsBody.setDestinationLatitude(mOrderExtraParcelable.getmDoubleReceiverLat());
        mRegisterOrderDetailsBody.setDestinationLongitude(mOrderExtraParcelable.getmDoubleReceiverLon());
        mRegisterOrderDetailsBody.setType(mOrderExtraParcelable.getmTypeId());
        mRegisterOrderDetailsBody.setCarTypeId(mOrderExtraParcelable.getmCarTypeId());
        mRegisterOrderDetailsBody.setCoupon(mOrderExtraParcelable.getmStrCoupon());
        mRegisterOrderDetailsBody.setIsMultiPoint(0);

        mImageButtonCodMore = findViewById(R.id.image_button_cod_more);
        mImageButtonCodMore.setOnClickListener(this);
        mLinearLayoutCodMore = findViewById(R.id.linearLayout_cod_more);

        mImageButtonCodInfo = findViewById(R.id.image_button_cod_info);
        mImageButtonCodInfo.setOnClickListener(this);
        mLinearLayoutCod = findViewById(R.id.linearLayout_cod);
        // The whole COD section is hidden when the view model says COD is not offered.
        if (!mConfirmRequestViewModel.showCod()) {
            mLinearLayoutCod.setVisibility(View.GONE);
        }
        mCheckBoxCod = findViewById(R.id.checkbox_cod);
        mCheckBoxCod.setOnClickListener(this);
        mCodMax = mConfirmRequestViewModel.getCodMax();
        mEditCod = findViewById(R.id.edit_cod);
        mEditCod.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The field takes at most 9 digits (its layout), so the amount fits an int.
                // Empty text counts as no cash on delivery, and so does zero. In that case only
                // darHave is reset and darAmount keeps its last value. Every text change sends a
                // new details request, so the price is refreshed while the amount is typed.
                if (!editable.toString().equals("") && Integer.valueOf(mEditCod.getText().toString()) > 0) {
                    mTextCod.setVisibility(View.VISIBLE);
                    mTextCod.setText(getString(R.string.cod_hint,
                            String.format("%,d", Integer.valueOf(editable.toString())),
                            mOrderExtraParcelable.getmStrReceiverName()));
                    mRegisterOrderDetailsBody.setDarHave(1);
                    mRegisterOrderDetailsBody.setDarAmount(Integer.valueOf(mEditCod.getText().toString()));

                } else {
                    mTextCod.setVisibility(View.GONE);
                    mRegisterOrderDetailsBody.setDarHave(0);
                }
                mConfirmRequestViewModel.registerOrderDetails(mRegisterOrderDetailsBody);
            }
        });
        // This is found after the watcher is registered. That works because the watcher only runs
        // on later text changes. The starting hint shows an amount of 0.
        mTextCod = findViewById(R.id.text_view_cod);
        mTextCod.setText(getString(R.string.cod_hint, "0",
                mOrderExtraParcelable.getmStrReceiverName()));
        mTextCodTitle = findViewById(R.id.text_view_cod_title);
        mTextCodTitle.setOnClickListener(this);

        // Built once and reused, both for the info button and for the first expand of the COD
        // panel.
        mDialogCodInfo = new Dialog(this);
        mDialogCodInfo.setContentView(R.layout.dialog_custom);
        mDialogCodInfo.setCancelable(true);
        mDialogCodInfo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button okButton = mDialogCodInfo.findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogCodInfo.dismiss();
            }
        });
        TextView dialogTextView = mDialogCodInfo.findViewById(R.id.message);
        dialogTextView.setText(mConfirmRequestViewModel.getCodDescription());

        mImageRiz = findViewById(R.id.image_button_riz);
        mImageRiz.setOnClickListener(this);

    }

    private void initializeObservers() {
        // Each balance update also closes the progress dialog shown by refresh.
        mConfirmRequestViewModel.getmMutableMande().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer amount) {
                mAccount = amount;
                mTextAccount.setText(getString(R.string.balance, String.format("%,d", amount)));
                mProgressDialog.dismiss();
            }
        });

        mConfirmRequestViewModel.getmMutableStrUserMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String strUserMessage) {
                // Fires after each submit outcome and re-enables next. An empty message only
                // closes the progress dialog and shows nothing.
                mIsClickOnce = true;
                mProgressDialog.dismiss();
                if (!strUserMessage.equals("")) {
                    showSuccessfulDialog(strUserMessage);
                }
            }
        });

        mConfirmRequestViewModel.getmMutableStrWebGateUrl().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String strWebGateUrl) {
                // A non-empty URL opens in an external viewer under code 3, so coming back
                // refreshes the balance.
                if (!strWebGateUrl.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strWebGateUrl));
                    startActivityForResult(intent, 3);
                }
            }
        });

        mConfirmRequestViewModel.getmMutableDetailsResponse().observe(this, new Observer<RegisterOrderDetailsResponse>() {
            @Override
            public void onChanged(@Nullable RegisterOrderDetailsResponse registerOrderDetailsResponse) {
                // Keeps the final price and the whole response; showRizDialog reads the price
                // detail list from it later.
                mPrice = registerOrderDetailsResponse.getAllPriceFinal();
                mTextPrice.setText(getString(R.string.balance, String.format("%,d", mPrice)));
                mRegisterOrderDetailsResponse = registerOrderDetailsResponse;
            }
        });

        mConfirmRequestViewModel.getmMutableExceptionResponsePayNeedResponse410().observe(this, new Observer<ExceptionReponses>() {
            @Override
            public void onChanged(@Nullable ExceptionReponses exceptionReponses) {
                // needed is data1 plus the current balance, and add is data1. For example, data1
                // "5000" with a balance of 12000 gives 17000 and +5000. Integer.valueOf throws if
                // data1 is not a number.
                showWarningDialog(exceptionReponses.getMsg(), Integer.valueOf(exceptionReponses.getData1()) + mAccount, Integer.valueOf(exceptionReponses.getData1()));
            }
        });
    }

    /**
     * A new dialog is built on each call. Its add button passes exactly add to pay and then closes
     * the dialog.
     */
    private void showWarningDialog(final String note, final int needed, final int add) {
        mDialogWarning = new Dialog(this);
        mDialogWarning.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogWarning.setContentView(R.layout.dialog_account_warning);
        mDialogWarning.setCancelable(true);
        mDialogWarning.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textViewMain = mDialogWarning.findViewById(R.id.text_view_main);
        textViewMain.setText(note);
        TextView textViewNeeded = mDialogWarning.findViewById(R.id.text_view_needed);
        textViewNeeded.setText(String.valueOf(needed));
        TextView textViewAdd = mDialogWarning.findViewById(R.id.text_view_add);
        textViewAdd.setText("+" + add);

        Button buttonAdd = mDialogWarning.findViewById(R.id.button_add);
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result of pay arrives through the observers; for example, a non-empty web
                // gate URL opens the payment page.
                mConfirmRequestViewModel.pay(add);
                mDialogWarning.dismiss();
            }
        });

        mDialogWarning.show();

    }

    /**
     * The list starts with the sender and then the receiver, matching the source and destination
     * already in mRegisterOrderDetailsBody. The adapter gets this same list object.
     */
    private void initializeRecyclerView() {
        mListPoints = new ArrayList<Points>();
        Points senderPoint = new Points();
        senderPoint.setAddress(mOrderExtraParcelable.getmStrSenderAddress());
        senderPoint.setLatitude(mOrderExtraParcelable.getmDoubleSenderLat());
        senderPoint.setLongitude(mOrderExtraParcelable.getmDoubleSenderLon());
        senderPoint.setName(mOrderExtraParcelable.getmStrSenderName());
        senderPoint.setPhone(mOrderExtraParcelable.getmStrSenderPhone());
        senderPoint.setDes(mOrderExtraParcelable.getmStrSenderDescription());
        senderPoint.isSrc = true;
        Points receiverPoint = new Points();
        receiverPoint.setAddress(mOrderExtraParcelable.getmStrReceiverAddress());
        receiverPoint.setLatitude(mOrderExtraParcelable.getmDoubleReceiverLat());
        receiverPoint.setLongitude(mOrderExtraParcelable.getmDoubleReceiverLon());
        receiverPoint.setName(mOrderExtraParcelable.getmStrReceiverName());
        receiverPoint.setPhone(mOrderExtraParcelable.getmStrReceiverPhone());
        receiverPoint.setDes(mOrderExtraParcelable.getmStrReceiverDescription());
        receiverPoint.isSrc = false;
        mListPoints.add(senderPoint);
        mListPoints.add(receiverPoint);
        mAddressesRecyclerAdapter = new AddressesRecyclerAdapter(this, mListPoints);
        mAddressesRecyclerAdapter.setClickListener(this);
        mRecyclerPlaces.setAdapter(mAddressesRecyclerAdapter);
    }

    /**
     * Ignored while there is more than one source; the grey text set in the recount shows that
     * state.
     */
    private void selectNewDes() {
        if (!mIsMultiSrc) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("selectNewDestination", true);
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.ltr_enter, R.anim.ltr_exit);
        }
    }

    /**
     * Ignored while there is more than one destination, so extra sources and extra destinations
     * are never added together.
     */
    private void selectNewSrc() {
        if (!mIsMultiDes) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("selectNewSource", true);
            startActivityForResult(intent, 2);
            overridePendingTransition(R.anim.ltr_enter, R.anim.ltr_exit);
        }
    }

    /**
     * Removes the point, then repeats the same recount, flag update and body rebuild as
     * configRegisterOrderDetailsBody, ending with a details request.
     */
    private void deletePoint(int position) {
        mListPoints.remove(position);
        int desCount = 0;
        int srcCount = 0;
        for (Points points : mListPoints) {
            if (!points.isSrc) {
                desCount++;
            } else {
                srcCount++;
            }
        }
        // For example, [S1, D1, D2] gives desCount 2, so mIsMultiDes is true and adding a source
        // is blocked. Deleting D2 brings the count back to 1 and unblocks it.
        if (desCount > 1) {
            mIsMultiDes = true;
            mButtonAddSrc.setTextColor(getResources().getColor(R.color.colorGray));
        } else {
            mIsMultiDes = false;
            mButtonAddSrc.setTextColor(Color.BLACK);
        }

        if (srcCount > 1) {
            mIsMultiSrc = true;
            mButtonAddDes.setTextColor(getResources().getColor(R.color.colorGray));
        } else {
            mIsMultiSrc = false;
            mButtonAddDes.setTextColor(Color.BLACK);
        }
        mAddressesRecyclerAdapter.setAddresses(mListPoints);
        mAddressesRecyclerAdapter.notifyDataSetChanged();

        // isMultiPoint is 1 when there is more than one destination, otherwise 2 when there is
        // more than one source, otherwise 0.
        if (mIsMultiDes) {
            mRegisterOrderDetailsBody.setIsMultiPoint(1);
        } else if (mIsMultiSrc) {
            mRegisterOrderDetailsBody.setIsMultiPoint(2);
        } else {
            mRegisterOrderDetailsBody.setIsMultiPoint(0);
        }

        // For example, [S1, D1, D2] sets S1 and D1 as the main fields and puts D2 in multiPoints,
        // while [S1, S2, D1] puts S2 there instead.
        List<Points> pointsList = new ArrayList<>();
        boolean setSrc = true;
        boolean setDes = true;
        for (Points item : mListPoints) {
            if (!item.isSrc) {
                if (setDes) {
                    mRegisterOrderDetailsBody.setDestinationAddress(item.getAddress());
                    mRegisterOrderDetailsBody.setDestinationName(item.getName());
                    mRegisterOrderDetailsBody.setDestinationPhone(item.getPhone());
                    mRegisterOrderDetailsBody.setDestinationLatitude(item.getLatitude());
                    mRegisterOrderDetailsBody.setDestinationLongitude(item.getLongitude());
                    setDes = false;
                } else {
                    pointsList.add(item);
                }
            } else {
                if (setSrc) {
                    mRegisterOrderDetailsBody.setSourceLatitude(item.getLatitude());
                    mRegisterOrderDetailsBody.setSourceLongitude(item.getLongitude());
                    mRegisterOrderDetailsBody.setSourceAddress(item.getAddress());
                    mRegisterOrderDetailsBody.setSourceName(item.getName());
                    mRegisterOrderDetailsBody.setSourcePhone(item.getPhone());
                    setSrc = false;
                } else {
                    pointsList.add(item);
                    pointsList.get(pointsList.size() - 1).setAddress(item.getAddress());
                }
            }
        }
        mRegisterOrderDetailsBody.setMultiPoints(pointsList);
        mConfirmRequestViewModel.registerOrderDetails(mRegisterOrderDetailsBody);
    }

    /**
     * Runs after a point is added. The flags are recomputed from scratch on each call, so they
     * always match the current list, whatever happened before.
     */
    private void configRegisterOrderDetailsBody() {
        int desCount = 0;
        int srcCount = 0;
        for (Points points : mListPoints) {
            if (!points.isSrc) {
                desCount++;
            } else {
                srcCount++;
            }
        }
        if (desCount > 1) {
            mIsMultiDes = true;
            mButtonAddSrc.setTextColor(getResources().getColor(R.color.colorGray));
        } else {
            mIsMultiDes = false;
            mButtonAddSrc.setTextColor(Color.BLACK);
        }

        if (srcCount > 1) {
            mIsMultiSrc = true;
            mButtonAddDes.setTextColor(getResources().getColor(R.color.colorGray));
        } else {
            mIsMultiSrc = false;
            mButtonAddDes.setTextColor(Color.BLACK);
        }
        mAddressesRecyclerAdapter.setAddresses(mListPoints);
        mAddressesRecyclerAdapter.notifyDataSetChanged();

        // The multiple-destination case is checked first and wins if both counts exceed one.
        if (mIsMultiDes) {
            mRegisterOrderDetailsBody.setIsMultiPoint(1);
        } else if (mIsMultiSrc) {
            mRegisterOrderDetailsBody.setIsMultiPoint(2);
        } else {
            mRegisterOrderDetailsBody.setIsMultiPoint(0);
        }

        List<Points> pointsList = new ArrayList<>();
        boolean setSrc = true;
        boolean setDes = true;
        for (Points item : mListPoints) {
            if (!item.isSrc) {
                if (setDes) {
                    mRegisterOrderDetailsBody.setDestinationAddress(item.getAddress());
                    mRegisterOrderDetailsBody.setDestinationName(item.getName());
                    mRegisterOrderDetailsBody.setDestinationPhone(item.getPhone());
                    mRegisterOrderDetailsBody.setDestinationLatitude(item.getLatitude());
                    mRegisterOrderDetailsBody.setDestinationLongitude(item.getLongitude());
                    setDes = false;
                } else {
                    pointsList.add(item);
                }
            } else {
                if (setSrc) {
                    mRegisterOrderDetailsBody.setSourceLatitude(item.getLatitude());
                    mRegisterOrderDetailsBody.setSourceLongitude(item.getLongitude());
                    mRegisterOrderDetailsBody.setSourceAddress(item.getAddress());
                    mRegisterOrderDetailsBody.setSourceName(item.getName());
                    mRegisterOrderDetailsBody.setSourcePhone(item.getPhone());
                    setSrc = false;
                } else {
                    pointsList.add(item);
                    pointsList.get(pointsList.size() - 1).setAddress(item.getAddress());
                }
            }
        }
        // The new list replaces the previous multiPoints, so points removed from the list are not
        // sent again.
        mRegisterOrderDetailsBody.setMultiPoints(pointsList);
        mConfirmRequestViewModel.registerOrderDetails(mRegisterOrderDetailsBody);
    }

    /**
     * Builds a fresh RegisterAnOrderBody instead of reusing the details body. It copies only type,
     * car type and coupon from that body, and it also sends each main point's description.
     */
    private void sendRequest() {
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progressdialog);
        RegisterAnOrderBody body = new RegisterAnOrderBody();
        if (mIsMultiDes) {
            body.setIsMultiPoint(1);
        } else if (mIsMultiSrc) {
            body.setIsMultiPoint(2);
        } else {
            body.setIsMultiPoint(0);
        }
        // Pay type: 1 when the type switch is on (credit). Otherwise 2 when the side switch is on,
        // and 3 when it is off.
        int paytype = 2;
        if (mSwitchType.isChecked()) {
            paytype = 1;
        } else {
            if (!mSwitchSide.isChecked()) {
                paytype = 3;
            }
        }
        body.setPayType(paytype);
        List<Points> pointsList = new ArrayList<>();
        boolean setSrc = true;
        boolean setDes = true;
        for (Points item : mListPoints) {
            if (!item.isSrc) {
                if (setDes) {
                    body.setDestinationAddress(item.getAddress());
                    body.setDestinationName(item.getName());
                    body.setDestinationPhone(item.getPhone());
                    body.setDestinationLatitude(item.getLatitude());
                    body.setDestinationLongitude(item.getLongitude());
                    body.setDestination_Des(item.getDes());
                    setDes = false;
                } else {
                    pointsList.add(item);
                }
            } else {
                if (setSrc) {
                    body.setSourceLatitude(item.getLatitude());
                    body.setSourceLongitude(item.getLongitude());
                    body.setSourceAddress(item.getAddress());
                    body.setSourceName(item.getName());
                    body.setSourcePhone(item.getPhone());
                    body.setSource_Des(item.getDes());
                    setSrc = false;
                } else {
                    pointsList.add(item);
                }
            }
        }
        body.setMultiPoints(pointsList);

        body.setType(mRegisterOrderDetailsBody.getType());
        body.setCarTypeId(mRegisterOrderDetailsBody.getCarTypeId());
        body.setCoupon(mRegisterOrderDetailsBody.getCoupon());
        body.setSourceIdfav(0);
        body.setDestinationIdfav(0);
        body.version = 9.0;
        // Favourite ids stay 0 unless the parcel holds a non-zero id for that side.
        if (mOrderExtraParcelable.getmIdSenderFav() != 0) {
            body.setSourceIdfav(mOrderExtraParcelable.getmIdSenderFav());
        }
        if (mOrderExtraParcelable.getmIdReceiverFav() != 0) {
            body.setDestinationIdfav(mOrderExtraParcelable.getmIdReceiverFav());
        }

        body.setDarHave(0);

        // COD is included only when the box is checked and the text is a positive number. An empty
        // or zero amount sends darHave 0 even with the box checked.
        if (mCheckBoxCod.isChecked() && !mEditCod.getText().toString().equals("") && Integer.valueOf(mEditCod.getText().toString()) > 0) {
            body.setDarHave(1);
            body.setDarAmount(Integer.valueOf(mEditCod.getText().toString()));
        } else {
            body.setDarHave(0);

        }

        // The outcome arrives through the user message and web gate observers, not as a return
        // value.
        mConfirmRequestViewModel.registerOrder(body);
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. Both set RESULT_OK and
     * finish this screen, and the second one also opens MyOrdersActivity.
     */
    private void showSuccessfulDialog(final String note) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom_yesno);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textView = dialog.findViewById(R.id.message);
        textView.setText(note);

        Button yesButton = dialog.findViewById(R.id.yes);
        yesButton.setText(R.string.dialog_new_order);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.back_ltr, R.anim.back_rtl);
            }
        });
        Button noButton = dialog.findViewById(R.id.no);
        noButton.setText(R.string.dialog_show_order);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.back_ltr, R.anim.back_rtl);
                Intent myOrdersActivity = new Intent(getApplicationContext(), MyOrdersActivity.class);
                startActivity(myOrdersActivity);
            }
        });
        dialog.show();
    }

    public void showRizDialog() {
        // price details arrive only after the first details response
        if (mRegisterOrderDetailsResponse == null) {
            return;
        }
        // Only a non-null detail list opens the dialog; a null list leaves the tap with no effect.
        List<Riz> rizList = mRegisterOrderDetailsResponse.getPriceDetail();
        if (rizList != null) {
            // work on a copy so the response keeps its first (base price) item
            rizList = new ArrayList<>(rizList);
            final Dialog dialog = Utility.getRizDialog(this);

            TextView textViewPrice = dialog.findViewById(R.id.text_view_price);
            // The first detail item is shown as the base amount and then removed from the copy, so
            // each remaining item becomes one table row.
            textViewPrice.setText(String.valueOf(rizList.get(0).getBed()));

            TextView textViewTotal = dialog.findViewById(R.id.text_view_total);
            // The total is mPrice, the final price from the latest details response, or the
            // parcel's price if none has arrived.
            textViewTotal.setText(String.valueOf(mPrice));

            rizList.remove(0);

            TableLayout tableLayout = dialog.findViewById(R.id.tableLayout);
            for (Riz item : rizList) {
                TableRow tableRow = new TableRow(this);
                tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                tableRow.setGravity(Gravity.RIGHT);

                TextView textViewDes = new TextView(this);
                textViewDes.setTextSize(17);
                textViewDes.setGravity(Gravity.RIGHT);
                textViewDes.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                textViewDes.setText(item.getDes());

                TextView textViewRial = new TextView(this);
                textViewRial.setGravity(Gravity.LEFT);
                textViewRial.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1));
                textViewRial.setTextSize(15);
                // A row shows bed with a plus sign when it is positive, otherwise bes with a minus
                // sign when that is positive. When both are 0, the amount stays empty and the text
                // keeps its default color.
                if (item.getBed() > 0) {
                    textViewRial.setText("+" + item.getBed());
                    textViewRial.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    textViewDes.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                } else if (item.getBes() > 0) {
                    textViewRial.setText("-" + item.getBes());
                    textViewRial.setTextColor(getResources().getColor(R.color.colorPrice));
                    textViewDes.setTextColor(getResources().getColor(R.color.colorPrice));
                }

                // The amount view is added before the description, which fixes their order within
                // each row.
                tableRow.addView(textViewRial);
                tableRow.addView(textViewDes);

                tableLayout.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            }

            Button okButton = dialog.findViewById(R.id.button_ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }
}
