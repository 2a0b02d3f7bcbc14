/*
 * Keeps a stored, ordered list of played voice entries, keyed by audio id, so callers can ask
 * whether an audio was played before. The constructor loads the stored JSON once into the history
 * field. contains and addHistory then work on that in-memory list. Each addHistory that appends
 * rewrites the whole list to storage through saveHistory. The list is capped at maxSize, dropping
 * the oldest entry first.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import android.text.TextUtils;

import com.privetix.skeleton.modules.dynamic.entity.VoiceStationListEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 语音动态的音频播放历史
 */
public class AudioPlayHistory {

    /**
     * Storage key under which the whole history is kept as one JSON array string.
     */
    private static final String historyKey = "voice_station_audio_play_history";

    private static int maxSize = 1000;//最多保存的条数
    private List<VoiceStationListEntity> history;

    public AudioPlayHistory() {
        history = getHistory();
    }

    public List<VoiceStationListEntity> getHistory() {
        List<VoiceStationListEntity> historyList = new ArrayList<>();
        List<VoiceStationListEntity> history = null;
        // A missing key yields the empty default, so a first run returns an empty list; a null
        // parse result does the same, and parsed entries are copied into a fresh ArrayList the
        // caller can add to and remove from.
        String historyJson = SkeletonDI.getInstance().getStorage().getString(historyKey, "");
        if (!TextUtils.isEmpty(historyJson)) {
            history = SkeletonDI.getInstance().getJsonParser().fromJson(historyJson, new TypeToken<List<VoiceStationListEntity>>() {
            }.getType());
        }
        if (history != null) {
            historyList.addAll(history);
        }
        return historyList;
    }

    public void saveHistory() {
        // An empty list is never written, so storage keeps whatever value it held before.
        if (history == null || history.isEmpty())
            return;
        String json = SkeletonDI.getInstance().getJsonParser().toJson(history);
        if (!TextUtils.isEmpty(json)) {
            SkeletonDI.getInstance().getStorage().putString(historyKey, json);
        }
    }

    public boolean contains(VoiceStationListEntity voiceStationListEntity) {
        if (history == null || voiceStationListEntity == null) {
            return false;
        }
        // Entries without an audio id are not looked up, since the id is the only thing compared.
        if (TextUtils.isEmpty(voiceStationListEntity.getBlogVoiceAudio().getAudioId())) {
            return false;
        }
        Iterator<VoiceStationListEntity> iterator = history.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getBlogVoiceAudio().getAudioId().equals(voiceStationListEntity.getBlogVoiceAudio().getAudioId())) {
                return true;
            }
        }
        return false;
    }

    public void addHistory(VoiceStationListEntity voiceStationListEntity) {
        if (voiceStationListEntity == null) {
            return;
        }
        if (TextUtils.isEmpty(voiceStationListEntity.getBlogVoiceAudio().getAudioId())) {
            return;
        }
        if (!contains(voiceStationListEntity)) {
            if (history.size() < maxSize) {
                history.add(voiceStationListEntity);
            } else {
                // At the cap, index 0, the oldest entry, is dropped before appending, so 1000
                // entries stay 1000.
                history.remove(0);
                history.add(voiceStationListEntity);
            }
            saveHistory();
        }
    }
}
