/*
 * Holds a stack of notification cards for a RecyclerView, with the newest card at position 0, and
 * clears the cards one at a time from the bottom on a timer. Incoming messages go through
 * addMessage, which either merges a message into the card with the same notification id or inserts
 * a new card at the top. A Handler on the main looper keeps at most one removal pending in
 * pendingRemoval. Each removal schedules the next, so cards vanish every five seconds until the
 * list is empty and the empty listener, if set, fires. Swipe callbacks pause this timer while a
 * card is dragged and restart it afterwards.
 */
package com.jalririx.launcher.notification.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import animation.IconLoader;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.AppIconUtils;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.miui.carlink.castfwk.notify.SmartMessageMoving;

import screen.ScreenMetrics;
import app.display2.TextSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class UcarNotifyStackAdapter extends RecyclerView.Adapter<UcarNotifyStackAdapter.AutoCloseViewHolder> implements SwipeToDeleteHelper.SwipeDeleteListener {
    /**
     * Milliseconds between timed removals. Each removal re-arms the timer, so a stack of three
     * cards empties about 15 seconds after the countdown starts if nothing interrupts it.
     */
    private static final int REMOVE_DELAY = 5000;
    private static final String TAG = "StackNotifyAdapter";
    public final IconLoader iconLoader;
    public final Handler handler;
    public final float cornerRadius;
    public final int spacing;
    /**
     * The removal currently posted to handler, kept so cancelScheduledRemove can withdraw it. It
     * is not cleared after it runs.
     */
    public Runnable pendingRemoval;
    /**
     * Set in onAttachedToRecyclerView; removeLastItem reads it to find the bottom card's holder.
     */
    public RecyclerView recyclerView;
    public StackEmptyListener emptyListener;
    /**
     * Index 0 is the newest card and the last index the oldest; the oldest card is the one the
     * timer removes and getDeletablePosition reports.
     */
    public final List<SmartMessageMoving> items = new ArrayList<>();
    public final int iconSize;

    public UcarNotifyStackAdapter() {
        handler = new Handler(Looper.getMainLooper());
        iconLoader = new IconLoader(BaseApplication.getAppContext());
        cornerRadius = ScreenMetrics.getCornerRadius();
        spacing = ScreenMetrics.getSpacing();
        iconSize = ScreenMetrics.getIconSize();
    }

    /**
     * The timer starts only when this insert creates the first card. If cards are already present,
     * the running countdown is left as is, so a new card does not delay removal of the oldest.
     */
    public final void addItemAtTop(SmartMessageMoving message) {
        items.add(0, message);
        notifyItemInserted(0);
        if (getItemCount() == 1) {
            scheduleRemove();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onSwipeStart() {
        cancelScheduledRemove();
    }

    /**
     * The last index is reported as the deletable position; on an empty list it is -1.
     */
    @Override
    public int getDeletablePosition() {
        return getItemCount() - 1;
    }

    @Override
    public void onItemSwiped(int position) {
        removeAt(position);
    }

    /**
     * A card released without being deleted restarts the full five-second countdown rather than
     * resuming the old one.
     */
    @Override
    public void onSwipeReset() {
        scheduleRemove();
    }

    /**
     * Null messages are dropped. A message whose notification id matches an existing card updates
     * that card instead of adding another.
     */
    public void addMessage(SmartMessageMoving message) {
        if (message == null) {
            return;
        }

        if (mergeExisting(message)) {
            return;
        }

        addItemAtTop(message);
    }

    public final boolean isValidPosition(int position) {
        if (items == null) {
            return false;
        }
        return position >= 0 && position < items.size();
    }

    /**
     * Each bind reapplies the corner radius, spacing, icon size and theme, so notifyDataSetChanged
     * is enough to restyle every visible card.
     */
    @Override
    public void onBindViewHolder(@NonNull AutoCloseViewHolder holder, int position) {
        SmartMessageMoving message = items.get(position);
        holder.cardView.setRadius(cornerRadius);
        holder.titleView.setText(message.getTopic());
        holder.detailView.setText(message.getDetailInfo());
        // The message type is the key for the icon: a bundled resource is used when AppIconUtils
        // has one, otherwise iconLoader fills the view.
        String packageName = message.getType();
        if (AppIconUtils.hasIcon(packageName)) {
            holder.iconView.setImageResource(AppIconUtils.getLocalAppIconResId(packageName));
        } else {
            iconLoader.loadIcon(holder.iconView, packageName);
        }
        ScreenMetrics.applyEndSpace(holder.endSpace, spacing);
        ScreenMetrics.applyIconMargin(holder.iconView, spacing);
        ScreenMetrics.applyIconSize(holder.iconView, iconSize);
        applyTheme(holder);
    }

    @NonNull
    @Override
    public AutoCloseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.auto_close_notify_item_layout, parent, false);
        return new AutoCloseViewHolder(view);
    }

    /**
     * Out-of-range positions are ignored. After a removal the timer is re-armed for the next card.
     * When the list becomes empty and a listener is set, the listener is told instead. With no
     * listener, the re-arm call finds the list empty and posts nothing.
     */
    public final void removeAt(int position) {
        if (!isValidPosition(position)) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);

        if (emptyListener != null && getItemCount() == 0) {
            emptyListener.onStackEmpty();
        } else {
            scheduleRemove();
        }
    }

    /**
     * Runs from the handler after the delay. Clearing the bottom card's view tag means the item
     * animator's no_animator check does not skip this removal. The holder is null when the card is
     * not laid out; then only the data is removed.
     */
    public synchronized void removeLastItem() {
        int lastPosition = getDeletablePosition();
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(lastPosition);
        if (holder != null) {
            holder.itemView.setTag(null);
        }
        removeAt(lastPosition);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void setOnStackEmptyListener(StackEmptyListener listener) {
        emptyListener = listener;
    }

    // Removes the bottom item after a delay while the stack is not empty.
    public final synchronized void scheduleRemove() {
        // Cancelling first keeps at most one removal pending, so repeated calls restart the
        // countdown instead of stacking removals.
        cancelScheduledRemove();
        if (items.isEmpty()) {
            return;
        }
        pendingRemoval = this::removeLastItem;
        handler.postDelayed(pendingRemoval, REMOVE_DELAY);
        LogUtils.d(TAG, "['scheduleRemove']: delay_millis :" + REMOVE_DELAY);
    }

    public final void cancelScheduledRemove() {
        if (pendingRemoval != null) {
            handler.removeCallbacks(pendingRemoval);
        }
    }

    /**
     * Scans linearly by notification id. The first match is updated in place from newItem, keeps
     * its position and is redrawn with notifyItemChanged. The timer restarts only when that card
     * is the only one, so an update to the last visible notification keeps it on screen another
     * five seconds. Returns false when nothing matched, so the caller inserts the message.
     */
    public final boolean mergeExisting(SmartMessageMoving newItem) {
        if (newItem == null || items == null) {
            return false;
        }
        int newId = newItem.getNotificationId();
        for (int i = 0; i < items.size(); i++) {
            SmartMessageMoving existing = items.get(i);
            if (existing == null)
                continue;
            if (newId == existing.getNotificationId()) {
                existing.updateFrom(newItem);
                notifyItemChanged(i);
                if (getItemCount() == 1) {
                    scheduleRemove();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Colors come from the application context, not from the view. The title and detail sizes are
     * first set to 36 and 32 and then overwritten by the screen-code switch. A code with no case,
     * such as 4, ends with those same 36 and 32 sizes.
     */
    public final void applyTheme(AutoCloseViewHolder holder) {
        // User mode 3 selects the night palette.
        boolean isNightMode = DayNightHelper.getInstance().getUserMode() == 3;
        Context context = BaseApplication.getAppContext();
        int bgColor = context.getColor(isNightMode ? R.color.galdera_notify_bg_color_night : R.color.galdera_notify_bg_color);
        int titleColor = context.getColor(isNightMode ? R.color.galdera_white_80 : R.color.galdera_black_80);
        int detailColor = context.getColor(isNightMode ? R.color.galdera_white_40 : R.color.galdera_black_40);

        holder.cardView.setCardBackgroundColor(bgColor);
        holder.titleView.setTextColor(titleColor);
        holder.detailView.setTextColor(detailColor);

        holder.titleView.setTextColor(titleColor);
        holder.detailView.setTextColor(detailColor);
        TextSizeUtils.setScaledTextSize(36, holder.titleView);
        TextSizeUtils.setScaledTextSize(32, holder.detailView);

        // Text sizes depend on the screen type.
        switch (ScreenUtil.getScreenCode(BaseApplication.getAppContext())) {
            case 1 -> {
                TextSizeUtils.setScaledTextSize(36, holder.titleView);
                TextSizeUtils.setScaledTextSize(32, holder.detailView);
            }
            case 2 -> {
                TextSizeUtils.setScaledTextSize(39, holder.titleView);
                TextSizeUtils.setScaledTextSize(35, holder.detailView);
            }
            case 3 -> {
                TextSizeUtils.setScaledTextSize(54, holder.titleView);
                TextSizeUtils.setScaledTextSize(50, holder.detailView);
            }
            case 5 -> {
                TextSizeUtils.setScaledTextSize(50, holder.titleView);
                TextSizeUtils.setScaledTextSize(46, holder.detailView);
            }
            case 6 -> {
                TextSizeUtils.setScaledTextSize(48, holder.titleView);
                TextSizeUtils.setScaledTextSize(44, holder.detailView);
            }

            case 7, 9 -> {
                TextSizeUtils.setScaledTextSize(32, holder.titleView);
                TextSizeUtils.setScaledTextSize(28, holder.detailView);
            }
            case 8 -> {
                TextSizeUtils.setScaledTextSize(38, holder.titleView);
                TextSizeUtils.setScaledTextSize(33, holder.detailView);
            }
            case 10 -> {
                TextSizeUtils.setScaledTextSize(29, holder.titleView);
                TextSizeUtils.setScaledTextSize(25, holder.detailView);
            }
            default -> {
                TextSizeUtils.setScaledTextSize(36, holder.titleView);
                TextSizeUtils.setScaledTextSize(32, holder.detailView);
            }
        }
    }

    public interface StackEmptyListener {
        void onStackEmpty();
    }

    /**
     * Looks up the card's views once per inflated item so that binding does not repeat
     * findViewById.
     */
    public static class AutoCloseViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView iconView;
        public TextView titleView;
        public TextView detailView;
        public Space endSpace;

        public AutoCloseViewHolder(View root) {
            super(root);
            cardView = root.findViewById(R.id.container_item);
            titleView = root.findViewById(R.id.title_view);
            detailView = root.findViewById(R.id.sub_title_view);
            iconView = root.findViewById(R.id.image_view);
            endSpace = root.findViewById(R.id.end_space);
        }
    }
}
