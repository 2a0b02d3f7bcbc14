package unnamed;

import com.google.gson.reflect.TypeToken;
import com.privetix.imlibrary.data.entity.TalkExtraEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterRemarkInfo;
import com.valnetec.voiceroom.net.client.NetworkClient;
import com.valnetec.voiceroom.net.server.IAccountLogic;
import com.valnetec.base.utils.IReferable;

import im.coco.sdk.message.CocoMessage;

import im.coco.sdk.talk.TalkInfo;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The talk list of the IM module: talks read from the local database (through IMClient's logic
 * handler) with their extras (the partner's nickname, avatar, pin state ...) kept in the hunter
 * database and refreshed from the server. The lookups the talk list and the chats show answer on
 * the main thread.
 */
public class TalkBusiness {
    /** The account logic's login status once the connection has logged in. */
    private static final int LOGIN_STATUS_LOGGED_IN = 2;

    private final HunterDbRepository localSource;
    private final ImHttpService remoteSource;

    public TalkBusiness(HunterDbRepository localSource, ImHttpService remoteSource) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
    }

    /** The extras of a talk partner, or null when none are stored yet. */
    public TalkExtraEntity getTalkExtra(String targetId) {
        return localSource.queryTalkExtra(targetId);
    }

    /** The stored extras of a partner; the same lookup as getTalkExtra. */
    public TalkExtraEntity getUserInfo(String targetId) {
        return getTalkExtra(targetId);
    }

    /** Stores the extras under their own target id, adding or replacing the row. */
    public boolean saveTalkExtra(TalkExtraEntity extra) {
        return saveTalkExtra(extra.getTargetId(), extra);
    }

    public boolean saveTalkExtra(String targetId, TalkExtraEntity extra) {
        if (localSource.queryTalkExtra(targetId) == null) {
            return localSource.insertTalkExtra(targetId, extra);
        }
        extra.setTargetId(targetId);
        return localSource.updateTalkExtra(extra);
    }

    /** Changes the stored nickname and avatar of a partner, keeping the rest of the extras. */
    public boolean updateTalkFields(String targetId, String nickname, String imgUrl) {
        return localSource.updateTalkExtraInfo(targetId, nickname, imgUrl);
    }

    /** Replaces the stored content of the message messageId that senderId sent. */
    public boolean updateTalkTextPair(String senderId, String messageId, String content) {
        return localSource.updateMessageExtraByTwoKeys(senderId, messageId, content);
    }

    /** Pins (isTop 1) or unpins (0) a talk, in the extras and in the talk list. */
    public boolean updateTalkTop(String targetId, int isTop, long topTime) {
        IMClient.getLogicHandler().setTopState(targetId, isTop);
        return localSource.updateTopState(targetId, isTop, topTime);
    }

    /** The talk row of this partner, or null. */
    public TalkInfo getTalkInfo(String targetId) {
        return IMClient.getLogicHandler().queryTalk(targetId);
    }

    /** Unread messages of the quick-order talk; -1 while there is no such talk. */
    public int getQuickOrderUnreadCount() {
        TalkInfo talk = getTalkInfo(SpecialTalkHelper.QUICK_ORDER_ID);
        return talk == null ? -1 : talk.getUnreadCount();
    }

    /** The talk with its extras as one entry, the form the talk list keeps; empty when no talk. */
    public Map<TalkInfo, TalkExtraEntity> getTalkMap(String targetId) {
        Map<TalkInfo, TalkExtraEntity> map = new HashMap<>(1);
        TalkInfo talk = getTalkInfo(targetId);
        if (talk != null) {
            map.put(talk, localSource.queryTalkExtra(targetId));
        }
        return map;
    }

    /**
     * A page of talks whose last message is not newer than lastWeight, newest first, each with its
     * extras.
     */
    public Flowable<List<Map<TalkInfo, TalkExtraEntity>>> queryTalks(final long lastWeight, final int limit) {
        return Flowable.fromCallable(() -> {
            List<TalkInfo> talks = IMClient.getLogicHandler().queryTalkListAlt(0, lastWeight, limit);
            List<String> ids = new ArrayList<>(talks.size());
            for (TalkInfo talk : talks) {
                ids.add(talk.getTargetId());
            }
            Map<String, TalkExtraEntity> extras = ids.isEmpty()
                    ? Collections.<String, TalkExtraEntity>emptyMap() : localSource.queryTalkExtras(ids);
            List<Map<TalkInfo, TalkExtraEntity>> page = new ArrayList<>(talks.size());
            for (TalkInfo talk : talks) {
                Map<TalkInfo, TalkExtraEntity> entry = new HashMap<>(1);
                entry.put(talk, extras.get(talk.getTargetId()));
                page.add(entry);
            }
            return page;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Whether the IM connection is logged in (login status 2). */
    public boolean isConnected() {
        IAccountLogic logic = NetworkClient.getAccountLogic();
        return logic != null && logic.getLoginStatus() == LOGIN_STATUS_LOGGED_IN;
    }

    /** Replaces the summary text the list shows for a talk. */
    public boolean updateTalkSummary(String targetId, String summary) {
        return IMClient.getLogicHandler().updateDigest(targetId, summary);
    }

    /** The users' profiles from the server, in the order the server gives. */
    public Flowable<List<BaseUserInfo>> getUserInfos(List<String> bids) {
        return remoteSource.getUserArray(bids)
                .map(json -> ResponseParser.parseOrThrowWithCallback(json, new TypeToken<ApiResponse<List<BaseUserInfo>>>() {
                })).observeOn(AndroidSchedulers.mainThread());
    }

    /** Fetches the users' profiles and keeps each as the extras of its talk. */
    public Flowable<List<BaseUserInfo>> fetchUserInfos(List<String> bids) {
        return remoteSource.fetchUserList(bids)
                .map(json -> {
                    List<BaseUserInfo> users = ResponseParser.parseOrThrowWithCallback(json, new TypeToken<ApiResponse<List<BaseUserInfo>>>() {
                    });
                    if (users != null) {
                        for (BaseUserInfo user : users) {
                            TalkExtraEntity extra = localSource.queryTalkExtra(user.bid);
                            if (extra == null) {
                                extra = new TalkExtraEntity();
                            }
                            extra.setTargetId(user.bid);
                            extra.setNickname(user.nickname);
                            extra.setImgUrl(user.getPortraitUrl(3));
                            extra.setGender(user.gender);
                            saveTalkExtra(user.bid, extra);
                        }
                    }
                    return users;
                });
    }

    /** Fetches the profiles of the newest talks' partners from the server again into their extras. */
    public void refresh() {
        List<String> ids = new ArrayList<>();
        for (TalkInfo talk : IMClient.getLogicHandler().queryTalkListAlt(0, System.currentTimeMillis(), 100)) {
            ids.add(talk.getTargetId());
        }
        if (!ids.isEmpty()) {
            fetchUserInfos(ids).subscribe(users -> {
            }, Throwable::printStackTrace);
        }
    }

    /** Which of the top talks (my customers, my hunters) the server lets the current user see. */
    public Flowable<DisplayEntity> getDisplayEntity() {
        return remoteSource.getDisplayList()
                .map(json -> ResponseParser.parseOrThrowWithCallback(json, new TypeToken<ApiResponse<DisplayEntity>>() {
                })).observeOn(AndroidSchedulers.mainThread());
    }

    /** The ids, out of relationKey (talk partners' ids joined by commas), the current user is intimate with. */
    public Flowable<List<String>> getIntimateIds(String relationKey) {
        String bid = SkeletonDI.getInstance().getAccountManager().getBid();
        return remoteSource.getIntimateRelation(bid, relationKey)
                .map(json -> {
                    List<String> ids = ResponseParser.parseOrThrowWithCallback(json, new TypeToken<ApiResponse<List<String>>>() {
                    });
                    return ids == null ? new ArrayList<String>() : ids;
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /** The version up to which the partner has read this single talk. */
    public Flowable<Integer> getReadVersion(String targetId, CocoMessage.Typed typed, IReferable reference) {
        return remoteSource.getReadVersion(CocoMessage.Category.USER, typed, targetId, reference);
    }

    /** Reports the talk of this message as read up to it; emits the message's obj_version. */
    public Flowable<Integer> reportReadMessage(CocoMessage message, IReferable reference) {
        return remoteSource.reportReadMessage(message, reference);
    }

    /** The display switches of the top talks: 1 shows the talk. */
    public static class DisplayEntity {
        public int myCustomer;
        public int myHunter;
    }

    /** The remark names the current user gave these users. */
    public Flowable<List<HunterRemarkInfo>> getRemarkInfos(List<String> ownBids) {
        return remoteSource.getRemarkNames(ownBids)
                .map(json -> ResponseParser.parseOrThrowWithCallback(json, new TypeToken<ApiResponse<List<HunterRemarkInfo>>>() {
                })).observeOn(AndroidSchedulers.mainThread());
    }
}
