package com.renbelia.android.core.job.net.i;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens url connections for the app's downloads in one place.
 */
public class QURL {

    public static URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }
}
