/*
 * Supplies the rows of a popup menu list, turning each TalvoMexItem into either a menu row or a
 * divider row. getView picks the row kind through getItemViewType, then getMenuItemView or
 * getDividerView reuses the recycled view when its tag holds the matching holder class, and
 * otherwise inflates a fresh layout. Menu rows take their title, checked state, optional icon and
 * arrow from the entry. Each menu row then gets an accessibility delegate that announces it as
 * either checkable or plainly clickable. The inflater and item list must be set before any row is
 * requested, since the no-argument constructor leaves both null.
 */
package app.talvomex;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.List;

import miuix.androidbasewidget.widget.CheckedTextView;
import miuix.appcompat.R;
import miuix.appcompat.view.menu.HyperMenuContract;

import viewutil.AccessibilityHelper;
import viewutil.ViewEffects;

public class PopupMenuAdapter extends BaseAdapter {
    /**
     * Adapter positions index straight into this list, and getMenuItemView casts every entry that
     * is not a SeparatorItem to CheckableMenuItem, so any other kind of entry throws
     * ClassCastException when its row is built.
     */
    public List<TalvoMexItem> items;
    public LayoutInflater inflater;
    /**
     * Read only while a row is being bound, so changing it through setShowIcon affects rows bound
     * afterwards; nothing here asks the list to redraw.
     */
    public boolean showIcon;

    public TalvoMexItem getEntry(int position) {
        return items.get(position);
    }

    @Override
    public android.view.MenuItem getItem(int position) {
        return items.get(position).getMenuItem();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getItemId();
    }

    // 1 for separators, 0 for regular menu entries
    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof SeparatorItem ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The value from getItemViewType also picks the recycler pool, so it has to stay within
        // the two types declared by getViewTypeCount.
        switch (getItemViewType(position)) {
            case 0:
                return getMenuItemView(position, convertView, parent);
            case 1:
                return getDividerView(convertView, parent);
            default:
                return null;
        }
    }

    @Override
    public int getViewTypeCount() {
        // One pool for menu rows (type 0) and one for separators (type 1); ListView needs every
        // type value to lie between 0 and this count minus one.
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Separators report as disabled, so they cannot be selected or clicked and only regular
        // entries respond to taps.
        return getItemViewType(position) == 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public PopupMenuAdapter() {
    }

    public PopupMenuAdapter(@NonNull LayoutInflater inflater, @NonNull List<TalvoMexItem> items) {
        this.inflater = inflater;
        this.items = items;
    }

    public final View getMenuItemView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // A recycled view is reused only when its tag is exactly an ItemHolder; for example, a
        // divider view offered here is dropped and a new menu row is inflated.
        if (convertView == null || convertView.getTag().getClass() != ItemHolder.class) {
            holder = new ItemHolder();
            convertView = inflater.inflate(R.layout.miuix_appcompat_hyper_popup_menu_item, parent, false);

            // Child views are looked up once per inflation and cached in the holder, so rebinding
            // a recycled row needs no further lookups.
            holder.title = (CheckedTextView) convertView.findViewById(android.R.id.text1);

            holder.icon = convertView.findViewById(android.R.id.icon);
            holder.arrow = convertView.findViewById(R.id.arrow);

            convertView.setTag(holder);
            // The press effect is added only when the row is inflated, so a reused row keeps the
            // one it already has instead of getting a second.
            ViewEffects.addItemPressEffect(convertView);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // Throws ClassCastException if the entry at this position is not a CheckableMenuItem.
        CheckableMenuItem checkableMenuItem = (CheckableMenuItem) items.get(position);

        holder.title.setText(checkableMenuItem.getMenuItem().getTitle());
        holder.title.setChecked(checkableMenuItem.isChecked());

        // The icon is hidden both when showIcon is off and when the entry has none. Visibility is
        // set on every bind because a recycled row may still show the previous entry's icon.
        if (showIcon && checkableMenuItem.getMenuItem().getIcon() != null) {
            holder.icon.setImageDrawable(checkableMenuItem.getMenuItem().getIcon());
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        // The arrow shows for grouped entries and for group headers alike; both flags are always
        // read.
        if (checkableMenuItem.isGrouped | checkableMenuItem.isGroupHeader) {
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.GONE);
        }

        // The total passed is items.size(), so separators count too: a row at position 2 in a list
        // of five entries, one of them a divider, is reported against 5.
        AccessibilityHelper.setItemPosition(convertView, position, items.size());
        // Entries whose checkable type is NON_SUPPORT are announced as clickable; every other type
        // is announced as checkable, using the title's checked state.
        if (HyperMenuContract.CheckableType.NON_SUPPORT.equals(checkableMenuItem.checkableType)) {
            setClickableAccessibility(convertView, checkableMenuItem);
        } else {
            setCheckableAccessibility(convertView, holder.title);
        }
        return convertView;
    }

    public final void setCheckableAccessibility(View convertView, CheckedTextView title) {
        // Setting a delegate replaces any earlier one on this view, so a recycled row picks up the
        // behaviour of its current entry.
        ViewCompat.setAccessibilityDelegate(convertView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(
                    @NonNull
                    View host, @NonNull
            AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(true);
                // The checked state and text are read each time node info is built, not when the
                // delegate is created, so they follow later changes to the title.
                info.setChecked(title.isChecked());
                String contentDescription = title.getText().toString();
                if (!TextUtils.isEmpty(contentDescription)) {
                    info.setContentDescription(contentDescription);
                }
                // A click action is offered only while the row is unchecked; a checked row is
                // announced without one.
                if (!title.isChecked()) {
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                }
            }
        });
        // The title's own node is marked not checkable so the checked state is announced once, on
        // the row, instead of twice.
        ViewCompat.setAccessibilityDelegate(title, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host,
                                                          @NonNull AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(false);
            }
        });
    }

    public final void setClickableAccessibility(View convertView, CheckableMenuItem checkableMenuItem) {
        ViewCompat.setAccessibilityDelegate(convertView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(
                    @NonNull
                    View host, @NonNull
            AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(true);
                if (checkableMenuItem != null) {
                    // Falls back to no content description when the entry has no menu item or an
                    // empty title.
                    String contentDescription = checkableMenuItem.getMenuItem() != null ? checkableMenuItem.getMenuItem().getTitle().toString() : null;
                    if (!TextUtils.isEmpty(contentDescription)) {
                        info.setContentDescription(contentDescription);
                    }
                    // Grouped entries that are not headers get the collapse state text; headers,
                    // grouped or not, get the expand text; entries that are neither get no state
                    // description.
                    if (checkableMenuItem.isGrouped && !checkableMenuItem.isGroupHeader) {
                        info.setStateDescription(host.getContext()
                                .getResources().getString(R.string.miuix_appcompat_accessibility_collapse_state));
                    } else if (checkableMenuItem.isGroupHeader) {
                        info.setStateDescription(host.getContext().
                                getResources().getString(R.string.miuix_appcompat_accessibility_expand_state));
                    }
                }
            }
        });
    }

    public final View getDividerView(View convertView, ViewGroup parent) {
        // DividerHolder has no fields; it only marks the view's kind so this check and the one in
        // getMenuItemView can tell recycled views apart.
        if (convertView == null || convertView.getTag().getClass() != DividerHolder.class) {
            DividerHolder holder = new DividerHolder();
            convertView = inflater.inflate(R.layout.miuix_appcompat_popup_menu_divider, parent, false);
            convertView.setTag(holder);
        }
        return convertView;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    /**
     * Cached child views of one inflated menu row, stored as that row's tag and filled in once at
     * inflation.
     */
    public class ItemHolder {
        public CheckedTextView title;
        public ImageView icon;
        public ImageView arrow;
    }

    public class DividerHolder {
    }
}
