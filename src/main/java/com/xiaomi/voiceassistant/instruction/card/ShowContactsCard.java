/*
 * A contacts card built on BaseContactsCard, using the contacts map and compact flag it inherits.
 * Each bind attaches a fresh ContactsAdapter over the map. It then reports statistics to
 * ContactStats: the number of groups, the total contacts across non-empty groups, and the compact
 * flag. Every item, single or not, is measured with the same fixed value. Each adapter item
 * inflates one number-item layout into its holder's container.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassistant.phone.R;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import card.BaseCard;
import intent.ContactStats;
import app.template.ContactItem;

public class ShowContactsCard extends BaseContactsCard {
    /**
     * Set on each bind from isSingleSpan of the current holder.
     */
    public boolean largeCard;

    public ShowContactsCard(int cardTypeId,
                            LinkedHashMap<Long, List<ContactItem>> contactMap,
                            int number,
                            boolean selectable,
                            Callback listener,
                            String title,
                            boolean canCallEvenNotSupported,
                            boolean hideQuit) {
        // Every argument is forwarded unchanged; contacts and compact used below come from the
        // base class.
        super(cardTypeId, contactMap, number, selectable, listener, title, canCallEvenNotSupported, hideQuit);
    }

    @Override
    public Integer getFixedTypeId() {
        return 95;
    }

    @Override
    public void onRecycled() {
        LogUtils.d("ShowContactsCard", "bindCustomView");
    }

    @Override
    public void bindViewHolder(@NonNull Context context, @NonNull RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(context, holder, position);
        largeCard = BaseCard.isSingleSpan(holder);
        CardHolder viewHolder = (CardHolder) holder;
        // A new adapter is created and set on every bind, replacing whatever adapter the list had.
        ContactsAdapter adapter = new ContactsAdapter(context, contacts);
        viewHolder.recyclerView.setAdapter(adapter);
        // Counts keys, including groups whose list is null or empty.
        int size = contacts.keySet().size();
        int realSize = 0;
        Collection<List<ContactItem>> contactItemList = contacts.values();
        // For {1:[a,b], 2:[], 3:null, 4:[c]} the loop gives realSize 3 while size is 4.
        for (List<ContactItem> contactItems : contactItemList) {
            if (contactItems != null && contactItems.size() != 0) {
                realSize += contactItems.size();
            }
        }
        ContactStats.INSTANCE.report(realSize, compact, size);
    }

    @Override
    public int measureItem(int pos, ContactItem contact) {
        // Returns the same value for every position and contact, so the measured size never
        // depends on content.
        return 54;
    }

    @Override
    public int measureSingleItem(int pos, ContactItem contact) {
        return 54;
    }

    public class ContactsAdapter extends ContactInfoAdapter {

        public ContactsAdapter(Context context, LinkedHashMap<Long, List<ContactItem>> contactMap) {
            super( context, contactMap);
        }


        @Override
        public void bindChildItem(int pos, ContactItem contact, ItemViewHolder holder, boolean hasContactName) {
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied before addView places it in the container.
            View contactItemView = LayoutInflater.from(context).inflate(R.layout.contact_card_number_item, null);
            holder.itemContainer.addView(contactItemView);
            if (pos == 1) {
                boolean selectable = ShowContactsCard.this.compact;
            }
            ContextCompat.getColor(context, R.color.color_deafult_call_number);
        }

        @Override
        public void bindItem(int pos, ContactItem contact, ItemViewHolder holder) {
            // Same inflate-and-add step as bindChildItem, used for items bound without the
            // child-item path.
            View contactItemView = LayoutInflater.from(context).inflate(R.layout.contact_card_number_item, null);
            holder.itemContainer.addView(contactItemView);
            if (pos == 1) {
                boolean selectable = ShowContactsCard.this.compact;
            }
            ContextCompat.getColor(context, R.color.color_deafult_call_number);
        }
    }

}
