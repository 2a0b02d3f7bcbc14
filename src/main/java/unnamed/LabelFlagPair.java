/*
 * Label and boolean pair set only in the constructor, since no setters exist; the label is stored
 * unchecked, so it may be null.
 */
package unnamed;

public class LabelFlagPair {
    private String label;
    private boolean enabled;

    public LabelFlagPair(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
