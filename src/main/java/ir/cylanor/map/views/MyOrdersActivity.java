/*
 * Shows the user's orders in a three-tab pager, with tabs and pages kept in step both ways and the
 * middle tab selected at start. The view model is created before the views and observers are set
 * up. When its account LiveData emits, the response data goes to the fragment on the current page
 * to show a dialog, but only on the middle or last page. Two header controls go back with a
 * vertical transition, and the view model's disposal is reset when the activity is destroyed.
 */
package ir.cylanor.map.views;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ir.cylanor.map.R;
import ir.cylanor.map.remote.responses.GetAccRizResponse;
import ir.cylanor.map.viewmodels.MyOrdersViewModel;
import ir.cylanor.map.views.adapters.PagerAdapter;
import ir.cylanor.map.views.fragments.DeliveredFragment;
import ir.cylanor.map.views.fragments.InProgressFragment;

public class MyOrdersActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate before initializeVariables and initializeObservers run, because the observer
     * setup and getAccessToken read it.
     */
    public MyOrdersViewModel mMyOrdersViewModel;
    /**
     * Private variables
     */
    private TextView mTextBack, mTextTitle;
    private ImageButton mImageButtonBack;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);

        mMyOrdersViewModel = ViewModelProviders.of(this).get(MyOrdersViewModel.class);

        initializeVariables();
        initializeObservers();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish comes before overridePendingTransition so that the given animations apply to this
        // activity's exit.
        finish();
        overridePendingTransition(R.anim.dtu_enter, R.anim.dtu_exit);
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
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super on every destroy, so the view model resets its disposal each time this
        // screen goes away.
        mMyOrdersViewModel.resetDisposal();
    }

    private void initializeVariables() {
        mImageButtonBack = findViewById(R.id.image_button_back);
        mImageButtonBack.setOnClickListener(this);

        mTextBack = findViewById(R.id.text_view_back);
        mTextBack.setOnClickListener(this);

        mTextTitle = findViewById(R.id.text_view_title);
        mTextTitle.setText(getString(R.string.list_myorders));

        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.pager);

        // The order of adding sets the page positions to 0, 1 and 2. The observer below relies on
        // positions 1 and 2.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_canceled));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_inprogress));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_delivered));

        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        // Moves the tab indicator when the user swipes pages. The tab listener below handles the
        // other direction.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // Opens on position 1, the second of the three tabs.
        mViewPager.setCurrentItem(1);

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initializeObservers() {
        mMyOrdersViewModel.getmMutableAccRiz().observe(this, new Observer<GetAccRizResponse>() {
            @Override
            public void onChanged(GetAccRizResponse getAccRizResponse) {
                // The tag joins "android:switcher:", the pager id and the current position; for
                // example, position 2 gives "android:switcher:<pager id>:2". Null is returned if
                // no fragment is registered under that tag.
                Fragment fragment = getSupportFragmentManager().
                        findFragmentByTag("android:switcher:" + R.id.pager + ":" +
                                mViewPager.getCurrentItem());
                // Position 0 and a null fragment show nothing. The casts expect position 1 to hold
                // an InProgressFragment and position 2 a DeliveredFragment.
                if (mViewPager.getCurrentItem() == 1 && fragment != null) {
                    ((InProgressFragment) fragment).showRizDialog(getAccRizResponse.getData());
                } else if (mViewPager.getCurrentItem() == 2 && fragment != null) {
                    ((DeliveredFragment) fragment).showRizDialog(getAccRizResponse.getData());
                }
            }
        });
    }

    /**
     * Hands the view model's stored access token to code that holds this activity.
     */
    public String getAccessToken() {
        return mMyOrdersViewModel.getmStrAccessToken();
    }
}
