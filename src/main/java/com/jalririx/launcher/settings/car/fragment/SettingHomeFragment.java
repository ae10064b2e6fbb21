/*
 * Runs the settings home screen: a list of nested setting categories in a RecyclerView, with a
 * title bar, a back button and a container that hosts a dedicated child fragment for six special
 * titles. initAdapter loads the category tree once. When the adapter's route listener fires,
 * selectCategory either swaps the list to that row's children or hands special titles to
 * UCarFragmentManager, while setPageTitle routes a title to its child fragment. navigateBack
 * climbs the tree with findSiblingCategories and findParentTitle, keyed by the static mTitle,
 * which must match the text in the title view. D-pad focus moves between the back button, the list
 * and child fragments through handleEdgeFocus, handleKeyEvent and restoreFocus.
 */
package com.jalririx.launcher.settings.car.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.bean.SettingCategory;
import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.ClickThrottle;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SettingsUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.common.view.AutoFocusRecyclerView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.market.fragment.CardSettingFragment;
import com.jalririx.launcher.market.fragment.QuickAppFragment;
import com.jalririx.launcher.settings.car.adapter.SettingsIndexAdapter;
import com.miui.carlink.castfwk.display.PrivacyWindDispController;

import animation.PreferenceUtil;
import animation.ThemeStyler;
import animation.TransitionAnimHelper;

import app.ui4.BackViewTracker;

import focus2.UcarFocusChangeListener;

import java.util.ArrayList;
import java.util.List;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class SettingHomeFragment extends Fragment {
    private static final String TAG = "SettingHomeFragment";
    private static final String DEFAULT_TITLE = "设置";
    /**
     * Static, so it is shared by every instance and outlives a single view. onDestroy sets it to
     * null, and initAdapter puts DEFAULT_TITLE back in that case.
     */
    public static String mTitle = DEFAULT_TITLE;
    public AutoFocusRecyclerView mRecyclerView;
    public SettingsIndexAdapter mAdapter;
    /**
     * The full category tree, loaded in initAdapter. navigateBack and setPageTitle search it and
     * fall back to it as the root list.
     */
    public List<SettingCategory> mList;
    public ATScaleTextView mTitleView;
    public ImageView mSetBackground;
    public LinearLayout mBackground;
    public ImageView mBack;
    /**
     * Holds the child fragments added by addChildFragment (R.id.container). It is shown in place
     * of mRecyclerView for special titles.
     */
    public View mContainer;
    /**
     * Its orientation is set in initViews and its background colour in updateBackgroundColor.
     */
    public LinearLayout mRoot;
    // 标记返回是否需要回首页
    public boolean isBackHome = false;

    public SettingHomeFragment() {

    }

    /**
     * Must run before initAdapter, because initAdapter and the listeners use the views looked up
     * here.
     */
    public final void initViews(View view) {
        ConstraintLayout titleBar = view.findViewById(R.id.ll_title_bar);
        ScreenUtil.setHeightByPercent(titleBar, requireContext(), 16);
        mRecyclerView = view.findViewById(R.id.setting_recycler);
        mSetBackground = view.findViewById(R.id.iv_set_back_ground);
        mTitleView = view.findViewById(R.id.rl_title);
        mBackground = view.findViewById(R.id.ll_background);
        mBack = view.findViewById(R.id.img_back);
        mContainer = view.findViewById(R.id.container);
        mRoot = view.findViewById(R.id.bll_root);

        // Stacks the list and the content vertically when the screen type is 1, or in split-screen
        // mode without UI mode, or in dual-screen mode when the vehicle is not full-screen.
        // Otherwise the two sit side by side.
        if (ScreenUtil.getScreenType() == 1
                || WorkModeHelper.isSplitScreenMode() && !WorkModeHelper.getInstance().isUiModeEnabled()
                || WorkModeHelper.isDualScreenMode() && !PrivacyWindDispController.isVehFullScreen()) {
            mRoot.setOrientation(LinearLayout.VERTICAL);
        } else {
            mRoot.setOrientation(LinearLayout.HORIZONTAL);
        }

        int screenCode = ScreenUtil.getScreenCode(getActivity());
        if (screenCode == 6) {
            mBackground.setVisibility(View.GONE);
        }

        // At inflation the title is still the root title, so there is nothing to go back to and
        // the back button is hidden.
        if (StringUtils.equals(mTitleView.getText(), DEFAULT_TITLE)) {
            mBack.setVisibility(View.GONE);
        }

        mRecyclerView.setOnEdgeFocusListener((v, event) -> handleEdgeFocus(v, event));
    }

    /**
     * Handles D-pad keys that reach the edge of the list and consumes every one of them by
     * returning true on each path. isHiddenBack decides whether focus may move onto the back
     * button or must go to the dock or play a shake animation.
     */
    private boolean handleEdgeFocus(View view, KeyEvent event) {
        boolean isHiddenBack = mBack != null && !mBack.isShown();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (isHiddenBack) {
                    if (ScreenUtil.isSideMode()) {
                        FocusAnimatorHelper.shakeView(view, FocusAnimatorHelper.Direction.LEFT);
                    } else {
                        DockFocusManager.getInstance().handleKeyEvent(event);
                    }
                    return true;
                }
                //兜底逻辑
                UcarFocusManager.requestFocus(mBack);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Keys are passed to the dock manager only when the back button is hidden and side
                // mode is on. In every other case the normal focus search runs.
                if (!isHiddenBack || !ScreenUtil.isSideMode()) {
                    FocusAnimatorHelper.handleKeyFocus(view, event);
                    return true;
                }
                DockFocusManager.getInstance().handleKeyEvent(event);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (isHiddenBack) {
                    FocusAnimatorHelper.shakeView(view, FocusAnimatorHelper.Direction.UP);
                } else {
                    UcarFocusManager.requestFocus(mBack);
                }
                return true;
        }
        return true;
    }

    // 由 fragment 标题得出隶属主 title
    public static String findParentTitle(List<SettingCategory> categories, String targetTitle) {
        // The null check makes a null tree return null here, whereas findParentTitleWithDefault
        // with a null tree nested inside still returns null.
        if (null == categories) {
            return null;
        }
        return findParentTitleWithDefault(categories, targetTitle, null);
    }

    // 由 fragment 标题得出隶属主 title
    public static String findParentTitleWithDefault(
            List<SettingCategory> categories, String targetTitle, String defaultTitle) {
        if (categories == null) return null;

        for (SettingCategory category : categories) {
            // 如果当前分类标题与目标标题匹配，返回传入的上级标题，未传入时返回默认标题
            if (category.getTitle() != null && category.getTitle().equals(targetTitle)) {
                if (null == defaultTitle) {
                    return DEFAULT_TITLE;
                }
                return defaultTitle;
            }

            // 如果当前分类有子列表，递归搜索子列表
            if (category.getValue() != null) {
                for (SettingCategory child : category.getValue()) {
                    if (child.getTitle() != null && child.getTitle().equals(targetTitle)) {
                        return category.getTitle(); // 当前分类标题是子标题的父标题
                    }

                    // 递归搜索子列表中的更深层级
                    String result = findParentTitleWithDefault(child.getValue(), targetTitle, child.getTitle());
                    if (result != null) {
                        return result; // 找到父标题，立即返回
                    }
                }
            }
        }
        return null; // 未找到父标题
    }

    public static String getDefaultTitle() {
        return DEFAULT_TITLE;
    }

    @Override
    public void onDestroy() {
        // Detaching lets the adapter drop its reference to this fragment. Clearing the static
        // title makes the next instance start from the root title.
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.detachHomeFragment();
        }
        mTitle = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume: ");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView ");
        View view = inflater.inflate(R.layout.activity_settings_index, container, false);
        initViews(view);
        // The flag is true only when there is saved state and dual-screen mode is off. In that
        // case initAdapter opens straight on the "显示大小" children instead of the root list.
        initAdapter(!(null == savedInstanceState || WorkModeHelper.isDualScreenMode()));
        return view;
    }

    /**
     * Sets mTitle first so that navigateBack and the key handlers see the new level even when the
     * title is routed away as a special category.
     */
    public final void selectCategory(String title, List<SettingCategory> subList) {
        mTitle = title;

        // 检查是否为特殊分类（需要跳转到其他Fragment）
        if (isSpecialCategory(title)) {
            // Special titles get no list. The jump to the settings home tag carries the title so
            // that a child fragment can be shown for it.
            UCarFragmentManager.jumpTo("settings_home_fragment", title);
        } else {
            // 处理普通设置分类
            List<SettingCategory> categoriesToShow = subList;

            // 特殊处理：Carlife连接时过滤音频设置选项
            if (ConnectTypeUtil.isGaldera() && "音频设置".equals(title)) {
                // mAdapter must already exist here. It does when this is reached through the route
                // listener created in initAdapter.
                categoriesToShow = mAdapter.filterCategories(subList);
            }

            // 更新RecyclerView数据
            mAdapter.setCategories(categoriesToShow);
            mAdapter.notifyDataChanged();

            // 设置动画
            if (PreferenceUtil.isAnimationEnabled(getContext())) {
                mRecyclerView.setLayoutAnimation(TransitionAnimHelper.createLayoutAnimation());
                mRecyclerView.scheduleLayoutAnimation();
            } else {
                mRecyclerView.setLayoutAnimation(null);
            }
        }
    }

    /**
     * 检查是否为特殊分类（需要跳转到其他专门Fragment）
     */
    public final boolean isSpecialCategory(String title) {
        // These six titles show content in mContainer rather than in the list.
        // updateContentVisibility and selectCategory both use this check, and the routeToFragment
        // switch covers the same six titles.
        return StringUtils.equals(title, "快捷应用")
                || StringUtils.equals(title, "小卡片排序")
                || StringUtils.equals(title, "桌面首页布局")
                || StringUtils.equals(title, "自定义分辨率")
                || StringUtils.equals(title, "自定义布局")
                || StringUtils.equals(title, "桌面卡片管理");
    }

    /**
     * Builds the adapter only on the first call, while mAdapter is null. The title, back-button
     * listeners and focus setup below run on every call.
     */
    public final void initAdapter(boolean flag) {
        //初始化Adapter
        if (mTitle == null) {
            mTitle = DEFAULT_TITLE;
        }
        if (mAdapter == null) {
            ScreenUtil.setHeightByPercent(mTitleView, getActivity(), 16);
            ThemeStyler.applyBackImage(getContext(), mBack);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mList = SettingsUtils.loadSettingCategories(getActivity());
            List<SettingCategory> displayList = null;
            // With the flag set, the page opens one level deep on "显示大小". The back button is made
            // visible so that the user can climb back to the root.
            if (flag) {
                mTitle = "显示大小";
                displayList = findCategoryChildren(mList, "显示大小");
                mTitleView.setText(mTitle);
                mBack.setVisibility(View.VISIBLE);
            }
            // The adapter is built if either list exists. When the flag is set it receives
            // displayList, which may be null if "显示大小" is not in the tree.
            if (mList != null || displayList != null) {
                releaseAdapter();

                mAdapter = new SettingsIndexAdapter(getActivity(), flag ? displayList : mList, new SettingsIndexAdapter.RouteListener() {
                    @Override
                    public void onRoute(List<SettingCategory> subList, String title) {
                        mTitleView.setText(title);
                        removeChildFragmentsNow();
                        updateContentVisibility(title);
                        selectCategory(title, subList);
                        if (!StringUtils.equals(title, DEFAULT_TITLE)) {
                            mBack.setVisibility(View.VISIBLE);
                        }
                    }
                }, this);
                mRecyclerView.setAdapter(mAdapter);
            }
        }
        mTitleView.setText(mTitle);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttles repeated back clicks under the "setting_back" key to at most one every
                // 500 ms.
                if (ClickThrottle.getInstance().allowAction("setting_back", 500L)) {
                    LogUtils.d(TAG, "title = " + mTitle);
                    navigateBack();
                }
            }
        });
        mBack.setFocusableInTouchMode(false);
        // The back button is registered as the default focus target and with BackViewTracker. It
        // can take focus from the D-pad but not on touch.
        mBack.setFocusedByDefault(true);
        mBack.setFocusable(true);
        BackViewTracker.setBackView(mBack);
        mBack.setOnFocusChangeListener(new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
                FocusAnimatorHelper.animateFocus(v, hasFocus);

                // A focused back button gets a white icon on a focus background. When it loses
                // focus, the themed image comes back.
                if (hasFocus) {
                    mBack.setImageResource(R.drawable.ic_settings_back_white);
                    mBack.setBackgroundResource(R.drawable.back_image_focus_drawable);
                } else {
                    ThemeStyler.applyBackImage(getContext(), mBack);
                }
            }
        });
        mBack.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));
    }

    /**
     * Key listener for the back button. Left and up are dead ends and play a shake. Right and down
     * move focus into whichever content is visible. Center clicks the button.
     */
    private boolean handleKeyEvent(View view, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                FocusAnimatorHelper.shakeView(view, FocusAnimatorHelper.Direction.LEFT);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // The fallback order is the list, then the container, then the first child
                // fragment that is a HomePreViewCardFragment or an AddCardFragment, whose first
                // card row gets focus.
                if (mRecyclerView != null && mRecyclerView.isShown()) {
                    mRecyclerView.requestFocus();
                } else if (mContainer != null && mContainer.isShown()) {
                    mContainer.requestFocus();
                } else {
                    List<Fragment> fragments = this.getChildFragmentManager().getFragments();
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof HomePreViewCardFragment) {
                            UcarFocusManager.focusRecyclerViewOnFirstItem(((HomePreViewCardFragment) fragment).getCardRecycler());
                            break;
                        } else if (fragment instanceof AddCardFragment) {
                            UcarFocusManager.focusRecyclerViewOnFirstItem(((AddCardFragment) fragment).getRecyclerView());
                            break;
                        }
                    }
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                FocusAnimatorHelper.shakeView(view, FocusAnimatorHelper.Direction.UP);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Both the DOWN and UP presses of center are consumed, but the click fires only on
                // UP, after the current title is recorded as the back view tag.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    BackViewTracker.setBackViewTag(mTitle);
                    view.performClick();
                }
                return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All observers are bound to the view lifecycle, so they stop when the view is destroyed.
        // The sticky ones receive the most recent event as soon as they subscribe.
        LiveEventBus.get("action_day_night_switch")
                .observe(getViewLifecycleOwner(), this::onDayNightSwitch);
        LiveEventBus.get("com.miui.carlink.acl.error")
                .observeSticky(getViewLifecycleOwner(), this::onAclError);
        LiveEventBus.get("setting_background_blur_enable", Boolean.class)
                .observeSticky(getViewLifecycleOwner(), this::onBlurEnableChanged);
        // Applies colour and images once for the current theme. Later theme changes arrive through
        // onDayNightSwitch.
        updateBackgroundColor();
        applyBackgroundImages();
        // The dock's focus LiveData passes a boolean into restoreFocus, where true clears focus
        // and false requests it.
        DockFocusManager.getInstance().getFocusLiveData().observe(getViewLifecycleOwner(), this::restoreFocus);
    }

    private void onDayNightSwitch(Object value) {
        updateBackgroundColor();
        // The background colour is refreshed for any event on this channel. Images and list rows
        // are redrawn only when the value equals the channel name.
        if (value.equals("action_day_night_switch")) {
            applyBackgroundImages();
            mAdapter.notifyDataChanged();
        }
    }

    private void onAclError(Object value) {
        mAdapter.notifyDataChanged();
    }

    private void onBlurEnableChanged(Boolean enabled) {
        // A sticky event can arrive before the adapter exists, so a null adapter is skipped.
        if (mAdapter == null) return;
        mAdapter.notifyDataChanged();
    }

    /**
     * 更新背景颜色
     */
    public final void updateBackgroundColor() {
        String currentStyle = SharedPreferenceUtils.getCurrentStyle(getContext());
        // Only the "CLASSIC" style paints a solid root colour, choosing between two colours by
        // whether the user mode equals 3. Every other style leaves the root transparent.
        boolean isNightMode = DayNightHelper.getInstance().getUserMode() == 3;

        if (currentStyle.equals("CLASSIC")) {
            // 暗夜主题
            if (isNightMode) {
                mRoot.setBackgroundColor(getContext().getColor(R.color.color_66000000));
            } else {
                mRoot.setBackgroundColor(getContext().getColor(R.color.home_background));
            }
        } else {
            mRoot.setBackgroundColor(Color.TRANSPARENT); // 透明背景
        }
    }

    public final void applyBackgroundImages() {
        ThemeStyler.applyLeftIcon(getActivity(), mSetBackground);
        ThemeStyler.applyLeftIcon(getActivity(), mTitleView);
        ThemeStyler.applyBackImage(getActivity(), mBack);
    }

    /**
     * 根据标题更新内容可见性
     * @param title 当前分类标题
     */
    public final void updateContentVisibility(String title) {
        // Exactly one of the list and the container is visible. Special titles show the container,
        // and all other titles show the list.
        boolean isSpecialCategory = isSpecialCategory(title);
        mRecyclerView.setVisibility(isSpecialCategory ? View.GONE : View.VISIBLE);
        mContainer.setVisibility(isSpecialCategory ? View.VISIBLE : View.GONE);
    }

    /**
     * 根据路由源设置对应的fragment（快捷应用、小卡片排序、桌面布局、自定义分辨率、自定义布局）
     * @param title 标题
     * @param bundle 传递的参数
     */
    public void setPageTitle(String title, Bundle bundle) {
        // Routing is posted to the main looper, so the child fragment is added only after this
        // call returns and the title fields below have been updated.
        if (title == null) return;
        LogUtils.d(TAG, "title:" + title);

        new Handler(Looper.getMainLooper()).post(() -> {
            routeToFragment(title, bundle);
        });

        // Records whether back should leave settings for the home card screen instead of climbing
        // the tree.
        isBackHome = bundle.getBoolean("backHome");
        mTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
        // Returning to the root title restores the root list and the background and hides the back
        // button. The child fragment route posted above does nothing for this title, because the
        // switch has no case for it.
        if (DEFAULT_TITLE.equals(mTitle) && mRecyclerView != null && mBackground != null) {
            updateContentVisibility(DEFAULT_TITLE);
            mBackground.setVisibility(ScreenUtil.getScreenCode(getActivity())
                    == 6 ? View.GONE : View.VISIBLE);
            mBack.setVisibility(View.GONE);
            mAdapter.setCategories(mList);
            mAdapter.notifyDataChanged();
        }
    }

    /**
     * 根据路由源跳转到相应的fragment
     * @param source 路由源标识
     * @param bundle 传递的参数
     */
    private void routeToFragment(String source, Bundle bundle) {
        // If the fragment is not attached yet, setPageTitle runs again, which posts another
        // attempt to the main looper and re-applies the title.
        if (!isAdded()) {
            LogUtils.w(TAG, "Fragment not added yet, retrying...");
            setPageTitle(source, bundle);
            return;
        }

        // Only these six titles, the special ones of isSpecialCategory, add a child fragment;
        // "桌面卡片管理" opens the same desktop card page as "桌面首页布局".
        switch (source) {
            case "自定义布局":
                addChildFragment(new AddCardFragment(), "add_card_fragment");
                break;
            case "桌面卡片管理":
            case "桌面首页布局":
                addChildFragment(new HomePreViewCardFragment(), "delete_card_fragment");
                break;
            case "快捷应用":
                addChildFragment(new QuickAppFragment(), "quick_app_fragment");
                break;
            case "自定义分辨率":
                addChildFragment(new CustomResolutonFragment(), "custom_resolution_fragment");
                break;
            case "小卡片排序":
                addChildFragment(new CardSettingFragment(), "tag_cards_fragment");
                break;
            default:
                break;
        }
    }

    /**
     * 在容器中显示指定的子Fragment
     * @param fragment 要显示的fragment
     * @param tag fragment 标签
     */
    public final void addChildFragment(Fragment fragment, String tag) {
        LogUtils.d(TAG, "routeSource addFragment:" + tag);
        if (fragment != null && isAdded() && getActivity() != null) {
            if (mContainer == null) {
                LogUtils.w(TAG, "Cannot find container view");
                return;
            }
            mContainer.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mBack.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            TransitionAnimHelper.applyTransitionAnimation(transaction, "default");
            // The background panel is hidden for the add-card and delete-card pages, and for the
            // quick-app page when the screen code is 6. It is shown for every other tag.
            if (!StringUtils.equals(tag, "add_card_fragment") && !StringUtils.equals(tag, "delete_card_fragment")
                    && (!StringUtils.equals(tag, "quick_app_fragment") || ScreenUtil.getScreenCode(getActivity()) != 6)) {
                mBackground.setVisibility(View.VISIBLE);
            } else {
                mBackground.setVisibility(View.GONE);
            }
            transaction.replace(R.id.container, fragment, tag);
            try {
                // Tries a synchronous commit first so that the fragment exists at once for focus
                // handling. If that throws, the transaction is committed asynchronously instead.
                transaction.commitNow();
            } catch (Exception e) {
                LogUtils.w(TAG, "Error adding fragment: " + e.getMessage());
                // 立即提交失败时改为异步提交
                try {
                    transaction.commit();
                } catch (Exception e1) {
                    LogUtils.w(TAG, "Error committing fragment transaction: " + e1.getMessage());
                }
            }
            return;
        }
        LogUtils.w(TAG, "Cannot add fragment: fragment is null or parent fragment is not attached");
    }

    /**
     * Used as a MessageQueue idle handler by navigateBack, so child fragments are torn down once
     * the UI thread is idle rather than during the back transition.
     */
    private boolean clearChildFragmentsIdle() {
        removeChildFragmentsSafely();
        // 返回false表示只执行一次
        return false;
    }

    /**
     * 移除所有子Fragment，允许状态丢失
     */
    public final void removeChildFragmentsSafely() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        // Allowing state loss lets this run from an idle callback even after the activity has
        // saved its state, where commitNow would throw.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * 移除当前所有子Fragment
     */
    public final void removeChildFragmentsNow() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        // Unlike removeChildFragmentsSafely, this commit does not allow state loss. The route
        // listener needs the container empty before it shows the new content.
        transaction.commitNow();
    }

    /**
     * Does nothing unless the settings home tag is the active fragment. With force, the tracked
     * back tag is reset and focus is cleared. Otherwise focus goes to the list, on its last item
     * in side mode and its first item elsewhere, or to the back button when the list is hidden.
     */
    public final void restoreFocus(boolean force) {
        if (force) {
            BackViewTracker.setBackViewTag(null);
        }
        if (!"settings_home_fragment".equals(UCarFragmentManager.getmActiveFragmentTag())) {
            return;
        }
        if (mRecyclerView == null || !mRecyclerView.isShown()) {
            if (mBack == null || !mBack.isShown()) {
                return;
            }
            if (force) {
                mBack.clearFocus();
            } else {
                mBack.requestFocus();
            }
        } else {
            if (force) {
                mRecyclerView.clearFocus();

            } else if (ScreenUtil.isSideMode()) {
                UcarFocusManager.focusRecyclerViewOnLastItem(mRecyclerView);
            } else {
                UcarFocusManager.focusRecyclerViewOnFirstItem(mRecyclerView);
            }
        }
    }

    /**
     * Returns the children of "音频设置" from the full tree, or null if that title is missing.
     */
    public List<SettingCategory> getAudioSettingCategories() {
        return findCategoryChildren(mList, "音频设置");
    }

    /**
     * Handles one back step. Home-bound pages leave for the home card screen. The "自定义布局" page
     * returns to "桌面首页布局". Every other title shows the list that contains the current title under
     * its parent's name.
     */
    public final void navigateBack() {
        if (isBackHome) {
            mTitle = DEFAULT_TITLE;
            updateContentVisibility(DEFAULT_TITLE);
            mBackground.setVisibility(ScreenUtil.getScreenCode(getActivity())
                    == 6 ? View.GONE : View.VISIBLE);
            UCarFragmentManager.jumpTo("home_card_v2_fragment");
            return;
        } else if (StringUtils.equals(mTitle, "自定义布局")) {
            UCarFragmentManager.jumpTo("settings_home_fragment", "桌面首页布局");
            return;
        } else if (!mBackground.isShown() && ScreenUtil.getScreenCode(getActivity()) != 6) {
            mBackground.setVisibility(View.VISIBLE);
        }

        // 在树形结构中查找same level的 mList
        List<SettingCategory> sameLevelList = findSiblingCategories(mList, mTitle);
        LogUtils.d(TAG, "doBackClick: current mTitle = " + mTitle + ", same level size = " + (sameLevelList == null ? 0 : sameLevelList.size()));

        // 找到新的title（上一级目录）
        String newTitle = findParentTitle(mList, mTitle);
        if (newTitle == null) {
            LogUtils.d(TAG, "doBackClick: newTitle is null, using default '" + DEFAULT_TITLE + "'");
            newTitle = DEFAULT_TITLE;
        }

        // 如果same level的 mList为空，则使用兜底值 mList
        List<SettingCategory> listToShow = sameLevelList;
        // An empty result means the title was not in the tree, so the root list is shown instead.
        if (listToShow == null || listToShow.isEmpty()) {
            LogUtils.d(TAG, "doBackClick: same level list is empty, fallback to root mList");
            listToShow = mList;
        }

        // 别忘了更新 mTitle
        mTitle = newTitle;

        mTitleView.setText(newTitle);

        // The back button is hidden only once the root title is reached. On other levels it keeps
        // the visibility it already had.
        if (StringUtils.equals(mTitleView.getText(), DEFAULT_TITLE)) {
            mBack.setVisibility(View.GONE);
        }

        if (listToShow != null) {
            mAdapter.setCategories(listToShow);
            mAdapter.notifyDataChanged();
        }
        if (PreferenceUtil.isAnimationEnabled(getContext())) {
            mRecyclerView.setLayoutAnimation(TransitionAnimHelper.createLayoutAnimation());
            mRecyclerView.scheduleLayoutAnimation();
        } else {
            mRecyclerView.setLayoutAnimation(null);
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.GONE);
        // UI 空闲时移除子Fragment
        MessageQueue queue = Looper.myQueue();
        queue.addIdleHandler(this::clearChildFragmentsIdle);
    }

    public boolean handleBackPressed() {
        // The press is consumed only when the on-screen back button is visible. At the root level
        // the caller handles it.
        if (mBack.getVisibility() == View.VISIBLE) {
            navigateBack();
            return true; // 事件已处理
        }
        return false; // 未处理
    }

    /**
     * 深度查找同级 mList
     * 当找到目标元素时，返回其所有同级元素
     */
    public List<SettingCategory> findSiblingCategories(List<SettingCategory> categories, String targetTitle) {
        List<SettingCategory> result = new ArrayList<>();
        for (SettingCategory category : categories) {
            if (category.getTitle().equals(targetTitle)) {
                // 找到目标元素，返回其所有同级元素（当前 List 的所有元素）
                result.addAll(categories);
                return result;
            }

            if (category.getValue() != null && !category.getValue().isEmpty()) {
                // 递归查找子级并合并结果
                List<SettingCategory> categoryResult = findSiblingCategories(category.getValue(), targetTitle);
                result.addAll(categoryResult);
            }
        }
        return result;
    } 

    /**
     * 深度查找某个指定完全匹配的title下的children
     */
    public List<SettingCategory> findCategoryChildren(List<SettingCategory> categories, String targetTitle) {
        if (null == categories) {
            return null;
        }
        for (SettingCategory category : categories) {
            if (targetTitle.equals(category.getTitle())) {
                return category.getValue();
            }

            List<SettingCategory> result = findCategoryChildren(category.getValue(), targetTitle);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Only drops this field's reference. The RecyclerView keeps whatever adapter was last set on
     * it until setAdapter is called again.
     */
    public final void releaseAdapter() {
        if (mAdapter != null) {
            mAdapter = null;
        }
    }
}
