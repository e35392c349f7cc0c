/*
 * Shows the user's in-progress orders in a paged list and lets them delete an order, change its
 * pay type, turn cash on delivery on or off or change its amount, and view a Riz breakdown. Each
 * action shows one shared progress dialog and calls a method on the activity-scoped view model.
 * The results come back through the LiveData observers set up in initializeObservers, which close
 * dialogs and usually invalidate the in-progress data source so the list reloads. Adapter
 * positions index into mListMyOrdersInProgressOrders, which the paged-list observer replaces with
 * each new PagedList. A local broadcast with the action REFRESH_RUNNING_ORDERS also triggers a
 * reload.
 */
package ir.cylanor.map.views.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import ir.cylanor.map.R;
import ir.cylanor.map.database.models.MyOrders;
import ir.cylanor.map.remote.responses.Riz;
import ir.cylanor.map.util.Utility;
import ir.cylanor.map.viewmodels.MyOrdersViewModel;
import ir.cylanor.map.views.adapters.MyOrdersRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the adapter's click listener (set in initializeVariables), so every callback
 * below gets a position within the adapter's current list.
 */
public class InProgressFragment extends Fragment implements MyOrdersRecyclerAdapter.OrderItemClickListener {
    /**
     * A sender must broadcast this exact action through LocalBroadcastManager to make the receiver
     * reload the list.
     */
    private static final String REFRESH_RUNNING_ORDERS = "REFRESH_RUNNING_ORDERS";
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public MyOrdersRecyclerAdapter mMyOrdersRecyclerAdapter;
    /**
     * Starts as an empty ArrayList and becomes the latest PagedList once the observer fires, so
     * callbacks rely on it holding the tapped position.
     */
    public List<MyOrders> mListMyOrdersInProgressOrders;
    private MyOrdersViewModel mMyOrdersViewModel;
    private RecyclerView mRecyclerPagingInProgress;
    private TextView mTextWait;
    private TextView mTextEmpty;
    private Dialog mDialog;
    private ProgressDialog mProgressDialog;
    private Dialog mDialogCodDisable;
    private Dialog mDialogCodEdit;
    private Dialog mDialogEditPayType;
    private EditText mEditCod;
    private TextView mTextCodDisable;
    private Button mBtnCodDisableCancel;
    private Button mBtnCodDisableOk;
    private Button mBtnEdit;
    private TextView mTextCod;
    /**
     * The order position shared by the two cash-on-delivery dialogs: set when one of them opens
     * and read by codEdit when its button is pressed.
     */
    private int mPosition;
    /**
     * Kept in a field so the TextWatcher can rebuild the hint on every keystroke; it stays "..."
     * until the first onEditCodClick.
     */
    private String mStrReceiverName = "...";
    /**
     * A value of -1 means no Riz breakdown has been asked for from this instance; onRizClick sets
     * it and showRizDialog checks it.
     */
    private int index = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to the activity lets this fragment share the view model and its LiveData with
        // the activity, and the view model outlives the fragment being recreated.
        mMyOrdersViewModel = ViewModelProviders.of(getActivity()).get(MyOrdersViewModel.class);
        // Registered in onCreate rather than onCreateView, so reloads still arrive while the view
        // is torn down; onDestroy removes it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver,
                new IntentFilter(REFRESH_RUNNING_ORDERS));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_inprogress, container, false);
        // Must run before the observers, because they close dialogs and fill the adapter that
        // initializeVariables creates.
        initializeVariables(rootView);
        initializeObservers();
        return rootView;
    }

    @Override
    public void onOrderItemClick(View view, int position) {

    }

    @Override
    public void onEditPayTypeClick(final int position) {
        // Unlike the cash-on-delivery dialogs, this one is rebuilt on every tap; the field lets
        // the result observer close the latest one.
        mDialogEditPayType = new Dialog(getActivity());
        mDialogEditPayType.setCancelable(true);
        mDialogEditPayType.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogEditPayType.setContentView(R.layout.dialog_edit_pay_type);
        mDialogEditPayType.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RadioGroup radioGroupPayType = mDialogEditPayType.findViewById(R.id.radio_group_pay_type);
        // The buttons are read by their child position: positions 0, 1 and 2 stand for pay types
        // 1, 2 and 3, so the layout order must match.
        final RadioButton radioButtonEtebari = (RadioButton) radioGroupPayType.getChildAt(0);
        final RadioButton radioButtonNaghdiMabdaa = (RadioButton) radioGroupPayType.getChildAt(1);
        final RadioButton radioButtonNaghdiMaghsad = (RadioButton) radioGroupPayType.getChildAt(2);
        int payType = mListMyOrdersInProgressOrders.get(position).getPayType();
        // Any other pay type leaves no button checked.
        switch (payType) {
            case 1:
                radioButtonEtebari.setChecked(true);
                break;
            case 2:
                radioButtonNaghdiMabdaa.setChecked(true);
                break;
            case 3:
                radioButtonNaghdiMaghsad.setChecked(true);
                break;
        }
        Button mButtonEdit = mDialogEditPayType.findViewById(R.id.button_edit);
        mButtonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays 0 if nothing is checked. For example, an order with type 2 and the third
                // button picked gives 3, which differs, so editPayType(3, id) is sent. Keeping the
                // same choice only closes the dialog.
                int payType = 0;
                if (radioButtonEtebari.isChecked()) payType = 1;
                else if (radioButtonNaghdiMabdaa.isChecked()) payType = 2;
                else if (radioButtonNaghdiMaghsad.isChecked()) payType = 3;
                if (mListMyOrdersInProgressOrders.get(position).getPayType() != payType) {
                    mMyOrdersViewModel.editPayType(payType, mListMyOrdersInProgressOrders.get(position).getId());
                    // setContentView comes after show because the dialog's onCreate, run by the
                    // first show, sets its own layout and would replace one set earlier.
                    mProgressDialog.show();
                    mProgressDialog.setContentView(R.layout.progressdialog);
                } else mDialogEditPayType.dismiss();
            }
        });
        mDialogEditPayType.show();
    }

    @Override
    public void onEditCodClick(int position) {
        mPosition = position;
        // The receiver name is stored for the TextWatcher, which shows it in the hint again as the
        // amount is typed.
        mStrReceiverName = mListMyOrdersInProgressOrders.get(position).getDestinationName();
        // %,d groups digits in the default locale, so an amount of 1500000 shows as 1,500,000 in
        // English.
        mTextCod.setText(getString(R.string.cod_hint,
                String.format("%,d", mListMyOrdersInProgressOrders.get(position).getDarAmount()),
                mStrReceiverName));
        // The dialog is reused, so an order with no positive amount empties the field.
        if (mListMyOrdersInProgressOrders.get(position).getDarAmount() > 0) {
            mEditCod.setText(String.valueOf(mListMyOrdersInProgressOrders.get(position).getDarAmount()));
            // Moves the cursor to the end of the prefilled amount.
            mEditCod.setSelection(mEditCod.getText().length());
        } else {
            mEditCod.setText("");
        }
        mDialogCodEdit.show();
    }

    @Override
    public void onCodChecked(int position) {
        // Checking the box opens the same edit dialog. Confirming it with an empty field or zero
        // sends codEdit(0, 0), which disables the service again.
        onEditCodClick(position);
    }

    @Override
    public void onCodUnChecked(int position) {
        // Only stores the position; the confirm button set in initializeVariables then calls
        // codEdit(0, 0) for it.
        mPosition = position;
        mDialogCodDisable.show();
    }

    @Override
    public void onDeleteClick(final int position) {
        // The yes/no dialog is shared, so its text and listeners are set again on every tap. Yes
        // then acts on the position of the latest tap.
        TextView text = mDialog.findViewById(R.id.message);
        text.setText(R.string.dialog_delete_order);
        Button mYes = mDialog.findViewById(R.id.yes);
        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProgressDialog.show();
                mProgressDialog.setContentView(R.layout.progressdialog);
                // The confirm dialog stays open until the delete result observer closes it
                // together with the progress dialog.
                mMyOrdersViewModel.deleteOrder(mListMyOrdersInProgressOrders.get(position).getId());
            }
        });
        Button mNo = mDialog.findViewById(R.id.no);
        mNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    @Override
    public void onRizClick(int index) {
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progressdialog);
        // The parameter hides the field, so the field is set through this on the next line;
        // showRizDialog reads it to find the order's final price.
        mMyOrdersViewModel.getAccRiz(mListMyOrdersInProgressOrders.get(index).getId());
        this.index = index;
    }

    // Registered Broadcast Receiver
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Utility.printDebugLog("REFRESH_RUNNING_ORDERS Broadcast Receiver called");
            // Invalidating makes the paged LiveData build a new list, which the observer in
            // initializeObservers passes to the adapter.
            mMyOrdersViewModel.invalidateInProgressedDataSource();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver lives exactly as long as the
        // fragment instance.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Passing active 1 with a cost enables cash on delivery for that amount, and (0, 0) disables
     * it. The target order is the one whose position was last stored in mPosition.
     */
    private void codEdit(int active, int cost) {
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progressdialog);
        mMyOrdersViewModel.editCod(active, cost, mListMyOrdersInProgressOrders.get(mPosition).getId());
    }

    private void initializeVariables(View rootView) {
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Fetching data from server
                mMyOrdersViewModel.invalidateInProgressedDataSource();
                // Now update widget UI
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        mRecyclerPagingInProgress = rootView.findViewById(R.id.rv_paging_inprogress);
        mTextEmpty = rootView.findViewById(R.id.text_view_empty);
        mTextWait = rootView.findViewById(R.id.text_view_wait);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerPagingInProgress.setLayoutManager(layoutManager);
        mMyOrdersRecyclerAdapter = new MyOrdersRecyclerAdapter(getActivity());
        mMyOrdersRecyclerAdapter.setClickListener(this);
        mRecyclerPagingInProgress.setAdapter(mMyOrdersRecyclerAdapter);
        // A placeholder until the paged-list observer supplies the real list.
        mListMyOrdersInProgressOrders = new ArrayList<>();
        // The text and buttons of mDialog are set on each tap in onDeleteClick, while those of
        // mDialogCodDisable are set once below.
        mDialog = Utility.getYesNoDialog(getActivity());
        mDialogCodDisable = Utility.getYesNoDialog(getActivity());
        mTextCodDisable = mDialogCodDisable.findViewById(R.id.message);
        mTextCodDisable.setText(R.string.cod_disable);
        mBtnCodDisableCancel = mDialogCodDisable.findViewById(R.id.no);
        mBtnCodDisableCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogCodDisable.dismiss();
            }
        });
        mBtnCodDisableOk = mDialogCodDisable.findViewById(R.id.yes);
        mBtnCodDisableOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Per codEdit's rule, (0, 0) disables cash on delivery for the order stored by
                // onCodUnChecked.
                codEdit(0, 0);
            }
        });
        // Built once and reused for every order, which is why onEditCodClick resets both the field
        // and the hint each time it opens.
        mDialogCodEdit = new Dialog(getActivity());
        mDialogCodEdit.setContentView(R.layout.dialog_edit_cod);
        mDialogCodEdit.setCancelable(true);
        mDialogCodEdit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mEditCod = mDialogCodEdit.findViewById(R.id.edit_text_cod);
        mEditCod.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is checked first so Integer.valueOf is never called on "", and the
                // field takes at most 9 digits (its layout), so the amount fits an int. Empty or
                // zero input shows "0" in the hint.
                if (!s.toString().equals("") && Integer.valueOf(mEditCod.getText().toString()) > 0)
                    mTextCod.setText(getString(R.string.cod_hint,
                            String.format("%,d", Integer.valueOf(s.toString())),
                            mStrReceiverName));
                else mTextCod.setText(getString(R.string.cod_hint,
                        "0",
                        mStrReceiverName));

            }
        });
        // Assigned after the watcher is attached. This works because the watcher first fires when
        // onEditCodClick sets the text, which happens after this method has finished.
        mTextCod = mDialogCodEdit.findViewById(R.id.text_view_cod);
        mBtnEdit = mDialogCodEdit.findViewById(R.id.button_edit);
        mBtnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, "250000" sends codEdit(1, 250000), while "" or "0" sends codEdit(0,
                // 0), so an empty amount turns the service off.
                if (!mEditCod.getText().toString().equals("")
                        && Integer.valueOf(mEditCod.getText().toString()) > 0)
                    codEdit(1, Integer.valueOf(mEditCod.getText().toString()));
                else codEdit(0, 0);
            }
        });
        // One progress dialog serves every request; each result observer, and showRizDialog,
        // closes it.
        mProgressDialog = Utility.getProgressDialog(getActivity());
    }

    @SuppressLint("SetTextI18n")
    private void initializeObservers() {
        // Tied to the view's lifecycle, so these observers stop when the view is destroyed and are
        // added fresh for each new view.
        mMyOrdersViewModel.getmLiveDataPagedListInProgressed().observe(getViewLifecycleOwner(), new Observer<PagedList<MyOrders>>() {
            @Override
            public void onChanged(PagedList<MyOrders> listPagedList) {
                mMyOrdersRecyclerAdapter.submitList(listPagedList);
                // From here on, adapter positions index into this PagedList.
                mListMyOrdersInProgressOrders = listPagedList;
            }
        });
        mMyOrdersViewModel.getmMutableLiveDataIsDeleteOk().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDeleteOk) {
                // The Boolean is not checked, so both dialogs close and the list reloads whatever
                // the outcome.
                mProgressDialog.dismiss();
                mDialog.dismiss();
                mMyOrdersViewModel.invalidateInProgressedDataSource();
            }
        });
        mMyOrdersViewModel.getmMutableLiveDataPayTypeEditResult().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                // The progress dialog always closes, but the pay type dialog closes only on
                // success. A new view after the screen turns gets the last result again, before
                // any pay type dialog of its own.
                mProgressDialog.dismiss();
                if (isSuccess) {
                    mMyOrdersViewModel.invalidateInProgressedDataSource();
                    if (mDialogEditPayType != null) mDialogEditPayType.dismiss();
                }
            }
        });
        mMyOrdersViewModel.getmMutableInProgressEmpty().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isEmpty) {
                // The waiting text is hidden on the first answer, whether the list is empty or
                // not.
                mTextWait.setVisibility(View.GONE);
                if (isEmpty)
                    mTextEmpty.setVisibility(View.VISIBLE);
                else
                    mTextEmpty.setVisibility(View.GONE);
            }
        });
        mMyOrdersViewModel.getmMutableLiveDataCodResult().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                // The progress and disable dialogs always close, but the edit dialog closes only
                // on success, so the user can correct the amount and retry.
                mProgressDialog.dismiss();
                mDialogCodDisable.dismiss();
                if (result) {
                    mDialogCodEdit.dismiss();
                    mMyOrdersViewModel.invalidateInProgressedDataSource();
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void showRizDialog(List<Riz> rizList) {
        mProgressDialog.dismiss();
        // A null list only closes the progress dialog, as does the last answer handed again to a
        // new fragment after the screen turns (index -1: no tap here asked for it).
        if (rizList != null && index != -1) {
            final Dialog dialog = Utility.getRizDialog(getActivity());
            TextView textView = dialog.findViewById(R.id.text_view_price);
            // The price comes from the first entry's bed value, and the total is the final price
            // of the order at the stored index.
            textView.setText(String.valueOf(rizList.get(0).getBed()));
            TextView textViewTotal = dialog.findViewById(R.id.text_view_total);
            textViewTotal.setText(String.valueOf(mListMyOrdersInProgressOrders.get(index).getFinalPrice()));
            // The first entry is taken out of the list that was passed in, so the loop builds rows
            // only for the remaining entries.
            rizList.remove(0);
            TableLayout tableLayout = dialog.findViewById(R.id.tableLayout);
            for (Riz riz : rizList) {
                TableRow row = new TableRow(getActivity());
                row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                row.setGravity(Gravity.RIGHT);
                TextView textViewDes = new TextView(getActivity());
                textViewDes.setTextSize(17);
                textViewDes.setGravity(Gravity.RIGHT);
                textViewDes.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                textViewDes.setText(riz.getDes());
                TextView textViewValue = new TextView(getActivity());
                textViewValue.setGravity(Gravity.LEFT);
                // A weight of 1 lets the value column take the width the description leaves free;
                // the value is added first, then the description.
                textViewValue.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f));
                textViewValue.setTextSize(15);
                // A positive bed shows as "+5000" in the primary dark color. Otherwise a positive
                // bes shows as "-5000" in the price color. If neither is positive, the value cell
                // stays empty and both cells keep their default colors.
                if (riz.getBed() > 0) {
                    textViewValue.setText("+" + riz.getBed());
                    textViewValue.setTextColor(getActivity().getResources().getColor(R.color.colorPrimaryDark));
                    textViewDes.setTextColor(getActivity().getResources().getColor(R.color.colorPrimaryDark));
                } else if (riz.getBes() > 0) {
                    textViewValue.setText("-" + riz.getBes());
                    textViewValue.setTextColor(getActivity().getResources().getColor(R.color.colorPrice));
                    textViewDes.setTextColor(getActivity().getResources().getColor(R.color.colorPrice));
                }
                row.addView(textViewValue);
                row.addView(textViewDes);
                tableLayout.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            }
            Button mOk = dialog.findViewById(R.id.button_ok);
            mOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
