package unnamed;

/**
 * Holds a permission name and whether it was granted or not
 */
public class PermissionResult {
    /**
     * For combined requests this holds the joined names, such as "a, b".
     */
    public String name;
    public boolean granted;

    public PermissionResult(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
