package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import com.valnetec.base.event.EventManager;
import com.valnetec.base.log.SLog;
import com.valnetec.base.utils.Call;
import com.valnetec.voiceroom.net.client.NetworkClient;
import com.valnetec.voiceroom.net.manager.BaseManager;
import com.valnetec.voiceroom.net.manager.Command;
import com.valnetec.voiceroom.net.manager.IOperateCallback;
import com.valnetec.voiceroom.net.manager.RPCResponse;
import com.valnetec.voiceroom.net.manager.RPCResult;
import com.valnetec.voiceroom.net.manager.RpcMap;
import com.valnetec.net.utils.MessageUtil;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.ImageMessage;

import unnamed.MessageUnreadHolder.MessageUnread;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Bridges BaseManager RPC traffic for app id 4 to the registered message handlers. Every handler
 * callback runs on the executor below, never on the calling thread.
 */
public final class MessageManager3 extends BaseManager implements MessageManager2 {
    public static final String TAG = "MessageManager";

    private static final short APP_ID = 4;

    private static final String CMD_NOTIFY_MSG = "message.notify_msg";
    private static final String CMD_CHAT = "message.chat";
    private static final String CMD_CONFIRM = "message.confirm";
    private static final String CMD_MSG_HISTORY = "message.msg_history";
    private static final String CMD_UNREAD_MSG = "message.unread_msg";
    private static final String CMD_UPLOAD_FILE = "im.upload_file";

    private static final String CMD_MSG_READ = "message.msg_read";
    private static final String CMD_GET_READ_VERSION = "message.get_read_version";

    private static final String CMD_UPLOAD_LOG_NOTIFY = "message.upload_log_notify";

    private static final String CMD_GET_MY_TOPIC_LIST = "message.get_my_topic_list";

    private static final String CMD_TOPIC_UPDATE = "message.topic_update";


    private static volatile MessageManager3 instance = null;
    /**
     * Shared by sendMessage and sendMessageEx. The first seq is 1, and after Integer.MAX_VALUE it
     * wraps to negative values.
     */
    private static final AtomicInteger seqCounter = new AtomicInteger();

    /**
     * 消息处理器
     */
    private final Set<BaseMessageHandler> handlers = Collections.synchronizedSet(new HashSet<BaseMessageHandler>());

    /**
     * Converts between CocoMessage and the RPC map, in both directions.
     */
    private final MessagePacker2<Map> converter;

    /**
     * Only one listener is held. A later addMessageListener replaces it, and passing null stops
     * the notifications.
     */
    private MessageCallback2<Map> sendListener = null;

    // 消息处理器线程池
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, Integer.MAX_VALUE, 180L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(10), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setName("MessageManager-" + t.getName());
            return t;
        }
    });

    private final MessageResolver2 dao;
    private final TalkApi talkDao;

    /**
     * init() runs only after dao, talkDao and converter have been assigned.
     */
    private MessageManager3() {
        dao = IMClient.getStatisticsHandler();
        talkDao = IMClient.getLogicHandler();
        converter = new DefaultMessagePacker2();
        init();
    }

    /**
     * The lock is taken only while no instance exists yet. Later calls return the stored instance
     * without locking.
     */
    public static MessageManager2 getInstance() {
        if (instance == null) {
            synchronized (MessageManager3.class) {
                if (instance == null) {
                    instance = new MessageManager3();
                }
            }
        }
        return instance;
    }

    @Override
    public void addMessageListener(MessageCallback2<Map> listener) {
        this.sendListener = listener;
    }

    @Override
    public boolean addTalkItem(BaseMessageHandler handler) {
        // The set ignores duplicates, so adding a handler that is already registered returns
        // false.
        synchronized (handlers) {
            return handlers.add(handler);
        }
    }

    @Override
    public boolean removeTalkItem(BaseMessageHandler handler) {
        synchronized (handlers) {
            return handlers.remove(handler);
        }
    }

    /**
     * 删除单个消息
     *
     * @param message 指定要删除的消息
     * @param handler 回调
     */
    @Override
    public void deleteMessage(final CocoMessage message, IOperateCallback<Integer> handler) {
        // This marks the message's conversation as read up to its obj_version. On success the
        // callback receives that obj_version, and on failure it receives -1.
        Map<String, Object> params = new HashMap<>();
        params.put("category", message.getCategory().name().toLowerCase());
        params.put("msgtype", message.getTyped().name().toLowerCase());
        params.put("obj", dao.getTargetId(message));
        params.put("obj_version", message.getObjVersion());

        sendRpcRequestEasy(APP_ID, CMD_MSG_READ, params, handler, new RPCResult() {
            @Override
            protected void onResult(int code, String reason, Map response, IOperateCallback handler, RPCResponse rawResponse, Object data) {
                SLog.i(TAG, "fn = " + CMD_MSG_READ + "," + "code = " + code + ", msg = " + reason);
                if (code == 0) {
                    if (handler != null)
                        notifyCallback(handler, code, reason, message.getObjVersion());
                } else {
                    if (handler != null)
                        notifyCallback(handler, code, reason, -1);
                }
            }
        });
    }

    /**
     * 获取服务端message version
     *
     * @param category 用户/组
     * @param typed    消息类型
     * @param targetId 用户id 或者 组id
     * @param handler  回调
     */
    @Override
    public int deleteMessages(final CocoMessage.Category category, final CocoMessage.Typed typed,
                              final String targetId, IOperateCallback<Integer> handler) {
        // The return value is always 0. The read version from the server arrives only through the
        // handler, as -1 on failure.
        Map<String, Object> params = new HashMap<>();
        params.put("category", category.name().toLowerCase());
        params.put("msgtype", typed.name().toLowerCase());
        params.put("obj", targetId);

        sendRpcRequestEasy(APP_ID, CMD_GET_READ_VERSION, params, handler, new RPCResult() {
            @Override
            protected void onResult(int code, String reason, Map response, IOperateCallback handler, RPCResponse rawResponse, Object data) {
                SLog.i(TAG, "fn = " + CMD_GET_READ_VERSION + "," + "code = " + code + ", msg = " + reason);
                if (code == 0) {
                    int version = MessageUtil.parseDataToInt(response, "version");
                    if (handler != null)
                        notifyCallback(handler, code, reason, version);
                } else {
                    if (handler != null)
                        notifyCallback(handler, code, reason, -1);
                }
            }
        });

        return 0;
    }

    @Override
    public void getAllTargetIds(IOperateCallback<List<String>> handler) {
        // On success the callback receives the "data" list of target ids. On failure it receives
        // null.
        sendRpcRequestEasy(APP_ID, CMD_GET_MY_TOPIC_LIST, RpcMap.create(), handler, new RPCResult() {
            @Override
            protected void onResult(int code, String reason, Map response, IOperateCallback handler, RPCResponse rawResponse, Object data) {
                SLog.i(TAG, "fn = " + CMD_GET_MY_TOPIC_LIST + "," + "code = " + code + ", msg = " + reason);
                ArrayList<String> targetIds = null;
                if (code == 0) {
                    targetIds = MessageUtil.parseDataToListString(response, "data");
                }
                notifyCallback(handler, code, reason, targetIds);
            }
        });
    }

    // 压测
    private void runSendStressTest() {
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    Thread.sleep(15 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < 20; i++) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            ImageMessage m = (ImageMessage) createTestMessage();
                            m.setReceiverId("123456");
                            sendMessageEx(m, false, false, null);
                        }
                    }.start();

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    private ImageMessage createTestMessage() {
        ImageMessage msg;
        msg = new ImageMessage();
        msg.setMessageData(String.format("Content-%s-%s", 11, 11));
        msg.setStatus(3);
        msg.setTyped(CocoMessage.Typed.CHAT);
        msg.setSenderId(String.format("SenderId-%s-%s", 11, 11));
        msg.setCategory(CocoMessage.Category.USER);
        msg.setConversationId(msg.getSenderId());
        msg.setIOInput(false);
        msg.setTimestamp(System.currentTimeMillis());
        msg.setReceiverId(String.format("ReceiverId-%s-%s", 11, 11));
        msg.setMessageId(IMClient.getStatisticsHandler().generateMessageId(msg));
        msg.setWidth(12);
        msg.setHeight(20);
        msg.setFileLength(123L);
        msg.setFileName("fileName.jpg");
        msg.setLocalPath("local://hhh.jpg");
        msg.setMessageFrom("from://chatt");
        msg.setThumbnailUrl("thumb://wwwww.jpg");
        return msg;
    }


    @Override
    public java.util.List<Command> getCommands() {
        return Arrays.asList(
                new Command(APP_ID, CMD_NOTIFY_MSG),
                new Command(APP_ID, CMD_MSG_READ),
                new Command(APP_ID, CMD_UPLOAD_LOG_NOTIFY),
                new Command(APP_ID, CMD_TOPIC_UPDATE)
        );
    }

    @Override
    public Map handleRpcMessage(short appId, String fn, Map map) {
        SLog.i(TAG, "handleRpcMessage(): appid=%d, fn=%s", appId, fn);

        if (appId == APP_ID) {
            if (CMD_NOTIFY_MSG.equals(fn)) {
                final CocoMessage message = converter.unpack(map);
                // Outside group chats, the conversation is keyed by the peer, so the sender id
                // becomes the conversation id.
                if (message.getCategory() != CocoMessage.Category.GROUP) {
                    message.setConversationId(message.getSenderId());
                }
                message.setIOInput(true);
                message.setStatus(3);
                // A missing or non-positive server timestamp is replaced with the local clock, so
                // ordering by timestamp still works.
                if (message.getTimestamp() <= 0) {
                    message.setTimestamp(System.currentTimeMillis());
                }

                // The message is confirmed and dispatched only while sync status is 2. In any
                // other state it goes to saveUnconfirmedMessage instead, and handlers are not
                // notified.
                if (NetworkClient.getAccountLogic().getSyncStatus() == 2) {
                    // update received message status
                    updateMessageStatus(message, message.getMessageVersion(), null);
                    notifyHandlers(new Call.Callable<BaseMessageHandler, Void>() {
                        @Override
                        public Void call(BaseMessageHandler handler) {
                            handler.handleMessage(message);
                            return null;
                        }
                    });
                } else {
                    NetworkClient.getAccountLogic().saveUnconfirmedMessage(message);
                }
            } else { // 其他命令交给事件管理器分发
                EventManager.defaultAgent().distribute(fn, map);
            }
        }

        return map;
    }

    /**
     * These are the preconditions for sending. A null message, an UNKNOWN category or type, or an
     * empty receiver id throws before anything is packed or sent.
     */
    private static void validateMessage(String pos, CocoMessage message) {
        if (message == null) {
            throw new NullPointerException(pos + " the message can't be null!");
        }
        if (message.getCategory() == CocoMessage.Category.UNKNOWN) {
            throw new IllegalArgumentException(pos + " the message Category can't be UNKNOWN!");
        }
        if (message.getTyped() == CocoMessage.Typed.UNKNOWN) {
            throw new IllegalArgumentException(pos + " the message Typed can't be UNKNOWN!");
        }
        if (TextUtils.isEmpty(message.getReceiverId())) {
            throw new IllegalArgumentException(pos + " the message ReceiverId can't be empty!");
        }
    }

    /**
     * 发送消息
     */
    @Override
    public int sendMessage(final CocoMessage message, boolean pub, IOperateCallback<Integer> handler) {
        validateMessage("MessageManager sendMessage", message);

        // pack message
        final Map map = converter.pack(message, pub);

        // notify sending message
        // message callback
        if (sendListener != null) {
            sendListener.onMessageResult(message, map, false);
        }

        final int seq = seqCounter.incrementAndGet();

        // notify message handler
        notifyHandlers(new Call.Callable<BaseMessageHandler, Void>() {
            @Override
            public Void call(BaseMessageHandler item) {
                item.trySend(message, seq);
                return null;
            }
        });

        // send to server
        if (NetworkClient.getAccountLogic().getSyncStatus() == 2) {
            sendRpcRequestEasy(APP_ID, CMD_CHAT, map, handler, new RPCResult() {
                @Override
                protected void onResult(final int code, final String reason, Map response, IOperateCallback handler, RPCResponse rawResponse, Object data) {
                    int version = -1;
                    if (code == 0) {
                        // On success, the version returned by the server is confirmed straight
                        // back, so the sent message counts as acknowledged. On failure the
                        // callback receives version -1.
                        message.setStatus(2);
                        version = MessageUtil.parseDataToInt(response, "version");
                        int objVersion = MessageUtil.parseDataToInt(response, "obj_version", -1);
                        message.setMessageVersion(version);
                        message.setObjVersion(objVersion);
                        // update received message status
                        updateMessageStatus(message, version, null);
                    } else {
                        message.setStatus(4);
                    }

                    // message callback
                    notifyCallback(handler, code, reason, version);
                    notifyHandlers(new Call.Callable<BaseMessageHandler, Void>() {
                        @Override
                        public Void call(BaseMessageHandler handler) {
                            handler.handleSent(code, reason, message, seq);
                            return null;
                        }
                    });
                }
            });
        } else {
            message.setStatus(4);
            notifyCallback(handler, -1, "同步消息失败", -1);
            notifyHandlers(new Call.Callable<BaseMessageHandler, Void>() {
                @Override
                public Void call(BaseMessageHandler handler) {
                    handler.handleSent(-1, "同步消息失败", message, seq);
                    return null;
                }
            });
        }

        return seq;
    }

    /**
     * 发送消息
     */
    @Override
    public int sendMessageEx(final CocoMessage message, boolean pub, final boolean printLog, IOperateCallback<Integer> handler) {
        validateMessage("MessageManager sendMessage", message);

        // pack message
        final Map map = converter.pack(message, pub);

        // notify sending message
        // message callback
        if (sendListener != null) {
            sendListener.onMessageResult(message, map, printLog);
        }

        final int seq = seqCounter.incrementAndGet();

        // notify message handler
        notifyHandlers(new Call.Callable<BaseMessageHandler, Void>() {
            @Override
            public Void call(BaseMessageHandler item) {
                item.trySend(message, seq);
                return null;
            }
        });

        // send to server
        if (NetworkClient.getAccountLogic().getSyncStatus() == 2) {
            sendRpcRequestEasy(APP_ID, CMD_CHAT, map, handler, new RPCResult() {
                @Override
                protected void onResult(final int code, final String reason, Map response, IOperateCallback handler, RPCResponse rawResponse, Object data) {
                    int version = -1;
                    if (code == 0) {
                        message.setStatus(2);
                        version = MessageUtil.parseDataToInt(response, "version");
                        int objVersion = MessageUtil.parseDataToInt(response, "obj_version", -1);
                        message.setMessageVersion(version);
                        message.setObjVersion(objVersion);
                        // update received message status
                        updateMessageStatus(message, version, null);
                    } else {
                        message.setStatus(4);
                    }

                    // message callback
                    notifyCallback(handler, code, reason, version);
                    notifyHandlers(new Call.Callable<BaseMessageHandler, Void>() {
                        @Override
                        public Void call(BaseMessageHandler handler) {
                            handler.handleSent(code, reason, message, seq);
                            return null;
                        }
                    });
                }
            });
        } else {
            message.setStatus(4);
            notifyCallback(handler, -1, "同步消息失败", -1);
            notifyHandlers(new Call.Callable<BaseMessageHandler, Void>() {
                @Override
                public Void call(BaseMessageHandler handler) {
                    handler.handleSent(-1, "同步消息失败", message, seq);
                    return null;
                }
            });
        }

        return seq;
    }

    /**
     * 发送确认消息（更新消息状态）
     */
    @Override
    public void updateMessageStatus(final CocoMessage message, final int version, IOperateCallback<Integer> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("category", message.getCategory().name().toLowerCase());
        params.put("msgtype", message.getTyped().name().toLowerCase());
        params.put("senderid", message.getSenderId());
        params.put("recverid", message.getReceiverId());
        params.put("version", version);

        sendRpcRequestEasy(APP_ID, CMD_CONFIRM, params, handler, new RPCResult() {
            @Override
            protected void onResult(int code, String reason, Map response, IOperateCallback handler, RPCResponse rawResponse, Object data) {
                int version1 = version;
                if (code == 0) {
                    version1 = MessageUtil.parseDataToInt(response, "version");
                }
                notifyCallback(handler, code, reason, version1);
            }
        });
    }

    // 获取消息列表   获取未读消息列表
    @Override
    public void getTalkList(CocoMessage.Category category, final IOperateCallback<ArrayList<MessageUnread>> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("category", category.name().toLowerCase());

        sendRpcRequestEasy(APP_ID, CMD_UNREAD_MSG, params, handler, new RPCResult() {
            @Override
            protected void onResult(int code, String reason, Map response, IOperateCallback handler, RPCResponse rawResponse, Object data) {
                ArrayList<MessageUnread> messageUnreadList = null;
                if (code == 0) {
                    // A missing or empty "info" yields an empty list. The callback receives null
                    // only when the request itself fails.
                    List info = MessageUtil.parseDataToList(response, "info");
                    int size = info == null ? 0 : info.size();
                    messageUnreadList = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        Map item = (Map) info.get(i);
                        CocoMessage.Typed typed = CocoMessage.Typed.from(MessageUtil.parseDataToString(item, "msgtype"));
                        String targetId = MessageUtil.parseDataToString(item, "obj");
                        int lastVersion = MessageUtil.parseDataToInt(item, "last_version");
                        int ackVersion = MessageUtil.parseDataToInt(item, "ack_version"); //上次已读version，服务器返回版本 = last_version - 未读数量
                        Map messageMap = MessageUtil.parseDataToMap(item, "last");
                        CocoMessage msg = null;
                        // Each conversation's latest message is confirmed here. That sends one
                        // extra confirm request per entry that has a "last" message.
                        if (messageMap != null) {
                            msg = converter.unpack(messageMap); // 最新一条消息
                            msg.setConversationId(targetId);
                            msg.setIOInput(true);
                            msg.setStatus(3);
                            updateMessageStatus(msg, msg.getMessageVersion(), null);
                        }
                        // The unread count is last_version minus ack_version, computed inside
                        // MessageUnread.
                        messageUnreadList.add(new MessageUnread(typed, targetId, lastVersion, ackVersion, msg));
                    }
                }
                notifyCallback(handler, code, reason, messageUnreadList);
            }
        });
    }

    // 分页获取消息
    @Override
    public void queryMessages(final String chatId, CocoMessage.Category category, CocoMessage.Typed typed,
                              final String targetId, int pageSize, int page,
                              final IOperateCallback<ArrayList<CocoMessage>> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("category", category.name().toLowerCase());
        params.put("msgtype", typed.name().toLowerCase());
        params.put("obj", targetId);
        params.put("last_version", pageSize);
        params.put("lines", page);

        sendRpcRequestEasy(APP_ID, CMD_MSG_HISTORY, params, handler, new RPCResult() {
            @Override
            protected void onResult(int code, String reason, Map response, IOperateCallback handler, RPCResponse rawResponse, Object data) {
                ArrayList<CocoMessage> messages = null;
                if (code == 0) {
                    List info = MessageUtil.parseDataToList(response, "info");
                    int size = info == null ? 0 : info.size();
                    messages = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        Map item = (Map) info.get(i);
                        // Null entries are skipped, so the result can be shorter than "info".
                        if (item != null) {
                            CocoMessage msg = converter.unpack(item);
                            msg.setConversationId(targetId);
                            // A message counts as incoming unless chatId is its sender.
                            msg.setIOInput(!TextUtils.equals(chatId, msg.getSenderId()));
                            msg.setStatus(3);
                            messages.add(msg);
                        }
                    }
                }
                notifyCallback(handler, code, reason, messages);
            }
        });

    }

    @Override
    public void generateMessageId(IOperateCallback<String> handler) {
        // This sends im.upload_file with no parameters. The callback receives the returned "url"
        // string, or null on failure.
        sendRpcRequestEasy(APP_ID, CMD_UPLOAD_FILE, RpcMap.create(), handler, new RPCResult() {
            @Override
            protected void onResult(int code, String reason, Map response, IOperateCallback handler, RPCResponse rawResponse, Object data) {
                String url = null;
                if (code == 0) {
                    url = MessageUtil.parseDataToString(response, "url");
                }
                notifyCallback(handler, code, reason, url);
            }
        });
    }

    /**
     * 轮询通知处理器
     */
    private void notifyHandlers(final Call.Callable<BaseMessageHandler, Void> callable) {
        synchronized (handlers) {
            for (final BaseMessageHandler handlerItem : handlers.toArray(new BaseMessageHandler[handlers.size()])) {
                // The queued task keeps only a weak reference. A handler that becomes unreachable
                // before the task runs is skipped.
                final WeakReference<BaseMessageHandler> ref = new WeakReference<>(handlerItem);
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        BaseMessageHandler h = ref.get();
                        if (h != null) {
                            // The exception is caught so that one failing handler only logs the
                            // error. Without the catch, it would escape the worker thread.
                            try {
                                callable.call(h);
                            } catch (Exception e) {
                                e.printStackTrace();
                                SLog.e(TAG, "notifyMessageHandler execute run Exception", e);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Persists messages through dao and talkDao, and remembers the row id of each send by its seq.
     */
    class MessageHandlerImpl extends BaseMessageHandler {
        private static final String TAG7 = "MessageHandlerImpl";

        /**
         * Maps seq to message row id, from onMessageSending until onMessageSent2. Executor threads
         * reach it, so every access is guarded by its lock.
         */
        private final SparseArray<Long> seqRowIds = new SparseArray<>();

        /**
         * Returns the row id of the stored message, or a value of 0 or less when it can't be
         * found. The talk entry is updated only when a positive row id is obtained.
         */
        private long insertMessageAndTalk4(CocoMessage message) {
            // 插入消息
            long rowId = dao.insertMessage(message);
            SLog.d(TAG7, "insertMessageAndTalk()：insertMessage result rowId = " + rowId);
            // 插入失败时先创建会话，再查询消息的 rowId
            if (rowId <= 0) {
                SLog.e(TAG7, "insertMessageAndTalk()：return rowId = %s !", rowId);
                TalkType talkType = talkDao.getTalkType(message);
                String targetId = dao.getTargetId(message);
                talkDao.registerTalk(targetId, talkType);
                rowId = dao.queryRowId(talkType, message.getMessageId());

                if (rowId <= 0) {
                    SLog.e(TAG7, "insertMessageAndTalk()：MessageProcessor.queryMessageRowId() return rowId = %s !", rowId);
                }
            }

            // 取得有效 rowId 后，更新talk表
            if (rowId > 0) {
                boolean result = talkDao.insertOrUpdateTalk2(message, rowId);
                SLog.d(TAG7, "insertMessageAndTalk()：insertOrUpdateTalk result = " + result);
            } else {
                SLog.e(TAG7, "insertMessageAndTalk()：because rowId <= 0 ,so this message can't do update talk list");
            }

            return rowId;
        }

        public MessageHandlerImpl() {
            // 什么也不做
        }

        @Override
        public void persistMessage(CocoMessage message) {
            insertMessageAndTalk4(message);
        }

        @Override
        public void onMessageSending(CocoMessage msg, int seq) {
            long rowId = insertMessageAndTalk4(msg);

            // Nothing is recorded on failure. onMessageSent2 then tries the insert again.
            if (rowId > 0) {
                // 记录 seq 对应的 rowId
                synchronized (seqRowIds) {
                    seqRowIds.put(seq, rowId);
                }
            } else {
                SLog.e(TAG7, "onSendMessage()：seq = %s,insertMessageAndTalk return rowId = %s !", seq, rowId);
            }
        }

        @Override
        public void onMessageSent2(int code, String reason, CocoMessage message, int seq) {
            long rowId;
            synchronized (seqRowIds) {
                // A missing seq reads as -1. Each entry is removed once it is read, so the map
                // does not keep finished sends.
                rowId = seqRowIds.get(seq, -1L);
                if (rowId != -1) {
                    // 从seqRowIds中移除该seq
                    seqRowIds.delete(seq);
                }
            }

            // This covers both a failed insert earlier and a seq with no recorded row.
            if (rowId <= 0) {
                SLog.w(TAG7, "onMessageSent()：seq = %s,from mSeqRowIdIndexs get rowId = %s ,try reset insert message and talk !",
                        seq, rowId);
                rowId = insertMessageAndTalk4(message);
            }

            if (rowId > 0) {
                TalkType talkType = talkDao.getTalkType(message);
                // Stores the status and version that the send result already set on the message.
                boolean result = dao.updateMessageStatus(talkType, rowId, message.getStatus(), message.getMessageVersion(), null);
                if (!result) {
                    SLog.e(TAG7, "onMessageSent()：updateMessageStatus failed ," +
                                    "seq = %s,table name = %s, rowId = %s",
                            seq, talkType.getTableName(), rowId);
                }
            } else {
                SLog.e(TAG7, "onMessageSent()：because rowId <= 0 , so can't update message status ,seq = %s", seq);
            }
        }
    }
}
