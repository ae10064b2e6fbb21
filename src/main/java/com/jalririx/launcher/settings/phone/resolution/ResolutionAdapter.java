/*
 * Shows a flat list of NavigationTarget items as headers, dividers, radio-button values and a
 * custom-resolution row, choosing the holder from each item's type. A single radio selection is
 * tracked in selectedPosition, and the last item is treated as the custom entry whose secondary
 * text holds the custom value. Choosing a preset clears that text, and setting a custom value
 * clears the selection. Selection changes are posted with a payload so radio rows only toggle
 * their check, and clicks are reported through OnResolutionClickListener.
 */
package com.jalririx.launcher.settings.phone.resolution;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.launcher.R;

import app.lorroto.target.NavigationTarget;

import app.audio2.CollectionUtils;

import java.util.List;

public class ResolutionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept and changed in place with set, and getItems returns that same
     * list.
     */
    public final List<NavigationTarget> items;

    /**
     * -1 means nothing is selected; this matches RecyclerView.NO_POSITION, which selectItem
     * compares against.
     */
    public int selectedPosition = -1;

    public OnResolutionClickListener listener;

    public interface OnResolutionClickListener {
        void onCustomValueClicked(String resolution);

        void onValueSelected(String resolution, int position);
    }

    public ResolutionAdapter(List<NavigationTarget> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * Replaces the last item with a copy whose secondary text is empty, keeping its primary text.
     * Does nothing for an empty list or when the last item's text is already empty, so no needless
     * refresh is posted.
     */
    public final void resetLastItem() {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        int lastIndex = items.size() - 1;
        NavigationTarget oldItem = items.get(lastIndex);
        String resolution = oldItem != null ? oldItem.getSecondary() : null;
        if (resolution == null || resolution.isEmpty()) {
            return;
        }
        NavigationTarget newItem = NavigationTarget.ofBoth(oldItem.getPrimary(), "");
        items.set(lastIndex, newItem);
        notifyItemChanged(lastIndex, true);
    }

    public List<NavigationTarget> getItems() {
        return items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        NavigationTarget item = items.get(position);

        if (holder instanceof HeaderViewHolder) {
            // 分类标题
            ((HeaderViewHolder) holder).bind(item.getPrimary());
        } else if (holder instanceof DividerViewHolder) {
            // 排列间隔空行
            ((DividerViewHolder) holder).bind();
        } else if (holder instanceof CustomResolutionViewHolder) {
            ((CustomResolutionViewHolder) holder).bind(item.getPrimary(), item.getSecondary());
            ((CustomResolutionViewHolder) holder).setItemClickListener(view -> {
                onCustomItemClick(item, view);
            });
        } else if (holder instanceof RadioButtonItemViewHolder) {
            // The checked state comes only from selectedPosition, so a recycled row never keeps a
            // stale check.
            boolean isChecked = (position == selectedPosition);
            ((RadioButtonItemViewHolder) holder).bind(item.getSecondary(), isChecked);
            holder.itemView.setOnClickListener(view -> {
                onValueItemClick(item, position, view);
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // Type 0 is a header, 2 a divider and 3 the custom row; any other type gets a radio value
        // row.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_resolution_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.item_resolution_divider, parent, false);
            return new DividerViewHolder(view);
        } else if (viewType == 3) {
            view = inflater.inflate(R.layout.item_resolution_custom, parent, false);
            return new CustomResolutionViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_resolution_value, parent, false);
            return new RadioButtonItemViewHolder(view);
        }
    }

    private void onCustomItemClick(NavigationTarget item, View view) {
        if (listener != null) {
            listener.onCustomValueClicked(item.getSecondary());
        }
    }

    private void onValueItemClick(NavigationTarget item, int position, View view) {
        if (listener != null) {
            listener.onValueSelected(item.getSecondary(), position);
        }
    }

    /**
     * 更新最后一个 value 和自定义分辨率的文本
     *
     * @param newValue 更新完成后的数据
     */
    public void updateCustomValue(String newValue) {
        // A non-empty value clears the radio selection and refreshes that row; null or empty
        // leaves the selection alone but is still written into the last item. For example, with
        // position 4 selected, "1920 x 1080" unchecks row 4 and the custom row shows the new text.
        if (newValue != null && !newValue.isEmpty()) {
            if (selectedPosition != -1) {
                int oldPos = selectedPosition;
                selectedPosition = -1;
                notifyItemChanged(oldPos, true);
            }
        }

        int lastIndex = items.size() - 1;
        if (!CollectionUtils.isValidIndex(items, lastIndex)) {
            return;
        }
        NavigationTarget oldItem = items.get(lastIndex);

        // A null last item gets a null primary text instead of throwing.
        NavigationTarget newItem = NavigationTarget.ofBoth(
                oldItem == null ? null : oldItem.getPrimary(), newValue);

        items.set(lastIndex, newItem);
        notifyItemChanged(lastIndex, true);
    }

    public void setOnResolutionClickListener(OnResolutionClickListener listener) {
        this.listener = listener;
    }

    public void selectItem(int position) {
        // Out-of-range positions are ignored, leaving the selection and custom text as they were.
        if (position < 0 || position >= items.size()) {
            return;
        }
        int previousPosition = selectedPosition;
        selectedPosition = position;
        // Clearing the custom text here keeps a preset and a custom value from both appearing
        // chosen. The old and new rows are refreshed with a payload, so the override below only
        // toggles their radio buttons.
        resetLastItem();
        if (previousPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(previousPosition, true);
        }
        notifyItemChanged(selectedPosition, true);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
            @NonNull List<Object> payloads) {
        // Only radio rows take the payload path. Any other holder, such as the custom row
        // refreshed by resetLastItem, goes to super, which performs the full two-argument bind.
        if (!payloads.isEmpty() && holder instanceof RadioButtonItemViewHolder) {
            boolean isChecked = (position == selectedPosition);
            ((RadioButtonItemViewHolder) holder).setChecked(isChecked);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

}
