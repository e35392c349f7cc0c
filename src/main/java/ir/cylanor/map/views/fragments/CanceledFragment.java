/*
 * Shows the cancelled orders as a paged vertical list, with a text that appears when there are
 * none. The view model is scoped to the activity in onCreate, so other fragments of that activity
 * share it. onCreateView builds the views first and attaches the observers after, because both
 * observers write into views that must already exist. Pull-to-refresh only asks the view model to
 * invalidate the cancelled source; new pages then reach the adapter through the observer.
 */
package ir.cylanor.map.views.fragments;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.cylanor.map.R;
import ir.cylanor.map.database.models.MyOrders;
import ir.cylanor.map.viewmodels.MyOrdersViewModel;
import ir.cylanor.map.views.adapters.MyOrdersDoneRecyclerAdapter;

import java.util.List;

public class CanceledFragment extends Fragment {

    private RecyclerView mRecyclerPagingCancelled;
    private TextView mTextEmpty;
    public MyOrdersDoneRecyclerAdapter mMyOrdersDoneRecyclerAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Holds the same PagedList the adapter was given, kept public for code outside this fragment.
     */
    public List<MyOrders> mListMyOrdersCancelledOrders;

    private MyOrdersViewModel mMyOrdersViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoping to the activity keeps a single instance across this fragment's re-creation and
        // shares it with sibling fragments.
        mMyOrdersViewModel = ViewModelProviders.of(getActivity()).get(MyOrdersViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_canceled, container, false);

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
                mMyOrdersViewModel.invalidateCancelledDataSource();

                // The spinner is stopped at once rather than when the reload finishes, so it never
                // waits on the data source.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        mRecyclerPagingCancelled = view.findViewById(R.id.rv_paging_canceled);
        mTextEmpty = view.findViewById(R.id.text_view_empty);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerPagingCancelled.setLayoutManager(linearLayoutManager);

        mMyOrdersDoneRecyclerAdapter = new MyOrdersDoneRecyclerAdapter(getActivity());

        mRecyclerPagingCancelled.setAdapter(mMyOrdersDoneRecyclerAdapter);
    }

    private void initializeObservers(){
        // Observing with the view's lifecycle drops the observer when the view is destroyed, so a
        // rebuilt view does not add a second one.
        mMyOrdersViewModel.getmLiveDataPagedListCancelled().observe(getViewLifecycleOwner(), new Observer<PagedList<MyOrders>>() {
            @Override
            public void onChanged(PagedList<MyOrders> myOrders) {
                // The adapter works out the differences against the previous list and loads
                // further pages as the user scrolls.
                mMyOrdersDoneRecyclerAdapter.submitList(myOrders);

                mListMyOrdersCancelledOrders = myOrders;
            }
        });

        mMyOrdersViewModel.getmMutableCancelledEmpty().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The value is unboxed here, so the view model must post true or false and never
                // null.
                if (aBoolean){
                    mTextEmpty.setVisibility(View.VISIBLE);
                } else {
                    mTextEmpty.setVisibility(View.GONE);
                }
            }
        });
    }
}
