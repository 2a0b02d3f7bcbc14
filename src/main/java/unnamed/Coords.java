/*
 * Holds three float offsets and an integer kind set at construction.
 */
package unnamed;

public class Coords {
    public float offsetX;

    public float offsetY;

    public float offsetZ;

    public int kind;

    public Coords(int kind) {
        this.kind = kind;
    }
}
