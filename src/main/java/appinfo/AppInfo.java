/*
 * Holds one app's name, display title, icon bitmap, list of string pairs and an integer position
 * as public mutable fields with plain accessors; instances sort by name.
 */
package appinfo;

import android.graphics.Bitmap;
import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class AppInfo implements Comparable<AppInfo> {

    public String name;
    public String title;
    public Bitmap icon;
    public ArrayList<Pair<String, String>> pairs;
    public int position = 0;

    @Override
    public int compareTo(@NonNull AppInfo o) {
        // Equal names return -1 instead of 0, so two entries with the same name never compare as
        // equal, and a sorted set or map keeps both of them. Both names must be non-null, or this
        // throws.
        if (getName().equals(o.getName())) {
            return -1;
        }
        return getName().compareTo(o.getName());
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Pair<String, String>> getPairs() {
        return pairs;
    }

    public int getPosition() {
        return position;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPairs(ArrayList<Pair<String, String>> listInfo) {
        this.pairs = listInfo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
