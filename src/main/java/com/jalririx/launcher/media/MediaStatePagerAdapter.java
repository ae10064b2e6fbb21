/*
 * A view pager adapter that serves a swappable list of media page fragments and resumes only the
 * current page. setFragments removes the old fragments from the manager, replaces the list and
 * notifies the pager, which rebuilds its pages from getItem and getCount.
 */
package com.jalririx.launcher.media;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MediaStatePagerAdapter extends FragmentStatePagerAdapter {
    public FragmentManager fragmentManager;
    public List<Fragment> fragments;

    public MediaStatePagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fm;
        fragments = new ArrayList<>();
    }

    /**
     * Each removal is committed at once, ignoring saved state, so old pages leave the manager
     * before the pager asks for new ones; a null list just empties the adapter.
     */
    public void setFragments(List<Fragment> fragments) {
        if (this.fragments != null) {
            for (Fragment fragment : this.fragments) {
                if (fragment != null && !fragment.isDetached()) {
                    fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                }
            }
            this.fragments.clear();
        }
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            // Removed synchronously here as well as in the superclass call below.
            fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
        super.destroyItem(container, position, object);
    }

    // Forces every page to be recreated whenever the data set changes.
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Positions index the list directly; getCount bounds them.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            // Restore failures are only logged, so the pager continues instead of crashing.
            super.restoreState(state, loader);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }
}
