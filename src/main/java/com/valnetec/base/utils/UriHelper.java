package com.valnetec.base.utils;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes a uri string to the registered processors: each processor names the schemes it takes
 * and maps authority/path patterns to callbacks.
 */
public class UriHelper {

    private final List<UriProcessor> processors = new CopyOnWriteArrayList<>();

    public void register(UriProcessor processor) {
        if (processor != null && !processors.contains(processor)) {
            processors.add(processor);
        }
    }

    public void unregister(UriProcessor processor) {
        processors.remove(processor);
    }

    /**
     * True once a processor has handled the uri: first the processors that name its scheme; a uri
     * whose scheme no processor names (e.g. a plain web link) is offered to every processor.
     */
    public boolean process(String uriStr) {
        if (TextUtils.isEmpty(uriStr)) {
            return false;
        }
        String scheme = Uri.parse(uriStr).getScheme();
        boolean claimed = false;
        for (UriProcessor processor : processors) {
            List<String> schemes = processor.getSupportSchemes();
            if (schemes != null && scheme != null && schemes.contains(scheme)) {
                claimed = true;
                if (processor.process(uriStr)) {
                    return true;
                }
            }
        }
        if (!claimed) {
            for (UriProcessor processor : processors) {
                if (processor.process(uriStr)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Matches authority and path (UriMatcher patterns) and calls the callback added for them. */
    public abstract static class UriProcessor {
        protected final Context context;
        private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        private final SparseArray<Call.Callable2<String, Uri, Boolean>> callbacks = new SparseArray<>();

        public UriProcessor(Context context) {
            this.context = context;
        }

        public void addURI(String authority, String path, int code, Call.Callable2<String, Uri, Boolean> callback) {
            matcher.addURI(authority, path, code);
            callbacks.put(code, callback);
        }

        public boolean process(String uriStr) {
            Uri uri = Uri.parse(uriStr);
            Call.Callable2<String, Uri, Boolean> callback = callbacks.get(matcher.match(uri));
            if (callback == null) {
                return false;
            }
            Boolean handled = callback.call(uri.getScheme(), uri);
            return handled != null && handled;
        }

        public abstract List<String> getSupportSchemes();
    }
}
