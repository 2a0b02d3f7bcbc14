package unnamed;

import java.util.Map;

/**
 * Reports each chat message received (ChatMessageHandler) with whether its sender is one of the
 * user's intimate contacts: 1 yes, 0 no.
 */
public class ChatReporter {

    public void report(int intimate) {
        Map<String, Object> params = StatsHelper.newParams();
        params.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        params.put("intimate", intimate);
        StatsHelper.onEvent("IM私聊接收", params);
    }
}
