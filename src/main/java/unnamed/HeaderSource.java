/*
 * Supplies a list of SettingsItem entries that serve as headers.
 */
package unnamed;

import java.util.List;

public interface HeaderSource {

    List<SettingsItem> getHeaders();
}
