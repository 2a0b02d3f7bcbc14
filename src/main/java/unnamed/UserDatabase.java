/*
 * Base for per-user databases: the file name is the user id plus a suffix, e.g. "42" +
 * "_coco_im.dat", while getName returns only the id.
 */
package unnamed;

import android.content.Context;

import com.valnetec.base.db.AbstractDatabase;

public abstract class UserDatabase extends AbstractDatabase {
    private final String name;
    protected UserDatabase(Context context, String userId, String suffix) {
        super(context, userId + suffix);
        this.name = userId;

    }

    public final String getName() {
        return this.name;
    }
}
