/*
 * Shows one level of a media browse tree as a paged grid or list, loading the children of a
 * MediaItem through a session-specific BaseQPlayService subscription. onCreateView inflates the
 * layout once, wires the views in initViews and starts loadData. The loadData callback fills the
 * adapter, picks the layout manager from the first child and stores the next page index in offset.
 * The scroll listener and reloadData use that offset to fetch further pages, while timeouts and
 * error code 100 retry through refreshIfEmpty up to three times. Session events, metadata changes
 * and back-press events from MediaMainFragment reload the list, update the selected item or pop
 * this fragment.
 */
package com.jalririx.launcher.media;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.media.MediaFocusHelper;
import app.media.MediaFragmentManager;
import app.media3.MediaControllerMgr;
import app.media5.MediaCallbackHelper;
import app.media7.MediaGeneralUtils;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.media.view.MediaDataEmptyView;
import com.jalririx.launcher.media.view.MediaItemRecyclerVIew;
import com.jalririx.launcher.widget.ImgLoadingView;
import com.jalririx.launcher.widget.LoadingLayoutView;

import media.MediaItem;

import callback.AlbumArtCallback;

import callback.MediaLoadCallback;

import focus2.FocusHelper;

import appstate.KnobFocusManager;

import media.MediaServiceManager;

import service.BaseQPlayService;

import java.util.List;

public class MediaItemFragment extends Fragment {
    /**
     * The browse node whose children are listed; when null, onCreateView inflates the layout but
     * skips view setup and loading.
     */
    public MediaItem mMediaItem;
    /**
     * Page index for the next request. loadData copies it and sets it to 0 before subscribing, and
     * a non-empty result sets it to the loader's next page index, so it stays 0 while a request is
     * pending or when no further page was reported.
     */
    public int offset = 0;

    public MediaItemRecyclerViewAdapter adapter;
    public MediaItemRecyclerVIew recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public TextView subtitleView;
    public LoadingLayoutView loadingView;
    public View toolbarLayout;
    public MediaDataEmptyView emptyView;
    /**
     * Grid columns; initViews overwrites the default of 6 from screen settings before the first
     * layout manager is built.
     */
    public int spanCount = 6;

    /**
     * When true, onResume announces the details fragment and observeBackStack listens for back
     * presses from MediaMainFragment.
     */
    public boolean detailsMode;
    /**
     * Loader for the session named in mediafragment; loadData does nothing while it is null.
     */
    public BaseQPlayService mediaLoader;
    /**
     * Session key used for the loader lookup, the SDK callback registration and metadata queries.
     */
    public String mediafragment;
    /**
     * Id stored by bindMediaItem; every subscribe and unsubscribe call is keyed on it.
     */
    public String mediaId;
    public boolean refreshing = false;
    public boolean showBack;

    /**
     * 记录已重试次数
     */
    public int retryCount;

    public ImageView backButton;

    public View rootView;
    /**
     * Decoration added by initViews for the grid; applyLayoutManager removes it when the list
     * layout is chosen, and the grid branches keep it.
     */
    public RecyclerView.ItemDecoration itemDecoration;
    public RecyclerView.OnScrollListener mScrollListener;

    /**
     * Listener for the media SDK: metadata changes reapply the selection, and two session events
     * trigger reloads.
     */
    public final AlbumArtCallback mediaListener = new AlbumArtCallback() {
        @Override
        public void onMetadataChanged(@NonNull String parentId, @Nullable MediaMetadataCompat metadata) {
            applyMetadata(metadata);
        }

        @Override
        public void onSessionEvent(@NonNull String source, @NonNull String event, @Nullable Bundle extra) {
            if (!TextUtils.isEmpty(event) && mMediaItem != null) {
                switch (event) {
                    // Only user-folder nodes react; the list is cleared and paging restarts from
                    // the first page.
                    case "ucar.media.local.event.REFRESH_USER_FOLDER":
                        if (mMediaItem.isUserFolder()) {
                            if (adapter != null) {
                                adapter.clearItems();
                                // After clearItems, the offset is reset to 0 so reloadData
                                // requests the first page again.
                                offset = 0;
                                reloadData();
                            }
                        }
                        break;
                    case "ucar.media.event.REFRESH_CHILDREN":
                        if (extra != null) {
                            String parentId = extra.getString("ucar.media.bundle.PARENT_ID");
                            // Reloads only when the event names this fragment's own node as the
                            // parent whose children changed.
                            if (!TextUtils.isEmpty(parentId) && mMediaItem.getMediaId().equals(parentId)) {
                                reloadData();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Used when the framework recreates the fragment; leaves mMediaItem and mediaLoader null, so
     * such an instance shows no content.
     */
    public MediaItemFragment() {
    }

    public MediaItemFragment(MediaItem mediaItem, String session, boolean showBack, boolean detailsMode) {
        mMediaItem = mediaItem;
        mediafragment = session;
        // The loader is looked up once here; a session with no registered service leaves
        // mediaLoader null and disables loading.
        mediaLoader = MediaServiceManager.getInstance()
                .getSession(session);
        this.showBack = showBack;
        this.detailsMode = detailsMode;
    }

    /**
     * Picks the layout manager from the first child's layout flag: grid and unknown flags use
     * spanCount columns, while list layout switches to a single-column LinearLayoutManager and
     * drops the grid decoration so its spacing is not applied to rows.
     */
    public void applyLayoutManager(MediaItem child, Context context) {
        if (child.isGridLayout()) {
            recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));
        } else if (child.isListLayout()) {
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
                itemDecoration = null;
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));
        }
    }

    /**
     * Updates the current node and its id, and shows the title only when the subtitle view exists.
     */
    public final void bindMediaItem(MediaItem mediaItem) {
        mMediaItem = mediaItem;
        mediaId = mMediaItem.getMediaId();
        if (subtitleView != null) {
            subtitleView.setText(mMediaItem.getTitle().toString());
        }
    }

    /**
     * Creates a new listener on each call and stores it in mScrollListener so the destroy
     * callbacks can remove it.
     */
    public final void addScrollListener() {
        if (recyclerView == null) {
            return;
        }
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // Image loads are paused while a fling settles and resumed when scrolling
                    // stops; dragging leaves the current state unchanged.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        com.bumptech.glide.Glide
                                .with(MediaItemFragment.this)
                                .resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        com.bumptech.glide.Glide
                                .with(MediaItemFragment.this)
                                .pauseRequests();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // GridLayoutManager extends LinearLayoutManager, so the casts fit both layouts.
                // Loading triggers near the end: with 40 items, first visible 32 and 7 attached
                // children, 39 > 38 holds.
                super.onScrolled(recyclerView, dx, dy);
                // 接近列表底部且还有下一页时继续加载
                if (((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition()
                        + ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .getChildCount()
                        > ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .getItemCount()
                        - 2) {
                    // offset is positive only when the last page reported a next page and no
                    // request is pending, since loadData zeros it before subscribing; this keeps
                    // repeated scroll events from stacking requests.
                    if (offset > 0) {
                        reloadData();
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the loading indicator's margin in step with the new configuration.
        if (loadingView != null) {
            loadingView.adjustRightMargin();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogUtils.d("MediaItemFragment", "onCreateView: ");
        // The inflated view is reused while rootView is set; onDestroyView clears it, so returning
        // to the fragment inflates and loads again.
        if (rootView == null) {
            View view = inflater.inflate(R.layout.fragment_media_item, container, false);
            this.rootView = view;
            if (mMediaItem != null) {
                initViews(view);
                loadData(true);
            }
        }
        addScrollListener();
        // Registered on every view creation, keyed by the session name.
        MediaCallbackHelper.getInstance().addMediaSdkCallback(mediafragment, mediaListener);

        // Runs after the view exists because the observer is bound to getViewLifecycleOwner.
        observeBackStack();
        return rootView;
    }

    /**
     * Detaches the timeout listener, ends the subscription and SDK callback, and releases the
     * adapter if the list view is still held.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingView != null) {
            loadingView.setTimeoutListener(null);
        }
        if (mMediaItem != null && mediaLoader != null) {
            mediaLoader.unsubscribe(mediaId);
            MediaCallbackHelper.getInstance().removeMediaSdkCallback(mediaLoader.getPackageName(), mediaListener);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            adapter = null;
            recyclerView.setLastPositionListener(null);
            recyclerView.removeOnScrollListener(mScrollListener);
        }

    }
    /**
     * Releases the adapter, listeners and child views and drops the view references so
     * onCreateView builds a new hierarchy next time.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            adapter = null;
            recyclerView.setLastPositionListener(null);
            recyclerView.removeOnScrollListener(mScrollListener);
            recyclerView.removeAllViews();
            recyclerView = null;
        }
        rootView = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.d("MediaItemFragment", "onHiddenChanged: " + hidden + "[mMediaItem.getMediaId()]:" + (mMediaItem == null ? 0 : mMediaItem.getMediaId()));
        super.onHiddenChanged(hidden);
        // Only a fragment bound to a session reacts; on becoming visible, a fragment with a back
        // button turns off knob focus and re-reads the session's current metadata.
        if (!TextUtils.isEmpty(mediafragment)) {
            if (!hidden) {
                if (showBack) {
                    KnobFocusManager.getInstance().setEnabled(false);
                }
                applyMetadata(MediaControllerMgr.getInstance()
                        .getMetadata(mediafragment));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMediaItem != null) {
            if (!TextUtils.isEmpty(mediafragment)) {
                LogUtils.d("MediaItemFragment", "onPause: " + mMediaItem.getMediaId());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Details-mode fragments notify the fragment manager helper each time they resume.
        if (detailsMode) {
            MediaFragmentManager.getInstance()
                    .notifyFragmentShown("media_fragment_details");
        }
        if (mMediaItem != null) {
            if (!TextUtils.isEmpty(mediafragment)) {
                LogUtils.d("MediaItemFragment", "onResume: " + mMediaItem.getMediaId());
                applyMetadata(MediaControllerMgr.getInstance()
                        .getMetadata(mediafragment));
            }
        }
        // Hands the current list, possibly null, to the shared focus helper so knob navigation
        // targets this fragment.
        MediaFocusHelper.setMediaRecyclerView(recyclerView);

    }

    /**
     * Wires the back button, the loading timeout and the empty-view retry; it dereferences those
     * views directly, so it runs from initViews after they are found.
     */
    public final void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment parent = getParentFragment();
                boolean back = true;
                // Knob focus is re-enabled only if the parent manager holds exactly one more
                // MediaItemFragment than the pager's own list, e.g. a pager list of 3 with 4 item
                // fragments; any other count, or a null list, leaves it off.
                if (parent != null && getParentFragment() instanceof MediaViewPager) {
                    if (getParentFragmentManager().getFragments() != null) {
                        MediaViewPager pager = (MediaViewPager) getParentFragment();
                        int data = 0;
                        for (Fragment fragment : getParentFragmentManager().getFragments()) {
                            if (fragment instanceof MediaItemFragment) {
                                data += 1;
                            }
                        }
                        if (pager.getFragmentList() == null || pager.getFragmentList()
                                .size() + 1 != data) {
                            back = false;
                        }
                    }
                }
                KnobFocusManager.getInstance().setEnabled(back);
                LogUtils.d("MediaItemFragment", "back button clicked.");
                FragmentManager manager = getParentFragmentManager();
                // Pops synchronously so the previous fragment is restored before the click handler
                // returns.
                if (manager != null && manager.getBackStackEntryCount() > 0) {
                    manager.popBackStackImmediate();
                }
            }
        });

        loadingView.setTimeoutListener(new ImgLoadingView.TimeoutListener() {
            @Override
            public void onTimeout() {
                if (mediaLoader != null) {
                    // Drops the pending subscription so a late result cannot race the retry.
                    mediaLoader.unsubscribe(mediaId);
                }
                loadingView.setVisibilityAndAnim(View.GONE);
                // Three timeouts are retried (retryCount goes 0, 1, 2 to 3); the next one shows
                // the error state with an empty message.
                if (retryCount < 3) {
                    retryCount++;
                    LogUtils.d("MediaItemFragment", "loaded media data timeout refresh data " + retryCount);
                    refreshIfEmpty();
                } else {
                    emptyView.showCustomError("");
                }
            }
        });
        emptyView.setRefreshDataListener(new MediaDataEmptyView.RetryListener() {
            @Override
            public void onRetry(int errorCode) {
                // The error code is ignored; retry reloads only when the adapter holds no items.
                refreshIfEmpty();
            }

        });
        //优化滚动时加载图片
        addScrollListener();
    }

    public final void initViews(View view) {
        recyclerView = (MediaItemRecyclerVIew) view.findViewById(R.id.item_list);

        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        backButton = view.findViewById(R.id.back);
        // Title text size scales with window width: landscape gives 48 px at a width of 1920, so
        // 1280 gives 32 px; portrait gives 50 px at 1440.
        float titleSize = (ScreenUtil.getWindowWidth(getContext()) * 48) / 1920;

        if (ScreenUtil.getContextScreenType(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            titleSize = (ScreenUtil.getWindowWidth(getContext()) * 50) / 1440;
            // The back button's edge is 5% of window height in portrait (1920 gives 96 px) and 7%
            // in landscape (720 gives 50 px).
            int media = ScreenUtil.getWindowHeight(getContext()) * 5 / 100;
            ScreenUtil.postLayoutSize(backButton,media,media,true);
        } else {
            int media = ScreenUtil.getWindowHeight(getContext()) * 7 / 100;
            ScreenUtil.postLayoutSize(backButton,media,media,true);
        }
        subtitleView = (TextView) view.findViewById(R.id.subtitle);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        loadingView = (LoadingLayoutView) view.findViewById(R.id.layout_loading);
        toolbarLayout = view.findViewById(R.id.layout_toolbar);
        emptyView = (MediaDataEmptyView) view.findViewById(R.id.layout_empty);
        // The checks run in order and later ones win: simple-card layout gives 7 columns, portrait
        // 4, and screen code 6 gives 5 over both.
        if (isLargeScreen()) {
            spanCount = 7;
        }
        if (isPortrait()) {
            spanCount = 4;
        }

        if (ScreenUtil.getScreenCode(getContext()) == 6) {
            spanCount = 5;
        }
        // Grid is the starting layout; applyLayoutManager may replace it once the first page
        // arrives.
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));
        int padding = getResources().getDimensionPixelSize(R.dimen.music_play_progressbar_padding);
        this.itemDecoration = new EqualSizeItemDecoration(spanCount, padding);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new MediaItemRecyclerViewAdapter(getContext(), this, mediafragment, this.showBack);
        // Stable ids plus disabled change animations keep item views from flickering when
        // updateItems rebinds pages.
        adapter.setHasStableIds(true);
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof androidx.recyclerview.widget.SimpleItemAnimator) {
            ((androidx.recyclerview.widget.SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // Without a back button the whole toolbar, including the subtitle, is hidden.
        if (showBack) {
            MediaFocusHelper.setMediaListBackViewListener(backButton);
        } else {
            toolbarLayout.setVisibility(View.GONE);
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from the first page without the full loading indicator;
                // the spinner is stopped in the load callback.
                refreshing = true;
                offset = 0;
                reloadData();
                LogUtils.d("MediaItemFragment", "lmSwipeRefreshLayout onRefresh");
            }
        });
        // Runs after subtitleView is found so the title is shown, and sets mediaId before the
        // listeners that unsubscribe with it.
        bindMediaItem(mMediaItem);
        setListeners();
    }

    public boolean isLargeScreen() {
        return SharedPreferenceUtils.isSimpleCardLayout(getContext());
    }

    public boolean isPortrait() {
        return ScreenUtil.getContextScreenType(getContext()) == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Only details-mode fragments inside MediaMainFragment observe its back-press event; the
     * observer ends with this view's lifecycle.
     */
    public final void observeBackStack() {
        if (!detailsMode) {
            return;
        }
        final Fragment parent = getParentFragment();
        if (parent instanceof MediaMainFragment) {
            MediaMainFragment root = (MediaMainFragment) parent;
            root.getBackPressEvent()
                    .observe(getViewLifecycleOwner(),
                            id -> onPopIfMatches(id));
        }
    }

    /**
     * The event carries the hash code of the view lifecycle owner to pop, so only the matching
     * fragment re-enables knob focus and pops itself; null or other ids are ignored.
     */
    private void onPopIfMatches(Integer poppedFragmentId) {
        final int hashcode = getViewLifecycleOwner().hashCode();
        if (poppedFragmentId == null || hashcode != poppedFragmentId) {
            return;
        }
        KnobFocusManager.getInstance()
                .setEnabled(true);
        getParentFragmentManager().popBackStack();
    }

    public final void reloadData() {
        loadData(false);
    }

    /**
     * Needs initViews to have run, because emptyView and loadingView are used directly. The
     * previous subscription for mediaId is cancelled first so only one request per node is active,
     * and offset stays 0 until a result supplies the next page.
     */
    public final void loadData(boolean showloading) {
        if (mediaLoader == null) {
            return;
        }
        emptyView.hideEmptyViews();
        if (showloading) {
            loadingView.setVisibilityAndAnim(View.VISIBLE);
        }

        int current = offset;
        offset = 0;
        mediaLoader.unsubscribe(mediaId);
        mediaLoader.subscribe(
                mMediaItem,
                current,
                new MediaLoadCallback() {
                    @Override
                    public void onResult(
                            boolean isError,
                            int offset,
                            @NonNull List<MediaItem> data,
                            int errorCode,
                            String errorMessage,
                            @Nullable Bundle parentExtra) {
                        // The spinner stops on every result, including errors.
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        // Errors return before the empty view is updated, so a loading indicator
                        // shown by this call stays visible.
                        if (isError) {
                            return;
                        }
                        // A null adapter means the view was destroyed; the result is discarded.
                        if (adapter == null) {
                            return;
                        }
                        if (recyclerView != null) {
                            recyclerView.setVisibility(View.VISIBLE);
                            loadingView.setVisibilityAndAnim(View.GONE);
                        }
                        // The callback's offset parameter shadows the field, so it is this
                        // result's page index, and the field is written through
                        // MediaItemFragment.this.
                        adapter.updateItems(offset, data);
                        if (!data.isEmpty()) {
                            MediaItem child = data.get(0);
                            // The layout is chosen only from the first child of the first page.
                            if (offset == 0 && recyclerView != null) {
                                applyLayoutManager(child, requireContext());
                            }
                            MediaItemFragment.this.offset = mediaLoader.getNextPageIndex(offset, parentExtra);
                        }
                        // Error code 100 is retried up to three times; refreshIfEmpty reloads only
                        // if the adapter is still empty after updateItems.
                        if (errorCode == 100
                                && mediaLoader != null) {
                            if (retryCount < 3) {
                                LogUtils.d("MediaItemFragment", "loaded media data error refresh data " + retryCount);
                                retryCount++;
                                mediaLoader.unsubscribe(mediaId);
                                refreshIfEmpty();
                                return;
                            }
                        }

                        // Shows or hides the empty state from the full adapter contents, not just
                        // this page.
                        emptyView.updateState(adapter.getItems(), errorCode, errorMessage);
                    }
                });

    }

    /**
     * A metadata update without a title is ignored; otherwise the adapter highlights the session's
     * current media id and, when key input is possible, focus moves to the visible back button.
     */
    public final void applyMetadata(MediaMetadataCompat metadata) {
        String title = MediaGeneralUtils.getMetadataString(metadata, MediaMetadataCompat.METADATA_KEY_TITLE);
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (adapter != null) {
            adapter.updateSelectedMediaId(MediaControllerMgr.getInstance()
                    .getMediaId(mediafragment));
        }
        if (backButton != null
                && backButton.isShown()
                && FocusHelper.canHandleKey(requireContext())) {
            backButton.requestFocus();
        }
    }

    /**
     * Reuses this fragment for another node: ensures an adapter exists, binds the node, clears the
     * items and asks refreshIfEmpty to load again from offset 0.
     */
    public void showMediaItem(MediaItem mediaItem, Context context) {
        if (mediaItem == null) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        if (adapter == null && recyclerView.getAdapter() == null) {
            adapter = new MediaItemRecyclerViewAdapter(context, this, mediafragment, showBack);
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
        }
        bindMediaItem(mediaItem);
        adapter.setParentFragment(this);
        adapter.clearItems();
        refreshIfEmpty();
    }

    /**
     * Loads the first page with the loading indicator only when the adapter has no items; once
     * data is shown, retries through here do nothing.
     */
    public final void refreshIfEmpty() {
        if (adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty()) {
            offset = 0;
            loadData(true);
        }
    }
}
