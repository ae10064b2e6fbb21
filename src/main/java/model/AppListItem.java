package model;

import com.jalririx.common.bean.AppWhiteItem;

/**
 * One row of the privacy-mode app manager: a section title, or an app with its place in the full
 * list. The type says which section it is in (1 shown apps, 2 hidden apps).
 */
public class AppListItem {
    private int type;
    private String title;
    private AppWhiteItem appWhiteItem;
    private int index;

    public AppListItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public AppListItem(int type, AppWhiteItem appWhiteItem, int index) {
        this.type = type;
        this.appWhiteItem = appWhiteItem;
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public AppWhiteItem getAppWhiteItem() {
        return appWhiteItem;
    }

    public int getIndex() {
        return index;
    }
}
