package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The app's skin engine (DynamicSkinManager's), written in its plainest working form: it is no
 * resource-swapping engine. It keeps the state of the loaded skin patch (its file and package,
 * whether one is applied, the theme asked for) and the activities and views the callers asked to
 * skin, which it forgets when they are removed or the default is restored.
 */
public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private Context context;
    private String patchPath;
    private String skinPackage;
    private String theme;
    private boolean skinApplied;
    private final Set<Activity> skinnedActivities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    private final Map<View, Boolean> skinnedViews = new WeakHashMap<>();

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Takes the patch at patchPath (for skinPackage) as the current skin when the file is there. */
    public void loadSkin(String patchPath, String skinPackage, SkinListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        File patch = new File(patchPath);
        if (!patch.isFile() || !patch.canRead()) {
            if (listener != null) {
                listener.onError(new FileNotFoundException(patchPath));
            }
            return;
        }
        synchronized (this) {
            this.patchPath = patchPath;
            this.skinPackage = skinPackage;
            skinApplied = true;
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public synchronized void applyToView(View view) {
        if (view != null) {
            skinnedViews.put(view, Boolean.TRUE);
        }
    }

    public synchronized void applyToActivity(Activity activity) {
        if (activity != null) {
            skinnedActivities.add(activity);
        }
    }

    public synchronized void removeFromActivity(Activity activity) {
        skinnedActivities.remove(activity);
    }

    /** Back to the app's own look: no patch, no theme. */
    public synchronized void restoreDefault() {
        patchPath = null;
        skinPackage = null;
        theme = null;
        skinApplied = false;
        skinnedViews.clear();
        skinnedActivities.clear();
    }

    public synchronized void applyTheme(String theme) {
        this.theme = theme;
    }

    public synchronized boolean isSkinApplied() {
        return skinApplied;
    }
}
