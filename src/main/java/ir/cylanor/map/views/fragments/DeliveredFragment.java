/*
 * Shows the delivered orders as a paged list, built the same way as the cancelled list, and adds a
 * price breakdown for a chosen order. A breakdown tap in onRizClick shows a progress dialog, asks
 * the view model for the breakdown by order id and records the tapped position in index. The
 * answer is handed to showRizDialog from outside, which closes the progress dialog and builds a
 * table dialog from the entries. The index field is the only link between the request and its
 * answer. The order and delete click callbacks do nothing.
 */
package ir.cylanor.map.views.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import ir.cylanor.map.R;
import ir.cylanor.map.database.models.MyOrders;
import ir.cylanor.map.remote.responses.Riz;
import ir.cylanor.map.util.Utility;
import ir.cylanor.map.viewmodels.MyOrdersViewModel;
import ir.cylanor.map.views.adapters.MyOrdersDoneRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeliveredFragment extends Fragment implements MyOrdersDoneRecyclerAdapter.OrderItemClickListener {

    private RecyclerView mRecyclerPagingDelivered;
    private TextView mTextEmpty;
    public MyOrdersDoneRecyclerAdapter mMyOrdersDoneRecyclerAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressDialog mProgressDialog;
    /**
     * -1 means this fragment instance has not asked for a breakdown yet; onRizClick sets it to the
     * tapped position.
     */
    private int index = -1;

    public List<MyOrders> mListMyOrdersDeliveredOrders;

    private MyOrdersViewModel mMyOrdersViewModel;

    @Override
    public void onCreate(@Nullable  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMyOrdersViewModel = ViewModelProviders.of(getActivity()).get(MyOrdersViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_delivered, container, false);

        initializeVariables(view);

        initializeObservers();

        return view;
    }

    private void initializeVariables(View view){

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mMyOrdersViewModel.invalidateDeliveredDataSource();

                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // An empty list until the first paged list arrives in the observer and replaces it.
        mListMyOrdersDeliveredOrders = new ArrayList<>();

        mRecyclerPagingDelivered = view.findViewById(R.id.rv_paging_delivered);
        mTextEmpty = view.findViewById(R.id.text_view_empty);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerPagingDelivered.setLayoutManager(linearLayoutManager);

        mMyOrdersDoneRecyclerAdapter = new MyOrdersDoneRecyclerAdapter(getActivity());
        // The fragment receives the adapter's item, breakdown and delete taps through the
        // OrderItemClickListener methods below.
        mMyOrdersDoneRecyclerAdapter.setClickListener(this);

        mRecyclerPagingDelivered.setAdapter(mMyOrdersDoneRecyclerAdapter);

        // Created once and reused for every breakdown request.
        mProgressDialog = Utility.getProgressDialog(getActivity());
    }

    private void initializeObservers(){
        mMyOrdersViewModel.getmLiveDataPagedListDelivered().observe(getViewLifecycleOwner(), new Observer<PagedList<MyOrders>>() {
            @Override
            public void onChanged(PagedList<MyOrders> myOrders) {
                mMyOrdersDoneRecyclerAdapter.submitList(myOrders);

                mListMyOrdersDeliveredOrders = myOrders;
            }
        });

        mMyOrdersViewModel.getmMutableDeliveredEmpty().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    mTextEmpty.setVisibility(View.VISIBLE);
                } else {
                    mTextEmpty.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onOrderItemClick(View view, int position) {

    }

    @Override
    public void onRizClick(int index) {
        mProgressDialog.show();
        // The custom layout is set after show(), because the dialog builds its own default content
        // when it is first shown and would replace a layout set earlier.
        mProgressDialog.setContentView(R.layout.progressdialog);

        // The tapped position is turned into the order's id. The result does not come back here
        // but later, through showRizDialog.
        mMyOrdersViewModel.getAccRiz(mListMyOrdersDeliveredOrders.get(index).getId() );

        // Saved so showRizDialog can read the same order's final price when the answer arrives.
        this.index = index;
    }

    @Override
    public void onDeleteClick(int position) {

    }

    /**
     * Builds and shows the breakdown. A null list shows nothing, nor does the last answer handed
     * again to a new fragment after the screen turns (index -1: no tap here asked for it). A
     * non-null list needs at least one entry, and index must point at the clicked order.
     */
    public void showRizDialog(List<Riz> accRiz){
        // Dismissed before the checks, so the spinner closes even when no breakdown dialog
        // follows.
        mProgressDialog.dismiss();

        if (accRiz != null && index != -1) {
            final Dialog dialog = Utility.getRizDialog(getActivity());

            // The first entry holds the base price; the rest are listed as rows
            TextView textViewPrice = dialog.findViewById(R.id.text_view_price);
            textViewPrice.setText(String.valueOf(accRiz.get(0).getBed()));

            TextView textViewTotal = dialog.findViewById(R.id.text_view_total);
            // The total comes from the order itself and is not summed from the rows below.
            textViewTotal.setText(String.valueOf( mListMyOrdersDeliveredOrders.get(index).getFinalPrice()));

            // Removes the base-price entry from the passed list itself, so the loop builds rows
            // only for the remaining entries. For example, three entries give one price line and
            // two rows.
            accRiz.remove(0);

            TableLayout tableLayout = dialog.findViewById(R.id.tableLayout);
            for (final Riz riz : accRiz) {
                TableRow tableRow = new TableRow(getActivity());
                tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT));
                // Rows and their texts are aligned to the right.
                tableRow.setGravity(Gravity.RIGHT);

                TextView textViewDes = new TextView(getActivity());
                textViewDes.setTextSize(17);
                textViewDes.setGravity(Gravity.RIGHT);
                textViewDes.setLayoutParams( new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT));
                textViewDes.setText ( riz.getDes());

                TextView textViewValue = new TextView(getActivity());
                textViewValue.setGravity(Gravity.LEFT);
                // A weight of 1 gives the value column the width left over in the row.
                textViewValue.setLayoutParams( new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT,1));
                textViewValue.setTextSize(15);
                // A positive bed is shown as an addition in the primary dark color, otherwise a
                // positive bes is shown as a deduction in the price color. For example, bed 5000
                // reads "+5000" and bes 2000 reads "-2000". When both are positive only bed is
                // shown, and when neither is, the value stays empty and both texts keep the
                // default color.
                if (riz.getBed() > 0)
                {
                    textViewValue.setText("+" + String.valueOf (riz.getBed()));
                    textViewValue.setTextColor(getActivity().getResources().getColor(R.color.colorPrimaryDark));
                    textViewDes.setTextColor(getActivity().getResources().getColor(R.color.colorPrimaryDark));
                }
                else if (riz.getBes() > 0)
                {
                    textViewValue.setText("-" + String.valueOf (riz.getBes()));
                    textViewValue.setTextColor(getActivity().getResources().getColor(R.color.colorPrice));
                    textViewDes.setTextColor(getActivity().getResources().getColor(R.color.colorPrice));
                }

                // The value view is added before the description, so it takes the row's first
                // position.
                tableRow.addView(textViewValue);
                tableRow.addView(textViewDes);

                tableLayout.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            }

            Button buttonOk = dialog.findViewById(R.id.button_ok);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The OK button only closes the dialog. The finished rows are not kept
                    // anywhere, so the next answer builds a new dialog from scratch.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
