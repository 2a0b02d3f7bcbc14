/*
 * A mutable box around one public String field, null until assigned.
 */
package unnamed;

public class StringHolder {
    public String value;
}
