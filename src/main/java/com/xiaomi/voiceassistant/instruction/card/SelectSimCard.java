/*
 * A card listing contacts grouped by a Long key in a LinkedHashMap. When recycled, it logs every
 * group and, if the first group has contacts, posts a launch event on LiveEventBus whose bundle
 * carries type "phone" and the first contact's number. When bound as a large single-span card, it
 * swaps any RecycleViewDivider on the contact list for one sized by the large-card item gap.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.LogUtils;
import com.thkj.liveeventbus.VoiceAssistData;
import com.xiaomi.voiceassistant.card.BaseCardViewHolder;
import com.xiaomi.voiceassistant.phone.R;
import com.xiaomi.voiceassistant.widget.scrollview.decor.RecycleViewDivider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.voice.assistant.AppServices;
import card.BaseCard;
import com.jeremyliao.liveeventbus.LiveEventBus;
import app.template.ContactItem;

public class SelectSimCard extends BaseCard {

    public String title;
    public List<Object> items;
    public SelectCallback listener;

    /**
     * Recomputed on every bind from isSingleSpan, so it reflects the most recent holder only.
     */
    public boolean largeCard = false;
    /**
     * Captured from AppServices at construction; bindViewHolder uses the context it is given
     * instead.
     */
    public Context context;
    public boolean selectable;
    /**
     * Insertion order matters: onRecycled treats the first inserted key as the one whose contact
     * is launched.
     */
    public LinkedHashMap<Long, List<ContactItem>> contactMap;

    public SelectSimCard(int cardTypeId,
                         LinkedHashMap<Long, List<ContactItem>> contactMap,
                         List<Object> items,
                         SelectCallback listener,
                         String title,
                         boolean selectable) {
        super(cardTypeId);
        this.items = items;
        this.listener = listener;
        this.title = title;
        this.contactMap = contactMap;
        this.selectable = selectable;
        this.context = AppServices.getContext();
    }


    public interface SelectCallback {

    }

    public void setContactMap(LinkedHashMap<Long, List<ContactItem>> contactMap) {
        this.contactMap = contactMap;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onRecycled() {
        LogUtils.d("SelectSIMCardCard", "bindCustomView");
        // iterator().next() throws NoSuchElementException on an empty map, so contactMap must be
        // non-null and hold at least one entry when the card is recycled.
        Long contactId = contactMap.keySet().iterator().next();
        List<ContactItem> contactList = contactMap.get(contactId);
        LogUtils.d("SelectSIMCardCard", "contactId: " + contactId);
        for (Map.Entry<Long, List<ContactItem>> entry : contactMap.entrySet()) {
            Long key = entry.getKey();
            List<ContactItem> value = entry.getValue();
            LogUtils.d("SelectSIMCardCard", "Key: " + key);
            // Each value list must be non-null here, because the loop iterates it directly.
            for (ContactItem contact : value) {
                LogUtils.d("SelectSIMCardCard", "Contact: " + contact.toJson());
            }
        }
        // Only the first contact of the first group is used: for {7:[A,B], 9:[C]} the event
        // carries A's number.
        if (contactList != null && !contactList.isEmpty()) {
            ContactItem contact = contactList.get(0);
            LogUtils.d("SelectSIMCardCard", "number: " + contact.getNumber());
            Bundle bundle = new Bundle();
            bundle.putString("type", "phone");
            bundle.putString("number", contact.getNumber());
            // Posts a VoiceAssistData to every subscriber of this bus key, with the launch action
            // string and the bundle built above.
            LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class).post(
                    new VoiceAssistData("com.lorvalix.intent.action.VOICE_ASSIST_LAUNCH_APP", bundle));
        }
    }

    @Override
    public void bindViewHolder(@NonNull Context context, @NonNull RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(context, holder, position);
        largeCard = BaseCard.isSingleSpan(holder);
        // The holder must be a SelectViewHolder, otherwise this cast throws ClassCastException.
        SelectViewHolder viewHolder = (SelectViewHolder) holder;
        // A divider is set on every large-card bind, replacing any divider from an earlier bind.
        if (largeCard) {
            int itemGap = context.getResources()
                    .getDimensionPixelSize(R.dimen.phone_largecard_listitem_gap);
            // Walks from the last index down, so removing the decoration at i does not shift any
            // index still to be visited.
            for (int i = viewHolder.contactList.getItemDecorationCount() - 1; i >= 0; i--) {
                if (viewHolder.contactList.getItemDecorationAt(i) instanceof RecycleViewDivider) {
                    viewHolder.contactList.removeItemDecorationAt(i);
                }
            }
            viewHolder.contactList.addItemDecoration(
                    new RecycleViewDivider(context, 0, itemGap, 0));
        }
    }

    @Override
    public Integer getFixedTypeId() {
        return 95;
    }

    /**
     * The constructor passes null to the base holder and does not assign contactList, so it must
     * be set before bind reaches the large-card branch.
     */
    public static class SelectViewHolder extends BaseCardViewHolder {
        public RecyclerView contactList;

        protected SelectViewHolder() {
            super(null);
        }
    }
}
