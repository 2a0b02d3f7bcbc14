package unnamed;

/**
 * 构建信息配置类
 * 包含应用版本信息和构建配置
 */
public final class BuildInfo2 {
    /**
     * 是否为调试模式
     */
    public static final boolean DEBUG = false;
    
    /**
     * 应用包名
     */
    public static final String PACKAGE_NAME = "com.privetix.webview";
    
    /**
     * 构建类型
     */
    public static final String BUILD_TYPE = "release";
    
    /**
     * 构建风味
     */
    public static final String FLAVOR = "";
    
    /**
     * 版本代码
     */
    public static final int VERSION_CODE = 6;
    
    /**
     * 版本名称
     */
    public static final String VERSION_NAME = "3.3.1";
}
