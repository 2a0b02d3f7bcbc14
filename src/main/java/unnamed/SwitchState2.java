/*
 * Mutable holder for one boolean flag, given at construction and replaced through setFlag.
 */
package unnamed;

public class SwitchState2 {
    private boolean flag;

    public SwitchState2(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
