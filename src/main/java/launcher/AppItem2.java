/*
 * Mutable holder for one launcher app entry: package name, label, icon, a count and selected,
 * enabled and hidden flags, each read and written through plain accessors with no validation.
 */
package launcher;

import android.graphics.drawable.Drawable;

public class AppItem2 {
    /**
     * Flags default to false and count to 0 until set; the strings and the icon start as null.
     */
    public boolean selected;
    public String packageName;
    public boolean enabled;
    public String label;
    public Drawable icon;
    /**
     * Stored as given with no range check, so zero or negative values pass through unchanged.
     */
    public int count;
    public boolean hidden;

    public String getPackageName() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return packageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSelected(boolean b) {
        selected = b;
    }

    public void setPackageName(String packageName) {
        label = packageName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setHidden(boolean b) {
        hidden = b;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        packageName =label;
    }
    public void setEnabled(boolean b) {
        enabled =b;
    }
}
