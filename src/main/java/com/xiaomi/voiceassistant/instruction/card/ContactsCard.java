/*
 * Shows contact items grouped under Long keys as a card, and reports how many items and groups it
 * holds each time it is bound. bindViewHolder refreshes the span count, attaches a new
 * ContactsCardAdapter over the inherited contacts map, and sums the sizes of the non-empty group
 * lists. It sends that total, the title and the group count to ContactCardStats. The adapter
 * subclass inflates a head layout for group items and a number layout for child items into each
 * row's container.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import card.BaseCard;
import utils.ContactCardStats;
import app.template.ContactItem;
import com.xiaomi.voiceassistant.phone.R;

public class ContactsCard extends BaseContactsCard {

    public ContactsCard(int id, LinkedHashMap<Long, List<ContactItem>> payload, int totalNumber,
            boolean showBadge, Callback callback, String title, boolean slideEnable) {
        // Every argument is passed through unchanged except one boolean, which this card fixes to
        // false.
        super(id, payload, totalNumber, showBadge, callback, title, false, slideEnable);
    }


    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int index) {
        super.bindViewHolder(context, viewHolder, index);
        // The span count is re-read from the holder on every bind, before the adapter is built.
        span = BaseCard.getSpanCount(viewHolder);
        CardHolder holder = (CardHolder) viewHolder;
        // A new adapter is made on each bind, so a recycled holder gets its adapter replaced
        // rather than reused.
        ContactsCardAdapter adapter = new ContactsCardAdapter(context, contacts);
        holder.recyclerView.setAdapter(adapter);

        // 获取 contactTypes 大小
        Set<Long> contactTypes = contacts.keySet();
        int contactTypesSize = contactTypes.size();

        // 遍历 contactDataLists，计算每个子列表的大小之和
        int contactDatasSumSize = 0;
        // Null and empty groups add nothing to the item total but still count as groups. For
        // example, groups of sizes 2, 0 and 3 report 5 items across 3 groups.
        for (List<ContactItem> contactDataList : contacts.values()) {
            if (contactDataList != null && contactDataList.size() != 0) {
                contactDatasSumSize += contactDataList.size();
            }

        }
        ContactCardStats.INSTANCE.report(contactDatasSumSize, this.title, contactTypesSize);
    }

    @Override
    public int measureItem(int groupPosition, ContactItem children) {
        // Every item measures 54, whatever its group position or content.
        return 54;
    }

    @Override
    public int measureSingleItem(int groupPosition, ContactItem children) {
        return 54;
    }

    @Override
    public Integer getFixedTypeId() {
        return 75;
    }

    public class ContactsCardAdapter extends ContactInfoAdapter {

        public ContactsCardAdapter(Context context, LinkedHashMap<Long, List<ContactItem>> groups) {
            super(context, groups);
        }

        @Override
        public void bindItem(int groupPosition, ContactItem children, ItemViewHolder viewHolder) {
            // Each call inflates a new view without a parent and appends it to the row's
            // container.
            View contactTypeView = LayoutInflater.from(context).inflate(R.layout.contact_card_head_item, null);
            viewHolder.itemContainer.addView(contactTypeView);
        }

        @Override
        public void bindChildItem(int groupPosition, ContactItem children, ItemViewHolder viewHolder, boolean showPhoneIcon) {
            View childrenView = LayoutInflater.from(context).inflate(R.layout.contact_card_number_item, null);
            viewHolder.itemContainer.addView(childrenView);
        }
    }
}
