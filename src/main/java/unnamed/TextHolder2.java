/*
 * A mutable box for one string, null until assigned.
 */
package unnamed;

public class TextHolder2 {
	public String text;
}
