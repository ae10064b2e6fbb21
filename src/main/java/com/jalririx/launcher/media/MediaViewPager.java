/*
 * Shows the browsable media categories of one app package as swipeable pages, with a title strip
 * above them and a header card showing the app's name and icon. onCreateView inflates the views
 * once and starts a connection through MediaServiceManager, with connectionCallback registered
 * under packageName. When the connection is up, loadRootData subscribes to the root, and
 * DataLoadCallback fills mediaItems and calls buildNavigator, which makes one MediaItemFragment
 * per item and binds the MagicIndicator to the ViewPager. Loading timeouts, the empty view's
 * refresh button and status checks on resume all go through retryLoadData, which releases and
 * re-creates the session at most once per second. onDestroy undoes the event observer, music
 * listener and callback registrations.
 */
package com.jalririx.launcher.media;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import animation.RecentAppHelper;

import com.bumptech.glide.Glide;
import com.jalririx.common.utils.AppIconUtils;
import com.jalririx.common.utils.BundleUtils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.R;
import com.jalririx.launcher.media.view.MediaCommonPagerTitleView;
import com.jalririx.launcher.media.view.MediaDataEmptyView;
import com.jalririx.launcher.widget.ImgLoadingView;
import com.jalririx.launcher.widget.LoadingLayoutView;
import com.jalririx.launcher.widget.MediaChooseDialog;
import com.miui.carlink.castfwk.CastController;

import app.dialog.DialogManager;

import com.jeremyliao.liveeventbus.LiveEventBus;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import appstate.KnobFocusManager;

import service.BaseQPlayService;

import callback.AlbumArtCallback;
import callback.MediaLoadCallback;

import error.ConnectionError;

import app.media3.MediaControllerMgr;

import media.MediaItem;

import app.media5.MediaCallbackHelper;

import media.MediaServiceManager;

import app.media.BitmapTintUtils;
import app.media.MediaFocusHelper;
import app.media.MediaFragmentManager;

import app.music.MusicFavouriteHandler;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import skin.SkinGeneralUtil;

public class MediaViewPager extends Fragment {

    private static final String ARG_PACKAGE_NAME = "packageName";
    private static final String TAG = "MediaViewPager";
    /**
     * Status codes compared with mediaBrowser.getStatus() on resume and passed to
     * emptyView.updateState; the two package-specific codes make retryLoadData take its permission
     * branch.
     */
    private static final int ERROR_NO_PERMISSION = -1001;
    private static final int ERROR_NO_PERMISSION_KUGOU = -1002;
    private static final int ERROR_NO_PERMISSION_QQ = -1004;
    private View rootView;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private MediaDataEmptyView emptyView;
    private LoadingLayoutView loadingLayout;
    /**
     * Time in milliseconds of the last accepted retry. It starts at 0, so the first retryLoadData
     * call always passes the one-second check.
     */
    private volatile long lastLoadTime = 0;
    /**
     * Root items from the last successful load; the title adapter reads this list live for its
     * count and titles. showEmptyState clears it, which lets DataLoadCallback accept a new result.
     */
    private final List<MediaItem> mediaItems = new ArrayList<>();
    /**
     * One MediaItemFragment per media item, built only while empty. A non-empty list stops
     * checkAndReload from loading again and makes DataLoadCallback ignore repeat results when
     * items are also present.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private BaseQPlayService mediaBrowser;
    private String packageName;
    /**
     * Selected tab index. It is updated by title selection and clicks and restored into the
     * ViewPager whenever the navigator is rebuilt.
     */
    private int currentIndex = 0;
    private RelativeLayout appNameLayout;
    private CardView appNameCard;
    private ImageView appLogo;
    private TextView appNameText;
    private MediaChooseDialog popupWindow;
    /**
     * Set by onVisibilityChanged; firstResume makes the first resume skip the status check,
     * because onCreateView has just started connecting.
     */
    private boolean visibleFlag = false;
    private boolean firstResume = true;
    /**
     * Counts retries started by loading timeouts. Once it reaches 3, the next timeout shows a
     * custom error instead of retrying.
     */
    private int retryCount;
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    private MediaStatePagerAdapter pagerAdapter;

    /**
     * Kept in a field so that onDestroy can remove this exact instance. The event's string value
     * is ignored.
     */
    private final Observer<String> eventObserver = s -> dismissPopup(s);

    /**
     * Positions the app chooser at half the header's x, plus the screen offset unless in side
     * mode, and just below the anchor. For example, x=200 and offset=100 give spaceX=150, while
     * side mode gives 100. Any earlier popup is dismissed first, so at most one stays open. Does
     * nothing when packageName is empty.
     */
    private void showPopupAt(View anchorView) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        int spaceX = (int) (appNameLayout.getX() + ScreenUtil.getScreenOffset()) / 2;
        if (ScreenUtil.isSideMode()) {
            spaceX = (int) (appNameLayout.getX() / 2);
        }
        int spaceY = location[1];
        CastController.flashFrameTemporary();
        if (popupWindow != null)
            popupWindow.dismiss();
        popupWindow = RecentAppHelper.showAppChooser(getContext(), spaceX,
                spaceY + anchorView.getHeight());
    }

    /**
     * Besides dismissing the popup, it removes it from DialogManager's tracking. The popupWindow
     * field itself is left set.
     */
    private void dismissPopup(String s) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            DialogManager.getInstance().removeDialog(popupWindow);
        }
    }

    /**
     * The package name travels in the arguments so it survives fragment recreation by the
     * framework.
     */
    public static Fragment newInstance(String packageName) {
        Bundle args = new Bundle();
        args.putString(ARG_PACKAGE_NAME, packageName);
        Fragment fragment = new MediaViewPager();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is preferred over the arguments; onSaveInstanceState writes packageName back
        // under the same key, so either source yields it.
        Bundle readInst = savedInstanceState == null ? getArguments() : savedInstanceState;
        packageName = BundleUtils.getString(readInst, ARG_PACKAGE_NAME);
        LogUtils.info(TAG, "onCreate packageName = " + packageName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView");
        initView(container);
        initMediaBrowser();
        return rootView;
    }

    private void initView(ViewGroup container) {
        // Views are inflated only once per fragment instance. When the view is created again, the
        // existing rootView is returned and only the listeners are set again.
        if (rootView != null) {
            initListeners();
            return;
        }

        // Sizes below scale from a 1920-px-wide design. With a 1280 px window that is neither
        // small nor pad, the text is 30*1280/1920=20 px and the logo 32*1280/1920=21 px, since
        // integer division drops .33. A small screen gives 33 px text, and pad layout gives
        // 1280*20/800=32 px for both text and logo.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fg_media_view_pager, container, false);

        viewPager = rootView.findViewById(R.id.view_pager);
        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        emptyView = rootView.findViewById(R.id.layout_empty);
        loadingLayout = rootView.findViewById(R.id.layout_loading);
        if (loadingLayout.getImgLoading() != null) {
            loadingLayout.getImgLoading().setDelayTimeOut(5 * 1000);
        }
        appNameLayout = rootView.findViewById(R.id.rl_app_name);
        appNameCard = rootView.findViewById(R.id.cv_app_name);
        appLogo = rootView.findViewById(R.id.img_app_logo);
        int windowWidth = ScreenUtil.getWindowWidth(getContext());
        appNameText = rootView.findViewById(R.id.tv_app_name);
        int appNameSize = isSmallScreen() ?
                50 * ScreenUtil.getWindowWidth(getContext()) / 1920 :
                30 * ScreenUtil.getWindowWidth(getContext()) / 1920;
        if (isPadLayout()) {
            appNameSize = windowWidth * 20 / 800;
            setIconSize(appLogo, appNameSize);
        } else {
            setIconSize(appLogo, windowWidth * 32 / 1920);
        }
        appNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appNameSize);
        // The minimum width is measured from a fixed string resource, so the header keeps the same
        // width whatever label loadAppLogo sets later.
        float textWidth = appNameText.getPaint().measureText(getResources().getString(R.string.media_origin_wyy));
        appNameText.setMinWidth((int) textWidth);
        initListeners();

        // Header focus, click and icon are wired only when both header containers exist in the
        // layout.
        if (appNameLayout == null || appNameCard == null) {
            return;
        }
        MediaFocusHelper.setupCardFocus(appNameCard);
        appNameCard.setOnClickListener(this::showPopupAt);
        appNameLayout.setVisibility(View.VISIBLE);
        loadAppLogo();
    }

    /**
     * True when the height exceeds twice the width; for example, 800x1700 is wide and 800x1500 is
     * not.
     */
    private boolean isWideScreen() {
        return ScreenUtil.getWindowHeight(getContext()) > ScreenUtil.getWindowWidth(getContext()) * 2;
    }

    public boolean isSmallScreen() {
        return ScreenUtil.getContextScreenType(getContext()) == 1;
    }

    public boolean isPadLayout() {
        return ScreenUtil.getScreenCode(getContext()) == 6;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        BundleUtils.putString(outState, ARG_PACKAGE_NAME, packageName);
    }

    /**
     * Connection, callback and listeners are released here rather than in onDestroyView, because
     * rootView and the session are kept across view recreation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy:" + packageName);
        LiveEventBus.get("event_click_mediafloating_view", String.class).removeObserver(eventObserver);
        KnobFocusManager.getInstance().setFocusListener(null);
        unregisterDataBus();
        releaseMediaBrowser();
    }
    /**
     * Clears listeners that capture this fragment while its view is detached. initView reinstalls
     * them through initListeners on the next onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingLayout != null) {
            loadingLayout.setTimeoutListener(null);
        }
        if (emptyView != null) {
            emptyView.setRefreshDataListener(null);
        }
        MediaFocusHelper.setErrorViewFocusListener(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisibilityChanged(true);
        } else {
            onVisibilityChanged(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
        // The manager is notified before the status check in onVisibilityChanged runs.
        MediaFragmentManager.getInstance().notifyFragmentShown("media_fragment_tab");
        onVisibilityChanged(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause");
        onVisibilityChanged(false);
    }


    private void initListeners() {
        // On timeout it reconnects the session and hides the spinner, then retries with code 0,
        // which takes retryLoadData's ordinary branch. The one-second throttle can swallow a
        // retry, but retryCount is still incremented.
        loadingLayout.setTimeoutListener(new ImgLoadingView.TimeoutListener() {
            @Override
            public void onTimeout() {
                if (mediaBrowser != null) {
                    mediaBrowser.reconnect();
                }
                setLoading(false);
                if (retryCount < 3) {
                    retryCount++;
                    LogUtils.d(TAG, "loaded media data timeout refresh data " + retryCount);
                    retryLoadData(0);
                } else {
                    emptyView.showCustomError("");
                }
            }
        });
        // The empty view passes its own error code, so retryLoadData can choose between the
        // permission branch and the ordinary branch.
        emptyView.setRefreshDataListener(errorCode -> retryLoadData(errorCode));
        MediaFocusHelper.setErrorViewFocusListener(emptyView.getRetryButton());
    }

    /**
     * The callback is added on every call, even when a session already exists, so a recreated view
     * or a retry always has it registered. Loading is shown before connecting, so the timeout
     * listener can fire if no data arrives. The music listener and event observer are added only
     * when a new session is set up.
     */
    private void initMediaBrowser() {
        MediaCallbackHelper.getInstance().addMediaSdkCallback(packageName, connectionCallback);
        if (mediaBrowser != null) {
            LogUtils.d(TAG, "initMediaBrowser: " + packageName + " mMediaBrowser is already init");
            return;
        }
        setLoading(true);
        MediaServiceManager.getInstance().connect(packageName);
        mediaBrowser = MediaServiceManager.getInstance().getSession(packageName);
        registerMusicActions();
        registerEvent();
    }

    /**
     * Requires an attached activity. The adapter reads mediaItems live, so its count follows
     * whatever that list holds when the strip refreshes.
     */
    private void buildNavigator() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setFocusable(false);
        // Adjust mode spreads the titles evenly across the strip's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setClipChildren(false);
        commonNavigator.setClipToPadding(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mediaItems == null ? 0 : mediaItems.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn; selection is shown only by tinting the title text and
                // icon.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MediaCommonPagerTitleView commonPagerTitleView = new MediaCommonPagerTitleView(context);
                int layout_id = isPadLayout() ? R.layout.simple_pager_title_small_layout : R.layout.simple_pager_title_layout;
                // The small-screen check comes second, so it overrides the pad choice.
                layout_id = isSmallScreen() ? R.layout.simple_pager_title_small_layout : layout_id;
                View commonPagerTitleView1 = LayoutInflater.from(context).inflate(layout_id, null);
                ImageView titleImage = commonPagerTitleView1.findViewById(R.id.title_img);
                setIconSize(titleImage, ScreenUtil.getScreenWidth() * 64 / 1920);
                TextView titleText = commonPagerTitleView1.findViewById(R.id.title_text);
                titleText.setFocusableInTouchMode(false);
                titleText.setFocusable(false);
                // Font size precedence is pad, then wide, then small or default. For example, a
                // 1080-wide wide screen gives 1080*80/1920=45 px, and an 800-wide pad gives
                // 800*20/800=20 px.
                int fontSize = isSmallScreen() ?
                        50 * ScreenUtil.getWindowWidth(getContext()) / 1920 :
                        32 * ScreenUtil.getWindowWidth(getContext()) / 1920;
                if (isWideScreen()) {
                    fontSize = ScreenUtil.getWindowWidth(getContext()) * 80 / 1920;
                }
                if (isPadLayout()) {
                    fontSize = ScreenUtil.getWindowWidth(getContext()) * 20 / 800;
                }
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                // This bitmap is captured once and used for the selection tints. The Glide result
                // below only sets the initial unselected icon.
                Bitmap bitmap = mediaItems.get(index).getIcon();
                SkinGeneralUtil.setViewTextColor(titleText, R.color.transparent_40);
                titleImage.setImageResource(R.drawable.ic_media_classify_default);
                String iconUrl = mediaItems.get(index).getIconUri();
                if (iconUrl != null) {
                    // Glide is bound to this fragment's lifecycle, so requests are cleared with
                    // it, and onLoadCleared restores the default icon.
                    Glide.with(MediaViewPager.this).asBitmap()
                            .load(iconUrl)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    LogUtils.d(TAG, "onResourceReady");
                                    if (resource == null || resource.isRecycled()) {
                                        titleImage.setImageResource(R.drawable.ic_media_classify_default);
                                    } else {
                                        titleImage.setImageBitmap(BitmapTintUtils.tintBitmap(resource, SkinGeneralUtil.getColor(R.color.transparent_40)));
                                    }
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                    LogUtils.d(TAG, "onLoadCleared");
                                    titleImage.setImageResource(R.drawable.ic_media_classify_default);
                                }
                            });
                }

                titleText.setText(mediaItems.get(index).getTitle());
                commonPagerTitleView.setContentView(commonPagerTitleView1);
                commonPagerTitleView
                        .setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                            @Override
                            public void onSelected(int index, int totalCount) {
                                // Recording the index here makes a click on the already selected
                                // tab a no-op.
                                currentIndex = index;
                                SkinGeneralUtil.setViewTextColor(titleText, R.color.transparent_80);
                                int color = SkinGeneralUtil.getColor(R.color.transparent_80);
                                if (bitmap == null || bitmap.isRecycled()) {
                                    titleImage.setImageResource(R.drawable.ic_media_classify_default_select);
                                } else {
                                    titleImage.setImageBitmap(BitmapTintUtils.tintBitmap(bitmap, color));
                                }
                                MediaFocusHelper.setIndicatorViewView(commonPagerTitleView);
                            }

                            @Override
                            public void onDeselected(int index, int totalCount) {
                                SkinGeneralUtil.setViewTextColor(titleText, R.color.transparent_40);
                                if (bitmap == null || bitmap.isRecycled()) {
                                    titleImage.setImageResource(R.drawable.ic_media_classify_default);
                                } else {
                                    titleImage.setImageBitmap(BitmapTintUtils.tintBitmap(bitmap, SkinGeneralUtil.getColor(R.color.transparent_40)));
                                }
                            }

                            @Override
                            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                            }

                            @Override
                            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                            }
                        });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click on the current tab is ignored, so the pager is not asked to
                        // reselect it.
                        if (currentIndex == index) {
                            return;
                        }
                        currentIndex = index;
                        viewPager.setCurrentItem(index);
                    }
                });
                MediaFocusHelper.setIndicatorViewView(commonPagerTitleView);
                // Each title is registered with MediaFocusHelper with its index and the total
                // count, presumably for focus navigation between titles.
                MediaFocusHelper.setupItemFocus(commonPagerTitleView, index, getCount());
                return commonPagerTitleView;
            }
        });
        // The navigator is attached and pages are created only while fragments is empty.
        // DataLoadCallback clears it first, so every accepted load rebuilds the pages from a copy
        // of mediaItems.
        if (fragments.isEmpty()) {
            magicIndicator.setNavigator(commonNavigator);
            List<MediaItem> items = new ArrayList<>(mediaItems);
            for (MediaItem item : items) {
                fragments.add(new MediaItemFragment(item, packageName, false, false));
            }
        }
        // The adapter is created once on the child fragment manager and reused; only its fragment
        // list is replaced on each rebuild.
        if (pagerAdapter == null) {
            pagerAdapter = new MediaStatePagerAdapter(getChildFragmentManager());
        }
        pagerAdapter.setFragments(fragments);

        viewPager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(currentIndex);
        // Binding keeps the title strip's selection and scroll in step with pager swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    /**
     * Registered under packageName by initMediaBrowser and removed by releaseMediaBrowser.
     * onConnected fetches the session again and loads root data whether or not the fragment is
     * visible; the failure paths post to the main thread because they touch views.
     */
    private final AlbumArtCallback connectionCallback = new AlbumArtCallback() {
        @Override
        public void onConnected() {
            mediaBrowser = MediaServiceManager.getInstance().getSession(packageName);
            if (mediaBrowser == null) {
                return;
            }
            if (visibleFlag) {
                LogUtils.d(TAG, "isVisible");
                loadRootData();
            } else {
                LogUtils.d(TAG, "unisVisible");
                loadRootData();
            }
        }

        @Override
        public void onDisconnected() {
            ThreadUtils.postToMainThread(() -> {
                showEmptyState(false);
            });
        }

        @Override
        public void onConnectionFailed(@NonNull ConnectionError error) {
            ThreadUtils.postToMainThread(() -> {
                // A permission prompt shows the empty state using the session's status. Other
                // errors are handed to BitmapTintUtils.disposeConnect with the package and error.
                if (error.isPromptNoPermission()) {
                    LogUtils.d(TAG, "onConnectionFailed isPromptNoPermission");
                    showEmptyState(true);
                } else {
                    LogUtils.d(TAG, "onConnectionFailed disposeConnectByWindow");
                    BitmapTintUtils.disposeConnect(getContext(), packageName, error);
                }
            });
        }
    };

    /**
     * observeForever is not tied to a lifecycle, so the explicit removeObserver in onDestroy is
     * required to stop delivery.
     */
    private void registerEvent() {
        LiveEventBus.get("event_click_mediafloating_view", String.class)
                .observeForever(eventObserver);
    }

    /**
     * The listener is keyed by packageName and removed by unregisterDataBus in onDestroy. The
     * collect request is sent on the main thread and is dropped if the session has been released.
     */
    private void registerMusicActions() {
        LauncherDataBusClient.getInstance(getContext()).addMusicListener(packageName, new MusicFavouriteHandler() {
            @Override
            public void favourCurrentMusic() {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "favourCurrentMusic: " + packageName);
                        if (mediaBrowser == null) {
                            return;
                        }
                        MediaControllerMgr.getInstance().sendCustomAction(mediaBrowser.getPackageName(), "ucar.media.action.COLLECT", null);
                    }
                });

            }
        });
    }

    /**
     * A bundled icon resource is preferred; otherwise the installed app's icon comes from
     * PackageManager. getPackageInfo throws NameNotFoundException for a missing package, which is
     * caught and logged, so the layout's default icon and text remain.
     */
    private void loadAppLogo() {
        try {
            if (appLogo == null) {
                return;
            }
            String appName = CarThirdAppsManager.getInstance().getAppLabel(packageName);
            if (!TextUtils.isEmpty(appName)) {
                appNameText.setText(appName);
            }
            if (AppIconUtils.hasIcon(packageName)) {
                appLogo.setImageResource(AppIconUtils.getLocalAppIconResId(packageName));
            } else {
                PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null && packageInfo.applicationInfo != null) {
                    Drawable drawable = packageInfo.applicationInfo.loadIcon(getContext().getPackageManager());
                    appLogo.setImageDrawable(drawable);
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "setAppLogo: " + e);
        }
    }

    /**
     * Loads only once the session reports playback ready. The spinner is shown only when no items
     * exist yet, so a reload over existing pages does not blank them.
     */
    private void loadRootData() {
        if (mediaBrowser == null
                || !mediaBrowser.isPlaybackReady()) {
            return;
        }
        LogUtils.d(TAG, "loadRootData");
        setLoading(mediaItems.isEmpty());
        mediaBrowser.subscribeRoot(new DataLoadCallback(this));
    }


    /**
     * Static, with a weak reference, so a pending subscription does not keep a destroyed fragment
     * reachable; results that arrive after collection are dropped.
     */
    public static class DataLoadCallback implements MediaLoadCallback {

        public final WeakReference<MediaViewPager> pagerRef;

        public DataLoadCallback(MediaViewPager pager) {
            this.pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void onResult(boolean success, int errCode, @NonNull List<MediaItem> mediaItems,
                               int errType, String errorInfo, @Nullable Bundle bundle) {
            MediaViewPager pager = pagerRef.get();
            if (pager == null) {
                return;
            }
            LogUtils.d(TAG, "onLoadData errorCode:" + errType + " errorInfo:" + errorInfo);
            // A failed load leaves the loading view up, so its timeout listener drives the next
            // retry.
            if (!success) {
                return;
            }
            LogUtils.d(TAG, pager.packageName + " load root data succeed");
            pager.setLoading(false);
            // Repeat results are ignored once pages exist; showEmptyState clears mediaItems so
            // that a later result is accepted.
            if (pager.mediaItems.size() > 0
                    && pager.fragments.size() > 0) {
                return;
            }
            pager.setContentVisibility(true);
            pager.mediaItems.clear();
            pager.mediaItems.addAll(mediaItems);
            // Without a root view the items are stored but no views are touched.
            if (pager.rootView == null) {
                return;
            }
            pager.fragments.clear();
            pager.buildNavigator();
            // The empty view receives the final list and error, so it can show an empty or error
            // state when the list has no entries.
            pager.emptyView.updateState(pager.mediaItems, errType, errorInfo);
        }
    }

    /**
     * Assumes the view sits in a LinearLayout; other layout params make the cast throw
     * ClassCastException.
     */
    public void setIconSize(ImageView iconSize, int size) {
        if (iconSize == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconSize.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        iconSize.setLayoutParams(layoutParams);
    }

    /**
     * Reloads only when there is a session, a media controller exists for its package, and no
     * pages have been built yet.
     */
    private void checkAndReload() {
        if (mediaBrowser == null) {
            return;
        }
        if (MediaControllerMgr.getInstance().getController(mediaBrowser.getPackageName()) == null) {
            return;
        }
        if (!fragments.isEmpty()) {
            return;
        }
        loadRootData();
    }

    /**
     * The indicator becomes INVISIBLE rather than GONE, so it keeps its space, while the pager
     * collapses completely.
     */
    private void setContentVisibility(boolean isVisible) {
        if (isVisible) {
            magicIndicator.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            magicIndicator.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On resume, the session status chooses the action: wait for one permission code, retry for
     * the second, reconnect and retry for the general code, and otherwise reload only if nothing
     * is built yet.
     */
    private void onVisibilityChanged(boolean isResume) {
        if (isResume) {
            visibleFlag = true;
            if (firstResume) {
                firstResume = false;
                return;
            }
            if (mediaBrowser == null) {
                return;
            }
            int errorCode = mediaBrowser.getStatus();

            switch (errorCode) {
                case ERROR_NO_PERMISSION_QQ:
                    LogUtils.d(TAG, "Waiting for authorization from QQ");
                    break;
                case ERROR_NO_PERMISSION_KUGOU:
                    LogUtils.d(TAG, "kugou no Permission performRefreshData");
                    retryLoadData(errorCode);
                    break;
                case ERROR_NO_PERMISSION:
                    LogUtils.d(TAG, "no Permission performRefreshData");
                    mediaBrowser.reconnect();
                    retryLoadData(errorCode);
                    break;
                default:
                    checkAndReload();
            }
        } else {
            visibleFlag = false;
        }
    }

    /**
     * MediaFocusHelper focus is enabled while loading and disabled when loading ends; the empty
     * views are hidden while the spinner runs.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            loadingLayout.setVisibilityAndAnim(View.VISIBLE);
            emptyView.hideEmptyViews();
            MediaFocusHelper.setFocusEnabled(true);
        } else {
            loadingLayout.setVisibilityAndAnim(View.GONE);
            MediaFocusHelper.setFocusEnabled(false);
        }
    }

    /**
     * Clears the items so that the next DataLoadCallback result is accepted. A permission prompt
     * reports the session's status, falling back to ERROR_NO_PERMISSION_KUGOU when there is no
     * session; a disconnect reports ERROR_NO_PERMISSION.
     */
    private void showEmptyState(boolean isPromptNoPermission) {
        MediaFragmentManager.getInstance().clearDefaultChildFragments(false);
        mediaItems.clear();
        setContentVisibility(false);
        setLoading(false);

        if (isPromptNoPermission) {
            int errCode = mediaBrowser != null ?
                    mediaBrowser.getStatus() : ERROR_NO_PERMISSION_KUGOU;
            emptyView.updateState(mediaItems, errCode, "");
        } else {
            emptyView.updateState(mediaItems, ERROR_NO_PERMISSION, "");
        }
    }

    private void retryLoadData(int errCode) {
        // Calls at 5000 ms and 5600 ms: the second is dropped. A call at 6100 ms passes, because
        // only accepted calls update lastLoadTime.
        long now = System.currentTimeMillis();
        // 一秒内的重复重试直接忽略
        if (now - lastLoadTime < 1000) {
            return;
        }
        lastLoadTime = now;

        // 1. 先断开现有连接
        releaseMediaBrowser();

        // 2. 根据错误类型处理
        if (errCode == ERROR_NO_PERMISSION_KUGOU ||
                errCode == ERROR_NO_PERMISSION_QQ) {
            // 权限问题，直接重新初始化
            initMediaBrowser();
        } else {
            // 2.普通错误，可以断开重连
            if (mediaBrowser != null) {
                MediaServiceManager.getInstance().disconnect(mediaBrowser.getPackageName());
            }
            // Both branches finish in initMediaBrowser, which sees a null session after the
            // release, so it reconnects and re-registers everything.
            initMediaBrowser();
        }
    }

    private void unregisterDataBus() {
        LauncherDataBusClient.getInstance(getContext()).removeMusicListener(packageName);
    }

    /**
     * Clears the session reference so the next initMediaBrowser does a full reconnect instead of
     * returning early.
     */
    private void releaseMediaBrowser(){
        // The callback is removed by packageName, the same key initMediaBrowser added it with.
        MediaCallbackHelper.getInstance().removeMediaSdkCallback(packageName, connectionCallback);
        if (mediaBrowser != null) {
            mediaBrowser = null;
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see the rebuilds done by
     * buildNavigator.
     */
    public List<Fragment> getFragmentList() {
        return fragments;
    }
}
