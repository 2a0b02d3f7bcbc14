/*
 * One point's x and y coordinates, read as doubles.
 */
package unnamed;

public interface DataPoint {
    double getX();

    double getY();
}
