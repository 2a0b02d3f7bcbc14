/*
 * SettingsItem holding a mutable name, value and visibility flag; the value is read and written
 * through getKey and setKey, and setVisible and isVisible work on the enabled field.
 */
package unnamed;

public class NameValuePair2 implements SettingsItem {

    private String name;
    private String value;
    private boolean enabled;

    public NameValuePair2(String name, String value) {
        // The two-argument form starts hidden, with enabled set to false.
        this(name, value, false);
    }

    public NameValuePair2(String name, String value, boolean enabled) {
        this.name = name;
        this.value = value;
        this.enabled = enabled;
    }

    @Override
    public void setVisible(boolean visible) {
        enabled = visible;
    }

    @Override
    public boolean isVisible() {
        return enabled;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getKey() {
        return value;
    }

    @Override
    public void setKey(String key) {
        value = key;
    }
}
