/*
 * Shows the saved emergency contacts as a vertical list on a 2A-weight card, or an empty
 * placeholder when there are none. A contact string from the update bus event, or from shared
 * preferences when that string is null or empty, is parsed into name and number pairs and handed
 * to ContactsCardAdapter. A one-shot layout listener then gives the adapter the recycler height,
 * which the adapter divides among up to three rows. A second listener records the visible item
 * views for getContacts. The bus observer lives from attach to detach, and the placeholder click
 * and the center key post a jump to the call screen.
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
 * 2A卡片：纵向顺序展示紧急联系人
 */
public class ContactsCard2A extends BaseCardView {
    public ImageView emptyImage;
    public TextView emptyText;
    public RecyclerView contactsRecycler;
    /**
     * Sized rows depend on setContainerHeight being called from the height listener in
     * loadEmergencyContacts; until then one to three rows are bound with height 0.
     */
    public ContactsCardAdapter adapter;
    public ConstraintLayout emptyLayout;
    /**
     * Inner ln_contact_item views of the rows visible after the last collection pass; null before
     * the first pass and emptied when a load finds no contacts.
     */
    public List<View> contactViews;

    /**
     * The pending height listener of the latest load, held so the next load or an empty result can
     * unregister it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener heightListener;

    public interface EmptyMarker{

    }

    public ContactsCard2A(Context context) {
        super(context);
        // Reads the saved preference value at construction, which needs the views that init binds
        // to exist once the super constructor returns.
        loadEmergencyContacts("");
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_2A;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.card_contacts_2a;
    }

    @Override
    public void init(Context context) {
        emptyImage = findViewById(R.id.img_no_fast);
        emptyText = findViewById(R.id.tv_no_fast_contact);
        emptyLayout = findViewById(R.id.ln_no_fast_contacts);
        contactsRecycler = findViewById(R.id.ln_contact_recycle);
        adapter = new ContactsCardAdapter(context);
        // The default LinearLayoutManager is vertical, so rows stack top to bottom in adapter
        // order.
        contactsRecycler.setLayoutManager(new LinearLayoutManager(context));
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
        // The center key on the card behaves like a tap on the placeholder, even while contacts
        // are listed.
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

        // Only a user mode equal to 3 gives the white 80 text colour; all others give black 80.
        boolean isNightMode = DayNightHelper.getInstance().getUserMode() == 3;
        if (emptyText != null) {
            int textColor = getContext().getColor(
                    isNightMode ? R.color.galdera_white_80 : R.color.galdera_black_80
            );
            emptyText.setTextColor(textColor);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        observeContactUpdates();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the exact instance registered on attach, so a detached card stops reloading
        // on bus posts.
        LiveEventBus.get("action_update_emergency_contacts", String.class)
                .removeObserver(contactsObserver);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // Posting defers text sizing to a later main-thread message; a size with a zero side
            // is skipped so the text is never set to 0 px.
            ThreadUtils.getMainHandler().post(() -> onSizeUpdated(w));
        }
    }

    private void onSizeUpdated(int width) {
        updateTextSize(width);
    }

    public List<View> getContacts() {
        // Gives null, not an empty list, when no views have been collected.
        return contactViews != null && contactViews.size() > 0 ? contactViews : null;
    }

    /**
     * Held as one final instance so observe and removeObserver receive the same reference.
     */
    public final Observer<String> contactsObserver = contacts ->
            onEmergencyContactChanged(contacts);

    /**
     * 加载紧急联系人列表
     *
     * @param contacts 从事件总线接收到的紧急联系人数据
     */
    public final void loadEmergencyContacts(String contacts) {
        // The listener stays registered until the recycler has a non-zero height. The adapter
        // divides that height among the rows, then the listener removes itself. Each load replaces
        // the listener of the previous load, and an empty list, which hides the recycler, removes
        // it.
        if (heightListener != null) {
            contactsRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(heightListener);
        }
        heightListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = contactsRecycler.getHeight();
                if (height > 0) {
                    // 移除监听器避免重复触发
                    adapter.setContainerHeight(height);
                    adapter.notifyDataSetChanged();
                    contactsRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        };
        contactsRecycler.getViewTreeObserver().addOnGlobalLayoutListener(heightListener);
        String savedContacts;
        // A null or empty argument reads the EmergencyContact preference instead; a non-empty
        // argument is used as given and not saved.
        if (contacts == null || contacts.length() == 0) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("CarWithPreferences", Context.MODE_PRIVATE);
            savedContacts = sharedPreferences.getString("EmergencyContact", "");
        } else {
            savedContacts = contacts;
        }
        // Fields alternate name and number, separated by pipes: "Ann|110|Bob|120|Cy|119" yields
        // three contacts, so the adapter gives each row a third of the height.
        String[] contactsArray = savedContacts.split("\\|");
        List<AppInfo> list = new ArrayList<>();
        // The loop stops before a lone last field, so "Ann|110|Bob" yields just Ann, and a string
        // with no pipe yields nothing.
        for (int i = 0; i < contactsArray.length - 1; i += 2) {
            AppInfo appInfo = new AppInfo();
            appInfo.setName(contactsArray[i]);
            appInfo.setTitle(contactsArray[i + 1]);
            list.add(appInfo);
        }

        // An empty result shows the placeholder, hides the recycler and clears the collected
        // views, so getContacts returns null.
        if (list.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            contactsRecycler.setVisibility(View.GONE);
            contactsRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(heightListener);
            if (contactViews != null) {
                contactViews.clear();
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            contactsRecycler.setVisibility(View.VISIBLE);
            // The list must be set before notifying and before queuing the collection pass, so the
            // pass sees rows bound from this list.
            adapter.setContacts(list);
            adapter.notifyDataSetChanged();
            collectVisibleContactViews();
        }
    }

    /**
     * 收集可见的联系人视图
     */
    public final void collectVisibleContactViews() {
        // Each call registers its own one-shot listener; because every run clears contactViews
        // first, overlapping runs from fast reloads produce the same list.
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
                    // Items outside the visible range are skipped, so a list taller than the
                    // recycler leaves its lower rows out of contactViews.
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
                            // Adds the item's inner ln_contact_item layout, not the root itemView.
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
        // Null posts are dropped; an empty post reloads from the saved preference value.
        if (contacts != null) {
            reloadContacts(contacts);
        }
    }

    /**
     * 跳转到通话界面
     *
     * @param phoneNumber 要拨打的电话号码
     */
    public final void jumpToCallFragment(String phoneNumber) {
        // Posts only on the call-jump event; any screen change happens in whatever observes it.
        LiveEventBus.get("action_call_fragment_jump").post(phoneNumber);
    }

    /**
     * 处理空区域点击事件
     */
    public void onEmptyAreaClick() {
        // Sends a single space as the number.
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
            // Sets the placeholder text to 7% of the width in pixels, e.g. 500 px gives 35 px.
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
        // Delegates unchanged, so an empty string also falls back to preferences.
        loadEmergencyContacts(contacts);
    }

}
