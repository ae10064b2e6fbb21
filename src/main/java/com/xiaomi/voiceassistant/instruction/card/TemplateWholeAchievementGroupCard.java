/*
 * Shows a table as a nested list, one bare LinearLayout row for each table value. The constructor
 * estimates the card's height and, in car mode, forces full screen when that height goes past the
 * maximum card height. Binding turns off card and item clicks with NoOpClickListener and builds a
 * GroupAchievementInfoAdapter over the table values. It then lays the list out in one of two ways:
 * filling its parent for supported holders, or at a fixed, non-scrolling height sized to the row
 * count.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.ai.api.Template;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.card.BaseCardViewHolder;
import com.xiaomi.voiceassistant.card.ForceCardMode;
import com.xiaomi.voiceassistant.widget.CardCompatLayout;
import com.xiaomi.voiceassistant.widget.recyclerview.ScrollEnabledLayoutManager;
import card.BaseCard;
import app.card.CardViewUtils;
import com.jalririx.common.BaseApplication;

import java.util.List;

public class TemplateWholeAchievementGroupCard extends BaseCard {

    public Template.Table table;

    public TemplateWholeAchievementGroupCard(int viewType, Template.Table table) {
        super(viewType);
        this.table = table;
        updateCardMode(table);
    }

    /**
     * Each unit costs the logo height plus twice the vertical padding, and the units are the data
     * lines plus the rows. For example, rows with 3 and 1 data entries give 4 + 2 = 6 units. With
     * a 40 px logo and 8 px padding that is (40 + 16) × 6 = 336 px. The title's top and bottom
     * padding plus the 14sp dimension are added to this.
     */
    public final void updateCardMode(Template.Table table) {
        int totalRowCount = table.getValues().size();
        int labelLineCount = 0;
        for (int i = 0; i < totalRowCount; i++) {
            labelLineCount = labelLineCount + table.getValues().get(i).getData().size();
        }
        int cardHeight = (getContext().getResources()
                .getDimensionPixelSize(R.dimen.whole_achievement_row_logo_height) + getContext().getResources()
                .getDimensionPixelSize(R.dimen.whole_achievement_row_padding_vertical) * 2) * (labelLineCount + totalRowCount);
        int titlePadding = getContext().getResources()
                .getDimensionPixelSize(R.dimen.whole_achievement_group_board_title_padding_top) + getContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.whole_achievement_group_board_title_padding_bottom) + getContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.side_kick_dimens_14sp);
        // Outside car mode the mode is never changed here.
        if (BaseApplication.isCarMode()
                && CardViewUtils.getMaxCardHeight(getContext()) < cardHeight + titlePadding) {
            setForceMode(ForceCardMode.FULLSCREEN);
        }
    }


    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(context, holder, position);
        WholeAchievementViewHolder viewHolder = (WholeAchievementViewHolder) holder;
        // The cast expects the list's parent to be a RelativeLayout; that parent is the surface
        // that takes the card's clicks.
        RelativeLayout relativeLayout = (RelativeLayout) viewHolder.recyclerView.getParent();
        // 取消卡片点击事件
        relativeLayout.setOnClickListener((new NoOpClickListener()));
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        ViewGroup.LayoutParams listParams = viewHolder.recyclerView.getLayoutParams();
        relativeLayout.setLayoutParams(layoutParams);
        viewHolder.recyclerView.setLayoutParams(listParams);
        List<Template.TableData> appListDatas = table.getValues();
        GroupAchievementInfoAdapter groupAchievementInfoAdapter = new GroupAchievementInfoAdapter(context, appListDatas,
                TemplateWholeAchievementGroupCard.this);
        // Item clicks get the same do-nothing listener.
        groupAchievementInfoAdapter.setItemClickListener(new NoOpClickListener());
        viewHolder.recyclerView.setAdapter(groupAchievementInfoAdapter);


        if (table.getTitle().isPresent()) {
            table.getTitle().get().getText().getMainTitle();
        }

        // A supported holder lets the list match its parent's height and uses a plain
        // LinearLayoutManager.
        if (isSupportedHolder(holder)) {
            ViewGroup.LayoutParams params = viewHolder.recyclerView.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            viewHolder.recyclerView.setLayoutParams(params);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            viewHolder.recyclerView.setLayoutManager(layoutManager);
            viewHolder.recyclerView.setAdapter(groupAchievementInfoAdapter);
        } else if (appListDatas.size() > 0) {
            ViewGroup.LayoutParams params = viewHolder.recyclerView.getLayoutParams();

            // More than 6 rows cap the height at app_layout_max_height. Otherwise it is the item
            // height times the row count: 4 rows give 4 × app_download_item_height, with the
            // height cast to int before multiplying.
            if (appListDatas.size() > 6) {
                params.height = (int) context.getResources().getDimension(R.dimen.app_layout_max_height);
            } else {
                params.height = (int) context.getResources().getDimension(R.dimen.app_download_item_height) * appListDatas
                        .size();
            }
            ScrollEnabledLayoutManager scrollEnabledLayoutManager = new ScrollEnabledLayoutManager(context);
            // Scrolling is turned off for the fixed-height list.
            scrollEnabledLayoutManager.setScrollEnabled(false);
            viewHolder.recyclerView.setLayoutManager(scrollEnabledLayoutManager);
            viewHolder.recyclerView.setLayoutParams(params);
            viewHolder.recyclerView.setAdapter(groupAchievementInfoAdapter);
        }
        // The large-card flag follows isSingleSpan for this holder.
        viewHolder.cardLayout.setIsLargeCard(isSingleSpan(holder));
    }

    public static class WholeAchievementViewHolder extends BaseCardViewHolder {
        public CardCompatLayout cardLayout;
        public RecyclerView recyclerView;


        /**
         * Nested scrolling is turned off so the inner list does not scroll on its own inside its
         * parent.
         */
        public WholeAchievementViewHolder(View itemView) {
            super(itemView);
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            recyclerView.setLayoutManager(manager);
            recyclerView.setNestedScrollingEnabled(false);
        }

    }


    public static class GroupAchievementInfoAdapter
            extends RecyclerView.Adapter<GroupAchievementInfoAdapter.ItemViewHolder> {

        public static class ItemViewHolder extends RecyclerView.ViewHolder {
            public final LinearLayout itemLayout;

            public ItemViewHolder(View itemView) {
                super(itemView);
                itemLayout = (LinearLayout) itemView;
            }
        }

        public Context context;
        public List<Template.TableData> tableData;
        public BaseCard card;
        public View.OnClickListener itemClickListener;

        public GroupAchievementInfoAdapter(Context context, List<Template.TableData> tableData,
                                    BaseCard card) {
            this.context = context;
            this.tableData = tableData;
            this.card = card;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return tableData != null ? tableData.size() : 0;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {

        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a bare LinearLayout made in code, and onBindViewHolder adds nothing to
            // it.
            return new ItemViewHolder(new LinearLayout(parent.getContext()));
        }

        /**
         * Only stores the listener in itemClickListener.
         */
        public void setItemClickListener(View.OnClickListener listener) {
            itemClickListener = listener;
        }
    }

    /**
     * Takes clicks and does nothing, so setting it on the card's parent makes tapping the card do
     * nothing.
     */
    public static class NoOpClickListener implements View.OnClickListener {
        public NoOpClickListener() {
        }

        @Override
        public void onClick(View view) {
        }
    }
}
