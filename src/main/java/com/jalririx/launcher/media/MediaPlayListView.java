/*
 * A side panel that shows one media controller's play queue: a back button, a RecyclerView of
 * queue items and an empty-state view. setup binds the panel to a controller key and builds the
 * adapter, and it has to run before updateList, since updateList uses the adapter without a null
 * check. Queue pages come in through updateList; scrolling near the end asks the controller for
 * the next page, and the rows deleted in the adapter are removed from the controller's queue.
 * Focus moves between the back button and the list with D-pad keys, and each time the panel
 * becomes visible the back button takes focus shortly afterwards.
 */
package com.jalririx.launcher.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.media.MediaDescriptionCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.MediaFocusHelper;

import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.TvRecyclerView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.media.view.MediaDataEmptyView;
import com.jalririx.launcher.media.view.MediaItemRecyclerVIew;

import app.media3.MediaControllerMgr;
import app.media4.MediaController2;

import media.MediaItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import car.ui.FocusDrawableUtil;

/**
 * As the list's edge listener, it keeps focus in place at the last item and sends it to the back
 * button at the first item.
 */
public class MediaPlayListView extends FrameLayout implements TvRecyclerView.EdgeListener {
    public interface OnBackClickListener {
        void onBackClick();
    }

    @Nullable
    private MediaController2 mediaController;
    /**
     * Page number from the last updateList call; the scroll listener only asks for more while it
     * is above 0.
     */
    private int nextPage = 0;
    private ImageView backButton;
    @Nullable
    private OnBackClickListener backListener;

    private WeakReference<Fragment> fragmentRef;

    private MediaDataEmptyView emptyView;
    private RecyclerView.ItemDecoration itemDecoration;
    private RecyclerView.OnScrollListener scrollListener;
    private TextView subtitleView;
    private MediaItemRecyclerVIew recyclerView;
    private ConstraintLayout rootLayout;
    private MediaPlayListItemRecyclerViewAdapter adapter;
    private String mediaId;

    public MediaPlayListView(
            @NonNull Context context,
            @Nullable AttributeSet attr) {
        super(context, attr);
        initViews();
    }

    private Fragment getCurrentFragment() {
        if (fragmentRef == null) {
            return null;
        }
        return fragmentRef.get();
    }

    @Override
    public boolean onLastItemReached() {
        return true;
    }

    @Override
    public boolean onFirstItemReached() {
        if (backButton != null) {
            backButton.requestFocus();
        }
        return true;
    }

    /**
     * Tints the back button white over its focus drawable and runs the focus animation whenever
     * its focus changes.
     */
    private void onBackFocusChange(View v, boolean hasFocus) {
        FocusDrawableUtil.applyTintAndBackground(backButton, R.color.white,
                R.drawable.back_image_focus_drawable, hasFocus);

        FocusAnimatorHelper.animateFocus(backButton, hasFocus);
    }

    /**
     * Key up events are consumed immediately. Every other key is consumed too, so
     * focus cannot leave the back button except by the keys handled here.
     */
    private boolean onBackKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            UcarFocusManager.focusRecyclerViewOnFirstItem(recyclerView);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            view.performClick();
            View controlPlayListView = MediaFocusHelper.getControlPlayListView();
            if (controlPlayListView != null && controlPlayListView.isShown()) {
                controlPlayListView.requestFocus();
            } else {
                DockFocusManager.getInstance().focusByTag("media_float_play_list_tag");
            }
            return true;
        }
        return true;
    }

    /**
     * Up or left at the list's edge sends focus to the back button; other keys are left alone.
     */
    private void onEdgeKey(View v, KeyEvent event) {
        if (UcarFocusManager.isUpOrLeft(event)) {
            backButton.requestFocus();
        }
    }

    /**
     * Resets the dock's focus before focusing the back button, so the dock does not keep focus.
     */
    private void requestBackFocus() {
        if (backButton == null) {
            return;
        }
        DockFocusManager.getInstance().resetFocus();
        backButton.requestFocus();
    }

    /**
     * Slides the panel right by 45% of screen width over 500 ms, e.g. 864 px on a 1920 px screen,
     * then sets it GONE. The listener is added after start, but the end callback still arrives
     * because the animation runs on later frames.
     */
    public void slideOut() {
        int translationWidth = (int)(ScreenUtil.getScreenWidth() * 0.45f);
        final ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(this, "translationX",
                0, translationWidth);
        translateAnimator.setDuration(500);
        translateAnimator.start();
        translateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(GONE);
            }
        });
    }

    /**
     * The subtitle size is screen height * 30 / 1080 by default, height * 30 / 720 for screen type
     * 3, and width * 20 / 800 for screen code 6, which wins over both. All use integer division,
     * e.g. height 720 gives 20 px by default and 30 px for type 3.
     */
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.media_play_list, this);
        recyclerView = findViewById(R.id.item_list);
        emptyView = findViewById(R.id.layout_empty);
        rootLayout = findViewById(R.id.cl_bg);
        subtitleView = findViewById(R.id.subtitle);
        float subtitleTextSize = (float) (ScreenUtil.getScreenHeight() * 30 / 1080);
        int screenType = ScreenUtil.getContextScreenType(getContext());
        if (screenType == 3) {
            subtitleTextSize = (float) (ScreenUtil.getScreenHeight() * 30 / 720);
        }
        int screenCode = ScreenUtil.getScreenCode(getContext());
        if (screenCode == 6) {
            subtitleTextSize = (float) (ScreenUtil.getScreenWidth() * 20 / 800);
        }
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize);
        backButton = findViewById(R.id.back);
        // Clicks are only forwarded; the panel does not hide itself when back is pressed.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backListener != null) {
                    backListener.onBackClick();
                }
            }
        });
        initScrollListener();
        bindFocusListeners();
    }

    /**
     * An empty key returns before anything is built, leaving the adapter null. The controller is
     * looked up last and may still be null; refreshIfEmpty looks it up again later.
     */
    public void setup(String key, Fragment fragment) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mediaId = key;
        setCurrentFragment(fragment);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        int spacing = getResources().getDimensionPixelSize(R.dimen.music_play_progressbar_padding);
        itemDecoration = new EqualSizeItemDecoration(4, spacing);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new MediaPlayListItemRecyclerViewAdapter(getContext(), mediaId,
                getCurrentFragment());
        // Together with the adapter's position-based ids, each id here means a list slot.
        adapter.setHasStableIds(true);
        recyclerView.setHasFixedSize(true);
        // The adapter's delete callback is passed to removeFromQueue on the controller.
        adapter.setDeleteListener(new MediaPlayListItemRecyclerViewAdapter.OnMediaDeleteListener() {
            @Override
            public void onDelete(MediaDescriptionCompat item) {
                if (mediaController != null) {
                    mediaController.removeFromQueue(item);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        mediaController = MediaControllerMgr.getInstance().getController(mediaId);
    }

    public final void bindFocusListeners() {
        if (backButton == null) {
            return;
        }
        backButton.setFocusable(true);
        backButton.setOnFocusChangeListener(
                (v, hasFocus) -> onBackFocusChange(v, hasFocus));
        // 返回按钮的事件监听
        backButton.setOnKeyListener(
                (v, keyCode, event) -> onBackKey(v, keyCode, event));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * A non-zero code or an empty list shows the empty view with that code, but the list is still
     * passed to the adapter, so page 0 with no items also clears the rows. The page number is
     * stored before anything else, so it also decides later scroll-triggered loads.
     */
    public void updateList(List<MediaItem> items, int nextPage, int code) {
        this.nextPage = nextPage;
        if (code != 0
                || items == null
                || items.isEmpty()) {
            recyclerView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
            emptyView.updateState(
                    new ArrayList<>(), code, "");
        } else {
            recyclerView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
        }
        adapter.updateItems(nextPage, items);
    }

    /**
     * Looks the controller up again if setup could not find it, and loads the controller's current
     * queue as page 0 only when no rows are loaded yet.
     */
    public void refreshIfEmpty() {
        if (adapter == null) {
            return;
        }
        if (mediaController == null) {
            mediaController = MediaControllerMgr.getInstance().getController(mediaId);
        }
        if (mediaController == null) {
            return;
        }
        if (adapter.getItems() == null
                || adapter.getItems().size() == 0) {
            updateList(
                    mediaController.getQueue(),
                    0,
                    mediaController.getQueueStatus());
        }
    }

    public void setCurrentFragment(Fragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Every visibility change goes through super; only VISIBLE then schedules focus on the back
     * button 100 ms later on the main thread.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            return;
        }
        ThreadUtils.getMainHandler().postDelayed(
                () -> requestBackFocus(), 100);
    }

    public void setmOnButtonClickListener(OnBackClickListener listener) {
        this.backListener = listener;
    }

    /**
     * Empty ids and calls before setup are ignored; otherwise the adapter rebinds the rows whose
     * selection changes.
     */
    public void selectMediaItem(String mediaId) {
        if (adapter == null) {
            return;
        }
        if (TextUtils.isEmpty(mediaId)) {
            return;
        }
        adapter.refreshSelectedItem(mediaId);
    }

    public void clearBackground() {
        if (rootLayout != null) {
            rootLayout.setBackground(null);
        }
    }

    public final void initScrollListener() {
        if (recyclerView == null) {
            return;
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fetches the next page when the last visible row is within two rows of the end
                // and more pages exist. With 20 items, first visible 12 and 7 visible, 19 > 18
                // triggers a load. Nothing is requested while the controller is missing.
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).getChildCount();
                int firstVisibleItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();
                int totalItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).getItemCount();
                if (firstVisibleItemCount + visibleItemCount > totalItemCount - 2
                        && nextPage > 0
                        && mediaController != null) {
                    mediaController.getQueueItems(nextPage);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // The list reports up or left key presses at its edge here, and onEdgeKey turns them into
        // focus on the back button.
        recyclerView.setOnEdgeFocusListener((view, event) -> onEdgeKey(view, event));
    }
}
