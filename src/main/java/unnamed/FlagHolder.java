/*
 * Wraps a single boolean set in the constructor, with no accessor.
 */
package unnamed;

public class FlagHolder {

    private boolean flag;

    public FlagHolder(boolean flag)
    {
        this.flag  =flag;
    }
}
