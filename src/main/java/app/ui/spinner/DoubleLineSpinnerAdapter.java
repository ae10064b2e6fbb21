/*
 * Spinner adapter whose drop-down rows show an icon, a title and a summary taken from three
 * parallel arrays indexed by position. The item count and getItem come from titles only, so
 * summaries and icons may be shorter, and missing entries are treated as null. getDropDownView
 * inflates or reuses a row, hides the title and summary when they are empty or when textHidden is
 * set, and hides the icon when there is none. setIconResources turns resource ids into drawables
 * for the icons array.
 */
package app.ui.spinner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import miuix.appcompat.R;

public class DoubleLineSpinnerAdapter extends ArrayAdapter {
    // dropdown item标题
    public CharSequence[] titles;
    // dropdown item摘要
    public CharSequence[] summaries;
    // dropdown item图标
    public Drawable[] icons;
    // 标题、摘要是否隐藏
    public boolean textHidden = false;
    public LayoutInflater inflater;

    public CharSequence[] getTitles() {
        return titles;
    }

    /**
     * Returns null when no titles are set or when position is past the end of the array, so a
     * shorter array leaves later rows blank.
     */
    public final CharSequence getTitle(int position) {
        return (titles != null && position < titles.length) ? titles[position] : null;
    }

    public Drawable[] getIcons() {
        return icons;
    }

    public final Drawable getIcon(int position) {
        return (icons != null && position < icons.length) ? icons[position] : null;
    }

    public final CharSequence getSummary(int position) {
        return (summaries != null && position < summaries.length) ? summaries[position] : null;
    }

    public boolean isTextHidden() {
        return textHidden;
    }

    public DoubleLineSpinnerAdapter(Context context, int resource) {
        super(context, resource);
        inflater = LayoutInflater.from(context);
    }

    public void setTitles(CharSequence[] titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The count follows titles only; ArrayAdapter's own item list is not consulted.
        return (titles == null) ? 0 : titles.length;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view;
        // A recycled row is reused only if it carries a ViewHolder under TAG_VIEW_HOLDER; any
        // other view is replaced by a fresh inflate.
        if (convertView == null || convertView.getTag(TAG_VIEW_HOLDER) == null) {
            // Inflated without attaching to parent; the spinner adds the returned row itself.
            view = inflater
                    .inflate(R.layout.miuix_appcompat_spiner_dropdown_view_double_line, parent,
                            false);
            ViewHolder holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(android.R.id.icon);
            holder.title = (TextView) view.findViewById(android.R.id.title);
            holder.summary = (TextView) view.findViewById(android.R.id.summary);
            view.setTag(TAG_VIEW_HOLDER, holder);
        } else {
            view = convertView;
        }

        CharSequence title = getTitle(position);
        CharSequence summary = getSummary(position);
        Drawable icon = getIcon(position);
        Object tag = view.getTag(TAG_VIEW_HOLDER);
        if (tag != null) {
            ViewHolder viewHolder = (ViewHolder) tag;
            // Hidden text is cleared as well as set to GONE, so a reused row keeps no stale title.
            if (TextUtils.isEmpty(title) || textHidden) {
                viewHolder.title.setText("");
                viewHolder.title.setVisibility(View.GONE);
            } else {
                viewHolder.title.setText(title);
                viewHolder.title.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(summary) || textHidden) {
                viewHolder.summary.setText("");
                viewHolder.summary.setVisibility(View.GONE);
            } else {
                viewHolder.summary.setText(summary);
                viewHolder.summary.setVisibility(View.VISIBLE);
            }
            if (icon != null) {
                viewHolder.icon.setImageDrawable(icon);
                viewHolder.icon.setVisibility(View.VISIBLE);
                // When only the icon is visible, the title becomes its content description so
                // accessibility services can still announce the item.
                if (!TextUtils.isEmpty(title) && textHidden) {
                    viewHolder.icon.setContentDescription(title);
                }
            } else {
                viewHolder.icon.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        // Out-of-range positions, negative ones included, give null instead of throwing.
        if (titles == null || position < 0 || position >= titles.length) {
            return null;
        } else {
            return titles[position];
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps each resource id to a drawable; ids of zero or below become null entries, so {iconA, 0}
     * gives an icon for row 0 and none for row 1. A null array clears all icons.
     */
    public void setIconResources(int[] iconResIds) {
        if (iconResIds == null) {
            setIcons(null);
            return;
        }
        Drawable[] iEntries_icons = new Drawable[iconResIds.length];
        Resources res = getContext().getResources();
        for (int i = 0; i < iconResIds.length; i++) {
            int resId = iconResIds[i];
            if (resId > 0) {
                iEntries_icons[i] = res.getDrawable(resId);
            } else {
                iEntries_icons[i] = null;
            }
        }
        setIcons(iEntries_icons);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public void setIcons(Drawable[] icons) {
        this.icons = icons;
    }

    public static class ViewHolder {
        public TextView title;
        public TextView summary;
        public ImageView icon;
    }

    /**
     * View.setTag(int, Object) requires a resource id as its key, which this R.id value supplies.
     */
    public static final int TAG_VIEW_HOLDER = R.id.tag_spinner_dropdown_view_double_line;
}
