/*
 * Renders a Template.Table as a grid inside a card. bindViewHolder sets a vertical
 * GridLayoutManager with one column per header of the first data group and attaches a TableAdapter
 * with a click listener. TableAdapter flattens that group's rows into one cell list. It counts
 * headers plus cells as items and treats the leading positions as header items. TableViewHolder
 * finds the grid, adds dividers and stops parent views from intercepting touches, so the grid
 * receives them.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.ai.api.Template;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.card.BaseCardViewHolder;
import com.xiaomi.voiceassistant.widget.scrollview.decor.GridDividerDecoration;
import card.BaseCard;

import java.util.ArrayList;
import java.util.List;

public class TableCard extends BaseCard {

    public Template.Table table;

    public TableCard(int resId, Template.Table table) {
        super(resId);
        this.table = table;
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int index) {
        super.bindViewHolder(context, viewHolder, index);
        TableViewHolder tableViewHolder = (TableViewHolder) viewHolder;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int maxHeight = screenHeight
                - context.getResources().getDimensionPixelSize(R.dimen.card_bottom_margin_to_screen)
                - context.getResources().getDimensionPixelSize(R.dimen.card_top_min_margin_to_screen)
                - context.getResources().getDimensionPixelSize(R.dimen.card_bottom_bar_height)
                - context.getResources().getDimensionPixelSize(R.dimen.formation_card_header_height);

        TableClickListener tableClickListener = new TableClickListener();

        List<Template.TableData> tableDatas = table.getValues();
        // The column count is the number of headers in the first data group. A null or empty list,
        // or missing headers, keeps 0.
        int spanCount = 0;

        // 列数取第一组数据的表头数量
        if (tableDatas != null && !tableDatas.isEmpty() && tableDatas.get(0).getHeaders() != null)
            spanCount = tableDatas.get(0).getHeaders().size();

        // GridLayoutManager requires a span count of at least 1, so a table with no data or no
        // headers falls back to a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(context, Math.max(1, spanCount), RecyclerView.VERTICAL, false);
        TableViewHolder.getRecyclerView(tableViewHolder).setLayoutManager(layoutManager);
        // The adapter gets the same list that set the column count, so the headers and the number
        // of columns both come from the first group.
        TableAdapter tableAdapter = new TableAdapter(context, tableDatas);
        tableAdapter.setOnItemClickListener(tableClickListener);
        TableViewHolder.getRecyclerView(tableViewHolder).setAdapter(tableAdapter);
        table.getSkillIcon();
    }

    public static class TableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_CELL = 1;

        public Context context;
        public List<Template.TableHeader> headers;
        public List<List<Template.TableCell>> rows;
        public List<Template.TableCell> cells = new ArrayList<>();
        public View.OnClickListener clickListener;

        /**
         * Only the first data group is used; later groups are ignored. With a null or empty list,
         * headers and rows stay null and cells stays empty.
         */
        public TableAdapter(Context context, List<Template.TableData> tableDatas) {
            super();
            this.context = context;
            if (tableDatas != null && tableDatas.size() > 0) {
                this.headers = tableDatas.get(0).getHeaders();
                this.rows = tableDatas.get(0).getData();
                // Rows are flattened in reading order, so 2 rows of 3 cells become 6 cells that
                // follow the header items in the grid.
                for (List<Template.TableCell> cellList : rows) {
                    for (Template.TableCell cell : cellList) {
                        cells.add(cell);
                    }
                }
            }
        }

        @NonNull
        @Override
        public TableCellViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Both view types get a plain empty View wrapped in the same holder type.
            if (viewType == TYPE_HEADER) {
                return new TableCellViewHolder(new View(parent.getContext()));
            }
            return new TableCellViewHolder(new View(parent.getContext()));
        }

        public static class TableCellViewHolder extends RecyclerView.ViewHolder {
            public TableCellViewHolder(View view) {
                super(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            if (cells == null)
                return 0;
            // Headers are counted only when at least one cell exists, so a table with headers but
            // no cells has no items. For example, 3 headers and 6 cells give 9 items, which fill 3
            // grid rows of 3.
            int headerCount = 0;
            if (headers != null)
                headerCount = headers.size();
            if (cells.size() > 0)
                return cells.size() + headerCount;
            return 0;
        }

        public void setOnItemClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions below the header count are header items and the rest are cells. With 3
            // headers, positions 0 to 2 are headers and 3 onward are cells.
            if (position < headers.size())
                return TYPE_HEADER;
            return TYPE_CELL;
        }

    }

    public static class TableClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    public static class TableViewHolder extends BaseCardViewHolder {
        public RecyclerView recyclerView;

        public TableViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item view is the card_table layout, which holds the grid.
            recyclerView = itemView.findViewById(R.id.table_list);
            Context context = itemView.getContext();
            GridDividerDecoration dividerDecoration = new GridDividerDecoration(context, true, false);
            recyclerView.addItemDecoration(dividerDecoration);
            // With nested scrolling off, the grid's scrolling is not passed up to an enclosing
            // scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    // This runs on every touch and asks the parent not to intercept, while
                    // returning false so the grid still handles the event normally. As a result,
                    // an enclosing scroll container cannot take over the gesture.
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }

                @Override
                public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            });
        }

        public static RecyclerView getRecyclerView(TableViewHolder holder) {
            return holder.recyclerView;
        }

    }


}
