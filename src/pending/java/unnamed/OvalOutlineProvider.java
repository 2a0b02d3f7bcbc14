/*
 * Gives the drawable an oval outline on API 21 and above. getOutline copies the current bounds
 * into the inherited rect and sets the outline to the oval that fits that rect.
 */
package unnamed;

import android.graphics.Outline;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.annotation.RestrictTo;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class OvalOutlineProvider extends BorderDrawable {

    public OvalOutlineProvider() {
    }

    @Override
    public void getOutline(Outline outline) {
        this.copyBounds(this.rect);
        outline.setOval(this.rect);
    }
}
