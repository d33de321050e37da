/*
 * Feeds a ViewPager2 from a ready-made list of fragments. The page count is the list size, and
 * createFragment returns the instance already stored at that position rather than building a new
 * one.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentListAdapter extends FragmentStateAdapter {

    public ArrayList<Fragment> fragments;

    public FragmentListAdapter(FragmentActivity fragmentActivity, ArrayList<Fragment> myFragments){
        super(fragmentActivity);
        Intrinsics.checkNotNullParameter(fragmentActivity, "fragmentActivity");
        Intrinsics.checkNotNullParameter(myFragments, "fragments");
        // The list is kept, not copied, so later changes to it change what the pager shows.
        this.fragments = myFragments;
    }

    @Override
    public Fragment createFragment(int position){
        Fragment fragment = (Fragment)this.fragments.get(position);
        Intrinsics.checkNotNullExpressionValue(fragment, "get(...)");
        return fragment;
    }

    @Override
    public int getItemCount(){
        return this.fragments.size();
    }
}
