/*
 * Measures and binds a contact card built from a map of groups keyed by Long, each holding a list
 * of ContactItem. The card adds up per-item heights from the subclass measure methods. It switches
 * itself to fullscreen mode when that total exceeds the phone_max_card_height dimension, both in
 * the constructor and after updateContacts. Its inner adapter renders the whole card through one
 * view holder. A map with exactly one key gets a header plus every item of that group; any other
 * map gets items from every group, or only each group's first item when firstOnly is set.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.phonecall.PhoneCallController;
import app.template.ContactItem;
import app.voice.assistant.AppServices;
import card.BaseCard;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassistant.card.BaseCardViewHolder;
import com.xiaomi.voiceassistant.card.ForceCardMode;
import com.xiaomi.voiceassistant.phone.R;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 联系人的卡片基类
 */
public abstract class BaseContactsCard extends BaseCard {
    public PhoneCallController callController;
    public boolean compact;
    public boolean enabledFlag;
    public LinkedHashMap<Long, List<ContactItem>> contacts;
    private static final String TAG = "BaseContactsCard";
    public Callback callback;
    public boolean firstOnly;
    public boolean highlight;
    public int slotId = -1;
    public String title;
    private static final int MAX_CARD_PADDING = 54;
    public int layoutType;

    /**
     * checkFullScreen runs inside this constructor. Subclass overrides of measureItem and
     * measureSingleItem are therefore called before the subclass constructor body and its field
     * initializers have run, and before highlight is assigned.
     */
    public BaseContactsCard(int viewType
            , LinkedHashMap<Long, List<ContactItem>> contacts
            , int layoutType
            , boolean compact
            , Callback callback
            , String title
            , boolean useFirstItemOnly
            , boolean highlight) {
        super(viewType);
        this.contacts = contacts;
        this.layoutType = layoutType;
        this.compact = compact;
        this.callback = callback;
        this.title = title;
        this.firstOnly = useFirstItemOnly;
        checkFullScreen();
        this.highlight = highlight;
    }

    /**
     * Lets the inner adapter read the enclosing card's firstOnly at bind time, so a later change
     * to the public field takes effect on the next bind.
     */
    public static boolean isFirstOnly(BaseContactsCard card) {
        return card.firstOnly;
    }

    /**
     * Sums heights in the same order, and with the same 1-based positions, as the adapter binds.
     * One key with three items gives headerHeight of the first item plus measureSingleItem at
     * positions 1, 2 and 3. Two keys with lists of 2 and 3 send positions 1 to 5 to measureItem,
     * or only 1 and 2 when firstOnly is set. An empty map takes the multi-group branch and returns
     * 0.
     */
    public final int calculateHeight() {
        int sum = 0;
        if (contacts.keySet().size() == 1) {
            //单个联系人场景
            Long key = contacts.keySet().iterator().next();
            List<ContactItem> test = contacts.get(key);
            if (test != null && test.size() > 0) {
                sum += headerHeight(test.get(0));
                for (int k = 0; k < test.size(); k++) {
                    sum += measureSingleItem(k + 1, test.get(k));
                }
            }
        } else {
            //多个联系人
            int count = 0;
            // Outside firstOnly mode a null list under any key throws here, as in bindAllGroups.
            for (List<ContactItem> test : contacts.values()) {
                if (firstOnly) {
                    if (test != null && test.size() > 0) {
                        // count is pre-incremented and shared across groups, so positions keep
                        // rising from one group to the next instead of restarting at 1.
                        sum += measureItem(++count, test.get(0));
                    }
                } else {
                    for (ContactItem item : test) {
                        sum += measureItem(++count, item);
                    }
                }
            }
        }
        return sum;
    }

    public abstract int measureItem(int position, ContactItem item);

    public abstract int measureSingleItem(int position, ContactItem item);

    /**
     * Returns the fixed MAX_CARD_PADDING for any non-null item, and 0 with an error log for null.
     * A single group whose first entry is null is therefore measured with no header.
     */
    public final int headerHeight(ContactItem contactItem) {
        if (contactItem == null) {
            LogUtils.error(TAG, "contactInfo is null");
            return 0;
        }
        return MAX_CARD_PADDING;
    }

    /**
     * Only ever moves the card into fullscreen mode; this method never sets it back when a later
     * update makes the content shorter.
     */
    public final void checkFullScreen() {
        if (contacts == null || contacts.keySet().size() == 0) {
            return;
        }
        int maxHeight = AppServices.getContext().getResources().getDimensionPixelSize(R.dimen.phone_max_card_height);
        if (calculateHeight() > maxHeight) {
            setForceMode(ForceCardMode.FULLSCREEN);
        }
    }

    /**
     * 更新联系人数据，仅仅更新数据
     *
     * @param contacts 联系人列表
     */
    public void updateContacts(LinkedHashMap<Long, List<ContactItem>> contacts) {
        // Replaces only the card's own map. An existing ContactInfoAdapter keeps the map it was
        // built with until its own contacts field is replaced.
        this.contacts = contacts;
        checkFullScreen();
    }

    /**
     * 设置样式是否为精巧型卡片
     *
     * @param compact 是否精巧型
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * 设置用于拨打电话的Controller，注意更新数据间没有同步机制
     *
     * @param callController 拨打电话的Controller
     */
    public void setCallController(PhoneCallController callController) {
        this.callController = callController;
    }

    public void setHighlighted(boolean highlight) {
        this.highlight = highlight;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public interface Callback {
    }

    /**
     * A non-static inner class, so each adapter belongs to one card and reads that card's
     * firstOnly and highlight. imageSize is read from phone_card_item_image_size once, at
     * construction.
     */
    public abstract class ContactInfoAdapter extends RecyclerView.Adapter<ContactInfoAdapter.ItemViewHolder> {
        public Context context;
        public LinkedHashMap<Long, List<ContactItem>> contacts;
        public int imageSize;

        public ContactInfoAdapter(Context context
                , LinkedHashMap<Long, List<ContactItem>> contacts) {
            this.context = context;
            imageSize = context.getResources().getDimensionPixelSize(R.dimen.phone_card_item_image_size);
            this.contacts = contacts;
        }

        @Override
        public int getItemCount() {
            // A single row is reported, and that one holder's containers receive the header and
            // every contact view.
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Mirrors the multi-group branch of calculateHeight. Positions start at 1 and run on
         * across groups, and in firstOnly mode a null or empty list adds nothing.
         */
        public final void bindAllGroups(ItemViewHolder holder) {
            int itemPosition = 0;
            for (List<ContactItem> test : contacts.values()) {
                if (isFirstOnly(BaseContactsCard.this)) {
                    if (test != null && test.size() > 0) {
                        itemPosition++;
                        bindItem(itemPosition, test.get(0), holder);
                    }
                } else {
                    for (ContactItem item : test) {
                        bindItem(++itemPosition, item, holder);
                    }
                }
            }
        }

        /**
         * Reached only when the map has exactly one key, so the iterator has a first element. The
         * header is bound from the first item. Then every item, that first one included, goes to
         * bindChildItem with positions from 1, and first is true only for position 1.
         */
        public final void bindSingleGroup(ItemViewHolder holder) {
            Long key = contacts.keySet().iterator().next();
            List<ContactItem> test = contacts.get(key);
            if (test != null && test.size() > 0) {
                bindHeader(key, test.get(0), holder);
                for (int i = 0; i < test.size(); i++) {
                    bindChildItem(i + 1, test.get(i), holder, i == 0);
                }
            }
        }

        public final void bindHeader(Long key, ContactItem contactInfo, ItemViewHolder holder) {
            if (contactInfo == null) {
                LogUtils.error(TAG, "contactInfo is null");
                return;
            }
            // key is not read. The header is inflated without a parent and appended, so each call
            // adds one more view to headContainer.
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.contact_card_head_item, null);
            holder.headContainer.addView(view);
        }

        public abstract void bindChildItem(int position, ContactItem contactInfo
                , ItemViewHolder holder, boolean first);

        public abstract void bindItem(int position
                , ContactItem contactItem
                , ItemViewHolder holder);

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

            boolean darkMode = highlight;
            if (contacts.keySet().size() == 1) {
                // 单个联系人
                bindSingleGroup(holder);
            } else {
                // 多个联系人
                bindAllGroups(holder);
            }
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating against the parent with attachToRoot false gives the view RecyclerView
            // layout params, which are then forced to full width.
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_card_v5, parent, false);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            return new ItemViewHolder(itemView);
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout root;
            public LinearLayout headContainer;
            public LinearLayout itemContainer;

            /**
             * The layout root must be a LinearLayout containing LinearLayouts with ids
             * phone_card_head_item and phone_card_item, or these casts fail.
             */
            public ItemViewHolder(View itemView) {
                super(itemView);
                root = (LinearLayout) itemView;
                headContainer = (LinearLayout) itemView.findViewById(R.id.phone_card_head_item);
                itemContainer = (LinearLayout) itemView.findViewById(R.id.phone_card_item);
            }
        }
    }

    public static class CardHolder extends BaseCardViewHolder {
        public RecyclerView recyclerView;

        protected CardHolder() {
            super(null);
        }
    }

}
