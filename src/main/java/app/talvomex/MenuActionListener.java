/*
 * Declares the callbacks a menu host receives when an item or sub menu is selected, an item is
 * prepared, the menu view is updated or the menu's visibility changes.
 */
package app.talvomex;

import androidx.annotation.RestrictTo;

import miuix.appcompat.view.menu.MenuBuilder;
import miuix.appcompat.view.menu.MenuItemImpl;
import miuix.appcompat.view.menu.SubMenuBuilder;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface MenuActionListener {
    boolean onMenuItemSelected(MenuBuilder menu, MenuItemImpl item);

    void updateMenuView(boolean cleared);

    void onMenuVisibilityChanged(MenuBuilder menu, boolean isVisible);

    boolean onSubMenuSelected(SubMenuBuilder subMenu);

    boolean onPrepareMenuItem(MenuBuilder menu, MenuItemImpl item);
}
