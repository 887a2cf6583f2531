/*
 * Gives ViewPager2 the prebuilt fragments by position, so page count and order follow the list
 * HomeFragment passes. It holds that same list reference and returns the instances already in it
 * rather than creating new ones.
 */
package matn.uz.ui.home;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import matn.uz.base.BaseFragment;

/**
 * Pages the given fragments in the activity's fragment manager, in list order.
 */
public class ViewPagerAdapter extends FragmentStateAdapter {
    private ArrayList<BaseFragment> fragments;

    public ViewPagerAdapter(@NonNull FragmentActivity activity, ArrayList<BaseFragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
