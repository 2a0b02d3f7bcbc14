/*
 * Stores the global config together with its version entity; getVersion and getLastUpdateTime read
 * values back from that stored state.
 */
package unnamed;

import com.privetix.skeleton.modules.database.entity.GlobalConfigEntity;
import com.privetix.skeleton.modules.database.entity.GlobalConfigVersionEntity;

public interface GlobalConfigStore {

    void saveConfig(GlobalConfigEntity config, GlobalConfigVersionEntity version);

    GlobalConfigEntity getConfig();

    int getVersion();

    long getLastUpdateTime();
}
