/*
 * Holds a single boolean flag that callers read with getFlag and change with setFlag.
 */
package unnamed;

public class ToggleState2 {
    private boolean flag;

    public ToggleState2(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
