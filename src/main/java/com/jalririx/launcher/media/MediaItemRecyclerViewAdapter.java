/*
 * Shows a list of MediaItem rows in a RecyclerView, fills them a page at a time through
 * updateItems, and picks one of two row layouts from the first item of a fresh load. Binding fills
 * in the title, subtitle and logo, then sets the selection background and a focus listener.
 * Whether a row is selected is asked of MediaControllerMgr.checkFilter, keyed by parentMediaId. A
 * click on a browsable item opens a details screen through MediaFragmentManager and turns off knob
 * focus. A click on a playable item goes to the app's MediaController2. The parent and child
 * fragments are held only through weak references.
 */
package com.jalririx.launcher.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.media.BitmapTintUtils;
import app.media.MediaFocusHelper;
import app.media.MediaFragmentManager;
import app.media3.MediaControllerMgr;
import app.media4.MediaController2;
import animation.ClickThrottleUtil;
import appstate.KnobFocusManager;
import car.ui.FocusDrawableUtil;

import com.bumptech.glide.Glide;
import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.utils.AnimatorHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;

import media.MediaItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the media items shown in a {@link MediaItemFragment}.
 */
public class MediaItemRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Tag passed to every LogUtils call in this adapter.
     */
    private static final String TAG = "MediaItemRecyclerViewAdapter";
    private final LayoutInflater inflater;
    /**
     * Starts empty and is only replaced by a new list if it is ever found null. getItems hands out
     * this same list, so callers see later changes to it.
     */
    private List<MediaItem> items = new ArrayList<>();
    /**
     * Weak, so the adapter does not keep the fragment alive. Readers must expect get() to return
     * null.
     */
    private WeakReference<MediaItemFragment> parentFragmentRef;
    /**
     * The detail fragment reused across browse clicks. It is rebuilt once the weak reference
     * clears.
     */
    private WeakReference<MediaItemFragment> childFragmentRef;
    /**
     * Decides the row layout for every position. It is set only when updateItems appends to an
     * empty list.
     */
    private boolean playableList;

    private final Context context;

    /**
     * Key given to MediaControllerMgr for filter checks and controller lookup.
     */
    private String parentMediaId;
    /**
     * Position of the last row that checkFilter accepted while binding, or -1 if none has been.
     * updateSelectedMediaId uses it to rebind the previously selected row.
     */
    private int selectedPosition = -1;
    /**
     * Starts empty, so any non-empty id passed to updateSelectedMediaId counts as a change.
     */
    private String selectedMediaId = "";
    private boolean browseMode;

    /**
     * Stores the fragment weakly through setParentFragment, so a later setParentFragment call can
     * swap it.
     */
    public MediaItemRecyclerViewAdapter(Context context, MediaItemFragment parentFragment,
                                        String parentMediaId, boolean browseMode) {
        this.context = context;
        setParentFragment(parentFragment);
        inflater = LayoutInflater.from(context);
        this.parentMediaId = parentMediaId;
        this.browseMode = browseMode;
    }

    public void setParentFragment(MediaItemFragment parentFragmentt) {
        this.parentFragmentRef = new WeakReference<>(parentFragmentt);
    }

    /**
     * Positions outside the list and null items leave the row untouched. Only media-item rows get
     * the highlight. When checkFilter accepts the item, its position and id are recorded as the
     * current selection before the selected background is applied.
     */
    public void updateItemSelection(RecyclerView.ViewHolder holder, int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        MediaItem currentItem = items.get(position);
        if (null == currentItem) {
            return;
        }
        if (holder instanceof MediaItemViewHolder) {
            if (MediaControllerMgr.getInstance().checkFilter(parentMediaId, currentItem)) {
                selectedPosition = position;
                selectedMediaId = currentItem.getMediaId();
                setItemBackground(holder, AppCompatResources.getDrawable(context, R.drawable.ripple_media_item_bg_select));
            } else {
                setItemBackground(holder, AppCompatResources.getDrawable(context, R.drawable.ripple_media_item_bg));
            }
        }
    }

    /**
     * Any holder that is neither of the two adapter types is ignored.
     */
    public void setItemBackground(RecyclerView.ViewHolder holder, Drawable drawable) {
        if (holder instanceof MediaItemViewHolder) {
            MediaItemViewHolder.getContainer((MediaItemViewHolder) holder).setBackground(drawable);
        } else if (holder instanceof NormalTextViewHolder) {
            NormalTextViewHolder.getContainer((NormalTextViewHolder) holder).setBackground(drawable);
        }
    }

    /**
     * Text-only rows have no subtitle view, so for them this does nothing.
     */
    public void setItemSubtitle(RecyclerView.ViewHolder holder, String subtitle) {
        if (holder instanceof MediaItemViewHolder) {
            MediaItemViewHolder.getSubtitleView((MediaItemViewHolder) holder).setText(subtitle);
        }
    }

    public void setItemTitle(RecyclerView.ViewHolder holder, String title) {
        if (holder instanceof MediaItemViewHolder) {
            MediaItemViewHolder.getTitleView((MediaItemViewHolder) holder).setText(title);
        } else if (holder instanceof NormalTextViewHolder) {
            NormalTextViewHolder.getTitleView((NormalTextViewHolder) holder).setText(title);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list reports a count of zero, the same as items.size().
        return (items.isEmpty()) ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes whenever rows before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type: 1 when the list holds playable items, otherwise 0.
        return playableList ? 1 : 0;
    }

    /**
     * Rebinds everything. This clears the list in place rather than replacing it.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * On focus, both row types get the solid focus background. On losing focus, a text row's
     * background is cleared, while a media row rebuilds its selection background through
     * updateItemSelection, so a selected track stays highlighted. The row is also scaled, by 1.05
     * for text rows and 1.02 for media rows, unless AnimatorHelper reports simple animation.
     */
    private void applyFocusState(RecyclerView.ViewHolder holder, boolean hasFocus) {
        if (holder == null) return;
        if (holder instanceof NormalTextViewHolder) {
            NormalTextViewHolder viewHolder = (NormalTextViewHolder) holder;
            if (hasFocus) {
                viewHolder.itemView.setBackgroundResource(FocusDrawableUtil.getFocusedBgSolidId());
            } else {
                viewHolder.itemView.setBackground(null);
            }

            if (!AnimatorHelper.isSimpleAnimation()) {
                FocusAnimatorHelper.animateFocusScale(holder.itemView, hasFocus, 1.05f);
            }
        } else if (holder instanceof MediaItemViewHolder) {
            MediaItemViewHolder viewHolder = (MediaItemViewHolder) holder;
            if (hasFocus) {
                viewHolder.itemView.setBackgroundResource(FocusDrawableUtil.getFocusedBgSolidId());
            } else {
                // getBindingAdapterPosition can be NO_POSITION (-1) for a detached row.
                // updateItemSelection returns early on that.
                updateItemSelection(holder, holder.getBindingAdapterPosition());
            }
            if (!AnimatorHelper.isSimpleAnimation()) {
                FocusAnimatorHelper.animateFocusScale(holder.itemView, hasFocus, 1.02f);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against a bind for a position that was dropped by a clear before the layout pass.
        if (items == null || position >= items.size()) {
            return;
        }
        MediaItem item = items.get(position);
        if (item == null) {
            return;
        }
        // A null or empty title is shown as "", so a recycled row never keeps the previous item's
        // text.
        if (!TextUtils.isEmpty(item.getTitle())) {
            setItemTitle(holder, item.getTitle().toString());
        } else {
            setItemTitle(holder, "");
        }
        if (!TextUtils.isEmpty(item.getSubtitle())) {
            setItemSubtitle(holder, item.getSubtitle().toString());
        } else {
            setItemSubtitle(holder, "");
        }

        ImageView imageView = getSurfaceImage(holder);
        if (imageView != null) {
            BitmapTintUtils.setMediaLogo(imageView, getParentFragment(), item);
        }

        getSurfaceImage(holder).setVisibility(View.VISIBLE);
        // Uses the adapter position at bind time. The click handler below keeps a reference to the
        // item itself, not to its position.
        updateItemSelection(holder, holder.getBindingAdapterPosition());
        setFocusListener(holder, holder.getBindingAdapterPosition());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttles by view id, so a rapid repeat of the same click is dropped.
                if (ClickThrottleUtil.isDuplicateClick(v.getId())) {
                    return;
                }

                if (getItems().isEmpty()) {
                    LogUtils.warn(TAG, " no item data");
                    return; // Ignore clicks before having browsed for items.
                }

                if (item.isBrowsable()) {
                    // Browse to the node represented by this ListItem:
                    LogUtils.debug(TAG, "Browsable item click: mediaId = " + item.getMediaId());
                    // The detail screen is shown only if the parent fragment is still alive and a
                    // child fragment could be got. getOrCreateChildFragment has already pointed
                    // the child at this item.
                    final MediaItemFragment parentFragment = getParentFragment();
                    final MediaItemFragment childFragment = getOrCreateChildFragment(item);
                    if (parentFragment != null && childFragment != null) {
                        MediaFragmentManager.getInstance().showMediaDetails(parentMediaId, item);
                        // Knob focus is switched off when the details screen is opened.
                        KnobFocusManager.getInstance().setEnabled(false);
                    }
                } else if (item.isPlayable()) {
                    LogUtils.debug(TAG, "Playable item click: mediaId = " + item.getMediaId());
                    // Each parentMediaId has its own controller. Without one, the click is logged
                    // and ignored.
                    final MediaController2 appMediaController =
                            MediaControllerMgr.getInstance()
                                    .getController(parentMediaId);
                    if (appMediaController == null) {
                        LogUtils.debug(TAG, "Playable item click: appMediaController is empty");
                        return;
                    }

                    // checkFilter is the same test used for the highlight, so this branch handles
                    // a click on the already-selected item. If that item is playing, the play
                    // screen is shown instead of restarting it.
                    if (MediaControllerMgr.getInstance().checkFilter(parentMediaId, item)) {
                        PlaybackStateCompat playbackState = appMediaController.getPlaybackState();
                        if (playbackState != null &&
                                PlaybackStateCompat.STATE_PLAYING == playbackState.getState()
                        ) {
                            MediaFragmentManager.getInstance().showMediaPlay(parentMediaId);
                        } else {
                            appMediaController.stopMedia();
                            LogUtils.debug(TAG, "Playable item click: play");
                        }
                    } else {
                        LogUtils.debug(TAG, "Playable item click: playFromMediaId");
                        // For an item that is not selected, the whole current list is handed over
                        // together with the clicked item, so playback can go on through the list.
                        appMediaController.playSong(getItems(), item);
                    }
                } else {
                    // 默认是可浏览节点
                    // Browse to the node represented by this ListItem:
                    LogUtils.debug(TAG, "Browsable item click: mediaId = " + item.getMediaId());
                    // The same flow as the browsable branch above.
                    final MediaItemFragment parentFragment = getParentFragment();
                    final MediaItemFragment childFragment = getOrCreateChildFragment(item);
                    if (parentFragment != null && childFragment != null) {
                        MediaFragmentManager.getInstance().showMediaDetails(parentMediaId, item);
                        KnobFocusManager.getInstance().setEnabled(false);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses one layout, picked by playableList from the last fresh load and passed in
        // as viewType, so holders of the other layout are not reused after playableList changes.
        if (viewType == 1) {
            // Layout for playable rows, which shows a subtitle.
            return new MediaItemViewHolder(inflater.inflate(R.layout.app_item_media, parent, false));
        } else {
            return new NormalTextViewHolder(inflater.inflate(R.layout.app_item, parent,
                    false), isLayoutRtl());
        }
    }

    /**
     * Cancels any pending Glide load and clears the image, so a late load cannot land on a row
     * that now shows another item. A failure here is only logged.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        try {
            if (holder instanceof MediaItemViewHolder) {
                if (MediaItemViewHolder.getSurface((MediaItemViewHolder) holder) != null) {
                    Glide.with(holder.itemView).clear(MediaItemViewHolder.getSurface((MediaItemViewHolder) holder));
                    MediaItemViewHolder.getSurface((MediaItemViewHolder) holder).setImageDrawable(null);
                }
            } else if (holder instanceof NormalTextViewHolder) {
                if (NormalTextViewHolder.getSurface((NormalTextViewHolder) holder) != null) {
                    Glide.with(holder.itemView).clear(NormalTextViewHolder.getSurface((NormalTextViewHolder) holder));
                    NormalTextViewHolder.getSurface((NormalTextViewHolder) holder).setImageDrawable(null);
                }
            }
        } catch (Exception e) {
            LogUtils.warn(TAG, "onViewRecycled ViewHolder error");
        }
    }

    /**
     * Returns null both before any fragment is set and after the fragment has been
     * garbage-collected.
     */
    private MediaItemFragment getParentFragment() {
        if (parentFragmentRef == null) {
            return null;
        }
        return parentFragmentRef.get();
    }

    /**
     * On the first call, or after the old child was collected, a new fragment is built for the
     * item. Otherwise the existing child is re-pointed at the item through showMediaItem. Either
     * way the result is read back from the weak reference.
     */
    private MediaItemFragment getOrCreateChildFragment(MediaItem item) {
        if (childFragmentRef == null || childFragmentRef.get() == null) {
            MediaItemFragment fragment = new MediaItemFragment(item, parentMediaId,
                    true, true);
            childFragmentRef = new WeakReference<MediaItemFragment>(fragment);
        } else {
            MediaItemFragment fragment = childFragmentRef.get();
            if (fragment != null) {
                fragment.showMediaItem(item, context);
            }
        }
        return childFragmentRef.get();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<MediaItem> getItems() {
        return items;
    }

    /**
     * Returns null for holder types the adapter does not create.
     */
    public ImageView getSurfaceImage(RecyclerView.ViewHolder holder) {
        if (holder instanceof MediaItemViewHolder) {
            return MediaItemViewHolder.getSurface((MediaItemViewHolder) holder);
        } else if (holder instanceof NormalTextViewHolder) {
            return NormalTextViewHolder.getSurface((NormalTextViewHolder) holder);
        } else {
            return null;
        }
    }

    /**
     * The position argument is not read. The listener captures the holder and passes the focus
     * change to applyFocusState.
     */
    private void setFocusListener(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        MediaFocusHelper.bindFocusListener(holder.itemView, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                applyFocusState(holder, hasFocus);
            }
        });
    }

    /**
     * True when ScreenUtil reports screen type 1 for this context. This value decides the title
     * text size in text rows.
     */
    public boolean isLayoutRtl() {
        return ScreenUtil.getContextScreenType(context) == 1;
    }

    /**
     * 更新数据.
     *
     * @param newItems 新的数据
     */
    public void updateItems(int pageNumber, List<MediaItem> newItems) {
        if (newItems == null) {
            newItems = new ArrayList<>();
        }

        if (items == null) {
            items = new ArrayList<>();
        }

        if (pageNumber == 0) {
            items.clear();
        }

        // The layout is chosen only when the list is empty and the page is not. Later pages never
        // change it. For example, page 0 with a playable first item sets playableList to true, so
        // every row becomes a MediaItemViewHolder. A first item that is both browsable and
        // playable counts as browsable.
        if (items.size() == 0 && newItems.size() > 0) {
            MediaItem item = newItems.get(0);
            if (item.isBrowsable()) {
                playableList = false;
            } else if (item.isPlayable()) {
                playableList = true;
            } else {
                playableList = false;
            }
        }
        items.addAll(newItems);

        // A full rebind, because the layout type may have changed for every row.
        notifyDataSetChanged();
    }

    /**
     * selectedMediaId is not changed here. Rebinding the matched row and the old selected row
     * makes updateItemSelection ask checkFilter again, and that stores the new selection.
     */
    public void updateSelectedMediaId(String mediaId) {
        if (TextUtils.isEmpty(mediaId)) {
            return;
        }

        if (!mediaId.equals(selectedMediaId)) {
            int position = -1;
            // Only the first row with a matching id is refreshed.
            for (int i = 0; i < items.size(); i++) {
                MediaItem item = items.get(i);
                if (item != null && mediaId.equals(item.getMediaId())) {
                    position = i;
                    break;
                }
            }
            if (position >= 0) {
                notifyItemChanged(position);
            }
            // Also rebinds the previously highlighted row so that it loses its selected
            // background.
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition);
            }
        }
    }

    /**
     * Holder.
     */
    public static class NormalTextViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView surface;
        public ConstraintLayout container;

        /**
         * constructor.
         *
         * @param view  view
         * @param isRtl isRtl
         */
        public NormalTextViewHolder(View view, boolean isRtl) {
            super(view);
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (RecyclerView.LayoutParams) view.getLayoutParams();
            int designScreenHeight = ScreenUtil.getScreenOffset();
            titleView = view.findViewById(R.id.text_view);
            if (isRtl) {
                if (designScreenHeight > 0) {
                    int paddingSize = designScreenHeight * 32 / 128;
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, paddingSize);
                }
            }

            marginLayoutParams.height = (int) (marginLayoutParams.height * 1.15f);

            int margin = marginLayoutParams.height / 20;

            marginLayoutParams.bottomMargin = margin;

            view.setPadding(margin, margin, margin, 0);
            view.setLayoutParams(marginLayoutParams);

            surface = (ImageView) view.findViewById(R.id.surface);
            container = view.findViewById(R.id.cv_item);
            container.setFocusable(true);
            container.setTag("page_item_view");
        }

        public static ImageView getSurface(NormalTextViewHolder holder) {
            return holder.surface;
        }

        public static TextView getTitleView(NormalTextViewHolder holder) {
            return holder.titleView;
        }

        public static ConstraintLayout getContainer(NormalTextViewHolder holder) {
            return holder.container;
        }
    }

    /**
     * media item view holder.
     */
    public static class MediaItemViewHolder extends RecyclerView.ViewHolder {

        public TextView surfaceView;
        public TextView subtitleView;
        public ImageView surface;
        public ConstraintLayout container;

        /**
         * constructor.
         *
         * @param view view
         */
        public MediaItemViewHolder(View view) {
            super(view);
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (RecyclerView.LayoutParams) view.getLayoutParams();
            int designScreenHeight = ScreenUtil.getScreenOffset();
            surfaceView = (TextView) view.findViewById(R.id.text_view);
            subtitleView = (TextView) view.findViewById(R.id.subtitle);
            if (designScreenHeight > 0) {
                marginLayoutParams.height = designScreenHeight;
                int paddingSize = designScreenHeight * 36 / 128;
                surfaceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, paddingSize);
                int subtitleSize = designScreenHeight * 30 / 128;
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleSize);
            }
            view.setLayoutParams(marginLayoutParams);
            surface = (ImageView) view.findViewById(R.id.surface);
            container = view.findViewById(R.id.cv_item);
            container.setFocusable(true);
        }

        public static ImageView getSurface(MediaItemViewHolder holder) {
            return holder.surface;
        }

        public static TextView getTitleView(MediaItemViewHolder holder) {
            // The field named surfaceView holds the title TextView, not an image.
            return holder.surfaceView;
        }

        public static TextView getSubtitleView(MediaItemViewHolder holder) {
            return holder.subtitleView;
        }

        public static ConstraintLayout getContainer(MediaItemViewHolder holder) {
            return holder.container;
        }
    }
}
