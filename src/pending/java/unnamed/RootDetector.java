package unnamed;

import java.io.File;

public class RootDetector {

	/**
	 * Rooted as soon as either check matches; the primary paths are checked first.
	 */
	public static boolean isDeviceRooted() {
		if (checkSuperUserApk())
			return true;

		if (checkDirectories())
			return true;

		return false;
	}

    private static boolean checkSuperUserApk() {
        for (String paths : RootPaths.primaryPaths()) {
            // Any single existing primary path is enough.
            if (new File(paths).exists())
                return true;
        }
        return false;
    }

	// rooted when both paired paths exist but the marker file does not; otherwise any fallback path counts while the marker is missing
	private static boolean checkDirectories() {
		String suDir = RootPaths.markerPath();
		File suFile = new File(suDir);
		String[] vulnPackages = RootPaths.pairedPaths();
		File dataApps = new File(vulnPackages[0]);
		File appsStatic = new File(vulnPackages[1]);
        if (dataApps.exists() && appsStatic.exists() && !suFile.exists())
            return true;
		for (String paths : RootPaths.fallbackPaths()) {
			if (new File(paths).exists() && !suFile.exists())
				return true;
		}
		return false;
	}
}
