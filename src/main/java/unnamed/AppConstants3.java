package unnamed;

/** Constants of the app's H5 modules. */
public final class AppConstants3 {

    private AppConstants3() {
    }

    /** Where the H5 modules' local pages lie: under the app's files directory (DownloadManager.rootDir). */
    public static final class H5ModulePaths {

        public static final String H5_FILES_PATH = DownloadManager.rootDir + "/h5module/";

        private H5ModulePaths() {
        }
    }
}
