// Plain stand-in of the SVGA player (com.opensource.svgaplayer) for this app (the real SDK is not rebuilt here), written from its callers.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Loads animations from assets or URLs. No decoder is here: every parse answers onError on the
 * main thread, so callers take their "could not load" path.
 */
public class SVGAParser {

    /** Fetches animation files for URL parses; callers may set their own. */
    public static class FileDownloader {

        public void resume(URL url, Function1<InputStream, Unit> complete, Function1<Exception, Unit> failure) {
            failure.invoke(new IOException("SVGA download is not available here"));
        }
    }

    /** Hears the end of a parse. */
    public interface ParseCompletion {

        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;
    private FileDownloader fileDownloader = new FileDownloader();

    public SVGAParser(Context context) {
        this.context = context;
    }

    public FileDownloader getFileDownloader() {
        return fileDownloader;
    }

    public void setFileDownloader(FileDownloader fileDownloader) {
        this.fileDownloader = fileDownloader;
    }

    public void parse(String assetsName, ParseCompletion callback) {
        notAvailable(callback);
    }

    public void parse(URL url, ParseCompletion callback) {
        notAvailable(callback);
    }

    private static void notAvailable(final ParseCompletion callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError();
            }
        });
    }
}
