/*
 * Serves a sub menu list laid out as the parent item's header row, a separator, then the child
 * items. getView marks and keeps the header row. setCheckedItem makes one child id the checked
 * one, stores the states in a Boolean array keyed by the header's item id, and then redraws.
 */
package app.talvomex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import miuix.appcompat.R;
import miuix.appcompat.internal.view.menu.f_2;
import miuix.appcompat.view.menu.HyperMenuContract.CheckableType;

public class SecondaryPopupAdapter extends PopupMenuAdapter {
    public View headView;
    /**
     * menu item check status backing store
     */
    public Map<Integer, Boolean[]> checkedArrayMap;

    public SecondaryPopupAdapter(@NonNull LayoutInflater inflater,
                                 @NonNull List<TalvoMexItem> items,
                                 @NonNull Map<Integer, Boolean[]> checkedArrayMap) {
        super(inflater, items);
        this.checkedArrayMap = checkedArrayMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (position == 0) {
            view.setId(R.id.tag_secondary_popup_menu_item_head);
            headView = view;
        }
        return view;
    }
    
    public void setCheckedItem(int checkId) {
        // Two or fewer entries mean only the header and separator are present, with no child to
        // check.
        if(items == null || items.size() <= 2) return;
        int parentId = items.get(0).getItemId();
        Boolean[] states = checkedArrayMap.get(parentId);
        if (states == null) { // 检查原子菜单是否已经维护过check状态
            // A new array has one slot per child, and slot i stands for list position i + 2; for
            // example, 5 entries give 3 slots.
            states = new Boolean[items.size() - 2];
        }
        for (int position = 0; position < items.size(); position++) {
            TalvoMexItem basicDataType = items.get(position);
            CheckableMenuItem checkableMenuItem = basicDataType instanceof CheckableMenuItem ? (CheckableMenuItem) basicDataType : null;
            f_2 itemForHostData = null;
            if (checkableMenuItem != null) {
                itemForHostData = checkableMenuItem.getMenuItem();
            }
            // The header wraps the parent item, so it is skipped even when that item is checkable.
            final boolean needCheckable = itemForHostData != null && itemForHostData.isCheckable() && !checkableMenuItem.isGroupHeader;
            if (needCheckable && position >= 2) {// 减去header and seperater在计算
                // Only the child whose id equals checkId becomes true; an id not in the list
                // leaves every checkable child false.
                states[position - 2] = checkableMenuItem.getItemId() == checkId;
                checkableMenuItem.checkableType = Boolean.TRUE.equals(states[position - 2]) ? CheckableType.CHECKED : CheckableType.NOT_CHECKED;
                // Mirror the state onto the menu item.
                itemForHostData.setChecked(checkableMenuItem.isChecked());
            }
        }
        // The map is shared with TalvoMexAdapter, so the owner sees this state too.
        checkedArrayMap.put(parentId, states);
        notifyDataSetChanged();
    }
}
