package unnamed;

/**
 * The JVM creates the single OpenInstallManager once, on first use of this class.
 */
class InstanceHolder {
    static final OpenInstallManager instance = new OpenInstallManager();
}
