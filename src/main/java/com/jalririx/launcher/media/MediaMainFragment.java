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
    /**
     * Key under which the package name is stored both in the creation arguments and in the saved
     * instance state.
     */
    private static final String TAG = "MediaMainFragment";
    private static final String PACKAGE_NAME = "packageName";
    public View a;
    public MediaPlayListView b;
    public MediaFloatingView c;
    public String d;

    public final FragmentBackPressedListener e = new FragmentBackPressedListener();

    public BaseQPlayService f;

    public String g;
    /**
     * Starts true so the floating view may show before any display stack or jump event has
     * arrived.
     */
    public boolean h = true;
    public boolean i = false;
    public boolean j = false;
    public boolean k = false;
    /**
     * Callbacks are registered per package in m0 and removed in onDestroy; each one that changes
     * the connection flag j re-runs v0 so the floating view follows it.
     */
    public final AlbumArtCallback l = new AlbumArtCallback() {
        @Override
        public void onConnected() {
            LogUtils.d(TAG, "onConnected");
            j = true;
            v0();
        }

        @Override
        public void onSubscribeNoPermission() {
            LogUtils.d(TAG, "onSubscribeNoPermission");
            j = false;
            v0();
            x0(false);
        }

        @Override
        public void onMetadataChanged(@NonNull String packageName, @Nullable MediaMetadataCompat metadata) {
            // Metadata can arrive before the view is inflated; without the list there is nothing
            // to update.
            if (b == null) {
                return;
            }
            // Only a metadata change with a non-empty title moves the playing marker in the list.
            if (!TextUtils.isEmpty(MediaGeneralUtils.getMetadataString(metadata, MediaMetadataCompat.METADATA_KEY_TITLE))) {
                b.selectMediaItem(MediaControllerMgr.getInstance().getMediaId(d));
            }
        }

        @Override
        public void onPlayListChanged(@NonNull String packageName, @Nullable List<MediaItem> items, int totalSize, int loadSize) {
            if (b == null) {
                return;
            }
            b.updateList(items, totalSize, loadSize);
        }

        @Override
        public void onConnectionFailed(@NonNull ConnectionError connectionError) {
            // Any failure clears the connection flag, so j0 will not open the play page until
            // onConnected fires again.
            j = false;
            if (connectionError.isNoPermission()) {
                LogUtils.d(TAG, "onConnectionFailed no Permission.");
                BitmapTintUtils.disposeConnect(getContext(), d, connectionError);
            }
        }
    };

    /**
     * Any non-empty event refreshes the floating view; only "media_fragment_play" also hides the
     * play list.
     */
    private void p0(String eventStr) {
        if (TextUtils.isEmpty(eventStr)) {
            return;
        }
        v0();
        switch (eventStr) {
            case "media_fragment_play":
                x0(false);
                break;
            default:
                break;
        }
    }

    public final Observer<String> m = this::p0;
    public final Observer<DisplayStack> n = this::q0;

    private void q0(DisplayStack displayStack) {
        if (displayStack == null) {
            return;
        }
        // An activity-view stack or the top stack keeps the media page shown, but h only turns
        // true when the last route was a media route. Any other stack always hides it.
        if (displayStack.getStackType() == DisplayStack.StackType.ACTIVITY_VIEW || displayStack.isTransparent()) {
            if (!TextUtils.isEmpty(g) && g.startsWith("media_fragment_tag")) {
                h = true;
            }
        } else {
            h = false;
        }
        MediaDockBlurManager.getInstance().setBlurEnabled(h);
        v0();
    }

    /**
     * Only a true value sets k; null or false leaves it unchanged. k stays set until onDestroy,
     * and while set j0 never opens the play page.
     */
    private void r0(Boolean isDismiss) {
        if (isDismiss == null || !isDismiss) {
            return;
        }
        k = true;
        LogUtils.d(TAG, "observe mIsMediaDialogChange=" + k);
    }

    public static Fragment newInstance(String packageName) {
        Bundle args = new Bundle();
        args.putString(PACKAGE_NAME, packageName);
        Fragment fragment = new MediaMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Focus is moved only while the active fragment tag contains "media_fragment_tag". A lost
     * focus clears the focus inside this view, and a regained one restores the helper's current
     * focus view.
     */
    public final void t0(boolean isFragmentFocusLost) {
        if (UCarFragmentManager.getmActiveFragmentTag().contains("media_fragment_tag")) {
            if (isFragmentFocusLost) {
                if (a != null) {
                    UcarFocusManager.clearFocus(a.findFocus());
                }
            } else {
                UcarFocusManager.requestFocus(MediaFocusHelper.getCurrentFocusView());
            }
        }
    }

    public final void j0(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // The route is kept in g so that later display stack changes can tell whether a media
        // route is showing.
        g = bundle.getString("route_name");
        if (TextUtils.isEmpty(g)) {
            return;
        }
        LogUtils.d(TAG, "dispatchJumpFromBundle: " + g);
        h = g.startsWith("media_fragment_tag");
        MediaDockBlurManager.getInstance().setBlurEnabled(h);
        v0();
        // A home card route resets the opened flag, so the next media route may open the play page
        // again.
        if (g.startsWith("home_card_v2_fragment")) {
            i = false;
            return;
        }
        // The flag i stops a repeat jump from opening the play page a second time until it is
        // reset.
        boolean needShowPlayFragment = g.startsWith("media_fragment_tag")
                && !i;
        // A missing session or SDK error codes keep the play page from opening
        boolean isContainErrorCode = f == null || f.getStatus() == -1000
                || f.getStatus() == -1001
                || f.getStatus() == -1002
                || f.getStatus() == -1003 || f.getStatus() == -1004;
        LogUtils.d(TAG, "dispatchJumpFromBundle: needShowPlayFragment=" + needShowPlayFragment
                + ",mIsMediaSdkConnection=" + j
                + ",isContainErrorCode=" + isContainErrorCode
                + ",mIsMediaDialogChange=" + k);
        // All four conditions must hold: a media route, a connected SDK, no listed error code, and
        // no dismissed media dialog.
        if (needShowPlayFragment && j && !isContainErrorCode && !k) {
            w0();
        }
    }

    /**
     * Clears the flag w0 sets, so a later jump may open the play page again. It is called from
     * onPause.
     */
    public void onExitPlayPage() {
        i = false;
    }

    /**
     * 处理返回
     */
    public boolean handleBackPress() {
        // Order matters: the play list closes first, then a lost focus indicator is restored, and
        // only then are observers told. False lets the caller handle back itself.
        if (e.getBackPressedData() == null) {
            return false;
        }
        if (b != null && b.getVisibility() == View.VISIBLE) {
            x0(false);
            return true;
        }
        if (MediaFocusHelper.focusIndicatorIfLost()) {
            return true;
        }
        if (e.getBackPressedData().hasObservers()) {
            e.dispatchBackPressed();
            return true;
        }
        return false;
    }

    public FragmentBackPressedListener getBackPressEvent() {
        return e;
    }

    public final void m0() {
        if (b != null) {
            ViewGroup.LayoutParams layoutParams = b.getLayoutParams();
            // The list takes 45% of the screen width, and x0 slides it in from the same offset.
            // For example, a 1920 px screen gives 864 px.
            layoutParams.width = (int) (ScreenUtil.getScreenWidth() * 0.45f);
            b.setLayoutParams(layoutParams);
            b.setup(d, this);
            b.setmOnButtonClickListener(new MediaPlayListView.OnBackClickListener() {
                @Override
                public void onBackClick() {
                    x0(false);
                }
            });
        }

        // The floating view is made only once, so a new view does not create a second one or add
        // duplicate listeners.
        if (c == null) {
            c = new MediaFloatingView(requireContext(), d);
            c.setVisibility(View.GONE);
            c.setmOnButtonClickListener(new MediaFloatingView.OnButtonClickListener() {
                @Override
                public void onFloatingClick() {
                    // Taps less than 500 ms apart are dropped, so a double tap does not open the
                    // play page twice.
                    if (!ClickThrottle.getInstance().allowAction("media_floating_btn", 500L)) {
                        return;
                    }
                    LiveEventBus.get("event_click_mediafloating_view").post("event_click_mediafloating_view");
                    w0();
                }

                @Override
                public void onPlayListClick() {
                    LiveEventBus.get("event_click_mediafloating_view").post("event_click_mediafloating_view");
                    if (b != null) {
                        x0(!b.isShown());
                    }
                }
            });
        }
        // Removed in onDestroy with the same package and callback instance.
        MediaCallbackHelper.getInstance().addMediaSdkCallback(d, l);
    }

    public final void n0() {
        LiveEventBus.get("event_show_fragment", String.class).observeForever(m);
        // Bound to the view lifecycle so the observer ends with the view. The observer m, in
        // contrast, is removed by hand in onDestroy.
        DockFocusManager.getInstance().getFocusLiveData().observe(getViewLifecycleOwner(), this::t0);
    }

    public final void o0(@Nullable ViewGroup container) {
        // The inflated view is reused after the view is recreated, which keeps the list and its
        // callbacks bound only once.
        if (a != null) {
            return;
        }
        a = LayoutInflater.from(getContext()).inflate(R.layout.fragment_media_main, container, false);
        b = a.findViewById(R.id.media_play_view);

        MediaFragmentManager.getInstance().showMediaTab(d);
        m0();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored state takes precedence over the arguments, so the package survives
        // re-creation.
        d = BundleUtils.getString(savedInstanceState == null ? getArguments() : savedInstanceState, PACKAGE_NAME);
        f = MediaServiceManager.getInstance().getSession(d);
        MediaFragmentManager.getInstance().registerManager(d, getChildFragmentManager());
        MediaFragmentManager.getInstance().registerSecondaryManager(d, getParentFragmentManager());
        LiveEventBus.get("display_event_bus_stack_changed", DisplayStack.class).observeForever(n);

        LiveEventBus.get("action_fragment_jump_from_data", Bundle.class)
                .observe(this, this::j0);
        LiveEventBus.get("CHOOSE_MEDIA_DIALOG_DISMISS", Boolean.class)
                .observeSticky(this, this::r0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        o0(container);
        n0();
        return a;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        BundleUtils.putString(outState, PACKAGE_NAME, d);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
        v0();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause");
        onExitPlayPage();
        v0();
    }

    public final void v0() {
        if (c == null) {
            return;
        }
        NavigationController.getInstance().setVolume(AudioManager.STREAM_MUSIC);
        // Outside normal work mode the view is hidden unless the fragment is resumed. The checks
        // run in this order and the first failing one hides the view.
        if (!WorkModeHelper.getInstance().isNormalWorkMode() && !isResumed()) {
            c.setVisibility(View.GONE);
            return;
        }
        if (isHidden()) {
            c.setVisibility(View.GONE);
            return;
        }
        // The session is fetched again on every call, because the one cached in onCreate may be
        // outdated.
        f = MediaServiceManager.getInstance().getSession(d);
        if (f == null) {
            c.setVisibility(View.GONE);
            return;
        }
        if (!f.isConnected()) {
            c.setVisibility(View.GONE);
            return;
        }
        if (!h) {
            c.setVisibility(View.GONE);
            return;
        }
        String currentTag = MediaFragmentManager.getInstance().getCurrentTag();
        // The floating view is hidden when no media tab is current or the play page is already
        // showing.
        if (TextUtils.isEmpty(currentTag) || "media_fragment_play".equals(currentTag)) {
            c.setVisibility(View.GONE);
        } else {
            c.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        k = false;
        MediaFocusHelper.clearRefs();
        MediaCallbackHelper.getInstance().removeMediaSdkCallback(d, l);

        if (c != null) {
            c.release();
        }
        LiveEventBus.get("event_show_fragment", String.class).removeObserver(m);
        LiveEventBus.get("display_event_bus_stack_changed", DisplayStack.class).removeObserver(n);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d(TAG, "onHiddenChanged：" + hidden);
        v0();
    }

    public final void w0() {
        CastController.flashFrameTemporary();
        MediaFragmentManager.getInstance().showMediaPlay(d);
        // Marks the play page as opened so j0 will not open it again until u0 or a home card route
        // resets the flag.
        i = true;
    }

    public final void x0(boolean isShow) {
        if (b == null) {
            return;
        }
        CastController.flashFrameTemporary();
        if (isShow) {
            // Showing a list that is already showing, or hiding one that is not visible, does
            // nothing, so the animation never restarts.
            if (b.getVisibility() != View.GONE) {
                return;
            }
            b.refreshIfEmpty();
            b.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(b,
                    "translationX",
                    (int) (ScreenUtil.getScreenWidth() * 0.45f),
                    0);
            animator.setDuration(500);
            animator.start();
            if (c != null) {
                c.setPlayListSelected(true);
            }
        } else {
            if (b.getVisibility() != View.VISIBLE) {
                return;
            }
            b.slideOut();
            if (c != null) {
                c.setPlayListSelected(false);
            }
        }
    }
}
