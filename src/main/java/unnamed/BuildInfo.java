/*
 * Fixed build metadata: a release build with debug off, an empty flavor, version code 6 and
 * version name 3.3.1.
 */
package unnamed;

public final class BuildInfo {
  public static final boolean DEBUG_MODE = false;
  public static final String PACKAGE_NAME = "com.privetix.ui";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "3.3.1";
}
