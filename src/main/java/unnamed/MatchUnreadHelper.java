package unnamed;

import com.privetix.skeleton.modules.app.entity.IMUnreadEvent;

import im.coco.sdk.talk.TalkInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Provider;

/**
 * The relation store of the IM component (ImComponent.getRelationStore), provided by ImModule2:
 * the ids of the senders already looked up for a match (queried) and of those matched, the ids
 * the current user is intimate with, and the total of unread messages over all talks, which
 * refreshUnread counts again, over the talks of the given talk store, and posts as an
 * IMUnreadEvent.
 */
public class MatchUnreadHelper {

    private final Set<String> matchedIds = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> queriedIds = Collections.synchronizedSet(new HashSet<String>());
    private final List<String> intimateIds = new CopyOnWriteArrayList<>();
    private final Map<String, Boolean> intimateCache = new ConcurrentHashMap<>();
    private final Provider<TalkApi> talks;
    private volatile int unreadCount;

    public MatchUnreadHelper(Provider<TalkApi> talks) {
        this.talks = talks;
    }

    public Set<String> getMatchedIds() {
        return matchedIds;
    }

    public Set<String> getQueriedIds() {
        return queriedIds;
    }

    public List<String> getIntimateIds() {
        return intimateIds;
    }

    public Map<String, Boolean> getIntimateCache() {
        return intimateCache;
    }

    /** The relation key the server asks intimacy for: the talk partners' ids joined by commas. */
    public String buildRelationKey(List<String> ids) {
        return android.text.TextUtils.join(",", ids);
    }

    /** The total counted by the last refreshUnread. */
    public int getUnreadCount() {
        return unreadCount;
    }

    /** Counts the unread messages of all talks again and posts the total. */
    public void refreshUnread() {
        int total = 0;
        List<TalkInfo> list = talks.get().queryTalkList(0, Integer.MAX_VALUE, Long.MAX_VALUE);
        if (list != null) {
            for (TalkInfo talk : list) {
                total += talk.getUnreadCount();
            }
        }
        unreadCount = total;
        EventBusHelper.post(new IMUnreadEvent(total));
    }

    public void onMessageReceived() {
        refreshUnread();
    }
}
