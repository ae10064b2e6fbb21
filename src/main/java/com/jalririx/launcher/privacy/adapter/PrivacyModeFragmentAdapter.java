/*
 * FragmentStateAdapter over a list of fragments built beforehand by the caller. Item ids come from
 * each fragment's hashCode, so ViewPager2 can tell which fragments survive a list change. The
 * caller must pair setFragments with the matching notify calls.
 */
package com.jalririx.launcher.privacy.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * In privacy mode, the Fragment Adapter is used by ViewPager2
 */
public class PrivacyModeFragmentAdapter extends FragmentStateAdapter {
    public final List<Fragment> fragments = new ArrayList<>();

    public PrivacyModeFragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the existing instance rather than building a new one, so the caller's reference
        // stays the live page.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // The id stays the same while the same fragment object remains in the list, whatever its
        // position.
        return fragments.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        // True only for ids of fragments still in the list, so removed fragments are treated as gone.
        for (Fragment fragment : fragments) {
            if (fragment.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null becomes an empty list; the contents are copied, and nothing is notified here.
     */
    public void setFragments(List<Fragment> newFragments) {
        List<Fragment> data = newFragments != null ? newFragments : new ArrayList<>();
        fragments.clear();
        fragments.addAll(data);
    }
}
