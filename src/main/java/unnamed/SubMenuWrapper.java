/*
 * Submenu that passes item changes on to its parent menu, so the parent refreshes whenever the
 * submenu's items change.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.view.menu.SubMenuBuilder;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SubMenuWrapper extends SubMenuBuilder {
    public SubMenuWrapper(Context context, MenuBuilderWithSubMenu parentMenu, MenuItemImpl item) {
        super(context, parentMenu, item);
    }

    @Override
    public void onItemsChanged(boolean structureChanged) {
        super.onItemsChanged(structureChanged);
        // getParentMenu must return a MenuBuilder or the cast throws; the parent is notified after
        // this submenu has handled the change itself.
        MenuBuilder parent = (MenuBuilder) getParentMenu();
        parent.onItemsChanged(structureChanged);
    }
}
