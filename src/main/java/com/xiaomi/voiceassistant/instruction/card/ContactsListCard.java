/*
 * Shows contacts grouped under long keys as a list card, passing the grouped map and display
 * options to BaseContactsCard and fixing every row height at 54. On each bind, bindViewHolder lets
 * the base class bind first, then puts a new ContactInfoListAdapter over contactsMap into the
 * holder's RecyclerView. It then reports the number of keys and of contact items to ContactsStats.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.voiceassistant.phone.R;

import java.util.LinkedHashMap;
import java.util.List;

import basecard.BaseCard;
import contacts.ContactItem;
import util.ContactsStats;

public class ContactsListCard extends BaseContactsCard {
    public ContactsListCard(int id, LinkedHashMap<Long, List<ContactItem>> datas,
                     int itemLimitNum, boolean isFullScreen, ContactsCardListener listener, String dialogId,
                     boolean isShowEmptyFaceCard, boolean isShowSortMenu) {
        super(id, datas, itemLimitNum, isFullScreen, listener, dialogId, isShowEmptyFaceCard, isShowSortMenu);
    }

    /**
     * Every top-level row reports the same height of 54 whatever its position or item;
     * getChildItemHeight below does the same for child rows.
     */
    @Override
    public int getItemHeight(int position, ContactItem item) {
        return 54;
    }

    @Override
    public int getChildItemHeight(int groupPosition, ContactItem groupItem) {
        return 54;
    }

    @Override
    public Integer getCardType() {
        return 95;
    }

    public class ContactInfoListAdapter extends ContactInfoAdapter {

        public ContactInfoListAdapter(Context context, LinkedHashMap<Long, List<ContactItem>> datas) {
            super(context, datas);
        }

        @Override
        public void bindContactView(int index, ContactItem contactItem, ContactInfoViewHolder holder) {
            // Inflates a row view and appends it to the holder's container, so each call adds one
            // more child to that container.
            View contactView = LayoutInflater.from(context).inflate(R.layout.contact_card_number_item, null);
            holder.container.addView(contactView);
            if (index == 1) {
                boolean fullScreenCard = ContactsListCard.this.fullScreen;
            }
            ContextCompat.getColor(context, R.color.color_deafult_call_number);
        }

        @Override
        public void bindChildContactView(int childPosition, ContactItem groupItem, ContactInfoViewHolder holder, boolean isChildFunction) {
            View contactView = LayoutInflater.from(context).inflate(R.layout.contact_card_number_item, null);
            holder.container.addView(contactView);
            if (childPosition == 1) {
                boolean fullScreenCard = ContactsListCard.this.fullScreen;
            }
            ContextCompat.getColor(context, R.color.color_deafult_call_number);
        }

    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Base binding runs first, then fullScreenHolder is refreshed from the holder being bound.
        super.bindViewHolder(context, holder, position);
        fullScreenHolder = BaseCard.isFullScreenHolder(holder);
        // The cast assumes the holder was created for a contacts card; a new adapter over
        // contactsMap replaces any earlier one on every bind.
        ContactsCardViewHolder contactsCardViewHolder = (ContactsCardViewHolder) holder;
        ContactInfoListAdapter contactInfoAdapter = new ContactInfoListAdapter(context, contactsMap);
        contactsCardViewHolder.recyclerView.setAdapter(contactInfoAdapter);
        // peoples counts every key, even one whose list is null or empty, while contactsCount sums
        // only non-empty lists: {1:[a,b], 2:[], 3:[c]} gives peoples 3 and contactsCount 3.
        int peoples = contactsMap.keySet().size();
        int contactsCount = 0;
        for (List<ContactItem> contactItems : contactsMap.values()) {
            if (null == contactItems || contactItems.size() == 0) {
                continue;
            }
            contactsCount += contactItems.size();
        }
        ContactsStats.INSTANCE.onContactsShown(contactsCount, fullScreen, peoples);
    }
}
