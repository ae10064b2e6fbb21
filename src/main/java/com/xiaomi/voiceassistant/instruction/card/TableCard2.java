/*
 * Shows a Template.Table as a list of rows. TableAdapter turns the first TableData block into one
 * header row followed by one row per data row. Each bindViewHolder reads the title and its first
 * image URL, builds the adapter with a no-op click listener and sizes the RecyclerView. Supported
 * holders fill their parent and scroll normally. Other holders get a fixed height with scrolling
 * off: header plus rows times the item height, capped at a max height beyond six rows. Last, the
 * CardCompatLayout is told whether the card is single-span.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Template;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.card.BaseCardViewHolder;
import com.xiaomi.voiceassistant.widget.CardCompatLayout;
import com.xiaomi.voiceassistant.widget.recyclerview.ScrollEnabledLayoutManager;

import java.util.List;

import card.BaseCard;

public class TableCard2 extends BaseCard {
    /**
     * Must be non-null when the card is bound, because bindViewHolder reads its title and values
     * directly.
     */
    public Template.Table table;

    public TableCard2(int typeId, Template.Table table) {
        super(typeId);
        this.table = table;
    }

    /**
     * Position 0 is the header row, and positions 1..n map to rows[0..n-1].
     */
    public static class TableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public List<Template.TableHeader> headers;
        public List<List<Template.TableCell>> rows;
        public View.OnClickListener clickListener;

        public static class ItemViewHolder extends RecyclerView.ViewHolder {
            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        public TableAdapter(Context context, List<Template.TableData> tableData) {
            this.context = context;

            // Only the first TableData block is read. A null or empty list leaves headers and rows
            // null, which makes getItemCount return 0.
            if (tableData != null && tableData.size() > 0) {
                Template.TableData data = tableData.get(0);
                headers = data.getHeaders();
                rows = data.getData();
            }
        }

        @Override
        public int getItemCount() {
            if (rows == null) {
                return 0;
            }
            // The extra item is the header: 3 data rows give 4 items, and zero rows give 0, so a
            // header is never shown alone.
            return rows.size() > 0 ? rows.size() + 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // View type 0 marks the header, and every other position is type 1, a data row.
            if (position == 0)
                return 0;
            else
                return 1;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0)
                return new ItemViewHolder(new View(parent.getContext()));
            else
                return new ItemViewHolder(new View(parent.getContext()));
        }

        public void setClickListener(View.OnClickListener listener) {
            clickListener = listener;
        }

        public final void bindHeaderRow(RecyclerView.ViewHolder holder, int position) {
        }

        public final void bindCellRow(RecyclerView.ViewHolder holder, int position) {
            // Subtracting 1 skips the header, so adapter position 1 reads rows.get(0).
            List<Template.TableCell> cells = rows.get(position - 1);

            int cellSize = cells != null ? cells.size() : 0;
            LogUtils.info("TemplateTeamFormationCard", "cells in one line: " + cellSize);
            // Needs at least three cells, read in order as rank, address with an optional image,
            // and name; cells past the third are ignored.
            if (cells != null && cellSize >= 3) {
                Template.TableCell cell1 = cells.get(0);
                String rank = cell1.getText();

                Template.TableCell cell2 = cells.get(1);
                String address = cell2.getText();
                String imgUrl = "";
                if (cell2.getImage().isPresent()) {
                    com.xiaomi.ai.api.Template.Image image = cell2.getImage().get();
                    // Takes the first image source, so an image that is present must have at least
                    // one source or get(0) throws.
                    imgUrl = image.getSources().get(0).getUrl();
                }
                Template.TableCell cell3 = cells.get(2);
                String name = cell3.getText();
            }

            int cnt = getItemCount();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                     int position) {
            if (getItemViewType(position) == 0) {
                bindHeaderRow(holder, position);
            } else {
                bindCellRow(holder, position);
            }

            // Applied to every row, header included, and only when a listener has been set.
            if (clickListener != null) {
                holder.itemView.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Its onClick does nothing; setting it with setOnClickListener still makes each row view
     * clickable.
     */
    public static class EmptyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
        }
    }

    @Override
    public void bindViewHolder(@NonNull Context context,
                               @NonNull RecyclerView.ViewHolder holder,
                               int position) {
        super.bindViewHolder(context, holder, position);
        // The holder must be a TableViewHolder, otherwise this cast throws ClassCastException.
        TableViewHolder cardViewHolder = (TableViewHolder) holder;

        String bgDarkImgUrl = "";
        // Title and image are Optionals; the URL stays empty unless both are present, and then the
        // first image source is used.
        if (table.getTitle().isPresent()) {
            String mainTitle = table.getTitle().get().getText().getMainTitle();

            if (table.getTitle().get().getImage().isPresent()) {
                com.xiaomi.ai.api.Template.Image
                        image = table.getTitle().get().getImage().get();
                bgDarkImgUrl = image.getSources().get(0).getUrl();
            }
        }

        EmptyClickListener emptyListener = new EmptyClickListener();
        List<Template.TableData> tableData = table.getValues();

        TableAdapter mAdapter = new TableAdapter(context, tableData);
        mAdapter.setClickListener(emptyListener);

        // Set before the branch so the list gets the adapter even when neither sizing path below
        // applies.
        TableViewHolder.getRecyclerView(cardViewHolder).setAdapter(mAdapter);

        // Supported holders let the list fill its parent and scroll with a plain
        // LinearLayoutManager.
        if (isSupportedHolder(holder)) {
            ViewGroup.LayoutParams params = TableViewHolder.getRecyclerView(cardViewHolder).getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            TableViewHolder.getRecyclerView(cardViewHolder).setLayoutParams(params);

            TableViewHolder.getRecyclerView(cardViewHolder).setLayoutManager(new LinearLayoutManager(context));
            TableViewHolder.getRecyclerView(cardViewHolder).setAdapter(mAdapter);
        } else {
            int cnt = 0;
            if (tableData != null && tableData.size() > 0) {
                // Counts only the first TableData's rows, which is the same block the adapter
                // shows. The header row is added to the height below.
                cnt = tableData.get(0).getData().size();
            }

            // With zero rows, the layout params and layout manager are left as an earlier bind or
            // the holder constructor set them.
            if (cnt > 0) {
                ViewGroup.LayoutParams params = TableViewHolder.getRecyclerView(cardViewHolder).getLayoutParams();
                // More than 6 rows are capped at the max-height dimension. Otherwise the height is
                // rows plus the header row times the item height, e.g. 4 rows at 60px give 300px.
                if (cnt > 6) {
                    params.height = (int) context.getResources()
                            .getDimension(R.dimen.app_layout_max_height);
                } else {
                    int height = (int) context.getResources()
                            .getDimension(R.dimen.app_download_item_height);

                    params.height = (cnt + 1) * height;
                }

                ScrollEnabledLayoutManager linearLayoutManager = new ScrollEnabledLayoutManager(context);
                // The list has a fixed height in this branch, and scrolling within it is switched
                // off.
                linearLayoutManager.setScrollEnabled(false);
                TableViewHolder.getRecyclerView(cardViewHolder)
                        .setLayoutManager(linearLayoutManager);

                TableViewHolder.getRecyclerView(cardViewHolder).setLayoutParams(params);
                TableViewHolder.getRecyclerView(cardViewHolder).setAdapter(mAdapter);
            }
        }

        // Takes the large-card state from the same single-span test the other cards use.
        TableViewHolder.getCompatLayout(cardViewHolder).setIsLargeCard(BaseCard.isSingleSpan(holder));
    }

    /**
     * The constructor looks up the compat layout and list in the item view and gives the list a
     * LinearLayoutManager, which bindViewHolder may replace.
     */
    public static class TableViewHolder extends BaseCardViewHolder {
        public CardCompatLayout compatLayout;
        public RecyclerView recyclerView;

        public TableViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item view is the card_table layout, which holds the list.
            compatLayout = itemView.findViewById(R.id.table_card);
            recyclerView = itemView.findViewById(R.id.table_list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        public static RecyclerView getRecyclerView(TableViewHolder holder) {
            return holder.recyclerView;
        }

        public static CardCompatLayout getCompatLayout(TableViewHolder holder) {
            return holder.compatLayout;
        }
    }
}
