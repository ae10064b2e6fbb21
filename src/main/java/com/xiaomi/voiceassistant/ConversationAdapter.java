/*
 * Feeds a RecyclerView from a thread-safe list of BaseCard items, where each card reports its view
 * type and also builds and binds its own view holder. getItemViewType returns the card's type id.
 * onCreateViewHolder finds the first card with that id to create the holder. onBindViewHolder
 * hands the holder back to the card at that position, along with the shared cardStyle. Holders of
 * each type are kept out of the shared recycled pool.
 */
package com.xiaomi.voiceassistant;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.LogUtils;

import card.BaseCard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ConversationAdapter";

    public static final int TAG_CARD_TYPE = com.xiaomi.voiceassist.business.R.id.tagid_cardtype;

    /**
     * Every id listed here is cleared on the item view before each bind.
     */
    public static int[] tagIds = new int[]{TAG_CARD_TYPE};

    public Context context;
    public List<BaseCard> items;
    public int cardStyle;

    public ConversationAdapter(Context context) {
        this.context = context;
        // CopyOnWriteArrayList lets addItem run while findCardByType or the binding code is
        // iterating the list, without a ConcurrentModificationException.
        items = new CopyOnWriteArrayList<>();
    }

    public void addItem(BaseCard item) {
        items.add(item);
        // The card is always appended, so its position is the last index: adding a fourth card
        // makes the size 4 and notifies position 3.
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null) {
            BaseCard card = items.get(position);
            if (card != null) {
                return card.getTypeId();
            }
        }
        // A null card falls back to view type 0.
        return 0;
    }

    /**
     * Returns the first card whose type id matches, so when two cards share an id the earlier one
     * creates the holders for both. Returns null when the list is empty or nothing matches.
     */
    public final BaseCard findCardByType(int typeId) {
        if (items == null || items.isEmpty()) {
            LogUtils.warn(TAG, "mItems is null, can not find type=" + typeId);
            return null;
        }

        for (BaseCard card : items) {
            if (card.getTypeId() == typeId) {
                return card;
            }
        }

        LogUtils.warn(TAG, "can not find BaseCard of type " + typeId);
        return null;
    }

    public void setCardStyle(int cardStyle) {
        this.cardStyle = cardStyle;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Clears tags left by an earlier binding of this recycled view, so the card sees only tags
        // it sets itself.
        for (int tag : tagIds) {
            holder.itemView.setTag(tag, null);
        }

        if (items != null) {
            BaseCard card = items.get(position);
            if (card != null) {
                card.bindViewHolder(context, holder, cardStyle);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView recyclerView = (RecyclerView) parent;
        RecyclerView.RecycledViewPool recycledViewPool = recyclerView.getRecycledViewPool();
        // A pool limit of 0 for this type means detached holders of this type are not kept in the
        // shared pool for reuse.
        recycledViewPool.setMaxRecycledViews(viewType, 0);

        // The holder is built by whichever card first matches viewType, which need not be the card
        // at the position being shown.
        BaseCard vc = findCardByType(viewType);
        return vc.createViewHolder(context, parent, viewType, cardStyle);
    }

}
