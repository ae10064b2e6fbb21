/*
 * Pairs a menu item with the id that lists report for it; the one-argument form takes the item's
 * own id, or -200 when given null.
 */
package app.talvomex;

import miuix.appcompat.internal.view.menu.f_2;

public class TalvoMexItem {
    public final int itemId;
    public final f_2 menuItem;

    public int getItemId() {
        return itemId;
    }

    public f_2 getMenuItem() {
        return menuItem;
    }

    public TalvoMexItem(f_2 menuItem) {
        this.menuItem = menuItem;
        if(menuItem != null){
            itemId = menuItem.getItemId();
        }else{
            itemId = -200;
        }

    }

    public TalvoMexItem(f_2 menuItem, int itemId) {
        this.itemId = itemId;
        this.menuItem = menuItem;
    }
}
