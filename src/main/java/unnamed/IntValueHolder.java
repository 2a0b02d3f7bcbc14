/*
 * Mutable int holder whose field is public, so callers may bypass the getter and setter.
 */
package unnamed;

public class IntValueHolder {
    public int value;

    public IntValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
