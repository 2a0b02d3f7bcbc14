package unnamed;

import java.util.Map;

/** Counts where private chats are started from (the "from" a page gives), as StatsHelper events. */
public class ChatStat {

    private static final String EVENT = "私聊_来源";

    public void onChatFromVideo() {
        report("video");
    }

    public void onChatFromPersonalZone() {
        report("personalZone");
    }

    private void report(String from) {
        Map<String, Object> params = StatsHelper.newParams();
        params.put("from", from);
        StatsHelper.onEvent(EVENT, params);
    }
}
