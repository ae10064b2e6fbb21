/*
 * Adapts a list of package names into app icons for an AdapterView, capped at nine entries.
 * setItems replaces the contents and notifies observers; getView reuses recycled rows through
 * ViewHolder, sizes each icon square from iconSize and sets the package's icon from
 * TaskUtils.getAppIcon as the image background.
 */
package ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends BaseAdapter {

    public Context context;
    public List<String> paths = new ArrayList<>();
    public final int iconSize;

    public ImageListAdapter(Context context, List<String> paths, int iconSize) {
        this.context = context;
        this.iconSize = iconSize;
        // The caller's list object is kept, not copied, so setItems later clears and refills that
        // same list.
        this.paths = paths;
    }

    public void setItems(List<String> list) {
        if (list == null) {
            return;
        }
        paths.clear();
        // Only the first nine names are kept; a twelve-item list shows items 0 to 8.
        if (list.size() <= 9) {
            paths.addAll(list);
        } else {
            paths.addAll(list.subList(0, 9));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout attributes on the item's root are not applied
            // as layout parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_small_icon_view, null);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.item_small_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Sized on every call, not only when inflating, so recycled views also get the size.
        ScreenUtil.setSquareSizeByPercent(holder.imageView, iconSize, 20, true);
        String packageName = paths.get(position);
        Drawable drawable = TaskUtils.getAppIcon(context, packageName);
        // With no icon found, a recycled view has its previous icon cleared.
        if (drawable != null) {
            holder.imageView.setBackground(drawable);
        } else {
            holder.imageView.setBackground(null);
        }
        return convertView;
    }

    public static class ViewHolder {
        public ImageView imageView;
    }
}
