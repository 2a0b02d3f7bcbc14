/*
 * A mutable box around one boolean, shared and changed through its public field.
 */
package unnamed;

public class BooleanHolder2 {
	public boolean value;

	public BooleanHolder2(boolean value) {
		this.value = value;
	}
}
