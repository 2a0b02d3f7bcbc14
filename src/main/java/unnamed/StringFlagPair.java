/*
 * Holds a boolean and a label, taking the boolean first in the constructor; no setters exist and
 * the label may be null.
 */
package unnamed;

public class StringFlagPair {
    private boolean enabled;
    private String label;


    public StringFlagPair(boolean enabled, String label) {
        this.enabled = enabled;
        this.label = label;
    }


    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
