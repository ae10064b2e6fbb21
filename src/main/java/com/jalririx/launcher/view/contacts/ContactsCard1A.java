/*
 * Shows the saved emergency contacts as a horizontal list on a 1A-weight card, or an empty
 * placeholder when there are none. The contact string comes from the contact-update bus event or,
 * when that string is null or empty, from shared preferences. loadEmergencyContacts parses the
 * string into name and number pairs and hands them to the adapter. It then relies on layout
 * callbacks to pass the recycler width to the adapter and to collect the visible item views. The
 * bus observer is registered on attach and removed on detach, and the placeholder click and the
 * center key both post a jump to the call screen.
 */
package com.jalririx.launcher.view.contacts;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.launcher.R;
import com.jalririx.launcher.card.v2.widget.BaseCardView;

import java.util.ArrayList;
import java.util.List;

import appinfo.AppInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 1A卡片：横向顺序展示紧急联系人
 */
public class ContactsCard1A extends BaseCardView {
    public ImageView emptyImage;
    public TextView emptyText;
    public RecyclerView contactsRecycler;
    public ContactsCardAdapter1A adapter;
    public ConstraintLayout emptyLayout;
    /**
     * Inner contact item views of the rows that were visible after the last collection pass; null
     * until the first pass, and cleared when a load finds no contacts.
     */
    public List<View> contactViews;

    /**
     * The width listener of the most recent load, kept so the next load or an empty result can
     * unregister it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener widthListener;

    public interface EmptyMarker{

    }

    public ContactsCard1A(Context context) {
        super(context);
        // Fills the card from the saved preference value at construction; loadEmergencyContacts
        // dereferences the recycler, adapter and placeholder, so init must have bound them by the
        // time the super constructor returns.
        loadEmergencyContacts("");
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_1A;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.card_contacts;
    }

    @Override
    public void init(Context context) {
        emptyImage = findViewById(R.id.img_no_fast);
        emptyText = findViewById(R.id.tv_no_fast_contact);//空心文字
        emptyLayout = findViewById(R.id.ln_no_fast_contacts); //空心图文
        contactsRecycler = findViewById(R.id.ln_contact_recycle);
        adapter = new ContactsCardAdapter1A(context);
        // Horizontal and not reversed, so adapter position 0 sits at the start edge and collected
        // views follow adapter order.
        contactsRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        contactsRecycler.setAdapter(adapter);
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmptyAreaClick();
            }
        });
        // 关闭ConstraintLayout和RecyclerView的焦点能力
        emptyLayout.setFocusable(false);
        contactsRecycler.setFocusable(false);
        // The center key on the card does the same as tapping the placeholder, whether or not
        // contacts are shown.
        UcarFocusManager.setOnCenterKetEvent(this, this::onCenterKeyEvent);
    }

    private void onCenterKeyEvent(View view) {
        onEmptyAreaClick();
    }

    @Override
    public void applyCardStyle() {
        super.applyCardStyle();
        if (emptyText == null) {
            return;
        }

        // A user mode of exactly 3 selects the white 80 colour and every other mode the black 80
        // colour; the early return above skips this until init has bound the text view.
        boolean isNightMode = DayNightHelper.getInstance().getUserMode() == 3;
        int textColor = getContext().getColor(
                isNightMode ? R.color.galdera_white_80 : R.color.galdera_black_80
        );
        emptyText.setTextColor(textColor);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        observeContactUpdates();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the same observer instance that observeContactUpdates registered, so later posts
        // no longer reload a detached card.
        LiveEventBus.get("action_update_emergency_contacts", String.class)
                .removeObserver(contactsObserver);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // Text sizing is posted to the main handler so it runs in a later message rather than
            // inside the size change; a zero width or height is ignored, which keeps the text from
            // being sized to 0 px.
            ThreadUtils.getMainHandler().post(() -> onSizeUpdated(w));
        }
    }

    private void onSizeUpdated(int width) {
        updateTextSize(width);
    }

    public List<View> getContacts() {
        // Returns null rather than an empty list when nothing was collected, so callers must check
        // for null.
        return contactViews != null && contactViews.size() > 0 ? contactViews : null;
    }

    /**
     * A single final instance, so the same reference reaches both observeStickyForever and
     * removeObserver.
     */
    public final Observer<String> contactsObserver = contacts ->
            onEmergencyContactChanged(contacts);

    public final void loadEmergencyContacts(String contacts) {
        // The listener stays registered until the recycler has a non-zero width. Only then does it
        // hand the width to the adapter and remove itself. Each load replaces any listener still
        // waiting, and an empty list, which hides the recycler, removes it.
        if (widthListener != null) {
            contactsRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(widthListener);
        }
        widthListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = contactsRecycler.getWidth();
                if (width > 0) {
                    // 移除监听器避免重复触发
                    adapter.setContainerWidth(width);
                    adapter.notifyDataSetChanged();
                    contactsRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        };
        contactsRecycler.getViewTreeObserver().addOnGlobalLayoutListener(widthListener);
        String savedContacts;
        // A null or empty argument, as from the constructor or an empty bus post, falls back to
        // the value saved under EmergencyContact; any other string is used for this load only and
        // is not written back.
        if (contacts == null || contacts.length() == 0) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("CarWithPreferences", Context.MODE_PRIVATE);
            savedContacts = sharedPreferences.getString("EmergencyContact", "");
        } else {
            savedContacts = contacts;
        }
        // The string is a pipe-separated run of name and number fields; for example
        // "Ann|110|Bob|120" splits into four fields and gives two contacts.
        String[] contactsArray = savedContacts.split("\\|");
        List<AppInfo> list = new ArrayList<>();
        // Fields are taken in pairs, so an odd trailing field is dropped: "Ann|110|Bob" gives only
        // Ann, and "" or "Ann|" split to a single field and give no contacts.
        for (int i = 0; i < contactsArray.length - 1; i += 2) {
            AppInfo appInfo = new AppInfo();
            appInfo.setName(contactsArray[i]);
            appInfo.setTitle(contactsArray[i + 1]);
            list.add(appInfo);
        }

        // With no pairs the placeholder replaces the recycler, and clearing contactViews makes
        // getContacts return null.
        if (list.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            contactsRecycler.setVisibility(View.GONE);
            contactsRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(widthListener);
            if (contactViews != null) {
                contactViews.clear();
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            contactsRecycler.setVisibility(View.VISIBLE);
            // The new list is set before notifyDataSetChanged, and the collection pass is queued
            // after, so it reads rows bound from this list.
            adapter.setContacts(list);
            adapter.notifyDataSetChanged();
            collectVisibleContactViews();
        }
    }

    public final void collectVisibleContactViews() {
        // Adds a one-shot layout listener on each call; each one clears the list before refilling
        // it, so several left pending by quick reloads end with the same result.
        contactsRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (contactViews == null) {
                    contactViews = new ArrayList<>();
                }
                contactViews.clear();

                RecyclerView.LayoutManager layoutManager = contactsRecycler.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // Only rows at least partly on screen are collected, so rows scrolled out of
                    // view are not in contactViews.
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

                    // 遍历所有可见项，收集View
                    for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                        // 通过ViewHolder获取View
                        RecyclerView.ViewHolder viewHolder = contactsRecycler.findViewHolderForAdapterPosition(i);
                        // 添加空判断，防止ViewHolder为null（提前回收的极端情况）
                        if (viewHolder != null) {
                            View itemView = viewHolder.itemView;
                            View contactsItemLayout = itemView.findViewById(R.id.ln_contact_item);
                            // Stores the inner ln_contact_item view, not the holder's root item
                            // view.
                            contactViews.add(contactsItemLayout);
                        }
                    }
                }

                // 仅移除布局监听（收集首次View即可，不用重复收集）
                contactsRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void onEmergencyContactChanged(String contacts) {
        // A null event is ignored; an empty string still reloads and so falls back to the saved
        // preference value.
        if (contacts != null) {
            reloadContacts(contacts);
        }
    }

    /**
     * Only posts the number on the call-jump bus event; the card opens no screen itself.
     */
    public final void jumpToCallFragment(String phoneNumber) {
        //发送事件跳转到通话Fragment，并传递紧急联系电话
        LiveEventBus.get("action_call_fragment_jump").post(phoneNumber);
    }

    /**
     * 处理空区域点击事件
     */
    public void onEmptyAreaClick() {
        // Posts a single space, not an empty string, as the number.
        jumpToCallFragment(" ");
    }

    /**
     * 观察联系人更新事件
     */
    public void observeContactUpdates() {
        // 监听紧急联系人实时变更
        // Registered on attach and removed on detach, so the card holds at most one observer.
        LiveEventBus.get("action_update_emergency_contacts", String.class)
                .observeStickyForever(contactsObserver);
    }

    /**
     * 根据卡片宽度更新文字大小
     *
     * @param cardWidth 卡片实际宽度
     */
    public void updateTextSize(int cardWidth) {
        if (emptyText != null) {
            // The size is 7% of the card width in pixels; a 400 px card gives 28 px.
            float baseSize = cardWidth * 0.07F;
            emptyText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, baseSize);
        }
    }

    /**
     * 重新加载紧急联系人列表
     *
     * @param contacts 从事件总线接收到的紧急联系人数据
     */
    public void reloadContacts(String contacts) {
        // Same path as loadEmergencyContacts, including the preference fallback for an empty
        // string.
        loadEmergencyContacts(contacts);
    }

}
