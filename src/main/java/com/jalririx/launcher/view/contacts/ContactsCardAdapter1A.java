/*
 * Renders contacts as cards that each show the contact name's first character, and turns a click
 * into an event carrying the contact's title. Callers set the list with setContacts and the
 * available width with setContainerWidth before binding. With one to three contacts the cards
 * split that width evenly; with more, each card keeps its layout width. A card's avatar background
 * depends on its position, and the avatar is sized after layout from the card's measured size.
 */
package com.jalririx.launcher.view.contacts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;

import focus2.UcarFocusChangeListener;

import java.util.List;

import car.ui.FocusDrawableUtil;

import appinfo.AppInfo;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class ContactsCardAdapter1A extends RecyclerView.Adapter<ContactsCardAdapter1A.MyViewHolder> {
    public Context context;
    public List<AppInfo> contacts;
    public int containerWidth;

    public ContactsCardAdapter1A(Context context) {
        this.context = context;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView contactImage;

        public LinearLayout contactImageBg;

        /**
         * Width from the inflated layout, captured once so cards can go back to it after an
         * earlier bind stretched them.
         */
        private final int defaultWidth;

        /**
         * Background from the layout, put back on every bind because recycled holders may still
         * carry a position-specific drawable.
         */
        private final Drawable defaultBg;

        public MyViewHolder(View itemView) {
            super(itemView);
            contactImage = itemView.findViewById(R.id.contact_image);
            contactImageBg = itemView.findViewById(R.id.contact_image_bg);
            defaultWidth = itemView.getLayoutParams().width;
            defaultBg = contactImageBg.getBackground();
            UcarFocusManager.setOnCenterKetEvent(itemView);
            itemView.setOnFocusChangeListener(new UcarFocusChangeListener() {
                @Override
                public void onFocusChanged(View v, boolean hasFocus) {
                    // Resource 0 clears the background, so only the focused card shows the solid
                    // focus fill.
                    v.setBackgroundResource(hasFocus ? FocusDrawableUtil.getFocusedBgSolidId() : 0);
                    // Scales the card to 110% while focused and back when focus leaves.
                    FocusAnimatorHelper.animateFocusScale(v, hasFocus, 1.1F);
                }
            });
        }

        public TextView getContactImage() {
            return contactImage;
        }

        public LinearLayout getContactImageBg() {
            return contactImageBg;
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.contacts_card_1a_item_layout, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Assumes setContacts was called with a non-null list; the name only feeds the initial,
        // while a click uses the title.
        String name = contacts.get(position).getName();
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Items share the container width evenly when there are up to three of them
        switch (contacts.size()) {
            case 1:
                layoutParams.width = containerWidth;
                break;
            case 2:
                layoutParams.width = containerWidth / 2;
                break;
            case 3:
                layoutParams.width = containerWidth / 3;
                break;
            // With four or more contacts a card gets its layout width back, because a recycled
            // view may hold a split width; three contacts in a 900px container get 300px each.
            default:
                layoutParams.width = holder.defaultWidth;
                break;
        }
        holder.itemView.setLayoutParams(layoutParams);
        // An empty name makes charAt(0) throw inside firstLetter.
        holder.getContactImage().setText(firstLetter(name));

        // Screen type 1 gets text at 5% of the window height and other types 6%, so a height of 1000 gives
        // 50 or 60.
        if (ScreenUtil.getContextScreenType(context) == 1) {
            holder.getContactImage().setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getWindowHeight(context) * 5 / 100);
        } else {
            holder.getContactImage().setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getWindowHeight(context) * 6 / 100);
        }

        // Size the avatar background once the item has been measured
        holder.getContactImage().post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams vg = holder.getContactImageBg().getLayoutParams();

                // Orientation 1 is portrait, where the square avatar is half the card width, so a
                // 300px card gives 150x150; landscape uses 45% of the card height.
                if (context.getResources().getConfiguration().orientation == 1) {
                    vg.width = holder.itemView.getWidth() * 50 / 100;
                    vg.height = holder.itemView.getWidth() * 50 / 100;
                } else {
                    vg.width = holder.itemView.getHeight() * 45 / 100;
                    vg.height = holder.itemView.getHeight() * 45 / 100;
                }
                holder.getContactImageBg().setLayoutParams(vg);
            }
        });

        // Later steps override earlier ones: the first card gets bg_1 and the second bg_2 even if
        // it is also the last. Only a last card at index 2 or beyond gets bg_3, and other middle
        // cards keep the default.
        holder.getContactImageBg().setBackground(holder.defaultBg);
        if (position == contacts.size() - 1) {
            holder.getContactImageBg().setBackground(context.getDrawable(R.drawable.contacts_card_bg_3));
        }

        if (position == 0) {
            holder.getContactImageBg().setBackground(context.getDrawable(R.drawable.contact_card_bg_1));
        }

        if (position == 1) {
            holder.getContactImageBg().setBackground(context.getDrawable(R.drawable.contacts_card_bg_2));
        }

        // The position is captured at bind time, so the click sends the title of the contact that
        // was bound here.
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));

    }

    private void onItemClick(int pos, View view) {
        dispatchCallAction(contacts.get(pos).getTitle());
    }

    @Override
    public int getItemCount() {
        // Counts a null list as zero items, so the adapter can be attached before setContacts.
        return CollectionUtils.size(contacts);
    }

    public final void dispatchCallAction(final String contact) {
        // Other screens listening on this event key receive the title and handle the call.
        LiveEventBus.get("action_call_fragment_jump").post(contact);
    }

    public final String firstLetter(String text) {
        // Non-letters such as digits are returned unchanged; only letters are upper-cased.
        char firstLetter = text.charAt(0);
        if (Character.isLetter(firstLetter)) {
            firstLetter = Character.toUpperCase(firstLetter);
        }
        return String.valueOf(firstLetter);
    }

    public void setContacts(List<AppInfo> contacts) {
        this.contacts = contacts;
    }

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }
}
