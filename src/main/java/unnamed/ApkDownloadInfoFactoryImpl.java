/*
 * Builds download-info objects and option flags through one shared factory instance that is
 * created on first request. Each create method returns a new object made from its arguments. The
 * two flag builders return anonymous DownloadFlags whose getters answer either fixed values or
 * values captured at creation, so a flags object never changes after it is made.
 */
package unnamed;

import com.privetix.download.download.impl.ApkDownloadInfo;
import com.privetix.download.download.impl.YYBApkDownloadInfo;
import com.privetix.skeleton.modules.tools.apkdownload.IApkDownloadInfo;
import com.privetix.skeleton.modules.tools.apkdownload.IYYBApkDownloadInfo;

public class ApkDownloadInfoFactoryImpl implements ApkDownloadInfoFactory {
    /**
     * Stays null until the first getInstance call; from then on every call returns this same
     * object.
     */
    private static ApkDownloadInfoFactoryImpl instance = null;

    private ApkDownloadInfoFactoryImpl() {

    }

    /**
     * Synchronized, so two threads making the first call at the same moment cannot each build
     * their own instance.
     */
    public static synchronized ApkDownloadInfoFactoryImpl getInstance(){
        if(instance == null){
            instance = new ApkDownloadInfoFactoryImpl();
        }
        return instance;
    }

    @Override
    public IApkDownloadInfo createEmptyDownloadInfo() {
        return new ApkDownloadInfo();
    }
    @Override
    public IApkDownloadInfo createDownloadInfo(String url, String savePath, String mimeType, boolean canResume) {
        return new ApkDownloadInfo(url, savePath, mimeType, canResume);
    }

    @Override
    public IApkDownloadInfo createDownloadInfoWithId(String id, String url, String savePath, String mimeType, boolean canResume) {
        return new ApkDownloadInfo(id, url, savePath, mimeType, canResume);
    }

    @Override
    public IYYBApkDownloadInfo createYybDownloadInfo(IApkDownloadInfo info, int status, String message) {
        return new YYBApkDownloadInfo(info, status, message);
    }

    @Override
    public DownloadFlags createDefaultFlags() {
        // Fixed pattern with the first and third options on and the second off, which answers the
        // same as createFlags(true, false, true).
        return new DownloadFlags() {
            @Override
            public boolean isFirstOptionEnabled() {
                return true;
            }

            @Override
            public boolean isSecondOptionEnabled() {
                return false;
            }

            @Override
            public boolean isThirdOptionEnabled() {
                return true;
            }
        };
    }

    @Override
    public DownloadFlags createFlags(final boolean firstOption, final boolean secondOption, final boolean thirdOption) {
        return new DownloadFlags() {
            @Override
            public boolean isFirstOptionEnabled() {
                return firstOption;
            }

            @Override
            public boolean isSecondOptionEnabled() {
                return secondOption;
            }

            @Override
            public boolean isThirdOptionEnabled() {
                return thirdOption;
            }
        };
    }
}
