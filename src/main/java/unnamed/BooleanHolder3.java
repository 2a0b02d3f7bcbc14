/*
 * Mutable holder for one boolean flag, given at construction and changeable later through
 * setEnabled.
 */
package unnamed;

public class BooleanHolder3 {
    private boolean enabled;

    public BooleanHolder3(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
