/*
 * Compile-time constants describing a release build: debugging off, no flavor name, and a fixed
 * version code and name.
 */
package unnamed;

public final class AppBuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.privetix.skeleton";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "";
	public static final int VERSION_CODE = 6;
	public static final String VERSION_NAME = "3.3.1";
}
