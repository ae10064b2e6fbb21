/*
 * Home screen for privacy mode: a ViewPager2 of app-grid fragments with a dot indicator, plus a
 * horizontal recycler of recently used apps, all filled from the PrivacyModeAppHelper singleton.
 * onCreate registers with PrivacyModeAppHelper, binds views, subscribes four event-bus observers that
 * reload the lists, and defers sizing until layout; onDestroy undoes the registration and the
 * subscriptions. Each resume shows the loading view and checks blocking and display state. That
 * check can finish the activity, either to exit casting or to reset the cast window and relaunch
 * the privacy launcher after a rotation. The static context and the cast-pending flag are shared
 * with other code through static accessors.
 */
package com.jalririx.launcher.privacy.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.utils.ActivityStateManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.privacy.adapter.PrivacyModeFragmentAdapter;
import com.jalririx.launcher.privacy.adapter.PrivacyModeUsedListAdapter;
import com.jalririx.launcher.privacy.fragment.PrivacyModeAppListFragment;
import com.jalririx.launcher.privacy.view.PrivacyDotIndicatorView;
import com.jalririx.launcher.surface.FloatingWindCastWrapper;
import com.jalririx.launcher.widget.ImgLoadingView;
import com.miui.carlink.castfwk.CastController;

import java.util.ArrayList;
import java.util.List;

import castswitch.CastSwitchManager;
import model.AppOperationEvent;
import privacy.PrivacyModeAppHelper;
import privacy.PrivacyModeUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import miuix.autodensity.AutoDensityAware;

public class PrivacyModeMainActivity extends AppCompatActivity implements AutoDensityAware {
    private static final String TAG = "PrivacyModeMainActivity";
    private static final String PRIVACY_MODE_LAUNCHER_PACKAGE = "com.miui.carlink.privacy.mode.launcher";
    /**
     * Used as the width-to-height ratio (4:1 or 6:1) of the background behind the used-app list.
     * The larger ratio applies when the pager is at least as wide as it is tall.
     */
    private static final int FULL_ASPECT_RATIO = 4;
    private static final int FULL_LARGE_ASPECT_RATIO = 6;
    // delay in ms before relaunching launcher after rotating privacy mode home
    private static final int ROTATE_LAUNCH_DELAY = 300;
    /**
     * Set from outside via setAppContext. Resume handling stops early while it is null, and the
     * relaunch uses it because this activity has already been finished by then.
     */
    public static Context appContext;
    public ViewPager2 viewPager;
    public RecyclerView userListView;
    public View recyclerBg;
    public PrivacyDotIndicatorView dotIndicator;
    public final List<Fragment> fragments = new ArrayList<>();
    public PrivacyModeFragmentAdapter fragmentAdapter;
    public PrivacyModeUsedListAdapter usedListAdapter;
    public ImgLoadingView loadingView;
    /**
     * Set only by checkDisplayMode and cleared at the start of each resume check.
     */
    public boolean rotated = false;
    /**
     * Raised on the rotation path of checkResumeState and lowered only by resetCastPending.
     */
    public static boolean castPending = false;
    /**
     * Observers are kept in fields so onDestroy can remove the exact instances registered in
     * registerObservers.
     */
    public final Observer<String> showAppListObserver = this::onShowAppListUpdated;
    public final Observer<String> usedAppListObserver = this::onUsedAppListUpdated;
    public final Observer<AppOperationEvent> refreshAppListObserver = this::onRefreshAppList;
    public final Observer<String> refreshModeObserver = this::onRefreshModeChanged;

    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
        setContentView(R.layout.activity_privacy_mode_main);
        PrivacyModeAppHelper.getInstance().registerAppReceiver(this);
        initViews();
        registerObservers();
        updateAspectRatio();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy: ");
        PrivacyModeAppHelper.getInstance().unregisterAppReceiver(this);
        LiveEventBus.get("privacy_event_update_show_app_list", String.class)
                .removeObserver(showAppListObserver);
        LiveEventBus.get("privacy_event_update_used_app_list", String.class)
                .removeObserver(usedAppListObserver);
        LiveEventBus.get("privacy_event_refresh_app_list", AppOperationEvent.class)
                .removeObserver(refreshAppListObserver);
        LiveEventBus.get("privacy_mode_refresh_app_list", String.class)
                .removeObserver(refreshModeObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
        // The loading view is hidden again by the timeout listener set in initViews.
        loadingView.setVisibilityAndAnim(View.VISIBLE);
        checkResumeState();
        PrivacyModeUtil.checkTopAppPrivacy(this);
    }

    @Override
    public void onBackPressed() {

    }

    public final void checkResumeState() {
        // A blocked state finishes the activity without any display checks.
        if (ActivityStateManager.getInstance().isBlocked()) {
            LogUtils.d(TAG, "Not handled this time");
            finish();
        } else {
            if (!PrivacyModeUtil.canHandleResume()) {
                LogUtils.d(TAG, "disposeMainResume：Not handled this time");
                return;
            }
            // Cleared first because checkDisplayMode only ever sets it to true.
            rotated = false;
            // If checkDisplayMode returns false (display mode 0 and portrait), the activity is
            // left as is. If it returns true with rotated unset (non-zero display mode), the exit
            // branch runs. If it returns true with rotated set (mode 0, not portrait), the
            // cast-reset branch runs.
            if (checkDisplayMode()) {
                if (appContext == null) {
                    LogUtils.d(TAG, "context is null");
                    return;
                }
                if (rotated) {
                    LogUtils.d(TAG, "activity rotation error and set appwincast property 0");
                    // The system property is reset and the app window refreshed on the calling
                    // thread; the recheck and the relaunch run afterwards on a ThreadUtils worker.
                    CastController.setSystemProperty("persist.sys.carlink.appwincast", "0");
                    castPending = true;
                    CastController.refreshAppWindow();
                    ThreadUtils.submitTask(new Runnable() {
                        @Override
                        public void run() {
                            // rotated is not cleared before this recheck, so it is still true from
                            // the first pass, and the relaunch happens whenever checkDisplayMode
                            // returns true again.
                            if (checkDisplayMode()) {
                                if (rotated) {
                                    LogUtils.d(TAG, "finish and startActivity");
                                    finish();
                                    // The pause runs on the worker thread, between finish and
                                    // startApp. An interrupted sleep is ignored and the launch
                                    // still runs.
                                    try {
                                        Thread.sleep(ROTATE_LAUNCH_DELAY);
                                    } catch (Exception e) {
                                    }
                                    UCarActivityManager.getInstance().startApp(getAppContext(), PRIVACY_MODE_LAUNCHER_PACKAGE);
                                }
                            }
                        }
                    });
                } else {
                    LogUtils.d(TAG, "display mode error");
                    finish();
                    // Finishing is paired with marking a pending exit and sending command 11 with
                    // argument 0 to the floating-window cast wrapper.
                    CastSwitchManager.getInstance().setPendingExit(true);
                    FloatingWindCastWrapper.getInstance().startApp(11, 0);
                }
            }
        }
    }

    public final boolean checkDisplayMode() {
        // Any non-zero display mode counts as a match without checking orientation and leaves
        // rotated untouched.
        if (CastController.getCurDisplayMode() != 0) {
            return true;
        }

        // Without resources or a configuration, the check fails and rotated is left unchanged.
        if (getResources() == null || getResources().getConfiguration() == null) {
            return false;
        }

        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            rotated = true;
            return true;
        }

        return false;
    }

    public final void initViews() {
        viewPager = findViewById(R.id.view_pager_app_list);
        userListView = findViewById(R.id.recycler_user_list);
        dotIndicator = findViewById(R.id.view_dot);
        recyclerBg = findViewById(R.id.view_recycler_bg);
        loadingView = findViewById(R.id.layout_loading);

        // A horizontal layout makes the recently used apps form one scrolling row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        userListView.setLayoutManager(layoutManager);
        usedListAdapter = new PrivacyModeUsedListAdapter();
        userListView.setAdapter(usedListAdapter);

        // The pager neither saves nor restores its own instance state; its pages come only from
        // setupFragments.
        viewPager.setSaveEnabled(false);

        // After this delay, the timeout listener hides the loading view that onResume showed.
        loadingView.setDelayTimeOut(1000);
        loadingView.setTimeoutListener(new ImgLoadingView.TimeoutListener() {
            @Override
            public void onTimeout() {
                loadingView.setVisibilityAndAnim(View.GONE);
            }
        });
    }

    public final void registerObservers() {
        LiveEventBus.get("privacy_event_update_show_app_list", String.class)
                .observeForever(showAppListObserver);
        LiveEventBus.get("privacy_event_update_used_app_list", String.class)
                .observeForever(usedAppListObserver);
        LiveEventBus.get("privacy_event_refresh_app_list", AppOperationEvent.class)
                .observeForever(refreshAppListObserver);
        LiveEventBus.get("privacy_mode_refresh_app_list", String.class)
                .observeForever(refreshModeObserver);
    }

    public final void updateAspectRatio() {
        // Posted so the pager has been measured first. Before layout both dimensions read 0, and 0
        // >= 0 would count as large aspect.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // For example, a 1200x800 pager is large and gives a 6:1 ratio, while 800x1200
                // gives 4:1.
                boolean isLargeAspect = viewPager.getWidth() >= viewPager.getHeight();
                PrivacyModeAppHelper.getInstance().setEnabled(isLargeAspect);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerBg.getLayoutParams();
                layoutParams.dimensionRatio = isLargeAspect ? FULL_LARGE_ASPECT_RATIO + ":1" : FULL_ASPECT_RATIO + ":1";
                recyclerBg.setLayoutParams(layoutParams);

                // Posted again so the list's width reflects the new ratio before item widths are
                // derived.
                userListView.post(new Runnable() {
                    @Override
                    public void run() {
                        int recyclerBgWidth = userListView.getWidth();
                        // Integer division: a 960 px row with 6 columns gives 160 px items. A
                        // column count of 0 would throw ArithmeticException.
                        usedListAdapter.setItemWidth(recyclerBgWidth / PrivacyModeAppHelper.getInstance().getColumnCount());
                        usedListAdapter.setItems(PrivacyModeAppHelper.getInstance().usedApps);
                        userListView.post(null);
                    }
                });
                // Runs inside the posted task, so setLargeAspect has already been called when the
                // app list is loaded and split into pages.
                setupFragments();
                viewPager.post(null);
            }
        });
    }

    public final void setupFragments() {
        PrivacyModeAppHelper.getInstance().loadUsedApps(PrivacyModeMainActivity.this, false);
        // Starting from an empty list makes refreshAppLists create one fragment per page.
        fragments.clear();

        refreshAppLists();

        // The adapter is created only on the first call and starts out holding the fragments just
        // built; later refreshes update it through the notify calls in refreshAppLists.
        if (fragmentAdapter == null) {
            fragmentAdapter = new PrivacyModeFragmentAdapter(getSupportFragmentManager(), getLifecycle());
            viewPager.setAdapter(fragmentAdapter);
            fragmentAdapter.setFragments(fragments);
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    dotIndicator.setSelectPosition(position);
                }
            });
        }
    }

    private void onShowAppListUpdated(String s) {
        if (s != null) {
            // The show-list and refresh events reload with true and the mode event reloads with
            // false. All three then rebuild the pages, and null payloads are ignored.
            PrivacyModeAppHelper.getInstance().loadUsedApps(PrivacyModeMainActivity.this, true);
            refreshAppLists();
        }
    }

    private void onUsedAppListUpdated(String s) {
        // Only the recent-apps row is updated; the pages are left as they are.
        if (s != null && usedListAdapter != null) {
            usedListAdapter.setItems(PrivacyModeAppHelper.getInstance().usedApps);
        }
    }

    private void onRefreshAppList(AppOperationEvent e) {
        if (e != null) {
            PrivacyModeAppHelper.getInstance().loadUsedApps(PrivacyModeMainActivity.this, true);
            refreshAppLists();
        }
    }

    private void onRefreshModeChanged(String s) {
        if (s != null) {
            PrivacyModeAppHelper.getInstance().loadUsedApps(PrivacyModeMainActivity.this, false);
            refreshAppLists();
        }
    }

    /**
     * 刷新App列表
     */
    public final void refreshAppLists() {
        List<AppWhiteItem> appWhiteList = PrivacyModeUtil.getNotAvailableApps(this);
        // Appended last, so the app manager entry always ends up on the final page.
        appWhiteList.add(new AppWhiteItem("com.miui.carlink.privacy.app.manager",
                getString(R.string.privacy_mode_app_manager_title), 0));
        List<List<AppWhiteItem>> groupedLists =
                PrivacyModeUtil.partition(appWhiteList, PrivacyModeAppHelper.getInstance().getMaxAppCount());
        // With no pages, the fragments, indicator and page contents stay as they were.
        if (groupedLists == null || groupedLists.isEmpty()) {
            return;
        }
        int prevSize = fragments.size();
        if (fragments.size() > groupedLists.size()) {
            // subList is a view, so clearing it removes the trailing fragments from the field
            // itself. For example, 3 fragments and 2 pages remove index 2 and notify one removal
            // at position 2.
            List<Fragment> removedFragments = fragments.subList(groupedLists.size(), fragments.size());
            removedFragments.clear();
            if (fragmentAdapter != null) {
                fragmentAdapter.setFragments(fragments);
                fragmentAdapter.notifyItemRangeRemoved(groupedLists.size(),
                        prevSize - groupedLists.size());
            }

        } else if (fragments.size() < groupedLists.size()) {
            // For example, 1 fragment and 3 pages add two fragments and notify two insertions
            // starting at position 1.
            for (int i = fragments.size(); i < groupedLists.size(); i++) {
                PrivacyModeAppListFragment fragment = PrivacyModeAppListFragment.newInstance();
                fragments.add(fragment);
            }
            if (fragmentAdapter != null) {
                fragmentAdapter.setFragments(fragments);
                fragmentAdapter.notifyItemRangeInserted(prevSize,
                        groupedLists.size() - prevSize);
            }
        }

        // The indicator is hidden when there is one page or none.
        if (1 >= fragments.size()) {
            dotIndicator.setVisibility(View.GONE);
        } else {
            dotIndicator.setVisibility(View.VISIBLE);
        }

        dotIndicator.setDotCount(fragments.size());
        dotIndicator.setSelectPosition(viewPager.getCurrentItem());
        // By this point the fragment count equals the page count, so each page index maps to the
        // fragment at the same index.
        for (int i = 0; i < groupedLists.size(); i++) {
            List<AppWhiteItem> pageList = groupedLists.get(i);
            PrivacyModeAppListFragment fragment = (PrivacyModeAppListFragment) fragments.get(i);
            fragment.setAppWhiteItems(pageList);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static void resetCastPending() {
        castPending = false;
    }

    public static boolean isCastPending() {
        return castPending;
    }
}
