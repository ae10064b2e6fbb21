/*
 * Shows a paged media playlist as rows in a RecyclerView, one row per MediaItem, filling each
 * row's title, subtitle and logo. Whether a row looks selected, and whether its delete button
 * shows, is decided per row by MediaControllerMgr using the controller key given at construction.
 * Tapping a row either opens the play screen, stops the controller or starts playback from that
 * item, depending on checkFilter and the playback state. The delete button hands the item's
 * MediaDescriptionCompat tag to an OnMediaDeleteListener. Rows also link focus between the card
 * and its delete button for D-pad use, and size themselves from the screen.
 */
package com.jalririx.launcher.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.media.BitmapTintUtils;
import app.media.MediaFragmentManager;

import com.bumptech.glide.Glide;
import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;

import animation.ClickThrottleUtil;
import app.media3.MediaControllerMgr;
import app.media4.MediaController2;
import car.ui.FocusDrawableUtil;
import media.MediaItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayListItemRecyclerViewAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private OnMediaDeleteListener deleteListener;
    private List<MediaItem> items = new ArrayList<>();
    private final Context context;
    /**
     * Adapter position of the last row that applySelectedState found matching checkFilter, or -1
     * if none has been found yet. refreshSelectedItem uses it to rebind the old row so it loses
     * its selected look.
     */
    private int selectedPosition = -1;
    private String selectedMediaId = "";
    /**
     * Held weakly so the adapter does not keep the fragment alive, which means getFragment can
     * return null.
     */
    private WeakReference<Fragment> fragmentRef;
    /**
     * Key passed to every MediaControllerMgr lookup (getController, checkFilter, matchesTag), so
     * the adapter only works with the controller registered under this tag.
     */
    private String controllerKey;

    public MediaPlayListItemRecyclerViewAdapter(
            Context context, String tag, Fragment fragment) {
        setFragmentRef(fragment);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        controllerKey = tag;
    }

    /**
     * A nextPage of 0 replaces the list and any other value appends, e.g. page 0 with 20 items
     * gives 20 rows and page 1 with 20 more gives 40. A null page counts as empty, so page 0 with
     * null empties the list. Every call rebinds all rows.
     */
    public void updateItems(int nextPage,  List<MediaItem> newItems) {
        if (newItems == null) {
            newItems = new ArrayList<>();
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        if (nextPage == 0) {
            items.clear();
        }
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Does not set the selection itself: it rebinds the row holding the new id and the previously
     * selected row, and applySelectedState during those binds re-runs checkFilter and records the
     * new position and id. Nothing happens when the id equals the one recorded last; an id not in
     * the list only rebinds the old row.
     */
    public void refreshSelectedItem(String newMediaId) {
        if (TextUtils.isEmpty(newMediaId)) {
            return;
        }
        if (!newMediaId.equals(selectedMediaId)) {
            int position = -1;
            for (int index = 0; index < items.size(); index++) {
                MediaItem mediaItem = items.get(index);
                if (mediaItem != null
                        && newMediaId.equals(mediaItem.getMediaId())) {
                    position = index;
                    break;
                }
            }
            if (position >= 0) {
                notifyItemChanged(position);
            }
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition);
            }
        }
    }

    public void setFragmentRef(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * The selected look comes from checkFilter, not from selectedMediaId, so a row is only drawn
     * as selected if the controller agrees. position must be a valid index into items, or get
     * throws.
     */
    public void applySelectedState(RecyclerView.ViewHolder viewHolder, int position) {
        MediaItem mediaItem = items.get(position);
        if (mediaItem == null) {
            return;
        }
        if (viewHolder instanceof MediaItemViewHolder) {
            if (MediaControllerMgr.getInstance().checkFilter(controllerKey, mediaItem)) {
                selectedPosition = position;
                selectedMediaId = mediaItem.getMediaId();
                setItemBackground(viewHolder,
                        AppCompatResources.getDrawable(context, R.drawable.ripple_media_item_bg_select));
            } else {
                setItemBackground(viewHolder,
                        AppCompatResources.getDrawable(context, R.drawable.bg_media_play_list_item_radius_8));
            }
        }
    }

    /**
     * Ids follow positions, not items; since the view turns on stable ids, an id stands for a slot
     * in the list and moves to another item when the list shifts.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItemBackground(RecyclerView.ViewHolder viewHolder, Drawable drawable) {
        if (viewHolder instanceof MediaItemViewHolder) {
            ((MediaItemViewHolder) viewHolder).getItemLayout().setBackground(drawable);
        }
    }

    /**
     * The button is set to GONE rather than INVISIBLE, so when the tag does not match the
     * controller key it also takes no space in the row.
     */
    public final void updateDeleteVisibility(@NonNull MediaItemViewHolder holder, Object sourceObj) {
        ImageView deleteButton = holder.getDeleteButton();
        if (deleteButton == null) {
            return;
        }
        if (MediaControllerMgr.getInstance().matchesTag(controllerKey, sourceObj)) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    public void bindSubtitle(RecyclerView.ViewHolder viewHolder, String subtitle) {
        if (viewHolder instanceof MediaItemViewHolder) {
            ((MediaItemViewHolder) viewHolder).subtitleView.setText(subtitle);
        }
    }

    /**
     * Casts without checking, so it needs a MediaItemViewHolder; onCreateViewHolder only creates
     * that type.
     */
    public void bindTitle(RecyclerView.ViewHolder viewHolder, String title) {
        ((MediaItemViewHolder) viewHolder).titleView.setText(title);
    }

    /**
     * Returns null past the end of the list and also when that row is not laid out at the moment,
     * e.g. position 9 of 10 items gives 10, which is out of range. getPreviousHolder works the
     * same way for position - 1.
     */
    public MediaItemViewHolder getNextHolder(RecyclerView recyclerView, int position) {
        int nextPosition = position + 1;
        if (nextPosition < 0 || nextPosition >= getItemCount()) {
            return null;
        }
        return (MediaItemViewHolder) recyclerView.findViewHolderForAdapterPosition(nextPosition);
    }

    public MediaItemViewHolder getPreviousHolder(RecyclerView recyclerView, int position) {
        int previousPosition = position - 1;
        if (previousPosition < 0 || previousPosition >= getItemCount()) {
            return null;
        }
        return (MediaItemViewHolder) recyclerView.findViewHolderForAdapterPosition(previousPosition);
    }

    public final Fragment getFragment() {
        if (fragmentRef == null) {
            return null;
        }
        return fragmentRef.get();
    }

    public List<MediaItem> getItems() {
        return items;
    }

    public void setDeleteListener(OnMediaDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getItemCount() {
        // items must not be null here; updateItems replaces a null list before adding to it.
        return items.isEmpty() ? 0 : items.size();
    }

    /**
     * Each bind resets every view in the row, because the holder may still carry another item's
     * text, logo, background and listeners.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (items == null || position >= items.size()) {
            return;
        }
        final MediaItem item = items.get(position);
        if (item == null) {
            return;
        }
        // TextUtils.isEmpty handles null, and the empty string clears old text left in a recycled
        // holder.
        if (!TextUtils.isEmpty(item.getTitle())) {
            bindTitle(holder, item.getTitle().toString());
        } else {
            bindTitle(holder, "");
        }
        if (!TextUtils.isEmpty(item.getSubtitle())) {
            bindSubtitle(holder, item.getSubtitle().toString());
        } else {
            bindSubtitle(holder, "");
        }
        ImageView imageView = getSurfaceView(holder);
        if (imageView != null) {
            BitmapTintUtils.setMediaLogo(imageView, getFragment(), item);
        }
        getSurfaceView(holder).setVisibility(View.VISIBLE);
        // Decides the selected or plain background after the logo is set, and may update
        // selectedPosition and selectedMediaId.
        applySelectedState(holder, holder.getBindingAdapterPosition());

        if (holder instanceof MediaItemViewHolder) {
            updateDeleteVisibility((MediaItemViewHolder) holder, item.getTag());
        }

        // The listener captures the item of this bind; rebinding the holder replaces it, so a
        // click always acts on the item currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that ClickThrottleUtil counts as repeats of the same view id are dropped
                // before any controller call.
                if (ClickThrottleUtil.isDuplicateClick(v.getId())) {
                    return;
                }
                if (getItems().isEmpty()) {
                    LogUtils.w("MediaPlayListItemRecyclerViewAdapter", " no item data");
                    return;
                }
                LogUtils.d("MediaPlayListItemRecyclerViewAdapter",
                        "Playable item click: mediaId = " + item.getMediaId());
                MediaController2 
                        appMediaController = MediaControllerMgr.getInstance().getController(controllerKey);
                if (appMediaController == null) {
                    LogUtils.d("MediaPlayListItemRecyclerViewAdapter",
                            "Playable item click: appMediaController is empty");
                    return;
                }
                // For the row matching the controller's filter, a playing state opens the play
                // screen for this key; any other state, including a null playback state, calls
                // stopMedia.
                if (MediaControllerMgr.getInstance().checkFilter(controllerKey, item)) {
                    PlaybackStateCompat playbackState = appMediaController.getPlaybackState();
                    if (playbackState != null && PlaybackStateCompat.STATE_PLAYING == playbackState.getState()) {
                        MediaFragmentManager.getInstance()
                                .showMediaPlay(controllerKey);
                    } else {
                        appMediaController.stopMedia();
                        LogUtils.d("MediaPlayListItemRecyclerViewAdapter",
                                "Playable item click: play");
                    }
                } else {
                    // For any other row, playback starts from the clicked item with the whole
                    // loaded list handed to the controller.
                    LogUtils.d("MediaPlayListItemRecyclerViewAdapter",
                            "Playable item click: playFromMediaId");
                    appMediaController.playSong(getItems(), item);
                }
            }
        });
        // Focus wiring and the delete handler are set up again on each bind. Delete only fires
        // when a listener is set and the item's tag is a MediaDescriptionCompat; other tags are
        // ignored.
        if (holder instanceof MediaItemViewHolder) {
            bindFocusListeners((MediaItemViewHolder) holder,
                    holder.getAbsoluteAdapterPosition());
            ((MediaItemViewHolder) holder).getDeleteButton()
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (deleteListener != null) {
                                Object sourceObj = item.getTag();
                                if (sourceObj instanceof MediaDescriptionCompat) {
                                    deleteListener.onDelete(
                                            (MediaDescriptionCompat) sourceObj);
                                }
                            }
                        }
                    });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row RecyclerView.LayoutParams,
        // which the holder's constructor casts and resizes.
        return new MediaItemViewHolder(
                inflater.inflate(R.layout.app_item_media_play_list, parent, false));
    }

    public ImageView getSurfaceView(RecyclerView.ViewHolder holder) {
        if (holder instanceof MediaItemViewHolder) {
            return ((MediaItemViewHolder) holder).surfaceView;
        }
        return  null;
    }

    /**
     * Cancels any pending Glide load and drops the drawable, so a recycled row shows no old logo
     * and a late load cannot land on it. A failing cast or clear is only logged.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        try {
            if (((MediaItemViewHolder) holder).surfaceView != null) {
                Glide.with(holder.itemView).clear(
                        ((MediaItemViewHolder) holder).surfaceView);
                ((MediaItemViewHolder) holder).surfaceView.setImageDrawable(null);
            }
        } catch (Exception e) {
            LogUtils.w("MediaPlayListItemRecyclerViewAdapter",
                    "onViewRecycled ViewHolder error");
        }
    }

    /**
     * Links focus navigation, focus effects and key handling between the item card and its delete button.
     *
     * @param viewHolder view holder to be bound
     * @param pos        the position of the view holder
     */
    public final void bindFocusListeners(MediaItemViewHolder viewHolder, int pos) {
        // Links the card and the delete button by view id, so D-pad right goes from card to button
        // and left goes back.
        viewHolder.getItemLayout().setFocusable(true);
        viewHolder.getDeleteButton().setFocusable(true);
        viewHolder.getDeleteButton().setNextFocusLeftId(
                viewHolder.getItemLayout().getId());
        viewHolder.getItemLayout().setNextFocusRightId(
                viewHolder.getDeleteButton().getId());

        viewHolder.getItemLayout().setOnFocusChangeListener(
                (v, hasFocus) -> onItemFocusChange(viewHolder, v, hasFocus));
        viewHolder.getDeleteButton().setOnFocusChangeListener(
                (v, hasFocus) -> onDeleteFocusChange(viewHolder, v, hasFocus));
        viewHolder.getDeleteButton().setOnKeyListener(
                (v, keyCode, event) -> onDeleteButtonKey(v, keyCode, event));
        viewHolder.getItemLayout().setOnKeyListener(
                (v, keyCode, event) -> onItemCardKey(v, keyCode, event));
    }

    /**
     * Focus scales the row to 1.02 and sets the focus background. Losing focus restores the
     * selected or plain background through applySelectedState, skipped when the holder has no
     * adapter position, such as while it is being removed.
     */
    private void onItemFocusChange(MediaItemViewHolder VH, View v, boolean hasFocus) {
        FocusAnimatorHelper.animateFocusScale(VH.itemView, hasFocus, 1.02f);
        if (hasFocus) {
            VH.getItemLayout().setBackgroundResource(FocusDrawableUtil.getFocusedBgSolidId());
        } else if (VH.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
            applySelectedState(VH, VH.getBindingAdapterPosition());
        }
    }

    /**
     * Focus on the delete button also scales the whole row, and tints the button white over the
     * focus background.
     */
    public static void onDeleteFocusChange(MediaItemViewHolder VH, View v, boolean hasFocus) {
        FocusAnimatorHelper.animateFocusScale(VH.itemView, hasFocus, 1.02f);

        FocusDrawableUtil.applyTintAndBackground(v, R.color.white,
                FocusDrawableUtil.getFocusedBgSolidId(), hasFocus);
    }

    /**
     * DPAD_CENTER is turned into a click on key-down. Both key actions, down and up, are consumed,
     * so one press calls performClick once.
     */
    public static boolean onDeleteButtonKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                view.performClick();
            }
            return true;
        }
        return false;
    }

    /**
     * Same handling as onDeleteButtonKey, applied to the row card, so DPAD_CENTER triggers the
     * row's click on key-down.
     */
    public static boolean onItemCardKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                view.performClick();
            }
            return true;
        }
        return false;
    }

    public interface OnMediaDeleteListener {
        void onDelete(MediaDescriptionCompat description);
    }

    /**
     * Holds one row's views and sizes the row, its text and the delete button from ScreenUtil when
     * created.
     */
    public static class MediaItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView surfaceView;
        private TextView subtitleView;
        private ConstraintLayout itemLayout;
        private ImageView deleteButton;


        public MediaItemViewHolder(View view) {
            super(view);
            // This cast needs RecyclerView.LayoutParams, which the inflate in onCreateViewHolder
            // provides.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            int screenOffset = ScreenUtil.getScreenOffset();

            titleView = view.findViewById(R.id.text_view);
            subtitleView = view.findViewById(R.id.subtitle);

            // With a positive offset the row height becomes the offset and text scales to 36/128
            // and 30/128 of it, e.g. offset 160 gives a 45 px title and a 37 px subtitle after the
            // int cast of 37.5. Otherwise the layout's sizes stay.
            if (screenOffset > 0) {
                layoutParams.height = screenOffset;
                float titleTextSize = (float) (36 * screenOffset) / 128;
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)titleTextSize);
                float subTitleTextView = (float) (30 * screenOffset) / 128;
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)subTitleTextView);
            }

            view.setLayoutParams(layoutParams);
            surfaceView = view.findViewById(R.id.surface);
            itemLayout = view.findViewById(R.id.cv_item);
            itemLayout.setFocusable(true);

            deleteButton = view.findViewById(R.id.iv_delete);
            ConstraintLayout.LayoutParams deleteButtonParam =
                    (ConstraintLayout.LayoutParams) deleteButton.getLayoutParams();
            // Width, height and right margin scale with screen width using integer division, e.g.
            // width 1920 gives a 53 px square button and a 26 px margin.
            deleteButtonParam.width = ScreenUtil.getScreenWidth() * 30 / 1080;
            deleteButtonParam.height = ScreenUtil.getScreenWidth() * 30 / 1080;
            deleteButtonParam.rightMargin = ScreenUtil.getScreenWidth() * 15 / 1080;
            deleteButton.setLayoutParams(deleteButtonParam);
        }

        public ConstraintLayout getItemLayout() {
            return itemLayout;
        }

        public ImageView getDeleteButton() {
            return deleteButton;
        }
    }
}
