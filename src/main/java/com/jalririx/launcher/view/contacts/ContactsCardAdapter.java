/*
 * Binds emergency contacts to rows showing an initial, the name and a divider line, and posts a
 * row's number on the call-jump bus when it is clicked. The owning card sets the list and the
 * container height, then calls notifyDataSetChanged. onBindViewHolder sizes each row from the
 * contact count, picks a position-specific avatar background, sizes text from the window height,
 * and installs click and focus handlers. Each holder remembers its inflated defaults so a recycled
 * row is reset before that styling is applied.
 */
package com.jalririx.launcher.view.contacts;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import animation.ThemeStyler;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class ContactsCardAdapter extends RecyclerView.Adapter<ContactsCardAdapter.MyViewHolder> {

    public Context context;
    public List<AppInfo> emergencyContacts;
    /**
     * Container height in pixels; it stays 0 until setContainerHeight, so one to three rows bound
     * before then get a height of 0.
     */
    public int containerHeight;

    public ContactsCardAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_card_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    // ViewHolder class to hold references to the views in the layout
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView initialView;
        public LinearLayout itemLayout;
        public LinearLayout imageBackground;
        public TextView lineView;
        /**
         * The avatar background, divider visibility and row height as inflated, captured once so
         * every bind can reset a recycled holder.
         */
        private final Drawable defaultBackground;
        private final int defaultLineVisibility;
        private final int defaultHeight;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.contact_name);
            this.initialView = itemView.findViewById(R.id.contact_image);
            this.itemLayout = itemView.findViewById(R.id.ln_contact_item);
            this.imageBackground = itemView.findViewById(R.id.contact_image_bg);
            this.lineView = itemView.findViewById(R.id.contact_line);
            this.defaultBackground = this.imageBackground.getBackground();
            this.defaultLineVisibility = this.lineView.getVisibility();
            this.defaultHeight = this.itemLayout.getLayoutParams().height;
        }
    }
    private void onItemClick(int position, View v) {
        // Posts the title field of the contact at the position captured when the row was bound.
        String phoneNumber = emergencyContacts.get(position).getTitle();
        jumpToCall(phoneNumber);
    }

    public final void jumpToCall(String phoneNumber) {
        //发送事件跳转到通话Fragment，并传递紧急联系电话
        LiveEventBus.get("action_call_fragment_jump").post(phoneNumber);
    }

    @Override
    public int getItemCount() {
        // Counts 0 while no list has been set, so binding never runs against a null list.
        return CollectionUtils.size(emergencyContacts);
    }

    public final String getFirstLetter(String name) {
        // Upper-cases the first char only if it is a letter; digits and symbols pass through
        // unchanged. An empty name makes charAt throw, so every name must be non-empty.
        char firstChar = name.charAt(0);
        if (Character.isLetter(firstChar)) {
            return String.valueOf(Character.toUpperCase(firstChar));
        }else {
            return String.valueOf(firstChar);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String name = emergencyContacts.get(position).getName();
        ViewGroup.LayoutParams params = holder.itemLayout.getLayoutParams();

        // 根据列表长度设置不同的高度
        int listSize = emergencyContacts.size();
        // The rows share the container height evenly, with integer division. For example, a height
        // of 301 split three ways gives 100 each. Four or more rows get their layout height back.
        switch (listSize) {
            case 1:
                // 如果只有一个联系人，高度设为容器高度
                params.height = containerHeight;
                break;
            case 2:
                // 如果有两个联系人，高度设为容器高度的1/2
                params.height = containerHeight / 2;
                break;
            case 3:
                // 如果有三个联系人，高度设为容器高度的1/3
                params.height = containerHeight / 3;
                break;
            default:
                // 默认恢复布局高度
                params.height = holder.defaultHeight;
                break;
        }
        //更新文本背景图
        ThemeStyler.applyTextBackground(context, holder.lineView);
        //更新文本左侧图标
        ThemeStyler.applyLeftIcon(context, holder.nameView);
        holder.itemLayout.setLayoutParams(params);
        holder.nameView.setText(name);
        holder.initialView.setText(getFirstLetter(name));
        // Adjust text size and icon size based on screen type
        if (ScreenUtil.getContextScreenType(context) == 1) {  //屏幕类型：长
            // Screen type 1 passes sizes of 5% and 4% of the window height, others 6% and 5%; a
            // 720 px window gives 36 and 28, or 43 and 36 after integer division.
            ScreenUtil.postLayoutSize(holder.initialView, 0, 5 * ScreenUtil.getWindowHeight(context) / 100, true);
            ScreenUtil.postLayoutSize(holder.nameView, 0, 4 * ScreenUtil.getWindowHeight(context) / 100, true);
        } else {  //屏幕类型：宽
            ScreenUtil.postLayoutSize(holder.initialView, 0, 6 * ScreenUtil.getWindowHeight(context) / 100, true);
            ScreenUtil.postLayoutSize(holder.nameView, 0, 5 * ScreenUtil.getWindowHeight(context) / 100, true);
        }
        // 等待布局完成后，设置头像背景的高度
        holder.imageBackground.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = holder.imageBackground.getLayoutParams();
                int screenType = ScreenUtil.getScreenType();
                if (screenType == 1) {   //屏幕类型：长
                    // Runs after layout, when the item height is known; a 200 px item gives a 180
                    // px avatar background on screen type 1, while other types make the height
                    // equal the width.
                    layoutParams.height = holder.itemView.getHeight() * 90 / 100;    //高=item高度的90%
                } else {    //屏幕类型：宽
                    layoutParams.height = holder.imageBackground.getWidth();  //高=宽
                }
                holder.imageBackground.setLayoutParams(layoutParams);
            }
        });
        // Reset first because the checks below style only the first two and last positions; middle
        // rows must not keep styling from an earlier bind.
        holder.imageBackground.setBackground(holder.defaultBackground);
        holder.lineView.setVisibility(holder.defaultLineVisibility);
        // Order matters: the position 0 and 1 checks run afterwards and win. With one contact, row
        // 0 is also last and ends with bg_1 and a visible line; with two, row 1 ends with bg_2. So
        // bg_3 and the hidden line appear only on the last row of three or more.
        if (position == emergencyContacts.size() - 1) {
            holder.imageBackground.setBackground(this.context.getDrawable(R.drawable.contacts_card_bg_3));
            holder.lineView.setVisibility(View.GONE);
        }
        if (position == 0) {
            holder.imageBackground.setBackground(this.context.getDrawable(R.drawable.contact_card_bg_1));
            holder.lineView.setVisibility(View.VISIBLE);
        }
        if (position == 1) {
            holder.imageBackground.setBackground(this.context.getDrawable(R.drawable.contacts_card_bg_2));
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // The click handler captures the bound position.
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
        holder.itemView.setOnFocusChangeListener(new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View view, boolean hasFocus) {
                // Gaining focus sets the solid focus background, scales the row to 1.08 and
                // whitens the name; losing it clears the background and reapplies the themed
                // styling in place of the white colour.
                view.setBackgroundResource(hasFocus ? FocusDrawableUtil.getFocusedBgSolidId() : 0);
                FocusAnimatorHelper.animateFocusScale(view, hasFocus, 1.08f);

                if (hasFocus) {
                    holder.nameView.setTextColor(ContactsCardAdapter.this.context.getColor(R.color.color_white));
                }else {
                    //设置的文本颜色
                    ThemeStyler.applyLeftIcon(ContactsCardAdapter.this.context, holder.nameView);
                }
            }
        });
        // Registers the row with the focus manager for center-key handling.
        UcarFocusManager.setOnCenterKetEvent(holder.itemView);
    }

    public void setContacts(List<AppInfo> emergencyContacts) {
        // Keeps the caller's list reference and does not notify; the card calls
        // notifyDataSetChanged afterwards.
        this.emergencyContacts = emergencyContacts;

    }

    // 设置容器高度
    public void setContainerHeight(int height) {
        // Only stores the value; rows use it on their next bind, which the card triggers with
        // notifyDataSetChanged.
        this.containerHeight = height;
    }
}
