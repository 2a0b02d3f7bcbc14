/*
 * Callback interface receiving a width and a height as two ints.
 */
package unnamed;

public interface DimensionListener {
    void onSizeChanged(int width, int height);
}
