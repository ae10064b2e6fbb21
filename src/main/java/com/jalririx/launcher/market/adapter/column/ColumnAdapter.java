/*
 * Builds the market page as a vertical list of columns, each either a banner strip (type 0) or a
 * titled app block (type 1), with the view type read from the column itself. Every column holder
 * contains a nested MarKetAppRecyclerView. Its layout manager, spacing and child adapter are set
 * once when the holder is created, so binding only pushes data into the child adapter. Partial
 * updates arrive as UpdatePayload objects whose type code picks a progress refresh, an insert or a
 * removal on the child AppAdapter. The adapter also keeps a reference to the RecyclerView it is
 * attached to.
 */
package com.jalririx.launcher.market.adapter.column;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.market.adapter.app.AppAdapter;
import com.jalririx.launcher.market.adapter.app.BannerAdapter;
import com.jalririx.launcher.market.bean.AppColumn;
import com.jalririx.launcher.market.bean.MarketParam;
import com.jalririx.launcher.market.helper.MarketUiHelper;
import com.jalririx.launcher.market.view.MarKetAppRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器：市场页的栏目列表。
 * <p>
 * 类型 0：广告栏
 * 类型 1：应用栏
 * </p>
 */
public class ColumnAdapter extends RecyclerView.Adapter<ColumnAdapter.ColumnVH> {
    /**
     * Owned by the adapter and replaced in place by replaceColumns; getColumns returns this live
     * list, not a copy.
     */
    public final ArrayList<AppColumn> columns;
    public final Context context;
    public final MarketParam marketParam;
    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView, so it is null
     * whenever the adapter is not attached.
     */
    public RecyclerView recyclerView;

    public ColumnAdapter(Context context, MarketParam marketParam) {
        this.context = context;
        this.columns = new ArrayList<>();
        this.marketParam = marketParam;
    }

    public ArrayList<AppColumn> getColumns() {
        return columns;
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }

    @Override
    public int getItemViewType(int position) {
        return columns.get(position).getType();
    }

    // 设置
    public final void setupColumn(ColumnVH vh, int viewType, MarketParam marketParam) {
        if (viewType == 0) {
            MarketParam.BannerParam p = marketParam.getBannerParam();
            MarKetAppRecyclerView list = vh.getRecycler();
            list.addItemDecoration(new SpaceItemDecoration(p.getItemOffset()));
            // Both scroll directions are disabled, so the nested grid never scrolls by itself and
            // the outer list handles scrolling.
            list.setLayoutManager(new GridLayoutManager(context, p.getSpanCount()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });
            list.setAdapter(new BannerAdapter(context, p));
        } else if (1 == viewType) {
            MarketParam.AppParam p = marketParam.getAppParam();
            // The title margins are twice the item offset: an offset of 8 gives a 16 px left
            // margin on the title and a 16 px bottom margin on its wrapper.
            MarketUiHelper.setLeftMargin(vh.getTitle(), p.getItemOffset() * 2);
            MarketUiHelper.setBottomMargin(vh.getTitleWrapper(), p.getItemOffset() * 2);
            // Screen code 6 overrides the AppParam values with a fixed 24 px title and a two-span
            // grid.
            if (ScreenUtil.getScreenCode(context) == 6) {
                vh.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f);
            } else {
                vh.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, p.getTitleSize());
            }
            MarketUiHelper.setHeight(vh.getTitleWrapper(), p.getTitleHeight());

            MarKetAppRecyclerView list = vh.getRecycler();
            list.addItemDecoration(new SpaceItemDecoration(p.getItemOffset()));
            list.setLayoutManager(new GridLayoutManager(context, ScreenUtil.getScreenCode(context) == 6 ? 2 : p.getSpanCount()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });
            list.setAdapter(new AppAdapter(context, p));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ColumnVH holder, int position) {
        // The banner branch sets no title text; it fills the child adapter and gives it this
        // column's position and a back reference to this adapter.
        if (columns.get(position).getType() == 0) {
            BannerAdapter adapter = (BannerAdapter) holder.getRecycler().getAdapter();
            adapter.fillBanners(columns.get(position).getApps());
            adapter.setPosition(position);
            adapter.setColumnAdapter(this);
            holder.getRecycler().setFocusable(false);
        } else {
            AppColumn column = columns.get(position);
            holder.getTitle().setText(column.getTitle());
            AppAdapter adapter = (AppAdapter) holder.getRecycler().getAdapter();
            adapter.setData(column.getApps());
            adapter.setPosition(position);
            adapter.setColumnAdapter(this);
            // The nested list is registered with MarketUiHelper only for the column at position 1,
            // and only when the outer list carries the "recommend" tag.
            if (position == 1) {
                if (recyclerView != null && recyclerView.getTag() == "recommend") {
                    MarketUiHelper.setRecyclerView(holder.getRecycler());
                }
            }
        }
        // The title colour is chosen on every bind from the current user mode, where mode 3 uses
        // the white colour. The null check covers a layout with no title view.
        if(holder.getTitle() != null){
            if(DayNightHelper.getInstance().getUserMode() == 3){
                holder.getTitle().setTextColor(ContextCompat.getColor(context,R.color.apps_list_white));
            }else{
                holder.getTitle().setTextColor(ContextCompat.getColor(context,R.color.apps_list_title));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ColumnVH holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind; super routes it to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Payloads are applied in order. Objects that are not UpdatePayload, banner columns
            // and type codes other than 1, 2 and 3 are all ignored.
            for (Object payload : payloads) {
                if (payload instanceof UpdatePayload) {
                    UpdatePayload update = (UpdatePayload) payload;
                    int type = UpdatePayload.getType(update);
                    int value = UpdatePayload.getValue(update);
                    RecyclerView.Adapter<?> adapter = holder.getRecycler().getAdapter();
                    if (adapter instanceof AppAdapter) {
                        AppAdapter appAdapter = (AppAdapter) adapter;
                        if (1 == type) {
                            appAdapter.refreshProgress(value);
                        } else if (2 == type) {
                            appAdapter.insertItem(value);
                        } else if (3 == type) {
                            appAdapter.removeItem(value);
                        }
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public ColumnVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 inflates the banner layout; every other type inflates the block layout.
        int layout = viewType == 0 ? R.layout.layout_common_banner : R.layout.layout_common_block;
        final View view = LayoutInflater.from(context).inflate(layout, parent, false);
        ColumnVH vh = new ColumnVH(view);
        setupColumn(vh, viewType, marketParam);
        return vh;
    }

    /**
     * Sends a type-1 payload, so the column's AppAdapter receives refreshProgress(amount) without
     * a full rebind of the column.
     */
    public void notifyColumnChanged(int position, int amount) {
        notifyItemChanged(position, new UpdatePayload(1, amount));
    }

    /**
     * The argument's elements are copied into the owned list, so later changes to the argument do
     * not reach the adapter. A null argument simply empties the page.
     */
    public void replaceColumns(List<AppColumn> columns) {
        this.columns.clear();
        if (columns != null) {
            this.columns.addAll(columns);
        }
        notifyDataSetChanged();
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
    }

    /**
     * The partial-update message: type 1 refreshes progress, 2 inserts and 3 removes, with value
     * passed as the argument.
     */
    public static final class UpdatePayload {
        public int type;
        public int value;

        public UpdatePayload(int type, int value) {
            this.type = type;
            this.value = value;
        }

        public static int getType(UpdatePayload u) {
            return u.type;
        }

        public static int getValue(UpdatePayload u) {
            return u.value;
        }
    }

    public static class ColumnVH extends RecyclerView.ViewHolder {
        public final View titleWrapper;
        public final TextView title;
        public final MarKetAppRecyclerView recycler;

        public ColumnVH(@NonNull View itemView) {
            super(itemView);
            this.titleWrapper = itemView.findViewById(R.id.title_wrapper);
            this.title = itemView.findViewById(R.id.title);
            this.recycler = itemView.findViewById(R.id.recycler);
        }

        MarKetAppRecyclerView getRecycler() {
            return recycler;
        }

        TextView getTitle() {
            return title;
        }

        View getTitleWrapper() {
            return titleWrapper;
        }
    }

    // 内边距：适配器项的内边距。
    public static final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public final int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = space;
            outRect.top = space;
            outRect.right = space;
            outRect.bottom = space;
        }
    }
}
