/*
 * Int style codes: NONE is -1, and the four MODE_ values run from 0 to 3.
 */
package unnamed;

public interface DanmakuStyleConstants {

    int NONE = -1;

    int MODE_SCROLL = 0;

    int MODE_FIXED = 1;

    int MODE_FLOAT = 2;

    int MODE_TOP = 3;
}
