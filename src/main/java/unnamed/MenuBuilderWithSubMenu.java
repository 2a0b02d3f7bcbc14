/*
 * A MenuBuilder whose addSubMenu adds the item through addInternal and returns a SubMenuWrapper
 * built around that item.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.SubMenu;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MenuBuilderWithSubMenu extends MenuBuilder {
    public MenuBuilderWithSubMenu(Context context) {
        super(context);
    }

    @Override
    public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
        final MenuItemImpl item = (MenuItemImpl) addInternal(group, id, categoryOrder, title);
        final SubMenuWrapper subMenu = new SubMenuWrapper(getContext(), this, item);
        // Linking the wrapper to the item lets the item report it and open it as its submenu.
        item.setSubMenu(subMenu);
        return subMenu;
    }
}
