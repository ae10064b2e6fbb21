/*
 * Drives a RecyclerView of the currently chosen cards, letting the user reorder them, remove them
 * with a badge and switch a map card between its large and small form. Item widths are worked out
 * in onBindViewHolder from containerWidth, which must be set before binding or every width comes
 * out 0. Screen type 1 splits the width into one or two slots, screen type 3 uses a four-unit grid
 * and other screen types a three-unit grid. Except on screen type 1, map cards get a background
 * plus an icon that calls toggleMapType, while other cards show their image and a removal badge.
 * Changes go to the shared CustomCardViewModel: removals through selectCard, and map toggles and
 * updatePositions through setAvailableCards.
 */
package com.jalririx.launcher.settings.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.cards.DimenUtils;

import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.card.v2.CardType;
import com.jalririx.launcher.settings.car.activity.bean.CardBeanSetting;
import com.jalririx.launcher.settings.car.activity.bean.viewmodel.CustomCardViewModel;

import car.ui.FocusDrawableUtil;

import focus2.UcarFocusChangeListener;

import java.util.ArrayList;
import java.util.Collections;

import miuix.animation.Folme;

public class DeleteCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Once created, the same list object is kept and refilled by setCardList.
     */
    private ArrayList<CardBeanSetting> cardList;
    public RecyclerView recyclerView;
    private boolean cardRemoved = false;
    /**
     * This adapter never changes the flag itself; callers set it and read it back through
     * isModified.
     */
    public boolean modified = false;
    /**
     * Must be set before binding: getItemWidth and getItemWidthForType return 0 while it is 0.
     */
    public int containerWidth;
    private CustomCardViewModel viewModel;

    public DeleteCardAdapter(CustomCardViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setCardList(ArrayList<CardBeanSetting> newList) {
        // Clears and refills the same list but sends no change notification, so the view only
        // shows the new cards after the caller notifies or a rebind happens.
        if (cardList != null) {
            cardList.clear();
        } else {
            cardList = new ArrayList<>();
        }
        if (newList != null) {
            cardList.addAll(newList);
        }
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setContainerWidth(int width) {
        this.containerWidth = width;
    }

    public void setCardRemoved(boolean cardRemoved) {
        this.cardRemoved = cardRemoved;
    }

    public void moveCard(int fromPos, int toPos) {
        // An index out of range on either side makes this a no-op.
        if (fromPos < 0 || toPos < 0 || fromPos >= cardList.size() || toPos >= cardList.size()) {
            return;
        }
        // Adjacent swaps carry the moved card along while the others shift by one; e.g. moving
        // index 0 to 2 in [A, B, C] gives [B, C, A], which matches the single move reported to
        // RecyclerView.
        if (fromPos < toPos) {
            for (int i = fromPos; i < toPos; i++) {
                Collections.swap(cardList, i, i + 1);
            }
        } else {
            for (int i = fromPos; i > toPos; i--) {
                Collections.swap(cardList, i, i - 1);
            }
        }
        notifyItemMoved(fromPos, toPos);
    }

    private void onItemClicked(RecyclerView.ViewHolder holder, CardType cardtype, View v) {
        // The position is taken at click time, because drags and removals may have moved this item
        // since it was bound.
        int currentPosition = holder.getAdapterPosition();
        if (currentPosition < 0 || currentPosition >= cardList.size()) {
            return;
        }
        toggleMapType(holder, currentPosition, cardtype);
    }

    public final void toggleMapType(RecyclerView.ViewHolder holder, int currentPosition, CardType cardType) {
        CardBeanSetting cardBeanSetting = cardList.get(currentPosition);

        CardType targetType;
        boolean shouldBeBig;
        int targetCardType;

        // A large map (MAP_6A, card type 6) becomes small (MAP_3A, 3); any other type, including
        // MAP_3A, becomes large.
        if (cardType == CardType.MAP_6A) {
            targetType = CardType.MAP_3A;
            shouldBeBig = false;
            targetCardType = 3;
        } else {
            targetType = CardType.MAP_6A;
            shouldBeBig = true;
            targetCardType = 6;
        }
        cardBeanSetting.setType(targetType);
        cardBeanSetting.setCardType(targetCardType);
        cardList.set(currentPosition, cardBeanSetting);

        viewModel.setMapSizeFlag(shouldBeBig);
        // The view model gets the size flag and a fresh copy of the list, so its later changes to
        // that list don't touch the adapter's list.
        viewModel.setAvailableCards(new ArrayList<>(cardList));
        // Because the view type is the card type, this rebind can give the item a holder for the
        // new type, and the width is recomputed in onBindViewHolder.
        notifyItemChanged(currentPosition);
        // The toast says the change only applies on the next connection.
        ToastUtils.showToast(holder.itemView.getContext(), "下次连接时生效", Toast.LENGTH_SHORT);
    }

    @Override
    public int getItemCount() {
        return cardList != null ? cardList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return cardList.get(position).getCardType();
    }

    public final int getItemWidth(int cardType, CardBeanSetting cardBeanSetting) {
        if (containerWidth == 0) {
            return 0;
        }
        if (ScreenUtil.getScreenType() == 3) {
            // For example, with containerWidth 1000 and a card space of 20, the unit is ceil((1000
            // - 50) / 4) = 238, so MAP_6A gets 3 * 238 + 20 = 734, MAP_3A and PHOTO_ALBUM_6A get 2
            // * 238 + 10 = 486, and every other card gets 238.
            int gridUnit = (int) Math.ceil((containerWidth - DimenUtils.getCardSpace() * 2.5) / 4);
            if (cardBeanSetting.getType() == CardType.MAP_6A) {
                return gridUnit * 3 + DimenUtils.getCardSpace();
            } else if (cardBeanSetting.getType() == CardType.MAP_3A
                    || cardBeanSetting.getType() == CardType.PHOTO_ALBUM_6A) {
                return gridUnit * 2 + DimenUtils.getCardSpace() / 2;
            } else {
                return gridUnit;
            }
        } else {
            // This branch goes by the numeric card type rather than the CardType; e.g. 1000 and 20
            // give ceil(960 / 3.0) = 320, so type 6 gets 2 * 320 + 10 = 650 and the rest 320.
            int gridUnit = (int) Math.ceil((containerWidth - DimenUtils.getCardSpace() * 2) / 3.0);
            if (cardType == 6) {
                return gridUnit * 2 + DimenUtils.getCardSpace() / 2;
            } else {
                return gridUnit;
            }
        }
    }

    public final int getItemWidthForType(int cardType) {
        if (containerWidth == 0) {
            return 0;
        }
        // On screen type 1, type 3 takes the full width less one space (1000 - 20 = 980) and every
        // other type half of that (490).
        if (cardType == 3) {
            return containerWidth - DimenUtils.getCardSpace();
        } else {
            return (containerWidth - DimenUtils.getCardSpace()) / 2;
        }
    }

    public final ImageView createImageView(Context context, int resId) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(resId);
        return image;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding before setCardList has been called leaves the holder as it is.
        if (cardList == null) {
            return;
        }
        if (ScreenUtil.getScreenType() == 1) {
            int itemWidth = getItemWidthForType(cardList.get(position).getCardType());
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.height = RecyclerView.LayoutParams.MATCH_PARENT;
            layoutParams.width = itemWidth;
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            int itemWidth = getItemWidth(cardList.get(position).getCardType(), cardList.get(position));
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.height = RecyclerView.LayoutParams.MATCH_PARENT;
            layoutParams.width = itemWidth;
            holder.itemView.setLayoutParams(layoutParams);
        }

        ((CardHolder) holder).badgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The removal uses the position at click time; the card is taken out locally, the
                // items after it are rebound, and then the removed card goes to the view model.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition < 0 || currentPosition >= cardList.size()) return;
                CardBeanSetting cardBeanSetting = cardList.get(currentPosition);
                cardRemoved = true;
                cardList.remove(currentPosition);
                notifyItemRemoved(currentPosition);
                notifyItemRangeChanged(currentPosition, cardList.size() - currentPosition);
                viewModel.selectCard(cardBeanSetting);
            }
        });

        CardType cardtype = cardList.get(position).getType();

        // On screen type 1 even map cards use the plain image with a badge; the map layout is used
        // only on other screen types.
        if (ScreenUtil.getScreenType() == 1) {
            int viewResId = cardList.get(position).getImage();
            ImageView imageView = createImageView(holder.itemView.getContext(), viewResId);
            ((CardHolder) holder).badgeView.setVisibility(View.VISIBLE);
            ((CardHolder) holder).cardView.removeAllViews();
            ((CardHolder) holder).cardView.addView(imageView);
            ((CardHolder) holder).cardView.setOnClickListener(null);
        } else if (cardtype == CardType.MAP_6A) {
            bindMapCard(holder, position, cardtype, R.drawable.preview_big_map, R.drawable.preview_big_map_icon);
        } else if (cardtype == CardType.MAP_3A) {
            bindMapCard(holder, position, cardtype, R.drawable.preview_small_map, R.drawable.preveiw_map_small_icon);
        } else {
            int viewResId = cardList.get(position).getImage();
            ImageView imageView = createImageView(holder.itemView.getContext(), viewResId);
            ((CardHolder) holder).badgeView.setVisibility(View.VISIBLE);
            ((CardHolder) holder).cardView.removeAllViews();
            ((CardHolder) holder).cardView.addView(imageView);
            ((CardHolder) holder).cardView.setOnClickListener(null);
        }
        ((CardHolder) holder).cardView.setFocusable(false);
    }

    /**
     * Map cards hide the badge, so they can't be removed this way; the card view gets the layered
     * map layout instead of a single image.
     */
    public final void bindMapCard(RecyclerView.ViewHolder holder, int position, CardType cardType, int bigMapRes, int iconRes) {
        ((CardHolder) holder).badgeView.setVisibility(View.GONE);
        ((CardHolder) holder).cardView.removeAllViews();
        ((CardHolder) holder).cardView.setOnClickListener(null);
        FrameLayout frameLayout = createMapLayout(
                ((CardHolder) holder).itemView.getContext(),
                holder, position, cardType, bigMapRes, iconRes
        );
        ((CardHolder) holder).cardView.addView(frameLayout);
    }

    /**
     * The layout stacks a full-size background and an icon centred vertically at the end edge;
     * only the icon responds to clicks.
     */
    public final FrameLayout createMapLayout(Context context, RecyclerView.ViewHolder holder, int position, CardType cardType, int bigMapRes, int iconRes) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView mapBackground = new ImageView(context);
        mapBackground.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mapBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mapBackground.setImageResource(bigMapRes);
        mapBackground.setClickable(false);
        mapBackground.setFocusable(false);
        frameLayout.addView(mapBackground);
        ImageView imgMapIcon = new ImageView(context);
        // The holder's focus listener looks up this id to decide whether to outline the icon or
        // the whole item.
        imgMapIcon.setId(R.id.img_map_icon);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        imgMapIcon.setLayoutParams(iconParams);
        ScreenUtil.setSquareSizeByPercent(
                imgMapIcon,
                ScreenUtil.getWindowHeight(context),
                9,
                true
        );
        imgMapIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgMapIcon.setImageResource(iconRes);
        imgMapIcon.setClickable(true);
        imgMapIcon.setFocusable(true);
        // The lambda captures the CardType from bind time; it is current because toggleMapType
        // always rebinds the item.
        imgMapIcon.setOnClickListener(v -> onItemClicked(holder, cardType, v));
        Folme.use(imgMapIcon).touch().handleTouchOf(imgMapIcon);
        imgMapIcon.setFocusedByDefault(false);
        // The icon ends up not focusable even though it was made focusable above, so keyboard
        // focus stays on the item view and the holder draws the border on this icon.
        imgMapIcon.setFocusable(false);
        frameLayout.addView(imgMapIcon);
        return frameLayout;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves every view type; the size is set per card in onBindViewHolder.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delete_card_layout, parent, false);
        return new CardHolder(itemView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * Callers pass a card type. Vertically, types 2 and 3 take 2 spans; horizontally, 2 and 4 take
     * 2, 3 and 6 take 3, and anything else takes 1.
     */
    public int getSpanCount(int position, boolean vertical) {
        int spanCount = 1;
        if (vertical) {
            switch (position) {
                case 2:
                case 3:
                    spanCount = 2;
                    break;
                default:
                    spanCount = 1;
                    break;
            }
        } else {
            switch (position) {
                case 2:
                case 4:
                    spanCount = 2;
                    break;
                case 6:
                case 3:
                    spanCount = 3;
                    break;
                default:
                    spanCount = 1;
                    break;
            }
        }
        return spanCount;
    }

    public CardBeanSetting getCard(int position) {
        if (cardList != null && position >= 0 && position < cardList.size()) {
            return cardList.get(position);
        }
        return null;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isCardRemoved() {
        return cardRemoved;
    }

    /**
     * Writes each card's list index as its position, e.g. after a drag, then passes this list
     * object itself, not a copy, to the view model.
     */
    public void updatePositions() {
        for (int i = 0; i < cardList.size(); i++) {
            cardList.get(i).setPosition(i);
        }
        viewModel.setAvailableCards(cardList);
    }

    public static class CardHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView badgeView;

        public CardHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            badgeView = itemView.findViewById(R.id.badge);
            ScreenUtil.setSquareSizeByPercent(
                    badgeView,
                    ScreenUtil.getWindowHeight(badgeView.getContext()),
                    5,
                    true
            );
            cardView.setFocusable(false);
            // The item view, not the card view, takes focus, so the focus listener below fires for
            // the whole card.
            itemView.setFocusable(true);
            itemView.setOnFocusChangeListener(new UcarFocusChangeListener() {
                @Override
                public void onFocusChanged(View view, boolean hasFocus) {
                    // When a map icon is present, only the icon gets the focus border; otherwise
                    // the whole item gets a rounded outline as its foreground.
                    View imgMapIcon = view.findViewById(R.id.img_map_icon);
                    if (imgMapIcon != null) {
                        if (hasFocus) {
                            imgMapIcon.setBackground(FocusDrawableUtil.getDockFocusBorderDrawable());
                        } else {
                            imgMapIcon.setBackground(null);
                        }
                    } else if (hasFocus) {
                        view.setForeground(buildFocusForeground(view.getContext()));
                    } else {
                        view.setForeground(null);
                    }
                }
            });
            badgeView.setFocusable(true);
            badgeView.setOnFocusChangeListener(new UcarFocusChangeListener() {
                @Override
                public void onFocusChanged(View v, boolean hasFocus) {
                    // The badge grows to 1.3x while it holds focus and goes back to normal size
                    // when focus leaves.
                    FocusAnimatorHelper.animateFocusScale(v, hasFocus, 1.3f);
                }
            });
            UcarFocusManager.setOnCenterKetEvent(badgeView);
        }

        private Drawable buildFocusForeground(Context context) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(Color.TRANSPARENT);
            drawable.setCornerRadius(DimenUtils.getCardRadius());
            // A transparent fill with a 6-pixel stroke in the focus colour, rounded to the card
            // radius so the outline follows the card's corners.
            drawable.setStroke(6, context.getColor(R.color.focused_color));
            return drawable;
        }
    }
}
