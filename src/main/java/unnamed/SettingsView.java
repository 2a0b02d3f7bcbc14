/*
 * View contract to set a title, check state, tab index and count, and to refresh.
 */
package unnamed;

public interface SettingsView extends BaseView {

    void setTitle(String title);

    void setChecked(boolean checked);

    void setTabIndex(int position);

    void refresh();

    void setCount(int count);

}
