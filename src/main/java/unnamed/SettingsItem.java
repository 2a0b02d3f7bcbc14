/*
 * Accessor contract for an item with a key, a name and a visibility flag.
 */
package unnamed;

public interface SettingsItem {
    String getKey();

    String getName();

    boolean isVisible();

    void setKey(String key);

    void setName(String name);

    void setVisible(boolean visible);
}
