/*
 * Drives a RecyclerView of cards the user can pick from, where each item's view type is its card
 * type and that type fixes the item's shape. On screen type 1 the items go into a staggered grid:
 * width matches the parent and height is derived from width. On other screen types they sit in a
 * full-height row, with width derived from height. Both sizes are applied in a runnable posted
 * from onCreateViewHolder, after the item has been measured. Tapping a badge removes the card from
 * the local list and hands it to the shared CustomCardViewModel through unselectCard, unless a
 * card with the same name is already among the view model's available cards.
 */
package com.jalririx.launcher.settings.car.adapter;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.NavigationController;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.car.activity.bean.CardBeanSetting;
import com.jalririx.launcher.settings.car.activity.bean.viewmodel.CustomCardViewModel;
import com.jalririx.launcher.settings.phone.PhotoCollectionActivity;

import focus2.UcarFocusChangeListener;

import java.util.ArrayList;
import java.util.List;

public class AddCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter-owned copy made by setCardList; it stays null until the first setCardList call.
     */
    private ArrayList<CardBeanSetting> cardList;
    /**
     * Holds the attached RecyclerView while attached and is reset to null on detach.
     */
    public RecyclerView recyclerView;
    /**
     * Set to true on every badge removal; only setCardRemoved clears it, so callers can test
     * whether anything was removed since their last reset.
     */
    private boolean cardRemoved = false;
    private CustomCardViewModel viewModel;

    public AddCardAdapter(CustomCardViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Sets the item width from its height using a per-card-type width/height ratio.
     */
    public static void adjustItemSize(int cardType, View itemView, RecyclerView.LayoutParams lp) {
        float itemW;
        // Only types 1, 2, 3 and 6 have their own width-to-height ratio; every other type falls
        // back to the default.
        switch (cardType) {
            case 1:
                itemW = 2.140845f;
                break;
            case 2:
                itemW = 152f / 148f;
                break;
            case 3:
                itemW = 304f / 450f;
                break;
            case 6:
                itemW = 310f / 225f;
                break;
            default:
                itemW = 0.9736842f;
                break;
        }

        // This runs in a posted runnable, so the measured height is available; e.g. a height of
        // 300 with type 6 gives 300 * 310 / 225 = 413.3, truncated to 413.
        int width = (int) (itemView.getHeight() * itemW);
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = width;
        itemView.setLayoutParams(lp);
    }

    /**
     * Sets the item height from its width using a per-card-type height/width ratio.
     */
    public static void adjustStaggeredItemSize(int cardType, View itemView, StaggeredGridLayoutManager.LayoutParams lp) {
        float aspectRatioHeightByWidth;
        switch (cardType) {
            case 1:
                aspectRatioHeightByWidth = 0.46710527f;
                break;
            case 2:
                aspectRatioHeightByWidth = 0.9736842f;
                break;
            case 3:
                aspectRatioHeightByWidth = 450f / 304f;
                break;
            case 6:
                aspectRatioHeightByWidth = 225f / 310f;
                break;
            default:
                aspectRatioHeightByWidth = 152f / 148f;
                break;
        }
        // For example, a measured width of 304 with type 3 gives 304 * 450 / 304 = 450.
        int newHeight = (int) (itemView.getWidth() * aspectRatioHeightByWidth);
        lp.height = newHeight;
        // Width matches the parent, so the staggered grid column (one span or full span) decides
        // it and only the height is set here.
        lp.width = RecyclerView.LayoutParams.MATCH_PARENT;
        itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        // Reports 0 until setCardList has been called, so RecyclerView never asks for a position
        // while cardList is null.
        return cardList != null ? cardList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The card type doubles as the view type, which is why holders are created and sized per
        // card type in onCreateViewHolder.
        return cardList.get(position).getCardType();
    }

    public final int getColumnWidth(int itemViewType) {
        // The screen offset is only added outside side mode; e.g. an app width of 1920 gives 960
        // for type 6 and 480 for any other type.
        int appWidth = ScreenUtil.isSideMode() ? ScreenUtil.getScreenWidth() :
                ScreenUtil.getScreenWidth() + ScreenUtil.getScreenOffset();
        if (itemViewType == 6) {
            return appWidth / 2;
        } else {
            return appWidth / 4;
        }
    }

    public CardBeanSetting getCard(int position) {
        // Out-of-range positions, or a list that was never set, give null instead of an exception.
        if (cardList != null && position >= 0 && position < cardList.size()) {
            return cardList.get(position);
        }
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A fresh ImageView is built on every bind, and the card view is emptied before it is
        // added, so a recycled holder never shows two images.
        ImageView imageView = new ImageView(holder.itemView.getContext());
        imageView.setImageResource(cardList.get(position).getImage());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Only the card named "photo" shows the edit button; the else branch hides it again
        // because holders are reused across cards.
        if ("photo".equals(cardList.get(position).getCardName())) {
            ((CardHolder) holder).photoEditButton.setVisibility(View.VISIBLE);
            ((CardHolder) holder).photoEditButton.setClickable(true);
            ((CardHolder) holder).photoEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is started from the application context, which is why
                    // FLAG_ACTIVITY_NEW_TASK is added; without it Android refuses the start from a
                    // non-activity context.
                    Context context = BaseApplication.getAppContext();
                    Toast.makeText(v.getContext(), context.getString(R.string.photo_album_toast_hint), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, PhotoCollectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityOptions activityOptions = ActivityOptions.makeBasic();
                    // Pins the photo screen to display 0, whichever display this list is on.
                    activityOptions.setLaunchDisplayId(0);
                    context.startActivity(intent, activityOptions.toBundle());
                }
            });
        } else {
            ((CardHolder) holder).photoEditButton.setVisibility(View.GONE);
            ((CardHolder) holder).photoEditButton.setClickable(false);
        }
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((CardHolder) holder).cardView.removeAllViews();
        ((CardHolder) holder).cardView.addView(imageView);
        ((CardHolder) holder).badgeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from the bind, because
                // earlier removals shift items without rebinding this listener.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition < 0 || currentPosition >= cardList.size()) return;

                List<CardBeanSetting> selectedCards = viewModel.getAvailableCards().getValue();
                CardBeanSetting target = cardList.get(currentPosition);

                // The card counts as a duplicate only when the available list is non-empty, the
                // target has a name and some non-null card in that list has the same name.
                boolean isDuplicate = selectedCards != null && !selectedCards.isEmpty()
                        && target.getCardName() != null
                        && selectedCards.stream()
                        .anyMatch(card -> card != null && target.getCardName().equals(card.getCardName()));

                if (!isDuplicate) {
                    cardRemoved = true;
                    // The local list is updated before the view model is told, so the adapter's
                    // own state is already consistent when unselectCard runs.
                    cardList.remove(currentPosition);
                    notifyItemRemoved(currentPosition);
                    // Rebinds every item after the gap, e.g. removing index 2 from 6 cards (5
                    // left) rebinds 3 items starting at index 2.
                    notifyItemRangeChanged(currentPosition, cardList.size() - currentPosition);
                    NavigationController.getInstance().setVolume(3);

                    viewModel.unselectCard(target);
                } else {
                    ToastUtils.showToast(holder.itemView.getContext(), "同应用只能添加一个卡片", Toast.LENGTH_LONG);
                }
            }

        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_card_layout, parent, false);
        // Screen types other than 1 lay items out in a full-height row; type 1 uses a staggered
        // grid.
        if (ScreenUtil.getScreenType() != 1) {
            getColumnWidth(viewType);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.height = RecyclerView.LayoutParams.MATCH_PARENT;
            layoutParams.width = RecyclerView.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(layoutParams);
            // Posted because the item has no height until it is laid out; the width is then
            // derived from that height.
            itemView.post(() -> adjustItemSize(viewType, itemView, layoutParams));
        } else {
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(lp);
            lp.width = RecyclerView.LayoutParams.MATCH_PARENT;
            // Types 3 and 6 get 2 from the vertical span table, so those cards span the full grid
            // width.
            boolean isMapCard = getSpanCount(viewType, true) == 2;
            lp.setFullSpan(isMapCard);
            itemView.setLayoutParams(lp);
            itemView.post(() -> adjustStaggeredItemSize(viewType, itemView, lp));
        }
        return new CardHolder(itemView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * Callers pass a card type, not an adapter position. Vertically, types 3 and 6 give 2;
     * horizontally, 3 and 6 give 3, 2 and 4 give 2, and anything else gives 1.
     */
    public int getSpanCount(int position, boolean vertical) {
        int spanCount = 1;
        if (vertical) {
            switch (position) {
                case 3:
                case 6:
                    spanCount = 2;
                    break;
                default:
                    spanCount = 1;
            }
        } else {
            switch (position) {
                case 3:
                case 6:
                    spanCount = 3;
                    break;
                case 4:
                case 2:
                    spanCount = 2;
                    break;
                default:
                    spanCount = 1;
            }
        }
        return spanCount;
    }

    public boolean isCardRemoved() {
        return cardRemoved;
    }

    public void setCardList(ArrayList<CardBeanSetting> cardList) {
        if (cardList != null) {
            // This is a shallow copy: later changes to the caller's list, or badge removals here,
            // don't affect each other, though the card objects are shared.
            this.cardList = new ArrayList<>(cardList);
        } else {
            this.cardList = new ArrayList<>();
        }
        // Refreshes everything, since the new list can differ in length and order.
        notifyDataSetChanged();
    }

    public void setCardRemoved(boolean cardRemoved) {
        this.cardRemoved = cardRemoved;
    }

    public static class CardHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView badgeView;
        public ImageView photoEditButton;

        public CardHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            badgeView = itemView.findViewById(R.id.badge);
            photoEditButton = itemView.findViewById(R.id.photo_edit_btn);
            // Keeping the edit button out of focus lets focus navigation land on the badge.
            photoEditButton.setFocusable(false);

            ScreenUtil.setSquareSizeByPercent(
                    badgeView,
                    ScreenUtil.getWindowHeight(badgeView.getContext()),
                    5,
                    true
            );
            badgeView.setFocusable(true);
            UcarFocusManager.setOnCenterKetEvent(badgeView);
            badgeView.setOnFocusChangeListener(new UcarFocusChangeListener() {
                @Override
                public void onFocusChanged(View v, boolean hasFocus) {
                    // The badge grows to 1.3x while focused, and on gaining focus the whole item
                    // is asked onto the screen so a scrolling parent can bring it into view.
                    FocusAnimatorHelper.animateFocusScale(v, hasFocus, 1.3f);
                    if (hasFocus) {
                        itemView.requestRectangleOnScreen(new Rect(0, 0, itemView.getWidth(), itemView.getHeight()), false);
                    }
                }
            });
        }
    }
}
