/*
 * Shows the privacy-mode apps as swipeable pages in a ViewPager2, with a dot indicator. On the
 * first onCreateView it binds views and registers three event-bus observers that live until
 * onDestroy. After layout it measures the pager to set the helper's enabled flag and then builds
 * the pages. Each event reloads used apps through the shared PrivacyModeAppHelper singleton and
 * calls updatePages. updatePages partitions the not-available apps, plus a manager entry, into
 * pages and grows or shrinks the fragment list in place. The helper's app receiver is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.jalririx.launcher.privacy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.privacy.adapter.PrivacyModeFragmentAdapter;
import com.jalririx.launcher.privacy.fragment.PrivacyModeAppListFragment;
import com.jalririx.launcher.privacy.view.PrivacyDotIndicatorView;

import java.util.ArrayList;
import java.util.List;

import model.AppOperationEvent;

import privacy.PrivacyModeAppHelper;
import privacy.PrivacyModeUtil;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Privacy Mode Main Screen
 */
public class PrivacyModeFragment extends Fragment {


    /**
     * Cached so a repeated onCreateView returns the same view without binding views or registering
     * observers a second time.
     */
    public View rootView;

    public ViewPager2 viewPager;
    public PrivacyDotIndicatorView dotIndicator;
    /**
     * One page fragment per page. The adapter keeps its own copy through setFragments, so every
     * change here must be handed over again with setFragments.
     */
    public final List<Fragment> fragments = new ArrayList<>();
    public PrivacyModeFragmentAdapter adapter;
    public final Observer<String> showAppListObserver = this::onShowAppListEvent;
    public final Observer<AppOperationEvent> refreshAppObserver = this::onAppListRefreshEvent;
    public final Observer<String> modeRefreshObserver = this::onModeRefreshEvent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivacyModeAppHelper.getInstance().registerAppReceiver(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates; later calls skip setup entirely.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_privacy_mode_main, container, false);
            bindViews(rootView);
            registerObservers();
            // Must follow bindViews, since it posts to the bound pager.
            applyOrientation();
        }
        return rootView;
    }



    /**
     * The observers were registered with observeForever, so they are removed here, tied to the
     * fragment rather than to its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("PrivacyModeMainActivity", "onDestroy: ");
        PrivacyModeAppHelper.getInstance().unregisterAppReceiver(getContext());
        LiveEventBus.get("privacy_event_update_show_app_list", String.class).removeObserver(showAppListObserver);
        LiveEventBus.get("privacy_event_refresh_app_list", AppOperationEvent.class).removeObserver(refreshAppObserver);
        LiveEventBus.get("privacy_mode_refresh_app_list", String.class).removeObserver(modeRefreshObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("PrivacyModeMainActivity", "onResume");
        PrivacyModeUtil.checkTopAppPrivacy(getContext());
    }


    /**
     * The three handlers differ only in the flag passed to loadUsedApps: true here and for refresh
     * events, false for mode refresh.
     */
    private void onShowAppListEvent(String packageName) {
        if (packageName != null) {
            PrivacyModeAppHelper.getInstance().loadUsedApps(getContext(), true);
            updatePages();
        }
    }


    private void onAppListRefreshEvent(AppOperationEvent event) {
        if (event != null) {
            PrivacyModeAppHelper.getInstance().loadUsedApps(getContext(), true);
            updatePages();
        }
    }


    private void onModeRefreshEvent(String mode) {
        if (mode != null) {
            PrivacyModeAppHelper.getInstance().loadUsedApps(getContext(), false);
            updatePages();
        }
    }

    /**
     * Clearing the list makes updatePages create every page fragment fresh. On the first call the
     * adapter is still null, so no notify calls are made; the filled list is then handed to the
     * new adapter.
     */
    public final void resetPager() {
        PrivacyModeAppHelper.getInstance().loadUsedApps(getContext(), false);
        fragments.clear();
        updatePages();
        if (adapter == null) {
            adapter = new PrivacyModeFragmentAdapter(getChildFragmentManager(), getLifecycle());
            viewPager.setAdapter(adapter);
            adapter.setFragments(fragments);
            // Keeps the indicator's selected dot in step with swipes.
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    dotIndicator.setSelectPosition(position);
                }
            });
        }


    }

    public final void registerObservers() {
        LiveEventBus.get("privacy_event_update_show_app_list", String.class).observeForever(showAppListObserver);
        LiveEventBus.get("privacy_event_refresh_app_list", AppOperationEvent.class).observeForever(refreshAppObserver);
        LiveEventBus.get("privacy_mode_refresh_app_list", String.class).observeForever(modeRefreshObserver);
    }

    public final void bindViews(View rootView) {
        viewPager = rootView.findViewById(R.id.view_pager_app_list);
        dotIndicator = rootView.findViewById(R.id.view_dot);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Stops the pager restoring its own saved state; pages are always rebuilt from helper
        // data.
        viewPager.setSaveEnabled(false);

    }


    public final void updatePages() {
        // The manager entry is appended last, so it always lands on the final page.
        List<AppWhiteItem> items = PrivacyModeUtil.getNotAvailableApps(getContext());
        items.add(new AppWhiteItem("com.miui.carlink.privacy.app.manager", getString(R.string.privacy_mode_app_manager_title), 0));
        // Pages hold at most getMaxAppCount items each. Assuming the partition is a plain
        // chunking, a maximum of 8 with 14 items gives pages of 8 and 6.
        List<List<AppWhiteItem>> pages = PrivacyModeUtil.partition(items, PrivacyModeAppHelper.getInstance().getMaxAppCount());
        // With no pages, the fragments and indicator are left as they were.
        if (pages == null || pages.isEmpty()) {
            return;
        }


        int oldSize = fragments.size();
        // Drops trailing page fragments. For example, 3 old pages and 1 new page removes the range
        // starting at 1 with count 2.
        if (fragments.size() > pages.size()) {
            fragments.subList(pages.size(), fragments.size()).clear();
            if (adapter != null) {
                adapter.setFragments(fragments);
                adapter.notifyItemRangeRemoved(pages.size(), oldSize - pages.size());
            }
        } else if (fragments.size() < pages.size()) {
            for (int index = fragments.size(); index < pages.size(); index++) {
                PrivacyModeAppListFragment page = PrivacyModeAppListFragment.newInstance();
                fragments.add(page);
            }
            if (adapter != null) {
                adapter.setFragments(fragments);
                adapter.notifyItemRangeInserted(oldSize, pages.size() - oldSize);
            }
        }

        // Every page receives its slice even when the page count is unchanged, so contents refresh
        // on each event.
        for (int pageIndex = 0; pageIndex < pages.size(); pageIndex++) {
            List<AppWhiteItem> pageItems = pages.get(pageIndex);
            PrivacyModeAppListFragment fragment = (PrivacyModeAppListFragment) fragments.get(pageIndex);
            fragment.setAppWhiteItems(pageItems);
        }
        dotIndicator.setDotCount(fragments.size());
        dotIndicator.setSelectPosition(viewPager.getCurrentItem());
        // A single page shows no indicator.
        if (1 >= fragments.size()) {
            dotIndicator.setVisibility(View.GONE);
        } else {
            dotIndicator.setVisibility(View.VISIBLE);
        }
    }

    public final void applyOrientation() {
        // Posted so the pager has been measured; before layout both sizes are 0.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                int width = viewPager.getWidth();
                int height = viewPager.getHeight();
                // Landscape when the pager is at least as wide as it is tall
                boolean enabled = width >= height;
                PrivacyModeAppHelper.getInstance().setEnabled(enabled);
                resetPager();
                viewPager.post(null);
            }
        });
    }

}
