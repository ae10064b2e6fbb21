/*
 * Shows the cards from an activity-scoped CustomCardViewModel in a horizontal grid and lets the
 * user reorder them by long-press drag. The adapter's modified flag links the pieces: dragging
 * sets it, the data observer ignores view model updates while it is set, and the drag-end callback
 * commits positions and clears it. Card data is saved through the view model in onPause. A button
 * jumps to the settings home fragment, and the tip text colour follows day/night events.
 */
package com.jalririx.launcher.settings.car.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.cards.DimenUtils;

import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.settings.car.activity.bean.CardBeanSetting;
import com.jalririx.launcher.settings.car.activity.bean.viewmodel.CustomCardViewModel;
import com.jalririx.launcher.settings.car.adapter.DeleteCardAdapter;
import com.jalririx.launcher.utils.GridSpacingDecoration;

import car.ui.FocusDrawableUtil;

import focus2.UcarFocusChangeListener;

import animation.PreferenceUtil;

import miuix.appcompat.widget.TextView;
import miuix.recyclerview.widget.RecyclerView;

import app.ui3.BaseFragment;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class HomePreViewCardFragment extends BaseFragment {
    public RecyclerView cardRecycler;
    public ImageView jumpButton;
    public TextView tipView;
    public DeleteCardAdapter adapter;
    public CustomCardViewModel viewModel;

    @Override
    public int getLayoutId() {
        // Screen type 1 uses the desktop card management layout; the chosen layout needs
        // delete_card_recycler, or initViews stops early.
        return ScreenUtil.getScreenType() == 1 ?  R.layout.activity_desktop_card_management : R.layout.delete_card_layout;
    }

    @Override
    public void initViews(View view) {
        PreferenceUtil.setShowSplash(requireContext(), true);
        cardRecycler = view.findViewById(R.id.delete_card_recycler);
        // When the recycler is missing nothing else is bound, including the theme observer and
        // jump button.
        if (cardRecycler == null) {
            Log.e("DeleteCardFragment", "RecyclerView not found in layout");
            return; // 防止 NPE
        }

        LiveEventBus.get("action_day_night_switch").observe(getViewLifecycleOwner(), this::onThemeChanged);

        jumpButton = view.findViewById(R.id.jump_to_add_fragment);
        tipView = view.findViewById(R.id.delete_card_tip);
        updateTipColor();

        if (jumpButton != null) {
            jumpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putBoolean("backHome", false); // 设置返回的传值
                    UCarFragmentManager.jumpTo("settings_home_fragment", "自定义布局", args);
                }
            });
        }

        // Half the card space is used for both the horizontal and vertical gap.
        int itemWidth = DimenUtils.getCardSpace()/2;
        int itemHeight = DimenUtils.getCardSpace()/2;

        cardRecycler.addItemDecoration(new GridSpacingDecoration(itemWidth, itemHeight, true));

        // Scoped to the activity, so other fragments of that activity share the same card data.
        viewModel = new ViewModelProvider(requireActivity()).get(CustomCardViewModel.class);
        adapter = new DeleteCardAdapter(viewModel);

        GridLayoutManager layoutManager;
            // Screen type 1 lays out two rows and others three; the grid scrolls horizontally, so
            // spans count rows. Each card takes the span the adapter gives for its type, and a
            // position with no card takes one.
            if (ScreenUtil.getScreenType() == 1) {
                layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        CardBeanSetting card = adapter.getCard(position);
                        return card != null ? adapter.getSpanCount(card.getCardType(), true) : 1;
                    }
                });
            } else {
                layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.HORIZONTAL, false);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        CardBeanSetting card = adapter.getCard(position);
                        return card != null ? adapter.getSpanCount(card.getCardType(), false) : 1;
                    }
                });
            }
        UcarFocusManager.setOnCenterKetEvent(jumpButton);
        // The focused jump button gets the indicator border; losing focus clears the background.
        jumpButton.setOnFocusChangeListener(new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View v2, boolean hasFocus) {
                if (hasFocus) {
                    v2.setBackground(FocusDrawableUtil.indicatorFocusBorderDrawable());
                } else {
                    v2.setBackground(null);
                }
            }
        });
        cardRecycler.setLayoutManager(layoutManager);
        // Drag flow: onSelectedChanged marks the adapter modified and enlarges the item, onMove
        // swaps cards live, and clearView restores the item and then commits.
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            // Commits new positions once per drag and clears the flag so observer updates apply
            // again.
            private void finishDrag() {
                if (adapter.isModified()) {
                    adapter.updatePositions();
                    adapter.setModified(false);
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            public void clearView(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                View itemView = viewHolder.itemView;
                if (itemView != null) {
                    itemView.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(100L).start();
                }

                // Delayed 200 ms, longer than the 100 ms restore animation, before positions are
                // committed.
                cardRecycler.postDelayed(() -> finishDrag(), 200L);
            }

            // A move triggers after the dragged item travels a tenth of its size over a target.
            public float getMoveThreshold(@NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder) {
                return 0.1f;
            }

            // All four directions drag; swipe flags are 0, so no swipe starts.
            public int getMovementFlags(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder source, @NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder target) {
                int sourcePosition = source.getAdapterPosition();
                int targetPosition = target.getAdapterPosition();
                // Returns true so ItemTouchHelper treats each step as done; moveCard reorders the
                // adapter data.
                adapter.moveCard(sourcePosition, targetPosition);
                return true;
            }

            @Override
            public void onSelectedChanged(@Nullable androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Only the drag state sets the flag; idle and other states leave it as it is.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    adapter.setModified(true);
                    if (viewHolder != null) {
                        View itemView = viewHolder.itemView;
                        if (itemView != null) {
                            itemView.animate().scaleX(1.05F).scaleY(1.05F).alpha(0.8F).setDuration(100L).start();
                        }
                    }
                }
            }

            @Override
            public void onSwiped(@NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int direction) {
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(cardRecycler);
        // Waits for the first layout with a non-zero width, gives it to the adapter, redraws all
        // items, then removes itself so it runs once.
        cardRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = cardRecycler.getMeasuredWidth();
                if (width > 0) {
                    adapter.setContainerWidth(width);
                    adapter.notifyDataSetChanged();
                    cardRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        cardRecycler.setAdapter(adapter);

        // Fires on each view model change; skipped during a drag so incoming data does not undo
        // the local order.
        viewModel.getAvailableCards().observe(getViewLifecycleOwner(), cards -> {
            if (cards == null || adapter == null) return;
            if (adapter.isModified()) return;

            // 1. 记录当前焦点位置（如果有）
            View focusedChild = layoutManager.getFocusedChild();
            int focusedPosition = (focusedChild != null) ? layoutManager.getPosition(focusedChild) : RecyclerView.NO_POSITION;

            // 2. 更新数据
            adapter.setCardList(cards);

            if (adapter.isCardRemoved()) adapter.setCardRemoved(false);

            // 3. 延迟恢复焦点（等待布局更新完成）
            if (focusedPosition != RecyclerView.NO_POSITION) {
                // Posted so the holder exists once setCardList has been laid out again.
                cardRecycler.post(() -> focusItem(focusedPosition));
            }
        });


    }

    @Override
    public void initListeners(View view) {

    }
    @Override
    public void initData(View view) {

    }
    @Override
    public void initFocus(View view) {

    }


    public RecyclerView getCardRecycler() {
        return cardRecycler;
    }


    public final void updateTipColor() {
        int effect = DayNightHelper.getInstance().getEffectiveMode();
        // Effective mode 2 uses color_66000000 and any other mode galdera_white_40.
        if(effect == 2) {
            tipView.setTextColor(getResources().getColor(R.color.color_66000000));
        } else  {
            tipView.setTextColor(getResources().getColor(R.color.galdera_white_40));
        }
    }


    private void onThemeChanged(Object msg) {
        if(msg.equals("action_day_night_switch")) {
            updateTipColor();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewModel != null) {
            // Saves the current card data whenever the fragment pauses.
            viewModel.saveCardData();
        }
    }
    /**
     * Does nothing when the position has no laid-out holder, for example after the list shrank.
     */
    private void focusItem(int position) {
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = cardRecycler.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.requestFocus();
        }
    }
}
