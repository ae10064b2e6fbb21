/*
 * Backs a list of market cards mixed with unfocusable column header rows, where each row's layout
 * resource id doubles as its view type. A normal card is marked selected with the D-pad centre
 * key. While it is selected, up and down (left and right are remapped to these) swap it with its
 * neighbour; otherwise they move focus to the nearest non-header card. Touch dragging through
 * DragCallBack reorders the same list, and every reorder goes through moveItem and then saveCards,
 * which hands the whole list to MarketCardHelper listeners. At either end of the list, key events
 * go to the callback or to BaseCarFocusActivity instead of being consumed.
 */
package com.jalririx.launcher.market.adapter.card;

import static android.view.KeyEvent.ACTION_DOWN;
import static android.view.KeyEvent.ACTION_UP;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.jalririx.common.activity.BaseCarFocusActivity;
import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.market.bean.CardBean;
import com.jalririx.launcher.market.helper.MarketCardHelper;
import com.jalririx.launcher.market.helper.MarketUiHelper;

import java.util.ArrayList;
import java.util.Collections;

import callback4.IntPairFilter;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardHolder> {
    /**
     * getItemViewType returns one of these layout ids, and onCreateViewHolder inflates whatever id
     * it receives.
     */
    private final static int layoutNormal = R.layout.layout_card_normal;
    private static final int layoutColumn = R.layout.layout_card_column;
    /**
     * The caller's list is kept by reference, not copied; the adapter reorders it in place and
     * flips each CardBean's select flag, so the caller sees both changes.
     */
    private final ArrayList<CardBean> cards;
    private final Context context;
    /**
     * Set while the adapter is attached and used only to find neighbouring holders for key
     * navigation. After detach it is null, and the unselected up/down path then returns true
     * without moving focus.
     */
    private RecyclerView recyclerView;
    private final int itemPadding;
    private final int innerPadding;
    private final int focusedPadding;
    private final int titleMargin;
    private final float strokeWidth;
    private final float cornerRadius;
    private final int focusedColor;      // 焦点状态颜色
    private final int transparent20Color; // 非焦点状态背景色
    private final int transparent40Color;
    private final int transparent80Color;
    private final int transparent90Color;
    private final int[] gradientColors;
    /**
     * Consulted only for up or left on an unselected first card. It is cleared on detach, so after
     * that those keys return false.
     */
    private IntPairFilter callback;

    /**
     * Colours are read once here. The day/night-dependent colours in updateHolderState and
     * createNormalDrawable are instead looked up on every call.
     */
    public CardAdapter(Context context, ArrayList<CardBean> cards, int itemPadding, float strokeWidth, float cornerRadius, int innerPadding, int focusedPadding, int titleMargin) {
        this.context = context;
        this.cards = cards;
        this.itemPadding = itemPadding;
        this.strokeWidth = strokeWidth;
        this.cornerRadius = cornerRadius;
        this.innerPadding = innerPadding;
        this.focusedPadding = focusedPadding;
        this.titleMargin = titleMargin;
        this.focusedColor = context.getColor(R.color.focused_color);
        this.transparent20Color = context.getColor(R.color.transparent_20);
        this.transparent40Color = context.getColor(R.color.transparent_40);
        this.transparent80Color = context.getColor(R.color.transparent_80);
        this.transparent90Color = context.getColor(R.color.transparent_90);
        this.gradientColors = new int[]{transparent40Color, transparent80Color, transparent40Color, transparent80Color};
    }

    public void setCallback(IntPairFilter callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        return cards.get(position).isCard ? layoutNormal : layoutColumn;
    }

    /**
     * Clears every selected flag and rebinds only the rows that changed; rows that were not
     * selected get no notification.
     */
    public void clearSelection() {
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).select) {
                cards.get(i).select = false;
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
        this.callback = null;
    }

    /**
     * Called from bind, at drag start and at drag end. In the unselected state, DayNightHelper
     * user mode 3 picks the translucent 80 and 90 colours, and any other mode picks the app-list
     * resource colours.
     */
    public void updateHolderState(CardHolder holder, boolean isSelected) {
        if (isSelected) {
            holder.title.setTextColor(focusedColor);
            holder.icon.setColorFilter(focusedColor);
            holder.selectedLayer.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(DayNightHelper.getInstance().getUserMode() == 3 ? transparent80Color : context.getColor(R.color.apps_list_select_color));
            holder.icon.setColorFilter(DayNightHelper.getInstance().getUserMode() == 3 ? transparent90Color : context.getColor(R.color.apps_list_type_color));
            holder.selectedLayer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 创建聚焦状态的Drawable
     */
    private Drawable createFocusedDrawable() {
        // The stroke is transparent, so it adds width but no visible border; only the fill colour
        // differs between the three drawables.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke((int) strokeWidth, Color.TRANSPARENT);       // 描边色
        drawable.setCornerRadius(cornerRadius);   // 圆角半径
        drawable.setColor(focusedColor);                 // 填充色（聚焦颜色）
        return drawable;
    }

    /**
     * 创建非聚焦状态的Drawable
     */
    private Drawable createNormalDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke((int) strokeWidth, Color.TRANSPARENT);       // 描边色
        drawable.setCornerRadius(cornerRadius);   // 圆角半径
        // User mode 3 with the full_transparent style gives color_33000000, and user mode 3 with
        // any other style gives transparent_20. Every other mode gives media_card_subtitle_color.
        // equals is called on getCurrentStyle's result, so that result must not be null.
        int bgColor = DayNightHelper.getInstance().getUserMode() == 3 ? (SharedPreferenceUtils.getCurrentStyle(context).equals("full_transparent") ? ContextCompat.getColor(context, R.color
                .color_33000000) : transparent20Color) : context.getColor(R.color.media_card_subtitle_color);
        drawable.setColor(bgColor);                 // 填充色（背景颜色）
        return drawable;
    }

    /**
     * Fill for the selectedLayer overlay, which updateHolderState shows only for a selected row.
     */
    private Drawable createSelectedDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke((int) strokeWidth, Color.TRANSPARENT);       // 描边色
        drawable.setCornerRadius(cornerRadius);   // 圆角半径
        drawable.setColor(transparent80Color);
        return drawable;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(viewType, parent, false);
        // Only normal cards take focus; column rows are made unfocusable again on every bind.
        view.setFocusable(layoutNormal == viewType);
        return new CardHolder(view);
    }

    // 交换两个位置的item
    public void moveItem(int fromPosition, int toPosition) {
        // Swaps rather than shifts; the key handlers pass adjacent positions, where a swap equals
        // a one-step move. notifyItemMoved animates the move without rebinding, so the holder
        // keeps its listeners and the card they captured.
        Collections.swap(cards, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * After this runs only pos is selected. For example, with card 2 selected and pos 4, row 2 is
     * cleared and rows 2 and 4 are each notified.
     */
    private void setSelectedPosition(int pos) {
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).select && i != pos) {
                cards.get(i).select = false;
                notifyItemChanged(i);
            }
        }
        cards.get(pos).select = true;
        notifyItemChanged(pos);
    }

    /**
     * Called after every reorder, from both the key path and the drag path, with the whole current
     * list.
     */
    private void saveCards() {
        MarketCardHelper.notifyListeners(context, cards);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        final CardBean card = cards.get(position);
        holder.title.setText(card.name);
        // Set before the layout branch. For a normal card, updateHolderState below replaces this
        // colour, so it only lasts on a column row.
        if (card.name.equals("更多卡片"))
            holder.title.setTextColor(DayNightHelper.getInstance().getUserMode() == 3 ? transparent80Color : context.getColor(R.color.apps_list_select_color));
        // Column rows become unfocusable headers, using focusedPadding as their height and
        // titleMargin above the title; no focus or key listeners are attached to them.
        if (layoutColumn == holder.getItemViewType()) {
            holder.itemView.setFocusable(false);
            MarketUiHelper.setHeight(holder.itemView, focusedPadding);
            MarketUiHelper.setTopMargin(holder.title, titleMargin);
        } else {
            // Normal cards use itemPadding as the height of the row and of the selection layer.
            // The icon is an innerPadding square, and both side spacers are innerPadding wide.
            MarketUiHelper.setHeight(holder.itemView, itemPadding);
            MarketUiHelper.setHeight(holder.icon, innerPadding);
            MarketUiHelper.setHeight(holder.selectedLayer, itemPadding);
            MarketUiHelper.setWidth(holder.icon, innerPadding);
            MarketUiHelper.setWidth(holder.paddingLeft, innerPadding);
            MarketUiHelper.setWidth(holder.paddingRight, innerPadding);
            updateHolderState(holder, card.select);
            holder.itemView.setFocusable(true);
            // New drawables on each bind pick up the current day/night mode and style. The
            // listeners read them from the holder at event time, so they always use the latest
            // pair.
            holder.normalBackground = createNormalDrawable();
            holder.focusBackground = createFocusedDrawable();
            holder.itemView.setBackground(holder.normalBackground);
            holder.selectedLayer.setBackground(createSelectedDrawable());
            // Each bind replaces both listeners, so the lambdas capture this bind's card. The
            // position is read from the holder at key time instead, because moves do not rebind.
            holder.itemView.setOnFocusChangeListener(null);
            holder.itemView.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    holder.itemView.setBackground(holder.focusBackground);
                } else {
                    holder.itemView.setBackground(holder.normalBackground);
                }
            });
            holder.itemView.setOnKeyListener(null);
            holder.itemView.setOnKeyListener((v, keyCode, event) -> {
                // While DockFocusManager reports focus, the card shows its normal look and lets
                // every key pass unhandled.
                if (DockFocusManager.getInstance().hasFocus()) {
                    v.setBackground(holder.normalBackground);
                    return false;
                }
                // Every other key event paints the focus background, including keys that end in
                // the default branch.
                v.setBackground(holder.focusBackground);
                // Can differ from the bind-time position after moves, which is why it is read here
                // on each event.
                int currentPos = holder.getAdapterPosition();
                final int left = KeyEvent.KEYCODE_DPAD_LEFT;
                final int right = KeyEvent.KEYCODE_DPAD_RIGHT;
                final int up = KeyEvent.KEYCODE_DPAD_UP;
                final int down = KeyEvent.KEYCODE_DPAD_DOWN;
                final int center = KeyEvent.KEYCODE_DPAD_CENTER;
                // 左右键按上下键处理
                if (keyCode == left) {
                    keyCode = KeyEvent.KEYCODE_DPAD_UP;
                }
                if (keyCode == right) {
                    keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                }
                switch (keyCode) {
                    case up:
                        // Releasing up on an unselected first card goes to the callback with (-1,
                        // 1), and pressing it goes to the callback with (-1, 0) below. A selected
                        // first card swallows up, so it cannot leave the top.
                        if (ACTION_UP == event.getAction() && !card.select && 0 == currentPos) {
                            if (null != callback) return callback.matches(-1, 1);
                            return false;
                        }
                        if (ACTION_DOWN == event.getAction()) {
                            if (card.select && 0 == currentPos) return true;
                            // A selected card moves one slot up and stays selected, and the list
                            // is saved after each step; for example, at position 3 it swaps with
                            // 2.
                            if (card.select && currentPos > 0) {
                                moveItem(currentPos, currentPos - 1);
                                saveCards();
                                return true;
                            }
                            if (!card.select) {
                                if (0 == currentPos) {
                                    if (null != callback) return callback.matches(-1, 0);
                                    return false;
                                }
                                // Walks upward until it finds a bound non-header holder or reaches
                                // position 0. With card 0, header 1 and card 2, and focus on 2:
                                // row 1 is a header, so the walk goes on to 0 and focuses it. If
                                // the walk ends at 0 on a header or an unbound row, focus stays
                                // where it is.
                                if (null != recyclerView) {
                                    ViewHolder lastHolder;
                                    do {
                                        currentPos--;
                                        lastHolder = recyclerView.findViewHolderForAdapterPosition(currentPos);
                                    } while (currentPos > 0 && (null == lastHolder || layoutColumn == lastHolder.getItemViewType()));
                                    if (null != lastHolder) {
                                        lastHolder.itemView.requestFocus();
                                    }
                                    return true;
                                }
                            }
                        }
                        // All remaining up events, such as releases on cards other than the first,
                        // are consumed.
                        return true;
                    case down:
                        // The last index counts header rows too.
                        int maxIndex = cards.size() - 1;
                        // On the last unselected card, both press and release go to
                        // BaseCarFocusActivity.handleRightKey, the background pair goes to
                        // setFocusBackground, and returning false lets the event continue past
                        // this view.
                        if (ACTION_UP == event.getAction() && !card.select && maxIndex == currentPos) {
                            BaseCarFocusActivity.handleRightKey(v, event);
                            BaseCarFocusActivity.setFocusBackground(v, holder.normalBackground, holder.focusBackground);
                            return false;
                        }
                        if (ACTION_DOWN == event.getAction()) {
                            if (card.select && maxIndex == currentPos) return true;
                            // Mirrors the up case: a selected card swaps with the next entry and
                            // the list is saved.
                            if (card.select && currentPos < maxIndex) {
                                moveItem(currentPos, currentPos + 1);
                                saveCards();
                                return true;
                            }
                            if (!card.select) {
                                if (maxIndex == currentPos) {
                                    BaseCarFocusActivity.handleRightKey(v, event);
                                    BaseCarFocusActivity.setFocusBackground(v, holder.normalBackground, holder.focusBackground);
                                    return false;
                                }
                                // Same walk as for up, going forward to maxIndex and skipping
                                // headers and rows without a bound holder.
                                if (null != recyclerView) {
                                    ViewHolder nextHolder;
                                    do {
                                        currentPos++;
                                        nextHolder = recyclerView.findViewHolderForAdapterPosition(currentPos);
                                    } while (currentPos < maxIndex && (null == nextHolder || layoutColumn == nextHolder.getItemViewType()));
                                    if (null != nextHolder) {
                                        nextHolder.itemView.requestFocus();
                                    }
                                    return true;
                                }
                            }
                        }
                        return true;
                    case center:
                        // A centre press toggles the card: an unselected card becomes the only
                        // selected one, and a selected card clears every selection. The release is
                        // consumed with no action.
                        if (ACTION_DOWN == event.getAction()) {
                            if (!card.select) {
                                setSelectedPosition(currentPos);
                            } else {
                                clearSelection();
                            }
                        }
                        return true;
                    default:
                        // Other keys pass through, with the focus background already applied
                        // above.
                        return false;
                }
            });
        }
    }

    /**
     * Rules for touch reordering: only normal cards drag, only vertically, and each step goes
     * through moveItem and saveCards as in the key path.
     */
    public static class DragCallBack extends ItemTouchHelper.Callback {

        private final CardAdapter adapter;
        private final int swipeLimit; // 悬浮状态距离

        public DragCallBack(CardAdapter adapter, int swipeLimit) {
            this.adapter = adapter;
            this.swipeLimit = swipeLimit;
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (viewHolder instanceof CardHolder) {
                // Drag finished: drop the raised look applied in onSelectedChanged, unless the card
                // is still selected.
                int pos = viewHolder.getAdapterPosition();
                // The bounds check covers a holder already removed (NO_POSITION) or a list that
                // shrank during the drag; either case counts as unselected.
                boolean selected = pos != RecyclerView.NO_POSITION && pos < adapter.cards.size() && adapter.cards.get(pos).select;
                adapter.updateHolderState(((CardHolder) viewHolder), selected);
            }
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
            // Headers return no flags, so they can be neither dragged nor swiped.
            if (layoutColumn == viewHolder.getItemViewType()) return 0;
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN; // 允许上下拖动
            int swipeFlags = 0; // 不允许左右滑动
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            int position = viewHolder.getAdapterPosition();
            // 限制悬浮时距离父view顶部的距离
            if (0 == position && dY < -swipeLimit) {
                // Only the first row is clamped. With swipeLimit 20 and dY -35, it is drawn 20 px
                // above its slot; other rows move freely.
                dY = -swipeLimit;
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder source, @NonNull ViewHolder target) {
            // Positions are read fresh on each step because earlier steps of the same drag have
            // already moved items.
            int fromPos = source.getAdapterPosition();
            int toPos = target.getAdapterPosition();
            adapter.moveItem(fromPos, toPos);
            adapter.saveCards();
            return true;
        }

        @Override
        public void onSelectedChanged(@Nullable ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // 实现长按悬浮样式
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof CardHolder) {
                // The selected look serves as the raised style while dragging; clearView restores
                // the real state when the card is dropped.
                adapter.updateHolderState((CardHolder) viewHolder, true);
            }
        }

        /**
         * Never triggered, since getMovementFlags always gives zero swipe flags.
         */
        @Override
        public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
        }
    }

    // 添加ItemDecoration实现间距
    public static class CardItemDecoration extends RecyclerView.ItemDecoration {
        private final int horizontalSpace;
        private final int verticalSpace;

        public CardItemDecoration(int horizontalSpace, int verticalSpace) {
            this.horizontalSpace = horizontalSpace;
            this.verticalSpace = verticalSpace;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Every item gets the same offset on all sides, so neighbours are two offsets apart
            // and the list edges get one. For example, verticalSpace 8 gives 16 px between cards
            // and 8 px at the top.
            outRect.left = horizontalSpace;
            outRect.top = verticalSpace;
            outRect.right = horizontalSpace;
            outRect.bottom = verticalSpace;
        }
    }

    /**
     * Views are looked up once per holder. The code that uses icon, the spacers and selectedLayer
     * runs only for the normal layout.
     */
    public static class CardHolder extends RecyclerView.ViewHolder {
        private final ATScaleTextView title;
        private final ImageView icon;
        private final View selectedLayer;
        private final View paddingLeft;
        private final View paddingRight;
        private Drawable normalBackground;   // 普通背景
        private Drawable focusBackground;

        public CardHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
            paddingLeft = itemView.findViewById(R.id.padding_left);
            paddingRight = itemView.findViewById(R.id.padding_right);
            selectedLayer = itemView.findViewById(R.id.selected_layer);
        }
    }
}
