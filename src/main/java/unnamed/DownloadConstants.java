/*
 * Holds the directory name shared by the download manager and the migration code.
 */
package unnamed;

public class DownloadConstants {
	public static final String DOWNLOAD_DIR = "download";
}
