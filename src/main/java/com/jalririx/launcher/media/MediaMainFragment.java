/*
 * Hosts the media page for one package. onCreate reads the package name from the arguments or the
 * saved state, looks up its session and registers the fragment managers, and onCreateView inflates
 * the layout, sizes the slide-in play list and creates the floating view. Event-bus messages for
 * route jumps, display stack changes, dialog dismissal and fragment switches, along with the SDK
 * callbacks, update the shared flags isMediaPageShowing, isPlayPageOpened, isMediaSdkConnected and
 * isMediaDialogDismissed. Those flags decide whether dispatchJumpFromBundle opens the play page
 * and whether updateFloatingViewVisibility shows the floating view. onDestroy removes the SDK
 * callback and both observers that were registered with observeForever.
 */
package com.jalririx.launcher.media;

import android.animation.ObjectAnimator;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.media.BitmapTintUtils;
import app.media.MediaDockBlurManager;
import app.media.MediaFocusHelper;
import app.media.MediaFragmentManager;
import app.media3.MediaControllerMgr;
import app.media5.MediaCallbackHelper;
import app.media7.MediaGeneralUtils;

import animation.FragmentBackPressedListener;

import error.ConnectionError;

import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.navigationrouting.DisplayStack;
import com.jalririx.common.utils.BundleUtils;
import com.jalririx.common.utils.ClickThrottle;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.NavigationController;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.media.view.MediaFloatingView;
import com.miui.carlink.castfwk.CastController;

import callback.AlbumArtCallback;

import media.MediaItem;

import service.BaseQPlayService;

import media.MediaServiceManager;

import java.util.List;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * desc   : 媒体主界面
 */
public class MediaMainFragment extends Fragment {
    private static final String TAG = "MediaMainFragment";
    /**
     * Key for the package name, used both in the creation arguments and in the saved instance
     * state.
     */
    private static final String PACKAGE_NAME = "packageName";
    public View rootView;
    public MediaPlayListView playListView;
    public MediaFloatingView floatingView;
    public String packageName;

    /**
     * handleBackPress forwards a press to this listener only when it has data with observers and
     * no earlier step has taken the press.
     */
    public final FragmentBackPressedListener backPressEvent = new FragmentBackPressedListener();

    /**
     * Set in onCreate and refreshed on every pass through updateFloatingViewVisibility;
     * dispatchJumpFromBundle reads whatever value was stored last.
     */
    public BaseQPlayService session;

    public String routeName;
    /**
     * Starts true before any route or stack event arrives; it gates both the dock blur and the
     * floating view.
     */
    public boolean isMediaPageShowing = true;
    public boolean isPlayPageOpened = false;
    public boolean isMediaSdkConnected = false;
    public boolean isMediaDialogDismissed = false;
    /**
     * Callbacks are registered per package in setupViews and removed in onDestroy; each one that changes
     * the connection flag isMediaSdkConnected re-runs updateFloatingViewVisibility so the floating view follows it.
     */
    public final AlbumArtCallback mediaCallback = new AlbumArtCallback() {
        @Override
        public void onConnected() {
            LogUtils.d(TAG, "onConnected");
            isMediaSdkConnected = true;
            updateFloatingViewVisibility();
        }

        @Override
        public void onSubscribeNoPermission() {
            LogUtils.d(TAG, "onSubscribeNoPermission");
            isMediaSdkConnected = false;
            updateFloatingViewVisibility();
            // The play list is also closed; showPlayList(false) does nothing if the list is not
            // visible.
            showPlayList(false);
        }

        @Override
        public void onMetadataChanged(@NonNull String packageName, @Nullable MediaMetadataCompat metadata) {
            if (playListView == null) {
                return;
            }
            // The selection moves only when the metadata has a non-empty title, and it uses the
            // fragment's own package field, not the callback parameter of the same name.
            if (!TextUtils.isEmpty(MediaGeneralUtils.getMetadataString(metadata, MediaMetadataCompat.METADATA_KEY_TITLE))) {
                playListView.selectMediaItem(MediaControllerMgr.getInstance().getMediaId(MediaMainFragment.this.packageName));
            }
        }

        @Override
        public void onPlayListChanged(@NonNull String packageName, @Nullable List<MediaItem> items, int totalSize, int loadSize) {
            if (playListView == null) {
                return;
            }
            // Items are passed on together with the total and loaded counts, unchanged.
            playListView.updateList(items, totalSize, loadSize);
        }

        @Override
        public void onConnectionFailed(@NonNull ConnectionError connectionError) {
            // Any failure clears the connection flag, so dispatchJumpFromBundle will not open the play page until
            // onConnected fires again.
            isMediaSdkConnected = false;
            if (connectionError.isNoPermission()) {
                LogUtils.d(TAG, "onConnectionFailed no Permission.");
                // Only a no-permission error is handed on with the context and package; other
                // failures just clear the flag.
                BitmapTintUtils.disposeConnect(getContext(), packageName, connectionError);
            }
        }
    };

    /**
     * Handler for "event_show_fragment". Any non-empty event re-checks the floating view, and only
     * "media_fragment_play" also closes the play list.
     */
    private void onShowFragmentEvent(String eventStr) {
        if (TextUtils.isEmpty(eventStr)) {
            return;
        }
        updateFloatingViewVisibility();
        switch (eventStr) {
            case "media_fragment_play":
                showPlayList(false);
                break;
            default:
                break;
        }
    }

    /**
     * The method references are stored in fields so that onDestroy can pass the same observer
     * instances to removeObserver. A new method reference would be a different object and would
     * not match.
     */
    public final Observer<String> showFragmentObserver = this::onShowFragmentEvent;
    public final Observer<DisplayStack> displayStackObserver = this::onDisplayStackChanged;

    private void onDisplayStackChanged(DisplayStack displayStack) {
        if (displayStack == null) {
            return;
        }
        // An activity-view stack or the top stack keeps the media page shown, but isMediaPageShowing only turns
        // true when the last route was a media route. Any other stack always hides it.
        if (displayStack.getStackType() == DisplayStack.StackType.ACTIVITY_VIEW || displayStack.isTransparent()) {
            if (!TextUtils.isEmpty(routeName) && routeName.startsWith("media_fragment_tag")) {
                isMediaPageShowing = true;
            }
        } else {
            isMediaPageShowing = false;
        }
        // The dock blur follows isMediaPageShowing after every stack change.
        MediaDockBlurManager.getInstance().setBlurEnabled(isMediaPageShowing);
        updateFloatingViewVisibility();
    }

    /**
     * Only a true value sets isMediaDialogDismissed; null or false leaves it unchanged. It stays set
     * until onDestroy, and while set dispatchJumpFromBundle never opens the play page.
     */
    private void onMediaDialogDismiss(Boolean isDismiss) {
        if (isDismiss == null || !isDismiss) {
            return;
        }
        isMediaDialogDismissed = true;
        LogUtils.d(TAG, "observe mIsMediaDialogChange=" + isMediaDialogDismissed);
    }

    /**
     * The package name stored here is read back in onCreate.
     */
    public static Fragment newInstance(String packageName) {
        Bundle args = new Bundle();
        args.putString(PACKAGE_NAME, packageName);
        Fragment fragment = new MediaMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Acts only while the active fragment tag contains "media_fragment_tag". On loss it clears
     * focus from whichever view under rootView holds it, and on gain it requests focus for the
     * view that MediaFocusHelper reports.
     */
    public final void onDockFocusChanged(boolean isFragmentFocusLost) {
        if (UCarFragmentManager.getmActiveFragmentTag().contains("media_fragment_tag")) {
            if (isFragmentFocusLost) {
                if (rootView != null) {
                    UcarFocusManager.clearFocus(rootView.findFocus());
                }
            } else {
                UcarFocusManager.requestFocus(MediaFocusHelper.getCurrentFocusView());
            }
        }
    }

    public final void dispatchJumpFromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // The route is kept in routeName so that later display stack changes can tell whether a media
        // route is showing.
        routeName = bundle.getString("route_name");
        if (TextUtils.isEmpty(routeName)) {
            return;
        }
        LogUtils.d(TAG, "dispatchJumpFromBundle: " + routeName);
        // For example, "media_fragment_tag_x" sets the flag to true, and "home_card_v2_fragment"
        // sets it to false and also takes the early return below.
        isMediaPageShowing = routeName.startsWith("media_fragment_tag");
        MediaDockBlurManager.getInstance().setBlurEnabled(isMediaPageShowing);
        updateFloatingViewVisibility();
        // A home card route resets isPlayPageOpened, so the next media route may open the play
        // page again.
        if (routeName.startsWith("home_card_v2_fragment")) {
            isPlayPageOpened = false;
            return;
        }
        // The flag isPlayPageOpened stops a repeat jump from opening the play page a second time until it is
        // reset.
        boolean needShowPlayFragment = routeName.startsWith("media_fragment_tag")
                && !isPlayPageOpened;
        // A missing session or SDK error codes keep the play page from opening
        boolean isContainErrorCode = session == null || session.getStatus() == -1000
                || session.getStatus() == -1001
                || session.getStatus() == -1002
                || session.getStatus() == -1003 || session.getStatus() == -1004;
        LogUtils.d(TAG, "dispatchJumpFromBundle: needShowPlayFragment=" + needShowPlayFragment
                + ",mIsMediaSdkConnection=" + isMediaSdkConnected
                + ",isContainErrorCode=" + isContainErrorCode
                + ",mIsMediaDialogChange=" + isMediaDialogDismissed);
        // All four conditions must hold. On the first media jump, with the SDK connected, no error
        // status and no dismissed dialog, the play page opens. A second jump before onPause or a
        // home card route is skipped because isPlayPageOpened is still true.
        if (needShowPlayFragment && isMediaSdkConnected && !isContainErrorCode && !isMediaDialogDismissed) {
            showPlayFragment();
        }
    }

    /**
     * Clears the flag showPlayFragment sets, so a later jump may open the play page again. It is called from
     * onPause.
     */
    public void onExitPlayPage() {
        isPlayPageOpened = false;
    }

    /**
     * 处理返回
     */
    public boolean handleBackPress() {
        // Without back-press data, this returns false at once, even if the play list is visible.
        if (backPressEvent.getBackPressedData() == null) {
            return false;
        }
        // The steps run in order: close a visible list, then restore a lost focus indicator, then
        // forward to observers. The first step that applies takes the press.
        if (playListView != null && playListView.getVisibility() == View.VISIBLE) {
            showPlayList(false);
            return true;
        }
        if (MediaFocusHelper.focusIndicatorIfLost()) {
            return true;
        }
        if (backPressEvent.getBackPressedData().hasObservers()) {
            backPressEvent.dispatchBackPressed();
            return true;
        }
        return false;
    }

    public FragmentBackPressedListener getBackPressEvent() {
        return backPressEvent;
    }

    /**
     * Needs playListView from initView. mediaCallback is registered under packageName here and
     * removed under the same package in onDestroy.
     */
    public final void setupViews() {
        if (playListView != null) {
            ViewGroup.LayoutParams layoutParams = playListView.getLayoutParams();
            // The list takes 45% of the screen width, and showPlayList slides it in from the same offset.
            // For example, a 1920 px screen gives 864 px.
            layoutParams.width = (int) (ScreenUtil.getScreenWidth() * 0.45f);
            playListView.setLayoutParams(layoutParams);
            playListView.setup(packageName, this);
            playListView.setmOnButtonClickListener(new MediaPlayListView.OnBackClickListener() {
                @Override
                public void onBackClick() {
                    showPlayList(false);
                }
            });
        }

        // The floating view is created only once and starts GONE; updateFloatingViewVisibility
        // decides when it appears.
        if (floatingView == null) {
            floatingView = new MediaFloatingView(requireContext(), packageName);
            floatingView.setVisibility(View.GONE);
            floatingView.setmOnButtonClickListener(new MediaFloatingView.OnButtonClickListener() {
                @Override
                public void onFloatingClick() {
                    // Taps that the throttle rejects for this key within the 500 ms window are
                    // dropped, so a fast double tap opens the play page once.
                    if (!ClickThrottle.getInstance().allowAction("media_floating_btn", 500L)) {
                        return;
                    }
                    LiveEventBus.get("event_click_mediafloating_view").post("event_click_mediafloating_view");
                    showPlayFragment();
                }

                @Override
                public void onPlayListClick() {
                    LiveEventBus.get("event_click_mediafloating_view").post("event_click_mediafloating_view");
                    if (playListView != null) {
                        // Toggles the list: a shown list is closed, otherwise the list is opened.
                        showPlayList(!playListView.isShown());
                    }
                }
            });
        }
        MediaCallbackHelper.getInstance().addMediaSdkCallback(packageName, mediaCallback);
    }

    public final void initObservers() {
        LiveEventBus.get("event_show_fragment", String.class).observeForever(showFragmentObserver);
        // Bound to the view lifecycle so the observer ends with the view. The observer showFragmentObserver, in
        // contrast, is removed by hand in onDestroy.
        DockFocusManager.getInstance().getFocusLiveData().observe(getViewLifecycleOwner(), this::onDockFocusChanged);
    }

    /**
     * If a view already exists it is reused as is, so the layout is inflated and setupViews runs
     * only once for each fragment instance.
     */
    public final void initView(@Nullable ViewGroup container) {
        if (rootView != null) {
            return;
        }
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_media_main, container, false);
        playListView = rootView.findViewById(R.id.media_play_view);

        MediaFragmentManager.getInstance().showMediaTab(packageName);
        setupViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is recreated, the saved state takes priority over the arguments;
        // onSaveInstanceState writes the same key.
        packageName = BundleUtils.getString(savedInstanceState == null ? getArguments() : savedInstanceState, PACKAGE_NAME);
        session = MediaServiceManager.getInstance().getSession(packageName);
        MediaFragmentManager.getInstance().registerManager(packageName, getChildFragmentManager());
        MediaFragmentManager.getInstance().registerSecondaryManager(packageName, getParentFragmentManager());
        // This observer is removed by hand in onDestroy. The two below are bound to the fragment
        // lifecycle, and the sticky one also receives the last value posted before registration.
        LiveEventBus.get("display_event_bus_stack_changed", DisplayStack.class).observeForever(displayStackObserver);

        LiveEventBus.get("action_fragment_jump_from_data", Bundle.class)
                .observe(this, this::dispatchJumpFromBundle);
        LiveEventBus.get("CHOOSE_MEDIA_DIALOG_DISMISS", Boolean.class)
                .observeSticky(this, this::onMediaDialogDismiss);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs first so the views and the floating view exist before any observer can
        // trigger an update.
        initView(container);
        initObservers();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        BundleUtils.putString(outState, PACKAGE_NAME, packageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
        updateFloatingViewVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause");
        // Pausing resets isPlayPageOpened so that a media jump after resuming can open the play
        // page again.
        onExitPlayPage();
        updateFloatingViewVisibility();
    }

    /**
     * Checks run in order, and the first failing one hides the view. Example: normal work mode,
     * resumed, not hidden, a connected session and the media page showing, with current tag
     * "media_fragment_play", gives GONE; any other non-empty tag gives VISIBLE.
     */
    public final void updateFloatingViewVisibility() {
        if (floatingView == null) {
            return;
        }
        // The music volume stream is set on every call, before any check and whatever the outcome.
        NavigationController.getInstance().setVolume(AudioManager.STREAM_MUSIC);
        // Outside normal work mode, the view is hidden only while the fragment is not resumed.
        if (!WorkModeHelper.getInstance().isNormalWorkMode() && !isResumed()) {
            floatingView.setVisibility(View.GONE);
            return;
        }
        if (isHidden()) {
            floatingView.setVisibility(View.GONE);
            return;
        }
        // Refreshes the session field, so later jumps see the latest session for this package.
        session = MediaServiceManager.getInstance().getSession(packageName);
        if (session == null) {
            floatingView.setVisibility(View.GONE);
            return;
        }
        if (!session.isConnected()) {
            floatingView.setVisibility(View.GONE);
            return;
        }
        if (!isMediaPageShowing) {
            floatingView.setVisibility(View.GONE);
            return;
        }
        String currentTag = MediaFragmentManager.getInstance().getCurrentTag();
        if (TextUtils.isEmpty(currentTag) || "media_fragment_play".equals(currentTag)) {
            floatingView.setVisibility(View.GONE);
        } else {
            floatingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is the only place the dialog flag goes back to false.
        isMediaDialogDismissed = false;
        MediaFocusHelper.clearRefs();
        MediaCallbackHelper.getInstance().removeMediaSdkCallback(packageName, mediaCallback);

        if (floatingView != null) {
            floatingView.release();
        }
        // Observers added with observeForever are not tied to a lifecycle, so they are removed
        // here by hand.
        LiveEventBus.get("event_show_fragment", String.class).removeObserver(showFragmentObserver);
        LiveEventBus.get("display_event_bus_stack_changed", DisplayStack.class).removeObserver(displayStackObserver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d(TAG, "onHiddenChanged：" + hidden);
        updateFloatingViewVisibility();
    }

    public final void showPlayFragment() {
        CastController.flashFrameTemporary();
        MediaFragmentManager.getInstance().showMediaPlay(packageName);
        // Marks the play page as opened so dispatchJumpFromBundle will not open it again until onExitPlayPage or a home card route
        // resets the flag.
        isPlayPageOpened = true;
    }

    public final void showPlayList(boolean isShow) {
        if (playListView == null) {
            return;
        }
        CastController.flashFrameTemporary();
        if (isShow) {
            // Opening acts only from GONE and closing only from VISIBLE, so a list in the
            // INVISIBLE state is left alone in both directions.
            if (playListView.getVisibility() != View.GONE) {
                return;
            }
            playListView.refreshIfEmpty();
            playListView.setVisibility(View.VISIBLE);
            // The list starts one list width to the right, the same 45% of screen width set in
            // setupViews, and slides to 0 over 500 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(playListView,
                    "translationX",
                    (int) (ScreenUtil.getScreenWidth() * 0.45f),
                    0);
            animator.setDuration(500);
            animator.start();
            if (floatingView != null) {
                // The floating view's play-list button mirrors whether the list is open.
                floatingView.setPlayListSelected(true);
            }
        } else {
            if (playListView.getVisibility() != View.VISIBLE) {
                return;
            }
            // slideOut handles the closing itself, so no animator is built here.
            playListView.slideOut();
            if (floatingView != null) {
                floatingView.setPlayListSelected(false);
            }
        }
    }
}
