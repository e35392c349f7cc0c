/*
 * Supplies three order tabs to a pager: position 0 is the canceled list, 1 the in-progress list
 * and 2 the delivered list. Each fragment is created on its first request and kept in a field, so
 * later getItem calls for the same position return the same instance.
 */
package ir.cylanor.map.views.adapters;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ir.cylanor.map.views.fragments.CanceledFragment;
import ir.cylanor.map.views.fragments.DeliveredFragment;
import ir.cylanor.map.views.fragments.InProgressFragment;

public class PagerAdapter extends FragmentPagerAdapter {

    DeliveredFragment mDeliveredFragment;
    InProgressFragment mInProgressFragment;
    CanceledFragment mCanceledFragment;


    public PagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (mCanceledFragment == null) {
                    mCanceledFragment = new CanceledFragment();
                }
                return mCanceledFragment;
            case 1:
                if (mInProgressFragment == null) {
                    mInProgressFragment = new InProgressFragment();
                }
                return mInProgressFragment;

            case 2:
                if (mDeliveredFragment == null) {
                    mDeliveredFragment = new DeliveredFragment();
                }
                return mDeliveredFragment;

            // The pager never asks for this while getCount returns 3, since it only requests
            // positions 0 to 2.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

}
