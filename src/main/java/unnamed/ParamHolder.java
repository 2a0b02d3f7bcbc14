/*
 * Holds a name and a count in public fields; also declares type constants 0, 1 and 2.
 */
package unnamed;

public class ParamHolder {
	public static final int TYPE_NONE = 0;
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public String name;
	public int count;

	public ParamHolder() {
	}

	public ParamHolder(String name, int count) {
		this.name = name;
		this.count = count;
	}
}
