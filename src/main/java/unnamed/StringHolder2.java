/*
 * A mutable one-string box; the constructor replaces its empty default.
 */
package unnamed;

public class StringHolder2 {
	public String value = "";

	public StringHolder2(String value) {
		this.value = value;
	}
}
