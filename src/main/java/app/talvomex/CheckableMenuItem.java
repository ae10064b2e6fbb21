/*
 * Extends a list entry with its check state and grouping flags; isChecked is true only when
 * checkableType is CHECKED.
 */
package app.talvomex;

import miuix.appcompat.internal.view.menu.f_2;
import miuix.appcompat.view.menu.HyperMenuContract.CheckableType;

public class CheckableMenuItem extends TalvoMexItem {
    public CheckableType checkableType = CheckableType.NON_SUPPORT;
    public boolean isGrouped;
    public boolean isGroupHeader;
    /**
     * -1 means the item carries no foreign key.
     */
    public int foreignKey = -1; // 用户分组用的标记

    public boolean isChecked() {
        return checkableType == CheckableType.CHECKED;
    }

    public CheckableMenuItem(f_2 menuItem) {
        super(menuItem);
    }
}
