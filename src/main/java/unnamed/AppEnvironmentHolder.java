/*
 * Static slot for one AppEnvironment: getEnvironment returns null until setEnvironment is called,
 * and each later set replaces the stored one.
 */
package unnamed;

public class AppEnvironmentHolder {

    private static AppEnvironment environment;

    public static AppEnvironment getEnvironment() {
        return environment;
    }

    public static void setEnvironment(AppEnvironment environment) {
        AppEnvironmentHolder.environment = environment;
    }
}
