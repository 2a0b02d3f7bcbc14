/*
 * Mutable settings shared by a builder and its requesters: prompt switches and optional message
 * texts.
 */
package unnamed;

public class PermissionConfig {
    public boolean rationaleEnabled;
    public boolean settingsEnabled;
    public String rationaleMessage;
    public String settingsMessage;
}
