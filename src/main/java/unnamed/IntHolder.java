/*
 * Mutable int holder; the no-argument constructor leaves value at zero, the Java default for int
 * fields.
 */
package unnamed;

public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public IntHolder() {
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
