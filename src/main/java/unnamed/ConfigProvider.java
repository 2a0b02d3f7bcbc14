/*
 * After load, hands out DNS-collect, world-banner and download config entities through three
 * getters.
 */
package unnamed;

import com.privetix.skeleton.modules.database.entity.DnsCollectConfigEntity;
import com.privetix.skeleton.modules.database.entity.DownloadConfigEntity;
import com.privetix.skeleton.modules.database.entity.WorldBannerConfigEntity;

public interface ConfigProvider {
    void load();

    DnsCollectConfigEntity getDnsCollectConfig();

    WorldBannerConfigEntity getWorldBannerConfig();

    DownloadConfigEntity getDownloadConfig();
}
