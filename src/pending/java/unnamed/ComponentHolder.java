package unnamed;

/**
 * Holds one process-wide AppComponent4; getInstance returns null until setInstance has been
 * called.
 */
public class ComponentHolder {
    private static AppComponent4 instance;

    public static AppComponent4 getInstance() {
        return instance;
    }

    public static void setInstance(AppComponent4 instance) {
        ComponentHolder.instance = instance;
    }
}
