/*
 * Holds one application's package name, icon and label as a plain bean with no checks, so any
 * field may be null until its setter is called.
 */
package ui.widget;

import android.graphics.drawable.Drawable;

public class AppInfoItem {
    public String packageName;
    public Drawable icon;
    public String label;

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
