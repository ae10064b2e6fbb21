package app.talvomex;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miuix.appcompat.internal.view.menu.d_2;
import miuix.appcompat.internal.view.menu.f_2;
import miuix.appcompat.internal.view.menu.j_2;
import miuix.appcompat.view.menu.HyperMenuContract.CheckableType;

/**
 * Adapter for popup menus that groups the menu items, keeps an adapter for each sub menu
 * and caches the checked states of checkable items.
 *
 * @see PopupMenuAdapter
 */
public class TalvoMexAdapter extends PopupMenuAdapter {
    /**
     * Keyed like checkedStateMap; kept by restoreCheckedStates so rebuildMenu can restore from it
     * again while the states are not dirty.
     */
    public Map<Integer, Boolean> checkedStates;
    /**
     * Keyed by parent item id; kept by restoreCheckedArrays so rebuildMenu can restore from it
     * again while the arrays are not dirty.
     */
    public Map<Integer, Boolean[]> checkedArrays;

    /**
     * The same list as the inherited items field, so whatever is put here is what the base adapter
     * shows.
     */
    public List<TalvoMexItem> items2 = new ArrayList<>();

    /**
     * Stores the sub menu of this menu,
     * and use the id of each corresponding parent menu item as the key
     */
    public Map<Integer, BaseAdapter> subAdapters = new HashMap<>();
    /**
     * Division of group items
     */
    public Map<Integer, ArrayList<TalvoMexItem>> groupItems = new HashMap<>();

    /**
     * When true the item list comes from menu.x(), otherwise from menu.C().
     */
    public boolean useSecondaryMenu;

    public TalvoMexAdapter(Context context) {
        this(context, null, false);
    }

    public TalvoMexAdapter(Context context, d_2 menu, boolean useSecondaryMenu) {
        inflater = LayoutInflater.from(context);
        // Share the list rather than copy it; populate methods clear and refill items2 in place,
        // so the base adapter must never receive a different list object.
        items = items2;
        this.useSecondaryMenu = useSecondaryMenu;
        if (menu != null) {
            // Grouped population runs only here; updateMenu later rebuilds flat.
            populateGrouped(menu);
        }
    }

    /**
     * 覆盖父类方法，返回新的菜单项组合
     */
    @Override
    public TalvoMexItem getEntry(int position) {
        return items2.get(position);
    }

    @Override
    public MenuItem getItem(int position) {
        return items2.get(position).getMenuItem();
    }

    @Override
    public long getItemId(int position) {
        return items2.get(position).getItemId();
    }

    /**
     * Save the menu items in the corresponding group to the map and take the groupId as the key
     *
     * @param result    receives the items grouped by group id
     * @param menuItems the source menu items
     */
    public final void groupItemsByGroupId( Map<Integer, ArrayList<TalvoMexItem>> result, ArrayList<f_2> menuItems) {

        for (int i = 0; i < menuItems.size(); i++) {
            final f_2 menuItem = menuItems.get(i);
            int groupId = menuItem.getGroupId();

            // Intent extras can override the group id and mark the item as a sub menu member
            // through its item foreign key.
            Intent intent = menuItem.getIntent();
            int groupForeignKey = -1;
            if(intent != null) {
                groupId = intent.getIntExtra("miuix:talvoMex:groupId", menuItem.getGroupId());
                groupForeignKey = intent.getIntExtra("miuix:talvoMex:itemForeignKey", -1);
            }
            ArrayList<TalvoMexItem> groupItemList = result.get(groupId);
            if (groupItemList == null) groupItemList = new ArrayList<>();
            final CheckableMenuItem theMenuItem = new CheckableMenuItem(menuItem);

            // -1 means no foreign key; any other value marks the item as grouped so selectItem
            // leaves its check state alone.
            if (groupForeignKey != -1) {
                theMenuItem.isGrouped = true;
                theMenuItem.foreignKey = groupForeignKey;
            }else{
                theMenuItem.isGrouped = false;
                theMenuItem.foreignKey = -1;
            }
            groupItemList.add(theMenuItem);
            // Put back on every pass because a new list may have been created just above.
            result.put(groupId, groupItemList);
        }
    }

    /**
     * build sub menu from  menuItems inside the group with adding foreement key <br/>
     * * such as groupId == 1 and groupForeignKey == 2 menuItem , so find the menu item <br/>
     * * which is able to expand sub menu in the group whose groupId == 1 <br/>
     *
     * @param groupItems 是按照分组排列
     * @param menuItems     是源数据
     */
    public final void buildSubMenuAdapters(Map<Integer, ArrayList<TalvoMexItem>> groupItems, ArrayList<f_2> menuItems) {
        for (int i = 0; i < menuItems.size(); i++) {
            f_2 menuItem = menuItems.get(i);
            int groupForeignKey = -1;
            Intent intent = menuItem.getIntent();
            if(intent != null){
                groupForeignKey = intent.getIntExtra("miuix:talvoMex:groupForeignKey", -1);
            }
            if(groupForeignKey != -1){
                // The group is looked up by the same intent override used in groupItemsByGroupId.
                ArrayList<TalvoMexItem> groupList = groupItems.get(intent.getIntExtra("miuix:talvoMex:groupId", menuItem.getGroupId()));
                // Searches the visible items2, so the parent must already have been appended by
                // appendGroups; calling this before that finds nothing.
                TalvoMexItem parentItem = findItemByForeignKey(items2, groupForeignKey);
                boolean isParent =  groupList != null && parentItem != null && parentItem.getMenuItem() != null;
                if (isParent) {
                    // Copy, so inserting the header and separator does not alter the group list
                    // shared with groupItems.
                    ArrayList<TalvoMexItem> subItems = new ArrayList<>(groupList);
                    // Array states are kept under the parent's id, the same key getSubMenuItems
                    // and SecondaryPopupAdapter.setCheckedItem use.
                    updateCheckedStates(subItems, false, parentItem.getMenuItem().getItemId());
                    CheckableMenuItem head = new CheckableMenuItem(parentItem.getMenuItem());
                    head.isGroupHeader = true;
                    subItems.add(0,head); // 加入初始
                    subItems.add(1,new SeparatorItem());
                    SecondaryPopupAdapter subAdapter = new SecondaryPopupAdapter(inflater, subItems, this.checkedArrayMap);
                    // A later item pointing at the same parent replaces the adapter built earlier.
                    subAdapters.put(parentItem.getItemId(), subAdapter);
                }
            }
        }
    }

    /**
     * collect the sub menu item in order to group by "group"
     *
     * @param subgroups   stores all {@link f_2} group by group id
     * @param menuItems     原始数据
     * @param groupIds      collect the group id if it's not added into this list
     */
    public final void collectGroups(Map<Integer, ArrayList<TalvoMexItem>> subgroups, ArrayList<f_2> menuItems, ArrayList<Integer> groupIds) {
        for (int i = 0; i < menuItems.size(); i++) {
            f_2 menuItem = menuItems.get(i);
            int groupId = menuItem.getGroupId();
            // Keeps first-seen order of groups; the map alone would lose it.
            if (!groupIds.contains(groupId)) {
                groupIds.add(groupId);
            }
            ArrayList<TalvoMexItem> groupItem = subgroups.get(groupId);
            if (groupItem == null) groupItem = new ArrayList<>();
            final boolean hasSubMenu = menuItem.hasSubMenu();
            final CheckableMenuItem theMenuItem = new CheckableMenuItem(menuItem);
            // Items with a sub menu are marked grouped so selectItem never toggles their check
            // state.
            theMenuItem.isGrouped = hasSubMenu;
            groupItem.add(theMenuItem);
            subgroups.put(groupId, groupItem);

            ArrayList<TalvoMexItem> subMenuItems = null;
            if (hasSubMenu && menuItem.getSubMenu() instanceof j_2) {
                subMenuItems = getSubMenuItems((j_2) menuItem.getSubMenu(), menuItem.getItemId());
            }
            if (subMenuItems != null) {
                CheckableMenuItem head = new CheckableMenuItem(menuItem);
                head.isGroupHeader = true;
                subMenuItems.add(0, head); // the parent item heads the sub menu, followed by a separator
                subMenuItems.add(1, new SeparatorItem());
                SecondaryPopupAdapter subAdapter = new SecondaryPopupAdapter(inflater, subMenuItems, this.checkedArrayMap);
                subAdapters.put(menuItem.getItemId(), subAdapter);
            }
        }
    }

    /**
     * 获得子菜单的{@link f_2 TalvoMexItem 实例}列表
     *
     * @param subMenu  子菜单，如果为null或者无效，返回null
     * @param parentId 父菜单id。如果无效，返回null
     * @return 子菜单的数据集，如果子菜单为空或无效，返回null
     */
    public final ArrayList<TalvoMexItem> getSubMenuItems(j_2 subMenu, int parentId) {
        // -1 is treated as no parent, since it could not key the states map.
        if (subMenu == null || parentId == -1) return null;
        ArrayList<TalvoMexItem> subItems = new ArrayList<>();

        // Casting a j_2 to d_2 assumes the sub menu type extends d_2.
        final ArrayList<f_2> subMenuItems = ((d_2) subMenu).C();
        if (subMenuItems == null || subMenuItems.size() == 0) return null;
        // When states already exist for this parent they win over the items' own checked flags, so
        // a restored state survives a rebuild.
        boolean needMark = false; // 原子菜单的checkable item未被缓存。若未被缓存，需要缓存新值
        Boolean[] states = checkedArrayMap.get(parentId);
        if (states == null || states.length < subMenuItems.size()) { // 检查原子菜单是否已经维护过check状态
            // Sized to the item count; a cached array shorter than the current sub menu is rebuilt
            // from the items.
            states = new Boolean[subMenuItems.size()];
            needMark = true;
        }
        for (int position = 0; position < subMenuItems.size(); position++) {
            final f_2 miItem = subMenuItems.get(position);
            boolean parentChecked = false;
            if (needMark) { // 缓存原子菜单checkable item状态，正常的menu状态在首次populate中已经缓存了，这里只要缓存子菜单的状态
                states[position] = miItem.isChecked();
            }

            // 将子菜单的选中状态跟缓存同步一下
            final CheckableMenuItem dataItem = new CheckableMenuItem(miItem);
            boolean needCheckable = miItem != null && miItem.isCheckable();
            if (needCheckable) {
                parentChecked = Boolean.TRUE.equals(states[position]);
                dataItem.checkableType = parentChecked ? CheckableType.CHECKED : CheckableType.NOT_CHECKED;
                // Writes the cached state back into the real menu item so both agree.
                miItem.setChecked(dataItem.isChecked());
            }
            subItems.add(dataItem);
        }
        checkedArrayMap.put(parentId, states);
        return subItems;
    }


    /**
     * Split the menu items by group
     * Provide array support for multiple selections
     *
     * @param menu 原始的菜单数据
     */
    public final void populateGrouped(d_2 menu) {
        // Grouped mode only shows groups whose first item has group id 0; see appendGroups.
        if (menu == null || subAdapters == null || items2 == null || groupItems == null) return;
        subAdapters.clear();
        items2.clear();
        groupItems.clear();
        // populate the group collection
        final ArrayList<f_2> menuItems;
        if (useSecondaryMenu) {
            menuItems = menu.x();
        } else {
            menuItems = menu.C();
        }
        if (menuItems != null) {
            groupItemsByGroupId(groupItems, menuItems); // 按groupId分组处理项
        }
        // Must run before buildSubMenuAdapters, which finds parents in items2.
        appendGroups(groupItems);// 按分组组装数据
        if(menuItems != null){
            buildSubMenuAdapters(groupItems, menuItems);
        }
    }

    /**
     * 此方法用于处理不分组，不分组的话，通过分割线来分割数据。
     *
     * @param menu 原始的菜单数据
     */
    public final void populateFlat(d_2 menu) {
        if (menu == null || subAdapters == null || items2 == null || groupItems == null) return;
        this.items2.clear();
        this.subAdapters.clear();
        groupItems.clear();
        // populate the group collection
        final ArrayList<f_2> menuItems;
        if (useSecondaryMenu) {
            menuItems = menu.x();
        } else {
            menuItems = menu.C();
        }
        ArrayList<Integer> groupIds = new ArrayList<>();
        if (menuItems != null) {
            collectGroups(groupItems, menuItems, groupIds);
        }
        // add to the whole menu adapter
        for (int i = 0; i < groupIds.size(); i++) {
            ArrayList<TalvoMexItem> group = groupItems.get(groupIds.get(i));
            // A separator follows each group; the trailing one is removed below, so an empty menu
            // leaves no separator.
            items2.addAll(items2.size(), group);
            items2.add(new SeparatorItem());
        }
        if (!items2.isEmpty()) {
            items2.remove(items2.size() - 1);
        }
        updateCheckedStates(items2, true, -1);
    }

    /**
     * 按照分组储存数据
     */
    public final void appendGroups(Map<Integer, ArrayList<TalvoMexItem>> groupItems) {
        for (Integer key : groupItems.keySet()) {
            ArrayList<TalvoMexItem> group = groupItems.get(key);
            // Only groups whose first item reports group id 0 are shown at top level; other groups
            // exist only as sub menu contents. Map order decides group order.
            boolean isParent = group != null && group.size() > 0 && group.get(0).getMenuItem().getGroupId() == 0;
            if (isParent) {
                items2.addAll(items2.size(), group);
                items2.add(new SeparatorItem());
            }
        }
        if (!items2.isEmpty()) {
            // Drops the separator after the last group.
            items2.remove(items2.size() - 1);
        }
        updateCheckedStates(items2, true, -1);
    }
    /**
     * Copies the cached states into the caller's map without clearing it first; null entries are
     * skipped.
     */
    public void saveCheckedStates(final Map<Integer, Boolean> checkedStates) {
        if (checkedStates != null && this.checkedStateMap != null) {
            for (int key : this.checkedStateMap.keySet()) {
                Boolean state = this.checkedStateMap.get(key);
                if (state != null) {
                    checkedStates.put(key, state);
                }
            }
        }
    }

    /**
     * Each array is copied so later changes to the cache do not reach the saved map.
     */
    public void saveCheckedArrays(final Map<Integer, Boolean[]> checkedArrays) {
        if (checkedArrays != null && this.checkedArrayMap != null) {
            for (int key : this.checkedArrayMap.keySet()) {
                Boolean[] states = this.checkedArrayMap.get(key);
                Boolean[] arrayInstance = new Boolean[states.length];
                System.arraycopy(states, 0, arrayInstance, 0, states.length);
                checkedArrays.put(key, arrayInstance);
            }
        }
    }

    /**
     * find the item in the list whose item foreign key matches the given key
     *
     * @param itemKey the foreign key to look for
     * @return the item with the key <code>itemKey</code>, otherwise <code>null</code>
     */
    public final TalvoMexItem findItemByForeignKey(List<TalvoMexItem> menuItems, int itemKey) {
        for (int position = 0; position < menuItems.size(); position++) {
            final TalvoMexItem item = menuItems.get(position);
            Intent intent = null;
            if (item.getMenuItem() != null) {
                intent = item.getMenuItem().getIntent();
            }
            int key = -1;
            if (intent != null) {
                key = intent.getIntExtra("miuix:talvoMex:itemForeignKey", -1);
            }
            // Items without the extra are skipped, so a search for -1 returns null.
            if (key != -1) {
                if (key == itemKey) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns the sub menu adapter of a menu item
     *
     * @param itemId item id to find the adapter with
     * @return the sub-menu children adapter
     */
    public BaseAdapter getSubAdapter(long itemId) {
        // Item ids are kept as int keys; a long id outside int range is truncated.
        return subAdapters.get((int) itemId);
    }

    /**
     * Keyed by position in items2, not by item id; a rebuild that shifts positions moves the
     * states with them.
     */
    public Map<Integer, Boolean> checkedStateMap = new HashMap<>();
    public Map<Integer, Boolean[]> checkedArrayMap = new HashMap<>();
    /**
     * Start dirty so the first rebuild does not restore; rebuildMenu restores only after a clean
     * rebuild.
     */
    public boolean checkedStatesDirty = true, checkedArraysDirty = true;

    /**
     * 更新选中项的选中状态。缓存选中项的选中状态与menuItem的选中状态，
     * 这样就可以通过缓存直接保存或恢复checked状态了。
     *
     * @param items      {@link f_2} 数据
     * @param groupSaved 是否将items作为分组的数据处理，true，以分组方式处理，否则，形成二维数组处理
     * @param groupId    分组的id，一般情况下，二维数组保存可能会用到
     */
    public final void updateCheckedStates(List<TalvoMexItem> items, boolean groupSaved, int groupId) {
        if (items == null || items.isEmpty()) return;
        // Array mode needs groupSaved false and a real group id; groupSaved false with -1 only
        // reads nothing and stores nothing.
        boolean needMarkArray = false, isArray = groupSaved == false && groupId != -1;
        Boolean[] states;
        states = isArray ? checkedArrayMap.get(groupId) : null;
        if (isArray) { // 不适合分组的情况使用二维数组
            if (states == null) {
                states = new Boolean[items.size()];
                needMarkArray = true;
            }
        }
        for (int index = 0; index < items.size(); index++) {
            final TalvoMexItem basicDataType = items.get(index);
            f_2 miItem = null;
            if (basicDataType instanceof CheckableMenuItem) {
                miItem = basicDataType.getMenuItem();
            }
            final boolean isEnable = miItem != null && miItem.isCheckable();
            if (isEnable) {
                if (groupSaved) { // 提供常态下的曾经保存过的selection key的初始化支持
                    Boolean selection = checkedStateMap.get(index);
                    boolean checked;
                    if (selection != null) {
                        // A state cached at this position overrides the menu item's own flag.
                        checked = selection;
                    } else {
                        checked = miItem.isChecked();
                    }
                    checkedStateMap.put(index, checked);
                    CheckableMenuItem data = (CheckableMenuItem) basicDataType;
                    data.checkableType = Boolean.TRUE.equals(checkedStateMap.get(index)) ? CheckableType.CHECKED : CheckableType.NOT_CHECKED;
                } else if (isArray) {
                    if (needMarkArray) {
                        states[index] = miItem.isChecked();
                    }
                    CheckableMenuItem data = (CheckableMenuItem) basicDataType;
                    data.checkableType = Boolean.TRUE.equals(states[index]) ? CheckableType.CHECKED : CheckableType.NOT_CHECKED;
                }
            } else {
                if (groupSaved) {
                    // Non-checkable positions are stored as false so later positions keep aligned
                    // keys.
                    checkedStateMap.put(index, false);
                }
            }
        }
        if (isArray) {
            checkedArrayMap.put(groupId, states);
        }
    }

    public boolean hasSubMenus() {
        return !subAdapters.isEmpty();
    }
    /**
     * Restores checked items from a previous state.
     *
     * @param state The state to restore.
     * @see #saveCheckedStates(Map)
     */
    public void restoreCheckedStates(final Map<Integer, Boolean> state) {
        if (state == null) {
            return;
        }

        // Keeps the given map itself, not a copy, for later restores.
        checkedStates = state;

        checkedStateMap.clear();
        // restore the checked states
        for (int itemId : state.keySet()) {
            checkedStateMap.put(itemId, state.get(itemId));
        }

        checkedStatesDirty = true;
    }

    public void restoreCheckedArrays(final Map<Integer, Boolean[]> state) {
        if (state == null) {
            return;
        }

        checkedArrays = state;

        // Arrays are shared, not copied, with the given map.
        checkedArrayMap.clear();
        // restore the checked states
        for (int itemId : state.keySet()) {
            checkedArrayMap.put(itemId, state.get(itemId));
        }

        checkedArraysDirty = true;
    }

    /**
     * Selects a menu item. The checkable items of its group are updated so that
     * only the selected item is checked.
     *
     * @param itemId   The id of the menu item.
     * @param position The position of the menu item.
     */
    public void selectItem(final int itemId, final int position) {
        if (this.items2 == null || this.items2.size() == 0) {
            return;
        }
        TalvoMexItem theItem = null;
        for (int index = 0; index < this.items2.size(); index++) {
            theItem = this.items2.get(index);
            if (theItem.getItemId() == itemId) {
                break;
            }
            theItem = null;
        }
        if (theItem == null) {
            return;
        }
        final f_2 miItem = theItem.getMenuItem();
        if (miItem == null) {
            return;
        }

        Intent intent = miItem.getIntent();
        int groupId;
        if(intent != null){
            groupId = intent.getIntExtra("miuix:talvoMex:groupId", miItem.getGroupId());
        }else{
            groupId = miItem.getGroupId();
        }

        // The flat layout keys groups by the item's own group id, so fall back to it.
        ArrayList<TalvoMexItem> group = groupItems.get(groupId);
        if (group == null) {
            group = groupItems.get(miItem.getGroupId());
        }
        int index = -1;
        for (int j = 0; j < group.size(); j++) {
            TalvoMexItem item = group.get(j);
            CheckableMenuItem checkableTalvoMexItem = null;
            if (item instanceof CheckableMenuItem) {
                checkableTalvoMexItem = (CheckableMenuItem) item;
            }
            f_2 theMenuItem = null;
            if (checkableTalvoMexItem != null) {
                theMenuItem = checkableTalvoMexItem.getMenuItem();
                final int id = checkableTalvoMexItem.getItemId();
                if (id == itemId) {
                    index = j;
                }
            }
            // Radio-style: within the group only the picked checkable item becomes checked, and
            // grouped items are skipped.
            final boolean isEnable = theMenuItem != null && theMenuItem.isCheckable() && !checkableTalvoMexItem.isGrouped;
            if (isEnable) {
                checkableTalvoMexItem.checkableType = checkableTalvoMexItem.getItemId() == itemId ? CheckableType.CHECKED : CheckableType.NOT_CHECKED;
                theMenuItem.setChecked(checkableTalvoMexItem.isChecked());
            }
        }
        if (index != -1) { // 小菜单的标记，index 是菜单项在小菜单中的位置，计算出item在大菜单中的范围支持
            // Maps the group onto items2 positions, e.g. position 7 with index 2 in a group of 4
            // gives start 5 and end 8, and only 7 becomes true.
            int start = position - index;
            int end = position + group.size() - index - 1;
            // The j >= start test also ends the loop if j overflows.
            for (int j = start; j >= start && j <= end; j++) {
                checkedStateMap.put(j, j == (start + index) ? true : false);
            }
        }
        if (checkedStates != null) {
            checkedStates = new HashMap<>(checkedStateMap);
        }
        // notify the adapter the data has been changed
        notifyDataSetChanged();
    }

    public void updateMenu(final d_2 menuBuilder) {
        // Always the flat layout.
        rebuildMenu(menuBuilder, false);
    }

    /**
     * Rebuild the menu entries based on the given menu
     *
     * @param menuBuilder The new menu builder
     */
    public void rebuildMenu(final d_2 menuBuilder, boolean useSegment) {
        // Restore only after a clean rebuild; restoring replaces the cache with the saved maps.
        if (this.checkedStates != null && this.checkedStateMap != null && !this.checkedStatesDirty) {
            restoreCheckedStates(this.checkedStates);
        }
        if (this.checkedArrays != null && this.checkedArrayMap != null && !this.checkedArraysDirty) {
            restoreCheckedArrays(this.checkedArrays);
        }
        if (useSegment) {
            populateGrouped(menuBuilder);
        } else {
            populateFlat(menuBuilder);
        }
        // Cleared after population so the next rebuild restores the saved states.
        checkedStatesDirty = false;
        checkedArraysDirty = false;
        notifyDataSetChanged();
    }
}
