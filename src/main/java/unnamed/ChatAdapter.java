/*
 * Turns MessageInfo items into chat rows. A static table maps each message type to a pair of view
 * types, one for incoming rows and one for outgoing rows. getView creates a ChatItemView of that
 * type only when no recycled view is given, then binds the message with an optional HH:mm label,
 * shown when the message comes at least five minutes after the previous one. Click handling goes
 * to a ChatActionHandler, which is created on first request unless one was set.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.valnetec.base.utils.TimeUtils;
import com.hh.common.base.ui.BasePageUI;
import com.hh.common.chat.widget.ChatNoticeView;
import com.hh.common.chat.widget.ChatTextView;
import com.hh.core.entity.info.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ChatAdapter extends BaseListAdapter3<MessageInfo> {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_NOTICE = 2;
    public static final int TYPE_RECALL = 3;
    private static final int TYPE_COUNT = 4;

    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes.
     */
    private static final long TIME_GAP_MILLIS = 5 * 60 * 1000;
    private static final String TIME_PATTERN = "HH:mm";

    /**
     * Maps a message type to {incoming view type, outgoing view type}; filled in the static block.
     */
    private static final SparseArray<int[]> typeMap = new SparseArray<>();
    private static final SimpleDateFormat TIME_FORMATTER;

    /**
     * When true every row is treated as incoming, whatever the message's own direction.
     */
    private final boolean showAsInput;
    private final BasePageUI page;

    private ChatActionHandler actionHandler;

    public ChatAdapter(BasePageUI page) {
        this(page, false);
    }

    public ChatAdapter(BasePageUI page, boolean showAsInput) {
        super(page.getContext());
        this.showAsInput = showAsInput;
        this.page = page;
    }

    public void setActionHandler(ChatActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    public ChatActionHandler getActionHandler() {
        if (actionHandler == null) {
            actionHandler = new ChatActionHandler(page, this);
        }
        return actionHandler;
    }

    private static int resolveViewType(int msgType, boolean inComing) {
        int[] types = typeMap.get(msgType);
        // Unmapped types, or entries without exactly two slots, fall back to TYPE_UNKNOWN.
        if (types != null && types.length == 2) {
            return inComing ? types[0] : types[1];
        } else {
            return TYPE_UNKNOWN;
        }
    }

    @Override
    public int getItemViewType(int position) {
        final MessageInfo item = getItem(position);
        final int baseType = item.message.getMessageType();
        return resolveViewType(baseType, isIncoming(showAsInput, item));
    }

    public boolean isIncoming(boolean showAsInput, MessageInfo item) {
        return showAsInput || item.message.isIOInput();
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every getItemViewType result below this count; resolveViewType returns 0
        // to 3.
        return TYPE_COUNT;
    }

    public CharSequence getTimeLabel(int position, MessageInfo item) {
        CharSequence timeStr = null;
        final int count = getCount();
        if (0 <= position && position < count) {
            // The first row compares with 0, so it gets a label for any timestamp of at least five
            // minutes. Example: 10:00:00 then 10:04:59 differ by 299000 ms, so no label; 10:05:00
            // gives 300000 and shows 10:05.
            long prevTime = position >= 1 ? getItem(position - 1).message.getTimestamp() : 0;
            long currTime = item.message.getTimestamp();
            if (currTime - prevTime >= TIME_GAP_MILLIS) {
                timeStr = TimeUtils.millis2String(item.message.getTimestamp(), TIME_FORMATTER);
            }
        }
        return timeStr;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View result;
        final MessageInfo item = getItem(position);
        final boolean incoming = isIncoming(showAsInput, item);
        final int viewType = getItemViewType(position);

        // ListView passes back only a recycled view of the same view type, so it is already the
        // matching ChatItemView.
        if (convertView == null) {
            result = createItemView(this, viewType, incoming);
        } else {
            result = convertView;
        }
        final ChatItemView itemView = (ChatItemView) result;
        final CharSequence timeLabel = getTimeLabel(position, item);

        itemView.bindView(position, incoming, item, timeLabel);

        return result;
    }

    protected View createItemView(ChatAdapter adapter, int viewType, boolean incoming) {
        ChatItemView itemView;
        Context context = adapter.getContext();

        switch (viewType) {
            case TYPE_TEXT:
                itemView = new ChatTextView(context);
                break;
            case TYPE_NOTICE:
                itemView = new ChatNoticeView(context);
                break;
            case TYPE_RECALL:
                itemView = new ChatNoticeView(context);
                break;
            default:
                itemView = new ChatNoticeView(context, "消息不能显示，请升级到最新版本");
                break;
        }
        return itemView.createView(adapter, incoming);
    }

    static {
        // Both slots of every entry are equal, so direction never changes the row type; message
        // type 0 gives text rows.
        typeMap.put(-1, new int[]{TYPE_UNKNOWN, TYPE_UNKNOWN});
        typeMap.put(0, new int[]{TYPE_TEXT, TYPE_TEXT});
        typeMap.put(NoticeMessageTypes.TYPE_NOTICE, new int[]{TYPE_NOTICE, TYPE_NOTICE});
        typeMap.put(NoticeMessageTypes.TYPE_SYSTEM_NOTICE,
                new int[]{TYPE_RECALL, TYPE_RECALL});

        TIME_FORMATTER = new SimpleDateFormat(TIME_PATTERN, Locale.getDefault());
    }
}
