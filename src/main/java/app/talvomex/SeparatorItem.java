/*
 * Marks a divider row in popup lists; the no-argument form has no menu item and uses id -100.
 */
package app.talvomex;

import miuix.appcompat.internal.view.menu.f_2;

public class SeparatorItem extends TalvoMexItem {
    public SeparatorItem() {
        this(null, -100);
    }

    public SeparatorItem(f_2 menuItem, int itemId) {
        super(menuItem, itemId);
    }
}
