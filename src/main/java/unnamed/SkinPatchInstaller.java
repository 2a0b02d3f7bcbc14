package unnamed;

import android.content.Context;

/**
 * Makes the place a skin patch is kept ready (DynamicSkinManager.PATCH_PATH under the app's files
 * directory) before the skin engine starts.
 */
public class SkinPatchInstaller {

    private final Context context;

    public SkinPatchInstaller(Context context) {
        this.context = context;
    }

    public void prepare() {
        FileUtils3.ensureParentDir(context.getFilesDir().getAbsolutePath() + DynamicSkinManager.PATCH_PATH);
    }
}
