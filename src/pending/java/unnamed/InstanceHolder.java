package unnamed;

/**
 * The JVM creates the single InstallClient once, on first use of this class.
 */
class InstanceHolder {
    static final InstallClient instance = new InstallClient();
}
