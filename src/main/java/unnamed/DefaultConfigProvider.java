package unnamed;

import com.google.gson.Gson;
import com.privetix.skeleton.modules.database.entity.DnsCollectConfigEntity;
import com.privetix.skeleton.modules.database.entity.DownloadConfigEntity;
import com.privetix.skeleton.modules.database.entity.WorldBannerConfigEntity;

/**
 * The app's ConfigProvider: the three server configs, kept as JSON in the app's preferences under
 * their entity names and read back on load().
 */
public class DefaultConfigProvider implements ConfigProvider {

    private static final DefaultConfigProvider INSTANCE = new DefaultConfigProvider();

    private DnsCollectConfigEntity dnsCollectConfig;
    private WorldBannerConfigEntity worldBannerConfig;
    private DownloadConfigEntity downloadConfig;

    public static DefaultConfigProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public void load() {
        CacheManager preferences = SkeletonDI.getInstance().getPreferences();
        Gson gson = SkeletonDI.getInstance().getGson();
        dnsCollectConfig = gson.fromJson(preferences.getString("DnsCollectConfigEntity", null), DnsCollectConfigEntity.class);
        worldBannerConfig = gson.fromJson(preferences.getString("WorldBannerConfigEntity", null), WorldBannerConfigEntity.class);
        downloadConfig = gson.fromJson(preferences.getString("DownloadConfigEntity", null), DownloadConfigEntity.class);
    }

    @Override
    public DnsCollectConfigEntity getDnsCollectConfig() {
        return dnsCollectConfig;
    }

    @Override
    public WorldBannerConfigEntity getWorldBannerConfig() {
        return worldBannerConfig;
    }

    @Override
    public DownloadConfigEntity getDownloadConfig() {
        return downloadConfig;
    }
}
