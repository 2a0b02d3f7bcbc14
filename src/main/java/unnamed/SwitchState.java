/*
 * Mutable pair of enabled and selected flags, both false until set, with plain getters and
 * setters.
 */
package unnamed;

public class SwitchState {

    private boolean enabled;
    private boolean selected;

    public boolean getEnabled() {
        return this.enabled;
    }

    public boolean getSelected() {
        return this.selected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
