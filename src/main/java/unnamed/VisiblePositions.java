/*
 * Reports the first and last visible positions and the first and last row indexes.
 */
package unnamed;

interface VisiblePositions {
    int getFirstVisiblePosition();

    int getLastVisiblePosition();

    int getFirstRowIndex();

    int getLastRowIndex();
}
