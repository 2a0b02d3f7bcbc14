package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Loads a native library by its short name (as System.loadLibrary takes it). When the system
 * loader does not find it, the copy in the app's native library folder is loaded by path.
 */
public final class NativeLibLoader {

    private NativeLibLoader() {
    }

    public static void load(Context context, String libName) {
        try {
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError notOnLibraryPath) {
            String dir = context.getApplicationInfo() != null ? context.getApplicationInfo().nativeLibraryDir : null;
            File lib = dir == null ? null : new File(dir, System.mapLibraryName(libName));
            if (lib == null || !lib.isFile()) {
                throw notOnLibraryPath;
            }
            System.load(lib.getAbsolutePath());
        }
    }
}
