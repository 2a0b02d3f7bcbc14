/*
 * A mutable boolean box, so one flag can be read and changed through a shared reference.
 */
package unnamed;

public class BooleanHolder {
    boolean checked;

    public BooleanHolder(boolean checked) {
        this.checked = checked;
    }

    public boolean getChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
