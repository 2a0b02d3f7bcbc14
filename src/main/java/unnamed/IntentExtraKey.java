package unnamed;

/**
 * Names of intent extras the main page is opened with.
 */
public enum IntentExtraKey {
    /** Index of the sub-tab to show inside the selected main tab. */
    SUB_TAB("sub_tab");

    private final String key;

    IntentExtraKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
