/*
 * Formats a number as label text; isValueX tells x values from y values.
 */
package unnamed;

public interface LabelFormatter {
    String format(double value, boolean isValueX);
}
