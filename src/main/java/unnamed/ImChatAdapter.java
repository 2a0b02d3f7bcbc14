/*
 * Drives the chat message list: each numeric view type is bound to one item delegate, and every
 * delegate gets this adapter as its ChatRoomView, so row clicks come back through the show and
 * remove callbacks here. Those callbacks open confirm or list dialogs, edit the data list and call
 * the session service, or pass events to listeners set through the setters. Separately,
 * assignShowTimes and updateShowTime decide which messages carry a visible timestamp, using a
 * five-minute gap. The three item methods at the end pass lifecycle calls on to every registered
 * delegate that is a BaseMessageProvider.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;

import android.content.ClipData;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;
import com.privetix.imlibrary.im.message.entity.CommentInfo;
import com.privetix.skeleton.modules.gift.entity.SendGiftMessage;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;

import java.util.List;

/**
 * 聊天页面的adapter。
 */

public class ImChatAdapter extends MultiItemTypeAdapter<RenviLinWrapMessage> implements ChatRoomView {
    /**
     * 300 * 1000 = 300000 ms. Both markShowTime paths compare millisecond gaps against this value.
     */
    private static final int TIME_GAP_MS = 300*1000; // 要显示时间则至少间隔这么多毫秒
    /**
     * Kept far outside the 0 to 40 range used by the other type ids, so it cannot collide with
     * them.
     */
    private static final int TYPE_NOT_SUPPORT = 1073741823;
    private static final int TYPE_TEXT_SEND = 0;
    private static final int TYPE_TEXT_RECEIVE = 1;
    private static final int TYPE_VOICE_SEND = 2;
    private static final int TYPE_VOICE_RECEIVE = 3;
    private static final int TYPE_PICTURE_SEND = 4;
    private static final int TYPE_PICTURE_RECEIVE = 5;
    private static final int TYPE_HINT_MESSAGE = 6;
    private static final int TYPE_SYSTEM_MESSAGE = 7;
    private static final int TYPE_BROWSE = 8;
    private static final int TYPE_CHAT_ORDER = 9;
    private static final int TYPE_DYNAMIC = 10;
    private static final int TYPE_INTERACTIVE = 11;
    private static final int TYPE_ORDER_MESSAGE = 12;
    private static final int TYPE_AVATAR_SEND = 13;
    private static final int TYPE_PREPARE_RECEIVE = 14;
    private static final int TYPE_HINT = 15;
    private static final int TYPE_URL_MESSAGE = 16;
    private static final int TYPE_ORDER_PRICE_UPDATE = 17;
    private static final int TYPE_PREPARE_SEND = 18;
    private static final int TYPE_GIFT_SEND = 19;
    private static final int TYPE_GIFT_RECEIVE = 20;
    private static final int TYPE_CALL_SEND = 21;
    private static final int TYPE_CALL_RECEIVE = 22;
    private static final int TYPE_JOIN_UNION = 23;
    public static final int TYPE_STAR_EVENT = 24;
    private static final int TYPE_PROFESSION_WALL_SEND = 25;
    private static final int TYPE_PROFESSION_WALL_RECEIVE = 26;
    private static final int TYPE_JOIN_UNION_ITEM = 27;
    private static final int TYPE_HUNTER_INTRO = 28;
    private static final int TYPE_NOBILITY_SEND = 29;
    private static final int TYPE_NOBILITY_RECEIVE = 30;
    private static final int TYPE_ORDER_RESULT_CONFIRM = 31;
    private static final int TYPE_TRUTH_QUESTION_SEND = 32;
    private static final int TYPE_TRUTH_QUESTION_RECEIVE = 33;
    private static final int TYPE_DICE_ADVENTURE_SEND = 34;
    private static final int TYPE_DICE_ADVENTURE_RECEIVE = 35;
    private static final int TYPE_DICE_RESULT_SEND = 36;
    private static final int TYPE_DICE_RESULT_RECEIVE = 37;
    private static final int TYPE_DICE_RESULT_INFO = 38;
    private static final int TYPE_GAME_ACCOUNT_SEND = 39;
    private static final int TYPE_GAME_ACCOUNT_RECEIVE = 40;
    /**
     * Held in milliseconds. Zero means not seeded yet; updateShowTime then seeds it from the
     * current data list.
     */
    private long lastShowTimestamp; // 上次显示时间的时间戳
    private String peerId; // 对方id
    private String peerAvatar; // 对方头像
    private String peerName; // 对方昵称
    /**
     * Stored only to be returned by getMessageCount.
     */
    private int viewType; // 类别

    private RenviLinMessageListener resendListener;
    private CommentSentListener commentListener;
    private RefreshView actionListener;
    private GiftSentListener giftListener;
    private TitleView textClickListener;
    private ErrorView imPageListener;

    /**
     * fromDetails is passed to setDisableClick on almost every delegate. It also decides whether
     * the voice and order-confirmation types get their real delegates or text placeholders. The
     * two game-account delegates are registered without setDisableClick. from and fromMessage are
     * passed only to the delegates whose constructors take them.
     */
    public ImChatAdapter(Context context, List<RenviLinWrapMessage> datas, String from, boolean fromDetails, boolean fromMessage) {
        super(context, datas);
        // Each view-type id is bound to exactly one delegate.
        addItemViewDelegate(TYPE_NOT_SUPPORT, new NonSupportProvider(mContext, this).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_TEXT_SEND, new TextSenderDelegate(mContext, this, from).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_TEXT_RECEIVE, new TextReceiverDelegate(mContext, this, from).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_PICTURE_SEND, new PictureSenderHolder(mContext, this, from).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_PICTURE_RECEIVE, new PictureReceiverHolder(mContext, this, from).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_PROFESSION_WALL_SEND, new ProfessionWallSenderDelegate(mContext, this, from).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_PROFESSION_WALL_RECEIVE, new ProfessionWallReceiverDelegate(mContext, this, from).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_GIFT_SEND, new GiftSendMessageHolder(mContext, this, fromDetails).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_GIFT_RECEIVE, new GiftReceiverItem(mContext, this, fromDetails).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_CALL_SEND, new CallSenderItem(mContext, this, from).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_CALL_RECEIVE, new CallReceiverProvider(mContext, this, from).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_AVATAR_SEND, new ImAvatarSenderDelegate(mContext, this, from).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_PREPARE_RECEIVE, new PrepareReceiverHolder(mContext, this, from).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_CHAT_ORDER, new ChatOrderItem(mContext, this, fromDetails).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_HINT_MESSAGE, new HintMessageHolder(mContext, this, fromDetails).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_HUNTER_INTRO, new HunterIntroHolder(mContext, this, from).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_ORDER_PRICE_UPDATE, new OrderPriceUpdateHolder(mContext, this).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_DYNAMIC, new DynamicItem(mContext, this).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_PREPARE_SEND, new PrepareSenderHolder(mContext, this).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_URL_MESSAGE, new UrlMessageProvider(mContext, this, from).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_HINT, new HintItem(mContext, this).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_INTERACTIVE, new InteractiveMessageHolder(mContext, this).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_BROWSE, new BrowseMessageProvider(mContext, this).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_SYSTEM_MESSAGE, new SystemMessageDelegate(mContext, this).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_JOIN_UNION, new JoinUnionHolder(mContext, this).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_STAR_EVENT, new StarEventDelegate(mContext, this).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_ORDER_MESSAGE, new OrderMessageHolder(mContext, this).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_JOIN_UNION_ITEM, new JoinUnionItem(mContext, this).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_TRUTH_QUESTION_SEND, new TruthQuestionSenderProvider(mContext, this, from, fromMessage).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_TRUTH_QUESTION_RECEIVE, new TruthQuestionReceiverDelegate(mContext, this, from, fromMessage).setDisableClick(fromDetails));
        // In the details view, voice and order-result rows show a fixed notice sending the user to
        // the message page instead of real content.
        if (!fromDetails) {
            addItemViewDelegate(TYPE_VOICE_SEND, new VoiceSenderProvider(mContext, this, from).setDisableClick(fromDetails));
            addItemViewDelegate(TYPE_VOICE_RECEIVE, new VoiceReceiverProvider(mContext, this, from).setDisableClick(fromDetails));
            addItemViewDelegate(TYPE_ORDER_RESULT_CONFIRM, new QuickOrderWinConfirmDelegate(mContext, this).setDisableClick(fromDetails));
        } else {
            addItemViewDelegate(TYPE_VOICE_SEND, new UnsupportedMsgSenderItem(mContext, this, "给TA发送了一条语音消息，请在消息页查看", from).setDisableClick(fromDetails));
            addItemViewDelegate(TYPE_VOICE_RECEIVE, new UnsupportedMsgReceiverItem(mContext, this, "给你发送了一条语音消息，请在消息页查看", from).setDisableClick(fromDetails));
            addItemViewDelegate(TYPE_ORDER_RESULT_CONFIRM, new UnsupportedTypeReceiverItem(mContext, this, "给你发送了一条订单胜负确认消息，请在消息页查看", from).setDisableClick(fromDetails));
        }
        addItemViewDelegate(TYPE_NOBILITY_SEND, new NobilityMessageSenderItem(mContext, this, from).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_NOBILITY_RECEIVE, new NobilityReceiverItem(mContext, this, from).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_DICE_ADVENTURE_SEND, new DiceAdventureSenderItem(mContext, this, from, fromMessage).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_DICE_ADVENTURE_RECEIVE, new DiceAdventureReceiverItem(mContext, this, from, fromMessage).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_DICE_RESULT_SEND, new DiceAdventureStoResultSenderItem(mContext, this, from).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_DICE_RESULT_RECEIVE, new DiceAdventureOtsResultReceiverItem(mContext, this, from).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_DICE_RESULT_INFO, new DiceAdventureResultInfoItem(mContext, this, from).setDisableClick(fromDetails));
        addItemViewDelegate(TYPE_GAME_ACCOUNT_SEND, new GameAccountSenderItem(mContext, this, from));
        addItemViewDelegate(TYPE_GAME_ACCOUNT_RECEIVE, new GameAccountReceiverItem(mContext, this, from));
    }

    public void setPeerAvatar(String avatar) {
        this.peerAvatar = avatar;
    }

    public void setPeerId(String id) {
        this.peerId = id;
    }

    public void setPeerName(String name) {
        this.peerName = name;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setResendListener(RenviLinMessageListener listener) {
        this.resendListener = listener;
    }

    public void setCommentListener(CommentSentListener listener) {
        this.commentListener = listener;
    }

    public void setActionListener(RefreshView actionListener) {
        this.actionListener = actionListener;
    }

    public void setGiftListener(GiftSentListener listener) {
        this.giftListener = listener;
    }

    public void setTextClickListener(TitleView listener) {
        this.textClickListener = listener;
    }

    public void setImPageListener(ErrorView listener) {
        this.imPageListener = listener;
    }

    /**
     * Starts from 0 on every call, so the first message always gets a time, as long as its
     * timestamp is at least 300000 ms. It leaves lastShowTimestamp alone. A null or empty list
     * does nothing.
     */
    public void assignShowTimes(List<RenviLinWrapMessage> messages) {
        long lastTime = 0;
        if (messages != null && messages.size() > 0) {
            for (RenviLinWrapMessage message : messages) {
                lastTime = markShowTime(lastTime, message);
            }
        }
    }

    /**
     * Used for one new message. When nothing is seeded, the scan runs from the newest row
     * backwards to the latest message that already shows a time and takes its timestamp. If none
     * is found, the field stays 0 and the new message gets a time.
     */
    public void updateShowTime(RenviLinWrapMessage message) {
        if (lastShowTimestamp == 0) {
            for (int i = dataList.size() - 1; i >= 0; i--) {
                RenviLinWrapMessage msg = dataList.get(i);
                if (!TextUtils.isEmpty(msg.showTime)) {
                    lastShowTimestamp = msg.cocoMessage.getTimestamp();
                    // A value with 10 or fewer digits is taken as seconds and made into
                    // milliseconds, as in markShowTime, so the two sides of the gap check use the
                    // same unit.
                    if (String.valueOf(lastShowTimestamp).length() <= 10) {
                        lastShowTimestamp = lastShowTimestamp * 1000L;
                    }
                    break;
                }
            }
        }
        lastShowTimestamp = markShowTime(lastShowTimestamp, message);
    }

    /**
     * Example: lastTime 1000000 and a current time of 1200000 give a gap of 200000, under 300000,
     * so showTime is cleared and 1000000 is returned unchanged. A current time of 1400000 gives a
     * gap of 400000, so showTime is set and 1400000 is returned. The gap is therefore measured
     * from the last shown time, not from the previous message.
     */
    private long markShowTime(long lastTime, RenviLinWrapMessage message) {
        long current = message.cocoMessage.getTimestamp();
        if (String.valueOf(current).length() <= 10) {
            current = current * 1000L;
        }
        if (current - lastTime >= TIME_GAP_MS) {
            lastTime = current;
            message.showTime = DateUtils2.formatSmartTimeOfDay(lastTime);
        } else {
            message.showTime = null;
        }
        return lastTime;
    }

    /**
     * These ChatRoomView getters return the peer fields filled by setPeerId, setPeerName and
     * setPeerAvatar.
     */
    @Override
    public String getRoomId() {
        return peerId;
    }

    @Override
    public String getTalkId() {
        return peerName;
    }

    @Override
    public String getUserId() {
        return peerAvatar;
    }

    /**
     * Without a resend listener, nothing happens: no dialog opens. The listener is called only
     * after the user confirms.
     */
    @Override
    public void showRenviLinMessage(RenviLinWrapMessage message) {
        if (resendListener != null) {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder().setNegativeText("取消")
                    .setPositiveText("确定").setMessage("确定要重新发送?");
            SkeletonDI.getInstance().dialogs().show(mContext, builder)
                    .setOnConfirmClickListener((View v) -> {
                        resendListener.onRenviLinMessage(message);
                    });
        }
    }

    @Override
    public void showAction(ActionInfo<String> action) {
        ActionRouter.getInstance().execute(mContext, action, false);
        // Every action is routed first, even a null one, because the null check guards only the
        // refresh. The listener refreshes only when the action code is 40.
        if (actionListener != null && action != null && action.getAction() == 40) {
            actionListener.refresh();
        }
    }

    @Override
    public void showComment(String targetId, String targetTitle, CommentInfo info) {
        if (commentListener != null) {
            commentListener.onCommentSent(targetId, targetTitle, info);
        }
    }

    @Override
    public void showRenviLinMessageFrom(RenviLinWrapMessage message, String content) {
        showCopyDeleteMenu(message, content);
    }

    @Override
    public void showToast(String content) {
        if (textClickListener != null) {
            textClickListener.setTitle(content);
        }
    }

    /**
     * Goes to the page listener when one is set. Otherwise it only shows a toast from a string
     * resource.
     */
    @Override
    public void clearMessages() {
        if (imPageListener != null) {
            imPageListener.showError();
        } else {
            SkeletonDI.getInstance().getToastManager().showToast(R.string.im_goto_im_page);
        }
    }

    /**
     * Returns the value given to setViewType, not the size of the data list.
     */
    @Override
    public int getMessageCount() {
        return viewType;
    }

    @Override
    public void showGiftSent(SendGiftMessage msg, String entryId, String itemId, boolean gotoFinal) {
        if (giftListener != null) {
            giftListener.onGiftSent(msg, entryId, itemId, gotoFinal);
        }
    }

    /**
     * Asks for confirmation first. The message is then deleted from the session service before it
     * is removed from the list and the list is redrawn.
     */
    @Override
    public void removeRenviLinMessage(RenviLinWrapMessage wrapMessage) {
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder().setNegativeText("取消")
                .setPositiveText("确定删除").setMessage("确认删除该系统消息吗?");
        SkeletonDI.getInstance().dialogs().show(mContext, builder)
                .setOnConfirmClickListener((View v) -> {
                    ImComponentHolder.getSessionService().deleteMessage(wrapMessage.cocoMessage.getSenderId(), wrapMessage.cocoMessage.getMessageId());
                    getDatas().remove(wrapMessage);
                    notifyDataSetChanged();
                });
    }

    /**
     * Menu choices are matched by their text, "复制" and "删除". With pinStatus 0 the dialog renames a
     * third entry to "置顶", and any entry other than these two does nothing here.
     */
    private void showCopyDeleteMenu(RenviLinWrapMessage info, String content) {
        ListSelectDialog listSelectDialog = new ListSelectDialog(mContext, R.array.im_chat_item_long_click, 0, true);
        listSelectDialog.setOnItemClickListener((item, position) -> {
            if ("复制".equals(item)) {
                copyText(content);
            } else if ("删除".equals(item)) {
                deleteMessage(info);
            }
        }).show();
    }

    /**
     * Runs with no confirmation. The row leaves the list and is redrawn first, then the session
     * service deletes it by sender id and message id.
     */
    private void deleteMessage(RenviLinWrapMessage info) {
        getDatas().remove(info);
        this.notifyDataSetChanged();
        ImComponentHolder.getSessionService().deleteMessage(info.cocoMessage.getSenderId(), info.cocoMessage.getMessageId());
        SkeletonDI.getInstance().getToastManager().showToast("删除成功");
    }

    /**
     * Any exception, for example a null clipboard service, is caught and printed. In that case the
     * success toast is not shown.
     */
    private void copyText(String content) {
        try {
            android.content.ClipboardManager clipboardManager =
                    (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, content);
            clipboardManager.setPrimaryClip(clipData);
            SkeletonDI.getInstance().getToastManager().showToast("复制成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loops over the registered delegates, not over the visible rows, and calls onViewDetached on
     * each BaseMessageProvider.
     */
    public void pauseAllItems() {
        int provideSize = getItemViewDelegateCount();
        for (int i = 0; i < provideSize; i++) {
            ItemViewDelegate delegate = getItemViewDelegate(i);
            if (delegate instanceof BaseMessageProvider) {
                ((BaseMessageProvider) delegate).onViewDetached();
            }
        }
    }

    /**
     * Same loop as pauseAllItems, but it calls onViewRecycled on each BaseMessageProvider.
     */
    public void resumeAllItems() {
        int provideSize = getItemViewDelegateCount();
        for (int i = 0; i < provideSize; i++) {
            ItemViewDelegate delegate = getItemViewDelegate(i);
            if (delegate instanceof BaseMessageProvider) {
                ((BaseMessageProvider) delegate).onViewRecycled();
            }
        }
    }

    /**
     * Same loop again, calling onViewAttached on each BaseMessageProvider.
     */
    public void stopAllItems() {
        int provideSize = getItemViewDelegateCount();
        for (int i = 0; i < provideSize; i++) {
            ItemViewDelegate delegate = getItemViewDelegate(i);
            if (delegate instanceof BaseMessageProvider) {
                ((BaseMessageProvider) delegate).onViewAttached();
            }
        }
    }
}
