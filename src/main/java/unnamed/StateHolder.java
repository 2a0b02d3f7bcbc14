/*
 * Process-wide holder for one int mode, starting at VALUE_ZERO. setValue accepts any int, not only
 * the two Mode constants.
 */
package unnamed;

public class StateHolder {

    private static StateHolder instance = null;
    private int value = Mode.VALUE_ZERO;

    private StateHolder() {}

    public static StateHolder getInstance() {
        // Double-checked locking creates the instance once; after that, the unsynchronized check
        // skips the lock.
        if (instance == null) {
            synchronized (StateHolder.class) {
                if (instance == null) {
                    instance = new StateHolder();
                }
            }
        }
        return instance;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static class Mode {
        public static final int VALUE_ZERO = 0;
        public static final int VALUE_ONE = 1;
    }
}
