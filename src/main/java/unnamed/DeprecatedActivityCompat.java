/*
 * Deprecated subclass of the support ActivityCompat helper that adds only a protected constructor.
 */
package unnamed;

import android.support.v4.app.ActivityCompat;

@Deprecated
public class DeprecatedActivityCompat extends ActivityCompat {

    @Deprecated
    protected DeprecatedActivityCompat() {
    }
}
