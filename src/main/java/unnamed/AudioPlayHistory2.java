/*
 * Keeps a capped, duplicate-free list of string keys stored as a JSON array in preferences. Each
 * instance reads the stored list once when created, and each added key triggers a rewrite of the
 * whole list.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AudioPlayHistory2 {
    private static final String HISTORY_KEY = "audio_play_history";
    private static int maxSize = 1000;
    private List<String> history = loadHistory();

    public List<String> loadHistory() {
        List<String> history = new ArrayList<>();
        // An absent key returns the empty default, which skips parsing; a null parse result
        // likewise leaves the list empty.
        String jsonString = SkeletonDI.getInstance().getPreferences().getString(HISTORY_KEY, "");
        List<String> jsonHistory = null;
        if (!TextUtils.isEmpty(jsonString)) {
            jsonHistory = SkeletonDI.getInstance().getJsonHelper().fromJson(jsonString, new TypeReference<List<String>>() {
            });
        }
        if (jsonHistory != null) {
            history.addAll(jsonHistory);
        }
        return history;
    }

    public void saveHistory() {
        // Nothing is written for an empty list, so the stored value is never replaced by an empty
        // array.
        if (history != null && !history.isEmpty()) {
            String jsonString = SkeletonDI.getInstance().getJsonHelper().toJson(history);
            if (!TextUtils.isEmpty(jsonString)) {
                SkeletonDI.getInstance().getPreferences().putString(HISTORY_KEY, jsonString);
            }
        }
    }

    public boolean contains(String key) {
        boolean flag = false;
        if (history == null || TextUtils.isEmpty(key)) {
            return false;
        }
        Iterator<String> iterator = history.iterator();
        while (iterator.hasNext()) {
            if (key.equals(iterator.next())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public void addHistory(String key) {
        // Empty keys and keys already present are ignored, and nothing is saved for them.
        if (!TextUtils.isEmpty(key) && !contains(key)) {
            if (history.size() < maxSize) {
                history.add(key);
            } else {
                // At the cap the oldest entry, index 0, is dropped first: with 1000 entries, one
                // add keeps the size at 1000.
                history.remove(0);
                history.add(key);
            }
            saveHistory();
        }
    }

}
