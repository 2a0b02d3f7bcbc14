/*
 * Keeps the conversation list behind TalkListView in step with the IM store. talkList holds one
 * single-entry map per talk, pairing its TalkInfo with its TalkExtraEntity, and the code reads
 * only the first entry of each map. loadTalks seeds welcome and default talks. loadNextPage then
 * pages through queryTalks with a timestamp cursor, hands special talks to dedicated view calls,
 * drops duplicates and appends the rest. Later changes arrive as EventManager events and EventBus
 * posts, which the constructor registers and onDestroy removes, and flow through addTalk,
 * addTalkById, addTalks or removeTalkById. Each add runs upsertTalk and sortTalks, and
 * regroupTalks rebuilds talkList as pinned, then top, then normal talks before the view is
 * redrawn.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager;
import com.privetix.imlibrary.data.entity.TalkExtraEntity;
import com.privetix.imlibrary.im.message.DispatchNewOrderMessage;
import com.privetix.imlibrary.im.message.TopSpeedNewQuickOrderMessage;
import com.privetix.imlibrary.im.message.parse.MessageParse;
import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterRemarkInfo;
import com.valnetec.base.event.EventManager;
import com.valnetec.base.event.IEventListener;
import com.valnetec.base.utils.IReferable;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.talk.TalkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter that owns talkList and the three group lists derived from it. It also acts as a
 * listener for EventManager events and as a subscriber for EventBus posts.
 */
public class TalkListPresenter2 extends BasePresenter2<TalkListView> implements IEventListener<Object>, IReferable {
    /**
     * Paging cursor passed to queryTalks. loadTalks sets it to the current time, and each
     * successful page moves it to the timestamp of the last element of talkList.
     */
    protected long lastLoadTime;

    /**
     * A page shorter than this is taken as the end of the data: it triggers view.showEmptyState
     * and the full sort. A page of exactly 100 does neither.
     */
    protected static final int PAGE_SIZE = 100; // 每页大小
    /**
     * After regroupTalks this list is ordered as pinned talks, then top talks, then normal talks.
     * Positions passed to removeTalkAt, markTalkRead and reportExposure index into this order.
     */
    protected List<Map<TalkInfo, TalkExtraEntity>> talkList = new ArrayList<>(); // 所有的会话数据
    /**
     * Holds the last map that classifySpecialTalk matched with isOrderMessageId. That map is
     * passed to view.removeTalks and is kept out of talkList.
     */
    protected Map<TalkInfo, TalkExtraEntity> customerTalk;
    /**
     * Holds the last map matched by isInteractiveMessageId. That map is passed to view.addTalks
     * instead of joining talkList.
     */
    protected Map<TalkInfo, TalkExtraEntity> hunterTalk;
    /**
     * Holds the last map matched by isSystemMessageId. That map is passed to view.showTalks
     * instead of joining talkList.
     */
    protected Map<TalkInfo, TalkExtraEntity> officialTalk;
    /**
     * regroupTalks clears and refills this list on every sort, so it is only valid right after a
     * sort.
     */
    protected List<Map<TalkInfo, TalkExtraEntity>> normalTalks = new ArrayList<>(); // 普通消息列表
    /**
     * Also rebuilt by regroupTalks. It holds talks with isTop 1 that are not grab or dispatch IDs,
     * ordered by topTime with the newest first.
     */
    protected List<Map<TalkInfo, TalkExtraEntity>> topTalks = new ArrayList<>(); // 置顶消息列表

    // 置顶的抢单、派单通知
    protected List<Map<TalkInfo, TalkExtraEntity>> pinnedTalks = new ArrayList<>();

    /**
     * Registers for ten event names. onDestroy removes the same ten, so any name added here must
     * also be removed there, or the manager keeps calling a destroyed presenter.
     */
    public TalkListPresenter2() {
        EventManager.defaultAgent().addEventListener("im_new_message", this);
        EventManager.defaultAgent().addEventListener("im_message_sending", this);
        EventManager.defaultAgent().addEventListener("im_unread_update", this);
        EventManager.defaultAgent().addEventListener("im_talk_extra_update", this);
        EventManager.defaultAgent().addEventListener("im_get_unread_message", this);
        EventManager.defaultAgent().addEventListener("im_delete_talk", this);
        EventManager.defaultAgent().addEventListener("im_user_be_vip", this);
        EventManager.defaultAgent().addEventListener("new_top_speed_message", this);
        EventManager.defaultAgent().addEventListener("new_dispatch_center_message", this);
        EventManager.defaultAgent().addEventListener("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED", this);
        // Needed for the two @Subscribe onMessageEvent methods to receive posts. It is undone by
        // EventBusHelper.unregister in onDestroy.
        EventBusHelper.register(this);

    }

    /**
     * Pushes the current talkList to the shared TalkCacheStore. loadNextPage calls it after every
     * page, whether or not that page was sorted.
     */
    public void syncToCache() {
        TalkCacheStore.INSTANCE.syncTalkIds(talkList);
    }

    /**
     * Order matters. The cursor is reset first so the first query starts from now.
     * seedWelcomeMessages writes its messages through insertMessage before loadNextPage queries,
     * and the customer-service check runs last.
     */
    public void loadTalks() {
        // 首次记录
        lastLoadTime = System.currentTimeMillis();
        // 查看并发送欢迎消息
        seedWelcomeMessages();
        // 加载消息数据
        loadNextPage();
        // 发送客服欢迎消息
        sendWelcomeMessageIfNeeded();
    }

    public void loadNextPage() {
        // Talks at or before lastLoadTime are requested, at most PAGE_SIZE of them. The success
        // branch mutates the page list in place before appending it.
        ImComponentHolder.getMessageService().queryTalks(lastLoadTime, PAGE_SIZE).subscribe(list -> {
            // 1，当列表没有获取到更多消息，加入空提示
            if (list.size() < PAGE_SIZE) {
                // Example: a page of 40 talks is under 100, so the empty state is shown and the
                // list is sorted below. A page of 100 skips both.
                view.showEmptyState();
            }

            // 2，如果本地会话列表为空，则初始化默认的会话列表
            if (talkList.isEmpty()) {
                // talkList is empty only on the first page or after reloadOnAccountSwitch clears
                // it, so default talks are seeded at most once per load.
                seedDefaultTalks();
            }

            // 3，提取特殊会话并去重
            extractSpecialTalks(list);
            // extractSpecialTalks has already removed up to three special talks from the page.
            // Here any page entry whose target ID is already in talkList is dropped, so the
            // existing entry wins over the paged copy.
            removeDuplicateTalks(list);

            // 4，添加新的消息数据
            talkList.addAll(list);
            // The paging cursor is the timestamp of the last element of talkList, not of the page
            // just fetched. An empty talkList leaves the cursor where it was.
            if (!talkList.isEmpty()) {
                lastLoadTime = talkList.get(talkList.size() - 1).entrySet().iterator().next().getKey().getTimestamp();
            }

            // 5，排序
            if (list.size() < PAGE_SIZE) {
                // Only the last page is sorted. For a full page the appended talks stay in query
                // order until a later sort.
                sortTalks();
            }
            syncToCache();

            // 构建亲密关系集合
            List<String> ids = new ArrayList<>();
            // Target IDs are collected from the whole talkList, not only from the new page, so the
            // relation key covers every listed talk.
            for (Map<TalkInfo, TalkExtraEntity> entityMap : talkList) {
                // A guard against a null entry set. A map with an empty entry set would still fail
                // on next(), so each map must hold exactly one entry.
                if (entityMap.entrySet() == null) {
                    continue;
                }
                TalkInfo talkInfo = entityMap.entrySet().iterator().next().getKey();
                if (talkInfo == null) {
                    continue;
                }
                ids.add(talkInfo.getTargetId());
            }
            // The key built from the ID list is passed to applyIntimateList, which fetches
            // intimate IDs and redraws the list when they arrive.
            String relationKey =
                    SkeletonDI.getInstance().getRelationManager().buildRelationKey(ids);
            applyIntimateList(relationKey, talkList);
        }, throwable -> {
            // On failure the cursor and talkList are left unchanged, so the next loadNextPage call
            // queries the same window again.
            throwable.printStackTrace();
            view.showLoading();
        });
    }

    /**
     * Fetches display flags and marks the two fixed-ID talks visible when the matching flag is 1,
     * then redraws. On failure it only prints the error, so the view is not redrawn.
     */
    public void refreshCustomerVisibility() {
        ImComponentHolder.getMessageService().getDisplayEntity().subscribe(result -> {
            for (Map<TalkInfo, TalkExtraEntity> kv : talkList) {
                TalkInfo key = kv.entrySet().iterator().next().getKey();
                // 顶部特殊用户显隐判断
                if (SpecialTalkHelper.isCustomerOrHunterId(key.getTargetId())) {
                    TalkExtraEntity value = kv.entrySet().iterator().next().getValue();
                    // Visibility is only ever switched on here. A flag other than 1 leaves the
                    // previous setting untouched.
                    if (value != null && key.getTargetId().equals("90000000001") &&
                            result.myCustomer == 1) {
                        value.setVisible(true);
                    }
                    if (value != null && key.getTargetId().equals("90000000002") &&
                            result.myHunter == 1) {
                        value.setVisible(true);
                    }
                }
            }
            view.showTalkGroups(talkList);
        }, (throwable) -> {
            throwable.printStackTrace();
        });
    }

    // 异步加载亲密关系后刷新整个会话列表
    public void applyIntimateList(String relationKey, List<Map<TalkInfo, TalkExtraEntity>> list) {
        // The shared intimate set and cache are cleared only in the success branch, so on error
        // both keep their old contents and the list is shown with its current flags. The
        // Disposable is kept through addDisposable.
        Disposable disposable =
                ImComponentHolder.getMessageService().getIntimateIds(relationKey).subscribe(
                        intimateIds -> {
                            // Clearing before the refill means IDs from an earlier key do not
                            // carry over. An empty result leaves the shared set empty, and
                            // sortTalks then marks every talk as not intimate.
                            SkeletonDI.getInstance().getImManager().getIntimateIds().clear();
                            SkeletonDI.getInstance().getImManager().getIntimateCache().clear();
                            for (Map<TalkInfo, TalkExtraEntity> map : list) {
                                TalkInfo talkInfo = map.entrySet().iterator().next().getKey();
                                TalkExtraEntity extra = map.entrySet().iterator().next().getValue();
                                if (extra != null) {
                                    if (talkInfo != null) {
                                        // Example: ID "abc" found in intimateIds becomes intimate.
                                        // A purely numeric ID is always set to false, even if the
                                        // returned set contains it.
                                        if (!NumberFormatter.isNumeric(talkInfo.getTargetId())) {
                                            if (!intimateIds.isEmpty()) {
                                                if (intimateIds.contains(talkInfo.getTargetId())) {
                                                    extra.setIntimate(true);
                                                } else {
                                                    extra.setIntimate(false);
                                                }
                                            } else {
                                                extra.setIntimate(false);
                                            }
                                        } else {
                                            extra.setIntimate(false);
                                        }
                                    }
                                }
                            }
                            // Refills the shared set that sortTalks reads, so later sorts reuse
                            // these IDs without a new fetch.
                            if (!intimateIds.isEmpty()) {
                                SkeletonDI.getInstance().getImManager().getIntimateIds().addAll(intimateIds);
                            }
                            view.showTalkGroups(list);
                        }, throwable -> {
                            view.showTalkGroups(list);
                        });
        addDisposable(new DisposableWrapper(disposable));
    }

    /**
     * Queries remark names and user info for every talk in the list, zips the two results, and
     * copies them onto the matching extras by target ID. The subscription is not stored, so it
     * cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    public void applyRemarkAndAuth(List<Map<TalkInfo, TalkExtraEntity>> list) {
        List<String> ids = new ArrayList<>();
        for (Map<TalkInfo, TalkExtraEntity> entityMap : list) {
            ids.add(entityMap.entrySet().iterator().next().getKey().getTargetId());
        }

        ContactInfoZipper.instance.zip(ImComponentHolder.getMessageService().getRemarkInfos(ids),
                ImComponentHolder.getMessageService().getUserInfos(ids)).subscribe(listListPair -> {    // 处理备注
            // getFirst() is cast to a HunterRemarkInfo list and getSecond() to a BaseUserInfo list.
            if (listListPair.getFirst() != null && ((List<?>) listListPair.getFirst()).size() > 0) {
                for (HunterRemarkInfo remarkInfo : (List<HunterRemarkInfo>) listListPair.getFirst()) {
                    for (Map<TalkInfo, TalkExtraEntity> kv : list) {
                        TalkInfo key = kv.entrySet().iterator().next().getKey();
                        if (key.getTargetId().equals(remarkInfo.getOwnBid())) {
                            TalkExtraEntity value = kv.entrySet().iterator().next().getValue();
                            if (value != null) {
                                value.setRemarkName(remarkInfo.getRemarkName());
                            }
                        }
                    }
                }
            }
            // 处理实名认证
            if (listListPair.getSecond() != null && ((List<?>) listListPair.getSecond()).size() > 0) {
                for (BaseUserInfo userInfo : (List<BaseUserInfo>) listListPair.getSecond()) {
                    for (Map<TalkInfo, TalkExtraEntity> kv : list) {
                        TalkInfo key = kv.entrySet().iterator().next().getKey();
                        if (key.getTargetId().equals(userInfo.bid)) {
                            TalkExtraEntity value = kv.entrySet().iterator().next().getValue();
                            if (value != null) {
                                value.setFaceAuth(userInfo.isFaceAuth == 1);
                            }
                        }
                    }
                }
                // The redraw happens only inside the user-info branch. Remark names set while the
                // user-info list is empty appear at the next redraw.
                view.showTalkGroups(list);
            }
        }, throwable -> {
            // On error the extras keep their previous remark and auth values, and the list is
            // shown as it is.
            Logger2.logCallerMessage(throwable.toString());
            view.showTalkGroups(list);
        });
    }

    /**
     * Synchronized so that overlapping calls cannot both request a welcome message at the same
     * time. Nothing happens unless the user is logged in and the network is connected.
     */
    private synchronized void sendWelcomeMessageIfNeeded() {
        boolean isLogin = SkeletonDI.getInstance().getAccountManager().isLoggedIn();
        if (!isLogin || !NetworkManager.getInstance().isConnected()) {
            return;
        }
        // A null talk for this fixed ID means the conversation has never existed, so the server
        // request is made without further checks.
        TalkInfo huntInfo = ImComponentHolder.getMessageService().getTalkInfo("10000000005");
        if (huntInfo == null) {
            String accountId = SkeletonDI.getInstance().getAccountManager().getCurrentUserId();
            ContactListRepository contactListRepository = new ContactListRepository();
            contactListRepository.sendCustomerServiceMessage(accountId).subscribe();
            Logger2.logCallerMessage("触发接口，发送客服欢迎消息");
        } else {
            TalkExtraEntity specialTalkEntity =
                    SpecialTalkHelper.getSpecialTalkEntity(huntInfo.getTargetId());
            // An empty name is used when SpecialTalkHelper has no entity for the ID. In that case
            // any stored nickname that is not empty satisfies the inequality below.
            String name = specialTalkEntity == null ? "" : specialTalkEntity.getNickname();
            // Example: isVip is 1, the stored nickname is "A" and the helper default is "B". The
            // talk is renamed and saved, and the request is sent. A non-VIP user never takes this
            // branch.
            if (SkeletonDI.getInstance().getAccountManager().getUserInfo().isVip == 1 &&
                    !ImComponentHolder.getMessageService().getTalkExtra(huntInfo.getTargetId()).getNickname().equals(name)) {
                TalkExtraEntity talkExtraEntity =
                        ImComponentHolder.getMessageService().getTalkExtra("10000000005");
                if (talkExtraEntity != null) {
                    talkExtraEntity.setNickname("VIP专属客服");
                    ImComponentHolder.getMessageService().saveTalkExtra(talkExtraEntity);
                }
                String accountId = SkeletonDI.getInstance().getAccountManager().getCurrentUserId();
                ContactListRepository contactListRepository = new ContactListRepository();
                contactListRepository.sendCustomerServiceMessage(accountId).subscribe();
                Logger2.logCallerMessage("触发接口，发送客服欢迎消息");
            }
        }
    }

    /**
     * The parameter shadows the field, so this.talkList is the kept list and talkList is the
     * incoming page. i2-- re-checks the index after a removal shifts elements left.
     */
    protected void removeDuplicateTalks(List<Map<TalkInfo, TalkExtraEntity>> talkList) {
        for (int i1 = 0; i1 < this.talkList.size(); i1++) {
            for (int i2 = 0; i2 < talkList.size(); i2++) {
                Map<TalkInfo, TalkExtraEntity> t1 = this.talkList.get(i1);
                Map<TalkInfo, TalkExtraEntity> t2 = talkList.get(i2);
                // Example: the field holds A and the page is [A, B, A]. Both copies of A are
                // removed, leaving [B]. Duplicates inside the page that do not match the field are
                // kept.
                if (TextUtils.equals(t1.entrySet().iterator().next().getKey().getTargetId(),
                        t2.entrySet().iterator().next().getKey().getTargetId())) {
                    talkList.remove(i2);
                    i2--;
                }
            }
        }
    }

    /**
     * i advances only when nothing is removed, because a removal shifts the next element into slot
     * i. j counts removals, and the loop stops at three.
     */
    private void extractSpecialTalks(List<Map<TalkInfo, TalkExtraEntity>> talks) {
        // Example: [S1, N, S2, S3, S4] with S marking special talks loses S1, S2 and S3. The loop
        // then stops, and S4 stays in the list as an ordinary talk.
        for (int i = 0, j = 0; i < talks.size(); ) {
            Map<TalkInfo, TalkExtraEntity> talk = talks.get(i);
            if (classifySpecialTalk(talk)) {
                talks.remove(talk);
                j++;
            } else {
                i++;
            }
            if (j == 3) {
                break;
            }
        }
    }

    // 特殊会话交给视图单独显示，返回是否已处理
    private boolean classifySpecialTalk(Map<TalkInfo, TalkExtraEntity> map) {
        // The three ID checks are tried in order and the first match wins. Each match is stored in
        // its field and sent to a different view method. A true result tells every caller to keep
        // the map out of talkList.
        boolean processed = false;
        String bid = map.entrySet().iterator().next().getKey().getTargetId();
        if (SpecialTalkHelper.isSystemMessageId(bid)) {
            officialTalk = map;
            view.showTalks(officialTalk);
            processed = true;
        } else if (SpecialTalkHelper.isOrderMessageId(bid)) {
            customerTalk = map;
            view.removeTalks(customerTalk);
            processed = true;
        } else if (SpecialTalkHelper.isInteractiveMessageId(bid)) {
            hunterTalk = map;
            view.addTalks(hunterTalk);
            processed = true;
        }
        return processed;
    }

    // 批量添加新消息
    protected void addTalks(List<Map<TalkInfo, TalkExtraEntity>> talks) {
        // A null or empty list is ignored. The list is changed in place, because special talks are
        // pulled out first. If only special talks were given, there is no sort and no redraw.
        if (talks != null && talks.size() > 0) {
            // 提取特殊会话
            extractSpecialTalks(talks);
            if (talks.size() > 0) {
                for (Map<TalkInfo, TalkExtraEntity> talk : talks) {
                    upsertTalk(talk);
                }
                sortTalks();
                view.showTalkGroups(talkList);
            }
        }
    }

    // 根据ID获取消息然后更新
    private void addTalkById(String bid) {
        // An empty ID, or a service that returns no map, leaves everything unchanged. A special
        // talk goes to its view method and skips the sort.
        if (TextUtils.isEmpty(bid)) {
            return;
        }
        // The talk is re-read from the service instead of being taken from the event, so the
        // latest unread count and digest replace the stored map.
        Map<TalkInfo, TalkExtraEntity> map = ImComponentHolder.getMessageService().getTalkMap(bid);
        if (map != null) {
            if (classifySpecialTalk(map)) return;
            upsertTalk(map);
            sortTalks();
            view.showTalkGroups(talkList);
        }
    }

    // 添加新消息
    public void addTalk(Map<TalkInfo, TalkExtraEntity> map) {
        // Works like addTalkById but with a map the caller already has. A null map is ignored.
        if (map != null) {
            if (classifySpecialTalk(map)) return;
            upsertTalk(map);
            sortTalks();
            view.showTalkGroups(talkList);
        }
    }

    // 已存在则替换，否则追加
    protected void upsertTalk(Map<TalkInfo, TalkExtraEntity> map) {
        // Matches on the target ID of the first entry and replaces the whole map at the same
        // index, at the first match only. The entry's final position is decided by the sortTalks
        // call that follows.
        boolean exists = false;
        for (int i = 0; i < talkList.size(); i++) {
            Map<TalkInfo, TalkExtraEntity> kv = talkList.get(i);
            Map.Entry<TalkInfo, TalkExtraEntity> existsKv = kv.entrySet().iterator().next();
            Map.Entry<TalkInfo, TalkExtraEntity> newKv = map.entrySet().iterator().next();
            TalkInfo existsTalk = existsKv.getKey();
            TalkInfo newTalk = newKv.getKey();
            if (TextUtils.equals(existsTalk.getTargetId(), newTalk.getTargetId())) {
                // 如果发现重复了，只更新最新的处理，包括时间，未读数等信息
                exists = true;
                talkList.set(i, map);
                break;
            }
        }
        if (!exists) {
            talkList.add(map);
        }
    }

    // 排序单聊列表
    protected void sortTalks() {
        // Refreshes the intimate flags from the shared set that applyIntimateList fills. An empty
        // set marks every talk as not intimate.
        for (Map<TalkInfo, TalkExtraEntity> map : talkList) {
            TalkInfo t1 = map.entrySet().iterator().next().getKey();
            TalkExtraEntity t2 = map.entrySet().iterator().next().getValue();
            if (t2 != null) {
                if (!SkeletonDI.getInstance().getImManager().getIntimateIds().isEmpty()) {
                    if (SkeletonDI.getInstance().getImManager().getIntimateIds().contains(t1.getTargetId())) {
                        t2.setIntimate(true);
                    } else {
                        t2.setIntimate(false);
                    }
                } else {
                    t2.setIntimate(false);
                }
            }
            if (SpecialTalkHelper.isCustomerOrHunterId(t1.getTargetId())) {
                // Customer-or-hunter talks are stamped with the current time on every sort, so in
                // the timestamp order they come before all talks with older stamps.
                t1.setTimestamp(System.currentTimeMillis());
            }
        }
        // applyRemarkAndAuth returns at once. Remark and auth values arrive later and trigger
        // their own redraw, which happens after the sort below has already run.
        applyRemarkAndAuth(talkList);
        // Newest first: with o1 at 100 and o2 at 200, t is 100 and the result is 1, so o2 comes
        // first. Two customer-or-hunter talks compare equal, and Collections.sort keeps their
        // existing order.
        Collections.sort(talkList, (o1, o2) -> {
            TalkInfo t1 = o1.entrySet().iterator().next().getKey();
            TalkInfo t2 = o2.entrySet().iterator().next().getKey();
            if (SpecialTalkHelper.isCustomerOrHunterId(t1.getTargetId())
                    && SpecialTalkHelper.isCustomerOrHunterId(t2.getTargetId())) {
                return 0;
            } else {
                long t = t2.getTimestamp() - t1.getTimestamp();
                if (t == 0) return 0;
                else if (t > 0) return 1;
                else return -1;
            }
        });

        // 分类
        regroupTalks();
    }

    /**
     * Rebuilds the three groups from talkList and writes them back in order: pinned notices, then
     * user-pinned talks, then the rest. Each group is cleared first so that talks are not repeated
     * across sorts.
     */
    private void regroupTalks() {
        topTalks.clear();
        normalTalks.clear();
        pinnedTalks.clear();
        // 置顶的抢单通知
        for (Map<TalkInfo, TalkExtraEntity> map : talkList) {
            TalkInfo t1 = map.entrySet().iterator().next().getKey();
            TalkExtraEntity t2 = map.entrySet().iterator().next().getValue();
            // Grab notices with isTop 1 are added first, so they lead the pinned group. Dispatch
            // notices follow in the next loop.
            if (SpecialTalkHelper.isGrabOrderNoticeId(t1.getTargetId())) {
                if (t2 != null && t2.getIsTop() == 1) {
                    pinnedTalks.add(map);
                }
            }
        }

        // 置顶的派单通知
        for (Map<TalkInfo, TalkExtraEntity> map : talkList) {
            TalkInfo t1 = map.entrySet().iterator().next().getKey();
            TalkExtraEntity t2 = map.entrySet().iterator().next().getValue();
            if (SpecialTalkHelper.isDispatchNoticeId(t1.getTargetId())) {
                if (t2 != null && t2.getIsTop() == 1) {
                    pinnedTalks.add(map);
                }
            }
        }

        // 自定义置顶，排除抢单消息
        for (Map<TalkInfo, TalkExtraEntity> map : talkList) {
            TalkInfo t1 = map.entrySet().iterator().next().getKey();
            TalkExtraEntity t2 = map.entrySet().iterator().next().getValue();
            if (t2 != null && t2.getIsTop() == 1 && t1 != null) {
                // Talks with a grab or dispatch ID are kept out of the top group even when isTop
                // is 1. This stops a pinned notice from being listed twice through the top group.
                if (!SpecialTalkHelper.isGrabOrDispatchId(t1.getTargetId())) {
                    topTalks.add(map);
                }
            }
        }
        // 自定义置顶内部排序
        Collections.sort(topTalks, (o1, o2) -> {
            TalkExtraEntity t1 = o1.entrySet().iterator().next().getValue();
            TalkExtraEntity t2 = o2.entrySet().iterator().next().getValue();
            // A null extra on either side compares as equal. Otherwise a larger topTime sorts
            // first, so the most recently pinned talk leads.
            long t =
                    t1 != null && t2 != null ? t2.getTopTime() - t1.getTopTime() : 0;
            if (t == 0) return 0;
            else if (t > 0) return 1;
            else return -1;
        });

        // 把置顶+置顶抢单的消息去掉然后添加到普通消息中
        for (Map<TalkInfo, TalkExtraEntity> talk : talkList) {
            // contains compares maps with equals, so the check costs talks times group size. Every
            // talk not in the first two groups lands in normalTalks.
            if (!topTalks.contains(talk) && !pinnedTalks.contains(talk)) {
                normalTalks.add(talk);
            }
        }

        Collections.sort(normalTalks, (o1, o2) -> {
            TalkInfo t1 = o1.entrySet().iterator().next().getKey();
            TalkInfo t2 = o2.entrySet().iterator().next().getKey();
            if (SpecialTalkHelper.isCustomerOrHunterId(t1.getTargetId())
                    && SpecialTalkHelper.isCustomerOrHunterId(t2.getTargetId())) {
                return 0;
            } else {
                long t = t2.getTimestamp() - t1.getTimestamp();
                if (t == 0) return 0;
                else if (t > 0) return 1;
                else return -1;
            }
        });

        // talkList is cleared and refilled, never replaced, so the view and other code that hold
        // this list object see the new order.
        talkList.clear();
        talkList.addAll(pinnedTalks); talkList.addAll(topTalks); talkList.addAll(normalTalks);
    }

    // 从list中移除数据项
    public void removeTalkAt(int index) {
        // An index outside talkList is ignored. Otherwise the talk is deleted in the IM layer
        // first, then removed locally, and the view is notified through showError with the same
        // index.
        if (index < 0 || index >= talkList.size()) {
            return;
        }
        String targetId = talkList.get(index).entrySet().iterator().next().getKey().getTargetId();

        // 从数据层删除
        IMClient.getLogicHandler().deleteTalk(targetId);

        talkList.remove(index);
        view.showError(index);

        // 刷新整体未读数
        SkeletonDI.getInstance().getImManager().refreshUnread();
    }

    // 标记单聊消息为已读(状态变化)
    public void markTalkRead(int targetId) {
        // The argument is used as an index into talkList. Out-of-range values return without any
        // effect.
        if (targetId < 0 || targetId >= talkList.size()) {
            return;
        }
        Map<TalkInfo, TalkExtraEntity> map = talkList.get(targetId);
        String userId = map.entrySet().iterator().next().getKey().getTargetId();
        TalkType type = map.entrySet().iterator().next().getKey().getTalkType();
        // The local unread count is cleared before the IM client call so that the view update just
        // after shows zero.
        map.entrySet().iterator().next().getKey().setUnreadCount(0);// 清空未读数

        // 标记已读
        IMClient.getLogicHandler().clearUnread(userId);

        // 更新UI视图
        view.setUnreadCount(targetId);

        // 更改整个模块的未读数
        SkeletonDI.getInstance().getImManager().refreshUnread();

        // 上报已读消息版本
        CocoMessage cocoMessage =
                ImComponentHolder.getSessionService().getLastMessage(userId, type);
        if (cocoMessage != null) {
            // Success needs no handling. A failure is only logged, together with the message, and
            // the local read state stays cleared.
            ImComponentHolder.getMessageService().reportReadMessage(cocoMessage, this).subscribeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {

            }, throwable -> {
                Logger2.logCallerMessage("上报已读消息版本失败,error = " + throwable.getMessage() + "cocoMessage = " + cocoMessage);
                throwable.printStackTrace();
            });

        }

        ImComponentHolder.getSessionService().cleanPushUnread(userId).subscribe(result -> {

        }, error -> {
            error.printStackTrace();
        });
    }

    private void removeTalkById(String id) {
        // Only the first talk with a matching ID is removed. An unknown ID leaves the list, the
        // data layer and the unread total untouched.
        for (int i = 0; i < talkList.size(); i++) {
            String targetId = talkList.get(i).entrySet().iterator().next().getKey().getTargetId();
            if (TextUtils.equals(id, targetId)) {
                IMClient.getLogicHandler().deleteTalk(targetId);

                talkList.remove(i);
                view.showError(i);

                // 刷新整体未读数
                SkeletonDI.getInstance().getImManager().refreshUnread();
                break;
            }
        }
    }

    @Override
    public void onEvent(String event, Object data) {
        // Each case casts data to the type that event carries, so posting a different type under
        // one of these names throws ClassCastException here. new_top_speed_message is received but
        // has no handling.
        switch (event) {
            case "im_new_message":
                handleNewMessage((ImMessageRecord) data);
                break;
            case "im_message_sending":
                handleSendingMessage((ImMessageItem) data);
                break;
            case "im_unread_update":
                // For this event data is a target ID. The talk is re-read and merged through
                // addTalkById.
                addTalkById((String) data);
                break;
            case "im_get_unread_message":
                // 添加到数据集合
                addTalks((List<Map<TalkInfo, TalkExtraEntity>>) data);
                // Refreshing is hidden even when the list added nothing or only special talks.
                view.hideRefreshing();
                break;
            case "im_delete_talk":
                removeTalkById((String) data);
                break;
            case "im_talk_extra_update":
                updateTalkExtra((String) data);
                break;
            case "im_user_be_vip":
                // The local user info is marked VIP before updateVipTalk runs. The
                // customer-service request is sent on every such event, with its result ignored.
                SkeletonDI.getInstance().getAccountManager().getUserInfo().isVip = 1;
                updateVipTalk();
                String accountId = SkeletonDI.getInstance().getAccountManager().getCurrentUserId();
                ContactListRepository contactListRepository = new ContactListRepository();
                contactListRepository.sendCustomerServiceMessage(accountId).subscribe();
                break;
            case "new_top_speed_message":
                break;
            case "new_dispatch_center_message":
                handleDispatchOrder((DispatchNewOrderMessage) data);
                break;
            case "ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED":
                // Only changes view state. No talks are cleared or reloaded here.
                view.hideContent();
                view.showRefreshing();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserInfoHolder e) {
        // Only level 2 triggers a reload. Other levels are ignored. The handler runs on the main
        // thread.
        if (e.getLevel() == 2) {
            reloadOnAccountSwitch();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TalkActionEvent event) {
        String targetId = event.getTargetId();
        // Events with target 1 are ignored. The position check below also rejects index 0 and the
        // -1 that indexOfTalk returns for unknown IDs.
        if (event.getTarget() == 1) return;
        int position = indexOfTalk(targetId);
        if (position <= 0 || position >= talkList.size()) return;
        // Codes 20 to 23 map to delete, mark read, pin and unpin. Any other code is ignored.
        switch (event.getEvent()) {
            case 20:
                removeTalkById(targetId);
                break;
            case 21:
                markTalkRead(position);
                break;
            case 22:
                setTalkTop(position, 1);
                break;
            case 23:
                setTalkTop(position, 0);
                break;
        }
    }

    /**
     * The second argument becomes the isTop value: callers pass 1 to pin and 0 to unpin. topTime
     * is set to now so that a newly pinned talk leads the top group.
     */
    private void setTalkTop(int position, int unpin) {
        Map<TalkInfo, TalkExtraEntity> map = talkList.get(position);
        Map.Entry<TalkInfo, TalkExtraEntity> kv = map.entrySet().iterator().next();
        TalkInfo key = kv.getKey();
        TalkExtraEntity value = kv.getValue();
        value.setIsTop(unpin);
        value.setTopTime(System.currentTimeMillis());

        // 添加到DB设置置顶
        ImComponentHolder.getMessageService().updateTalkTop(value.getTargetId(), unpin,
                System.currentTimeMillis());

        // The entry is re-added through addTalk, which replaces the existing talk by target ID,
        // re-sorts and redraws. If the ID is special, addTalk sends it to its view method instead
        // and talkList is not re-sorted.
        Map<TalkInfo, TalkExtraEntity> talkExtra = new HashMap<>();
        talkExtra.put(key, value);
        addTalk(talkExtra);
    }

    private void reloadOnAccountSwitch() {
        // Nothing happens when logged out. Clearing talkList first makes loadNextPage seed the
        // default talks again, and loadTalks resets the cursor to now.
        if (SkeletonDI.getInstance().getAccountManager().isLoggedIn()) {
            talkList.clear();
            view.showTalkGroups(talkList);
            view.refreshList();
            loadTalks();
            refreshCustomerVisibility();
            Logger2.logCallerMessage("账号切换，重新获取会话列表");
        }
    }

    private void handleNewMessage(ImMessageRecord data) {

        // The target ID is worked out from the message itself, so the talk that addTalkById
        // re-reads is the one this message belongs to.
        CocoMessage cocoMessage = data.getMessage();
        String targetId =
                IMClient.getStatisticsHandler().getTargetId(cocoMessage);
        addTalkById(targetId);

        // 统计上报消息到达
        reportUnreadMessage(cocoMessage);
    }

    @Deprecated
    private void handleTopSpeedOrder(TopSpeedNewQuickOrderMessage message) {
        SkeletonDI.getInstance().getOrderManager().getQuickOrderManager().setOrderCount(0);
        CocoMessage cocoMessage =
                MessageParse.createGrabMessage(CocoMessage.Typed.CHAT, 8001,
                        "10000000017");
        if (message.contentBean.getTopSpeedOrder().getConfigJson().size() == 1) {
            cocoMessage.setMessageData(message.contentBean.getSystemCategory().categoryName +
                    message.contentBean.getTopSpeedOrder().getConfigJson().get(0).getOptionName() +
                    "(￥" + message.contentBean.getOrder().getPriceFormat() + ")"
            );
        } else {
            cocoMessage.setMessageData(message.contentBean.getSystemCategory().categoryName +
                    message.contentBean.getTopSpeedOrder().getConfigJson().get(1).getOptionName() +
                    "(￥" + message.contentBean.getOrder().getPriceFormat() + ")"
            );
        }
        cocoMessage.setIOInput(true);
        cocoMessage.setUnread(true);
        insertMessage(cocoMessage);
        // insertMessage runs first, so the talk that getTalkMap returns has already been written
        // through updateTalk or insertTalk.
        upsertTalk(ImComponentHolder.getMessageService().getTalkMap("10000000017"));
        sortTalks();
        view.showTalkGroups(talkList);
        // 刷新整体未读数
        ImComponentHolder.getRelationStore().refreshUnread();
    }

    //接单中心派单
    private void handleDispatchOrder(DispatchNewOrderMessage message) {
        // Mirrors handleTopSpeedOrder for dispatch events. The message text is the category name,
        // the service type name and totalPrice divided by 100 in parentheses.
        SkeletonDI.getInstance().getOrderManager().getQuickOrderManager().setOrderCount(0);
        CocoMessage cocoMessage =
                MessageParse.createGrabMessage(CocoMessage.Typed.CHAT, 8002,
                        "10000000018");
        cocoMessage.setMessageData(message.categoryName + message.serviceTypeName + "(￥" + message.totalPrice / 100 + ")");
        cocoMessage.setIOInput(true);
        cocoMessage.setUnread(true);
        insertMessage(cocoMessage);
        // Reads the talk only after insertMessage has written it. The refreshed map then replaces
        // any listed copy and is placed by the sort.
        upsertTalk(ImComponentHolder.getMessageService().getTalkMap("10000000018"));
        sortTalks();
        view.showTalkGroups(talkList);
        // 刷新整体未读数
        ImComponentHolder.getRelationStore().refreshUnread();
    }

    private void handleSendingMessage(ImMessageItem item) {
        // An outgoing message surfaces its talk the same way an incoming one does, but without the
        // arrival report.
        CocoMessage cocoMessage = item.getMessage();

        String targetId =
                IMClient.getStatisticsHandler().getTargetId(cocoMessage);

        addTalkById(targetId);
    }

    private void updateTalkExtra(String bid) {
        // Only the first matching talk is updated. The fresh extra replaces the value under the
        // same key, so the map keeps one entry, but nothing is re-sorted, so a pin change made
        // here does not move the row until the next sort.
        if (TextUtils.isEmpty(bid)) return;
        for (Map<TalkInfo, TalkExtraEntity> map : talkList) {
            Map.Entry<TalkInfo, TalkExtraEntity> kv = map.entrySet().iterator().next();
            if (TextUtils.equals(bid, kv.getKey().getTargetId())) {
                TalkExtraEntity extra =
                        ImComponentHolder.getMessageService().getTalkExtra(bid);
                map.put(kv.getKey(), extra);
                view.showTalkGroups(talkList);
                break;
            }
        }
    }

    private void updateVipTalk() {
        // Acts only when the fixed-ID talk is already listed. Otherwise the stored nickname and
        // digest are not changed here.
        for (Map<TalkInfo, TalkExtraEntity> map : talkList) {
            Map.Entry<TalkInfo, TalkExtraEntity> kv = map.entrySet().iterator().next();
            if (!TextUtils.equals("10000000005", kv.getKey().getTargetId())) {
                continue;
            }
            TalkExtraEntity talkExtraEntity =
                    ImComponentHolder.getMessageService().getTalkExtra("10000000005");
            if (talkExtraEntity != null) {
                talkExtraEntity.setNickname("VIP专属客服");
                ImComponentHolder.getMessageService().saveTalkExtra(talkExtraEntity);
            }
            TalkInfo talkInfo = kv.getKey();
            talkInfo.setDigest("欢迎使用VIP用户专享服务，我们将会为你提供一对一极速问题解答。");
            ImComponentHolder.getMessageService().updateTalkSummary(talkInfo.getTargetId(),
                    "欢迎使用VIP用户专享服务，我们将会为你提供一对一极速问题解答。");
            // The extra just re-read replaces the old one under the same key. If the service
            // returned null, the talk is left with a null extra.
            map.put(kv.getKey(), talkExtraEntity);
            view.showTalkGroups(talkList);
            break;
        }
    }

    private void seedDefaultTalks() {
        // Each fixed ID is seeded only when no extra is stored for it, so repeated loads do not
        // overwrite saved settings. Only this first one is created with isTop 1.
        if (ImComponentHolder.getMessageService().getTalkExtra("10000000018") == null) {
            TalkExtraEntity defaultTalk =
                    SpecialTalkHelper.getSpecialTalkEntity("10000000018");
            defaultTalk.setIsTop(1);
            ImComponentHolder.getMessageService().saveTalkExtra("10000000018", defaultTalk);
            // addTalkById may send the seeded talk to a special view method instead of talkList,
            // depending on how SpecialTalkHelper classifies the ID.
            addTalkById("10000000018");
        }

        if (ImComponentHolder.getMessageService().getTalkExtra("90000000001") == null) {
            TalkExtraEntity defaultTalk =
                    SpecialTalkHelper.getSpecialTalkEntity("90000000001");
            ImComponentHolder.getMessageService().saveTalkExtra("90000000001", defaultTalk);
            addTalkById("90000000001");
        }

        if (ImComponentHolder.getMessageService().getTalkExtra("90000000002") == null) {
            TalkExtraEntity defaultTalk =
                    SpecialTalkHelper.getSpecialTalkEntity("90000000002");
            ImComponentHolder.getMessageService().saveTalkExtra("90000000002", defaultTalk);
            addTalkById("90000000002");
        }

    }

    @Override
    public boolean isReferenceActive() {
        // Always reports the reference as active. Listener cleanup relies on onDestroy, not on
        // this check.
        return true;
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first. The ten event names and the EventBus registration are then
        // removed, matching the constructor.
        super.onDestroy();
        EventManager.defaultAgent().removeEventListener("im_new_message", this);
        EventManager.defaultAgent().removeEventListener("im_message_sending", this);
        EventManager.defaultAgent().removeEventListener("im_unread_update", this);
        EventManager.defaultAgent().removeEventListener("im_talk_extra_update", this);
        EventManager.defaultAgent().removeEventListener("im_get_unread_message", this);
        EventManager.defaultAgent().removeEventListener("im_delete_talk", this);
        EventManager.defaultAgent().removeEventListener("im_user_be_vip", this);
        EventManager.defaultAgent().removeEventListener("new_top_speed_message",
                this);
        EventManager.defaultAgent().removeEventListener("new_dispatch_center_message",
                this);
        EventManager.defaultAgent().removeEventListener("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED",
                this);
        EventBusHelper.unregister(this);
    }

    // 曝光量上报
    public void reportExposure(int lowerPos, int upperPos) {
        // lowerPos may range from 0 to size, and upperPos is clamped to size - 1. Example: size 5,
        // lower 3 and upper 9 give upper 4, so rows 3 and 4 are reported. With lower equal to
        // size, the loop never runs.
        if (lowerPos <= talkList.size() && lowerPos >= 0 && upperPos >= 0 && lowerPos <= upperPos) {
            if (upperPos >= talkList.size()) {
                upperPos = talkList.size() - 1;
            }

            int offset = lowerPos;
            while (offset <= upperPos) {
                Map<TalkInfo, TalkExtraEntity> exposureMap = talkList.get(offset);
                Map.Entry<TalkInfo, TalkExtraEntity> kv =
                        exposureMap.entrySet().iterator().next();
                TalkInfo talkInfo = kv.getKey();
                // Known special talks are skipped, so only ordinary talks can show a promotion or
                // be tracked.
                if (!SpecialTalkHelper.isKnownSpecialTalk(talkInfo.getTargetId())) {
                    // With no active keys, the first exposure always shows a promotion and starts
                    // a scheduled flush. After that a promotion is shown only when track returns
                    // true for the ID and position.
                    if (TimedEventTracker.getInstance().getActiveKeys().isEmpty()) {
                        SkeletonDI.getInstance().getPromotionModule().getCouponPresenter().showPromotion("",
                                talkInfo.getTargetId(), "0", 10, null, null);
                        TimedEventTracker.getInstance().track(talkInfo.getTargetId(), offset);
                        TimedEventTracker.getInstance().scheduleFlush();
                    } else if (TimedEventTracker.getInstance().track(talkInfo.getTargetId(), offset)) {
                        SkeletonDI.getInstance().getPromotionModule().getCouponPresenter().showPromotion("",
                                talkInfo.getTargetId(), "0", 10, null, null);
                    }
                }
                offset++;
            }
        }
    }

    private void touchActiveTalks() {
        // Stamps activity-assistant talks with the current time while the message service is
        // connected. It does not re-sort, so order changes only at the next sortTalks.
        for (Map<TalkInfo, TalkExtraEntity> map : talkList) {
            TalkInfo t1 = map.entrySet().iterator().next().getKey();
            if (SpecialTalkHelper.isActivityAssistantId(t1.getTargetId())) {
                boolean online = ImComponentHolder.getMessageService().isConnected();
                if (online) {
                    t1.setTimestamp(System.currentTimeMillis());
                }
            }
        }
    }

    // 消息到达统计上报
    private void reportUnreadMessage(CocoMessage message) {
        String userId = null;
        // Only system or activity-assistant messages whose ID starts with "im-" are reported.
        // Other arrivals are not counted here.
        userId = IMClient.getStatisticsHandler().getTargetId(message);
        if (SpecialTalkHelper.isSystemMessageId(userId) ||
                SpecialTalkHelper.isActivityAssistantId(userId)) {
            String messageId = message.getMessageId();
            if (messageId.startsWith("im-")) {
                    MessagePushStats.Companion.reportMessagePush(1, message.getMessageId(),
                            1);
            }
        }
    }

    private void seedWelcomeMessages() {
        // The flag defaults to true for each user ID. It is set to false right after, whatever the
        // outcome, so these three local messages are inserted at most once per account.
        if (SkeletonDI.getInstance().getPreferences().getBoolean("IMKey" + SkeletonDI.getInstance().getAccountManager().getCurrentUserId(), true)) {
            CocoMessage cocoMessagePay =
                    MessageParse.createGrabMessage(CocoMessage.Typed.CHAT, 8002,
                            "10000000018");
            CocoMessage cocoMessageCustomer =
                    MessageParse.createGrabMessage(CocoMessage.Typed.CHAT, 8003,
                            "90000000001");
            CocoMessage cocoMessageHunter =
                    MessageParse.createGrabMessage(CocoMessage.Typed.CHAT, 8004,
                            "90000000002");
            // A timestamp of 0 puts this message after any talk with a real timestamp in the
            // time-based ordering.
            cocoMessagePay.setTimestamp(0);
            cocoMessagePay.setMessageData("派单通知详情");
            cocoMessageCustomer.setMessageData("向我下过单的客户");
            cocoMessageHunter.setMessageData("我下过单的猎人");
            insertMessage(cocoMessagePay);
            insertMessage(cocoMessageCustomer);
            insertMessage(cocoMessageHunter);
        }
        SkeletonDI.getInstance().getPreferences().putBoolean("IMKey" + SkeletonDI.getInstance()
                .getAccountManager().getCurrentUserId(), false);
    }

    /**
     * Looks up the message row by talk type and message ID. A negative row means the message is
     * absent, so it is inserted and the new row ID is used. Calling again with the same message ID
     * only updates the talk.
     */
    public void insertMessage(CocoMessage message) {
        TalkType type = IMClient.getLogicHandler().getTalkType(message);
        long rowId = IMClient.getStatisticsHandler().queryRowId(type, message.getMessageId());
        if (rowId < 0) {
            rowId = IMClient.getStatisticsHandler().insertMessage(message);
        }
        // 已有会话则更新，否则保存
        String targetId =
                IMClient.getStatisticsHandler().getTargetId(message);
        // An existing talk is updated to point at this message row, and otherwise a new talk is
        // created from it.
        TalkInfo talkInfo = IMClient.getLogicHandler().queryTalk(targetId);
        if (talkInfo != null) {
            IMClient.getLogicHandler().updateTalk(message, rowId);
        } else {
            IMClient.getLogicHandler().insertTalk(message, rowId);
        }
    }

    /**
     * Returns the first index whose target ID equals bid, or -1 when none does. TextUtils.equals
     * lets a null bid match a null target ID.
     */
    private int indexOfTalk(String bid) {
        for (int i = 0; i < talkList.size(); i++) {
            if (TextUtils.equals(talkList.get(i).entrySet().iterator().next().getKey().getTargetId(), bid)) {
                return i;
            }
        }
        return -1;
    }
}
