/*
 * Read-only contract for a grid's row and column counts and their spacings.
 */
package unnamed;

public interface LayoutMetrics {
    int getRowCount();

    int getColumnCount();

    int getRowSpacing();

    int getColumnSpacing();
}
