/*
 * Keeps the chat message list for the current room. Outgoing messages go out as RPC requests and
 * join the list once the server replies with code 0; incoming protocol messages from other users
 * are unpacked and added as well. Every new entry must pass a display filter, then waits in a
 * pending queue until it moves into the shared synchronized list. A 100 ms tick on a private
 * HandlerThread drains that queue, and so does a backlog of 50 messages, and listeners are told
 * after each drain. The same handler thread refreshes sender profiles inside stored messages and
 * re-marks recently sent messages, and changing or leaving a room clears the list.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.valnetec.base.event.EventManager;
import com.valnetec.base.event.EventSet;
import com.valnetec.base.event.IEventListener;
import com.valnetec.base.utils.Call;
import com.valnetec.voiceroom.info.BaseRoomInfo;
import com.valnetec.voiceroom.net.manager.Command;
import com.valnetec.voiceroom.net.manager.IOperateCallback;
import com.valnetec.voiceroom.net.manager.RPCResponse;
import com.valnetec.voiceroom.net.manager.RPCResult;
import com.valnetec.voiceroom.net.manager.RpcMap;
import com.valnetec.voiceroom.net.manager.plugin.BasePluginManager;
import com.valnetec.voiceroom.net.manager.plugin.IManagerPlugin;
import com.valnetec.net.utils.MessageUtil;
import com.valnetec.voiceroom.plugin.BaseRoomPlugin;
import com.valnetec.voiceroom.plugin.IBaseMessengerPlugin;
import com.hh.core.entity.info.BaseUserInfo;
import com.hh.core.entity.info.MessageInfo;
import unnamed.ResultTypes.PageResult;

import im.coco.room.sdk.message.CocoMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class MessagePluginImpl extends BaseRoomPlugin implements MessagePlugin {
    private static final String TAG = "MessengerPlugin";
    /**
     * App id of the RPC that sends chat messages to the room.
     */
    private static final short COMMAND_APP_ID = 4;
    /**
     * room服务app id
     */
    private static final short ROOM_COMMAND_APP_ID = 23;
    /**
     * Pushed room-service function that says the user may not send chat; it is the only command
     * this plugin subscribes to.
     */
    private static final String FORBID_SEND_COMMAND = "room_no_sendmsg";
    /**
     * Bound to a private HandlerThread in onAttach and null before that, so nothing may post to it
     * before attach.
     */
    private Handler handler;

    /**
     * 发送后检查消息状态的延迟
     */
    private static final long DELAY_INTERVAL_MS = 500L;

    /**
     * 批量处理间隔
     */
    private static final long BATCH_INTERVAL_MS = 100L;

    /**
     * Static, so sequence numbers keep rising across all plugin instances; each send takes the
     * next value and returns it.
     */
    private static final AtomicInteger seqCounter = new AtomicInteger();

    private final ListenerSet<MessageListener> listeners = new ListenerSet<>();

    /**
     * Shared by the handler thread, RPC callbacks and outside callers; multi-step work locks on
     * the list itself, as Collections.synchronizedList requires for iteration.
     */
    private final List<MessageInfo> messages = Collections.synchronizedList(new ArrayList<MessageInfo>());

    private final RoomMessagePacker messageConverter = new RoomMessagePacker();

    private final EventSet eventSet = new EventSet();

    private int currentRoomId;
    /**
     * Trim threshold: once the list holds more than this, trimMessages cuts it back (see the
     * example there).
     */
    private int maxMessages = 1000;

    /**
     * Accepted messages wait here until flushPendingMessages moves them into messages, so a new
     * message shows only after the next batch tick or once the backlog reaches batchSize.
     */
    private ConcurrentLinkedQueue<MessageInfo> pendingMessages = new ConcurrentLinkedQueue<MessageInfo>();
    private int batchSize = 50; // 累积到多少元素进行批量处理
    // number of messages received since the last log output
    private int receiveCount = 0;

    @Override
    public void onAttach(BasePluginManager manager) {
        Logger2.info(TAG, "onAttach()");
        super.onAttach(manager);
        // The handler is created before registerEvents runs, because both event listeners post
        // straight to it.
        HandlerThread thread = new HandlerThread("MessengerPlugin-Handler");
        thread.start();
        this.handler = new MessageHandler(this, thread.getLooper());
        registerEvents();
        // Starts the 100 ms batch loop; each MSG_BATCH_TICK reschedules itself.
        handler.sendEmptyMessageDelayed(MessageHandler.MSG_BATCH_TICK, BATCH_INTERVAL_MS);
    }

    @Override
    public void onDetach() {
        Logger2.info(TAG, "onDetach()");
        super.onDetach();
        // Quitting the looper ends the batch loop and any pending status check before stored
        // messages and event subscriptions are dropped.
        AppUtils.quitLooper(handler);
        messages.clear();
        eventSet.unregister(EventManager.defaultAgent());
    }

    /**
     * Both listeners forward a BaseUserInfo to the handler thread, where updateUserInfo rewrites
     * matching senders; for the account event the current account info is read at dispatch time
     * instead of coming from the event data.
     */
    private void registerEvents() {
        this.eventSet.add("NormalEventACCOUNT_INFO_UPDATE", (event, data) -> {
            this.handler.obtainMessage(MessageHandler.MSG_USER_UPDATE, CoreProxy.getAccountManager().getUserInfo()).sendToTarget();
        }).add("NormalEventNOTIFY_USER_INFO_UPDATE", (IEventListener<BaseUserInfo>) (event, data) -> {
            if (data != null) {
                this.handler.obtainMessage(MessageHandler.MSG_USER_UPDATE, data).sendToTarget();
            }
        }).register(EventManager.defaultAgent());
    }

    @Override
    public void onRoomInfoUpdate(BaseRoomInfo roomInfo) {
        super.onRoomInfoUpdate(roomInfo);
        Logger2.debug(TAG, "onRoomInfoUpdate mCurrRoomId = %s,updateRoomId = %s",
                currentRoomId, roomInfo.getRoomId());
        // Clears only when the id differs, so repeated updates for the same room keep the history.
        if (currentRoomId != roomInfo.getRoomId()) {
            currentRoomId = roomInfo.getRoomId();
            setEnabled(true);
        }
    }

    @Override
    public void onEnterRoom(BaseRoomInfo roomInfo, Map extras) {
        super.onEnterRoom(roomInfo, extras);
        if (currentRoomId != roomInfo.getRoomId()) {
            // 进入了另一个房间, 需要清除消息.
            currentRoomId = roomInfo.getRoomId();
            setEnabled(true);
        }
    }

    @Override
    public void onExitRoom(BaseRoomInfo roomInfo, Map extras) {
        super.onExitRoom(roomInfo, extras);
        // Zero stands for no room, so entering any room with a non-zero id afterwards counts as a
        // change.
        currentRoomId = 0;
        // 退出房间, 需要清除消息.
        setEnabled(true);
    }

    @Override
    public Class<? extends IManagerPlugin> getClassIndex() {
        return IBaseMessengerPlugin.class;
    }

    @Override
    public List<Command> getCommands() {
        // Subscribes only to the room-service mute command; handleRpcMessage ignores everything
        // else.
        return Arrays.asList(new Command(ROOM_COMMAND_APP_ID, FORBID_SEND_COMMAND));
    }

    @Override
    public Map handleRpcMessage(short appId, String fn, Map args) {
        Logger2.debug(TAG, "handleRpcMessage appid = %s,fn = %s,args = %s", appId, fn, args);
        // Every path returns null, and an empty function name is ignored outright.
        if (TextUtils.isEmpty(fn)) {
            return null;
        }
        if (appId == ROOM_COMMAND_APP_ID) {
            if (fn.equals(FORBID_SEND_COMMAND)) {
                // 房间聊天禁言
                PageResult result = new PageResult();
                // delay is multiplied by 1000, e.g. delay 60 gives timestamp 60000, and a missing
                // delay gives 0; the tips text travels in cursor, and the result goes out as an
                // app-wide event, not to a callback.
                result.timestamp = MessageUtil.parseDataToLong(args, "delay", 0L)
                        * 1000L;
                result.cursor = MessageUtil.parseDataToString(args, "tips");
                AppUtils.distributeEvent("NormalEventNOTIFY_MESSAGE_FORBID", result);
            }
        }
        return null;
    }

    @Override
    public int sendMessage(String msgName, Map args, IOperateCallback<Integer> callback) {
        // Always throws UnsupportedOperationException; sendMessage2 takes a MessageInfo instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public int sendMessage2(MessageInfo msg, IOperateCallback<PageResult> callback) {
        // A first send, not a resend, and listeners are notified as soon as the request is issued.
        return sendMessageInternal(msg, false, true, callback);
    }

    @Override
    public int loadMessages(int cursor, boolean forceReload, IOperateCallback<PageResult> callback) {
        // Resends the message at cursor only when the cursor is in range and its status reports
        // isDeleted; every other case reports -1 to the callback and returns -1 without a request.
        if (cursor >= 0 && cursor < messages.size()) {
            final MessageInfo info = messages.get(cursor);
            if (info.message.getStatus().isDeleted()) {
                return sendMessageInternal(info, true, forceReload, callback);
            }
        }

        notifyCallback(callback, -1, null, -1);
        return -1;
    }

    /**
     * Returns the sequence number of the issued request, or -1 when nothing is sent. The message
     * is not put in the list here; addMessage queues it only after a code 0 reply, so listeners
     * see it after that reply and the next flush.
     */
    private int sendMessageInternal(final MessageInfo info, final boolean isReSend, final boolean message, final IOperateCallback<PageResult> callback) {
        if (info == null) {
            notifyCallback(callback, -1, null, -1);
            return -1;
        } else {
            if (isReSend) {
                // Only messages in the isDeleted state may be resent, and their status is set to 9
                // before the request goes out.
                if (info.message.getStatus().isDeleted()) {
                    info.message.setStatus(9);
                } else {
                    notifyCallback(callback, -1, null, -1);
                    return -1;
                }
            } else {
                // First sends schedule markExpiredMessages 500 ms later on the handler thread;
                // resends skip this.
                handler.sendEmptyMessageDelayed(MessageHandler.MSG_FLUSH, DELAY_INTERVAL_MS);
            }
            final Map msg = messageConverter.toMap(info.message);
            // Captured by the reply callback, so result.count matches the value this method
            // returns.
            final int seq = seqCounter.incrementAndGet();
            sendRpcRequestEasy(COMMAND_APP_ID, "room.send2room", RpcMap.create("rid", AppUtils.getRoomId()).add("data", msg)
                    , callback, new RPCResult() {
                @Override
                protected void onResult(int code, String msg, Map args, IOperateCallback iOperateCallback, RPCResponse rpcResponse, Object o) {
                    Logger2.debug(TAG, "sendMessageInternal onResult code = %s,msg = %s,seq = %s,isReSend = %s",
                            code, msg, seq, isReSend);
                    info.message.setStatus(code == 0 ? 2 : 4);
                    PageResult result = new PageResult();
                    result.count = seq;
                    if (code == 0) {
                        // An accepted message goes through the same filter and pending queue as
                        // received ones.
                        addMessage(info, false);
                    } else if (code == 20) {
                        // timestamp used by blockTime
                        long blockTime = MessageUtil.parseDataToLong(args, "left", 0L);
                        // Code 20 reports the remaining block time in left, multiplied by 1000,
                        // e.g. left 30 gives 30000.
                        result.timestamp = blockTime * 1000L;
                    } else if (code == 27) {
                        // Code 27 carries the same data as the pushed mute command: delay times
                        // 1000 plus the tips text.
                        result.timestamp = MessageUtil.parseDataToLong(args, "delay", 0L)
                                * 1000L;
                        result.cursor = MessageUtil.parseDataToString(args, "tips");
                    }
                    // Listeners hear of the status change before the caller's callback, whatever
                    // the code.
                    notifyListeners();
                    MessagePluginImpl.this.notifyCallback(iOperateCallback, code, msg, result);
                }
            });
            // When set, listeners are notified right after the request is issued, before any
            // reply.
            if (message) {
                notifyListeners();
            }
            return seq;
        }
    }

    @Override
    public List<MessageInfo> getMessages() {
        // Returns the live synchronized list, not a copy, so callers that iterate it must hold its
        // lock.
        return messages;
    }

    @Override
    public void setEnabled(boolean forceReload) {
        // Clears the list whatever the flag says; the flag only decides whether listeners are
        // told.
        messages.clear();

        if (forceReload) {
            notifyListeners();
        }
    }

    // 每隔一段时间或累积到一定数量才进行消息转播.
    private void enqueueMessage(MessageInfo msg) {
        pendingMessages.add(msg);
        // Reaching 50 pending messages flushes at once, without waiting for the tick. E.g. a burst
        // of 120 flushes at 50 and at 100, and the last 20 wait for the tick.
        if (pendingMessages.size() >= batchSize) {
            flushPendingMessages();
        }
    }

    private void flushPendingMessages() {
        boolean hasChanged = false;
        // Drains and notifies while holding the list lock, so listeners never see half a batch,
        // even though flushes can come from both the caller's thread and the handler thread.
        synchronized (messages) {
            hasChanged = !pendingMessages.isEmpty();
            MessageInfo msg;
            while (!pendingMessages.isEmpty()) {
                msg = pendingMessages.poll();
                messages.add(msg);
            }
            if (hasChanged) {
                notifyListeners();
            }
        }
    }

    /**
     * 处理协议里面来的消息
     */
    @Override
    public void onReceivedMessage(Map data) {
        // A missing fromuid reads as -1.
        int fromuid = MessageUtil.parseDataToInt(data, "fromuid", -1);
        Logger2.info(TAG, "onReceivedMessage() = " + data);

        // Counts every incoming message, including the user's own ones that are dropped below.
        receiveCount++;
        // The user's own messages are skipped here because a successful send already adds them.
        if (fromuid != AppUtils.getUid()) {
            // 过滤掉自己的消息
            Map userData = MessageUtil.parseDataToMap(data, "user");
            BaseUserInfo user = new BaseUserInfo();
            // Missing user data leaves the BaseUserInfo at its defaults, and the uid is then
            // overwritten with fromuid either way.
            fillUserInfo(userData, user);

            // 修正用户信息
            user.setUid(fromuid);

            Map msg = MessageUtil.parseDataToMap(data, "data");
            CocoMessage message = messageConverter.unpackMessage(msg);

            addMessage(new MessageInfo(user, message), true);
        }
    }

    @SuppressWarnings("unchecked")
    private static void fillUserInfo(Map userData, BaseUserInfo info) {
        if (userData != null) {
            info.setUid(MessageUtil.parseDataToInt(userData, "uid", -1));
            info.setHeadUrl(MessageUtil.parseDataToString(userData, "headimgurl"));
            info.setNickName(MessageUtil.parseDataToString(userData, "nickname"));
        }
    }

    @Override
    public synchronized boolean addMessage(MessageInfo msg, boolean message) {
        boolean ret = false;
        if (msg != null) {
            if (MessageFilter.Companion.shouldShow(msg)) {
                // Trimming looks only at the list, not the queue, so the list can exceed
                // maxMessages by the pending backlog until a later add.
                trimMessages();
                enqueueMessage(msg);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Keeps the first two messages plus everything from index maxMessages / 2 on. E.g. with 1001
     * messages it keeps indices 0, 1 and 500 through 1000, 503 in all. Listeners are notified with
     * true on every call, trimmed or not.
     */
    private void trimMessages() {
        synchronized (messages) {
            if (messages.size() > maxMessages) {
                List<MessageInfo> temp = new ArrayList<>();
                temp.add(messages.get(0));
                temp.add(messages.get(1));
                // 保留前两条, 删除较早的历史消息
                for (int i = maxMessages / 2; i < messages.size(); i++) {
                    temp.add(messages.get(i));
                }
                messages.clear();
                messages.addAll(temp);
            }
        }
        notifyMessageListeners(true);
    }

    @Override
    public synchronized boolean updateMessage(int cursor, MessageInfo msg, boolean forceReload) {
        boolean ret = false;
        if (msg != null) {
            if (MessageFilter.Companion.shouldShow(msg)) {
                ret = true;
                if (cursor >= 0 && cursor <= messages.size()) {
                    messages.add(cursor, msg);
                } else {
                    ret = messages.add(msg);
                }

                if (forceReload) {
                    notifyListeners();
                }
            }
        }
        return ret;
    }

    @Override
    public boolean registerListener(MessageListener listener) {
        return listeners.add(listener);
    }

    @Override
    public boolean unregisterListener(MessageListener listener) {
        return listeners.remove(listener);
    }

    private void notifyListeners() {
        listeners.forEach(new Call.Callable<MessageListener, Void>() {
            @Override
            public Void call(MessageListener listener) {
                // Hands listeners the live list with the flag false; notifyMessageListeners
                // differs only in letting the caller choose the flag.
                listener.onMessagesLoaded(messages, false);
                return null;
            }
        });
    }

    private void notifyMessageListeners(final boolean messageToUser) {
        listeners.forEach(new Call.Callable<MessageListener, Void>() {

            @Override
            public Void call(MessageListener listener) {
                listener.onMessagesLoaded(messages, messageToUser);
                return null;
            }
        });
    }

    /**
     * 标记最近一秒内发出的消息状态, 告诉UI需要刷新状态.
     */
    private void markExpiredMessages() {
        // Walks back from the newest message and stops at the first one older than 1000 ms, or
        // once more than 20 non-input messages were seen, so at most 21 are checked. Those still
        // unread and not cache-invalid get flag 8, and listeners are told once. E.g. a message
        // sent at t is checked at t + 500 ms, is 500 ms old, and qualifies.
        boolean hasUpdate = false;

        long now = System.currentTimeMillis();
        int sentCount = 0;
        MessageInfo msg;
        synchronized (messages) {
        for (int i = messages.size() - 1; i >= 0; --i) {
            msg = messages.get(i);
            if ((now - msg.message.getTimestamp() > 1000L) || (sentCount > 20)) {
                break;
            }
            if (!msg.message.isIOInput()) {
                sentCount++;
                CocoMessage.MessageStatus status = msg.message.getStatus();
                if (status.isUnread() && !status.isCacheInvalid()) {
                    hasUpdate = true;
                    status.addFlags(8);
                }
            }
        }
        }

        if (hasUpdate) {
            notifyListeners();
        }
    }

    private void updateUserInfo(BaseUserInfo userInfo) {
        // Uids of 0 or below are ignored and never overwrite any sender.
        if (userInfo.getUid() <= 0) {
            return;
        }
        MessageInfo msg;
        boolean hasUpdate = false;

        synchronized (messages) {
        for (int i = 0; i < messages.size(); ++i) {
            msg = messages.get(i);
            if (msg.user.getUid() == userInfo.getUid()) {
                hasUpdate = true;
                // Updates each matching message's sender in place, so every message from that uid
                // picks up the new profile.
                msg.user.copyFrom(userInfo);
            }
        }
        }

        if (hasUpdate) {
            notifyListeners();
        }
    }

    /**
     * Runs the plugin's timed and user-update work on the worker looper; isTargetAlive counts the
     * plugin as alive only while it has a plugin manager.
     */
    class MessageHandler extends WeakHandler<MessagePluginImpl> {
        public static final int MSG_FLUSH = 0x01;
        static final int MSG_USER_UPDATE = 0x2;
        public static final int MSG_BATCH_TICK = 0x03;
        public static final int MSG_RECEIVE_COUNT = 0x04;

        public MessageHandler(MessagePluginImpl target, Looper looper) {
            super(target, looper);
        }

        @Override
        public boolean isTargetAlive(MessagePluginImpl target) {
            return target != null && target.getPluginManager() != null;
        }

        @Override
        protected void handleTargetMessage(MessagePluginImpl target, Message msg) {
            switch (msg.what) {
                case MSG_FLUSH:
                    target.markExpiredMessages();
                    break;
                case MSG_USER_UPDATE:
                    BaseUserInfo userInfo = (BaseUserInfo) msg.obj;
                    target.updateUserInfo(userInfo);
                    break;
                case MSG_BATCH_TICK: {
                    // Uses the enclosing instance's queue and handler directly, then reschedules,
                    // which keeps the 100 ms loop running until the looper quits.
                    flushPendingMessages();
                    handler.sendEmptyMessageDelayed(MSG_BATCH_TICK, BATCH_INTERVAL_MS);
                    break;
                }
                case MSG_RECEIVE_COUNT: {
                    // Logs and resets the receive counter, then repeats every second once started.
                    Logger2.info(TAG, "receiveCount = " + receiveCount);
                    receiveCount = 0;
                    handler.sendEmptyMessageDelayed(MSG_RECEIVE_COUNT, 1000L);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
