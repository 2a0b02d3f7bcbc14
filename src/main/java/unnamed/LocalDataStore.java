/*
 * Persists and reads several kinds of app data through one shared greenDAO session: IM groups and
 * their member rows, friends, group-operation messages, video details, dynamics, video reports and
 * upload tasks. Each public method turns domain objects into DB entities, either through the
 * converter or through entity constructors, then runs a query, insert, update or delete on the
 * `database` session, and on reads turns the rows back into domain objects. Many rows keep the
 * whole domain object as JSON in a rawJson column, so updates re-serialize the object with the
 * app's JSON converter and write the row back. Several save methods first look up an existing row
 * by its key and then delete and re-insert it, or update it, so that repeated saves replace that
 * row. Methods that take a callback report through it on the calling thread, and failures are
 * mostly logged and swallowed rather than thrown.
 */
package unnamed;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.AbstractDao;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.privetix.database.entity.BaseDynamicDBEntity;
import com.privetix.database.entity.ImFriendDBEntity;
import com.privetix.database.entity.ImGroupDBEntity;
import com.privetix.database.entity.ImGroupFriendDBEntity;
import com.privetix.database.entity.ImGroupOperationDBEntity;
import com.privetix.database.entity.UpLoadTaskDBEntity;
import com.privetix.database.entity.VideoDetailDBEntity;
import com.privetix.database.entity.VideoReportDBEntity;
import com.privetix.renvilin.dao.BaseDynamicDBEntityDao;
import com.privetix.renvilin.dao.ImFriendDBEntityDao;
import com.privetix.renvilin.dao.ImGroupDBEntityDao;
import com.privetix.renvilin.dao.ImGroupFriendDBEntityDao;
import com.privetix.renvilin.dao.ImGroupOperationDBEntityDao;
import com.privetix.renvilin.dao.UpLoadTaskDBEntityDao;
import com.privetix.renvilin.dao.VideoDetailDBEntityDao;
import com.privetix.skeleton.modules.database.entity.ImFriend;
import com.privetix.skeleton.modules.database.entity.ImGroup;
import com.privetix.skeleton.modules.database.entity.ImGroupOperationEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.medialibrary.entity.UpLoadTask;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;
import com.privetix.skeleton.modules.videodetail.entity.VideoReportEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements ImLocalDataStore and keeps no state of its own beyond the converter and the session,
 * so every result comes straight from the database.
 */
public class LocalDataStore implements ImLocalDataStore {

    /**
     * Maps groups and group members between domain objects and DB entities, and in saveFriendAsync
     * turns stored friend rows back into ImFriend for the caller.
     */
    private final EntityConverter2 converter = new EntityConverter2();
    /**
     * Taken from SkeletonDI when the store is constructed, so the DI container must already hold a
     * session at that point; every method below goes through this one field.
     */
    DaoSession2 database = SkeletonDI.getInstance().getDaoSession();

    /**
     * Runs the two restores in sequence. Both write VideoDetailDBEntity rows and differ only in
     * the source list and the type they store under.
     */
    private void restoreAllHistory() {
        restoreDynamicHistory();
        restoreVideoHistory();
    }

    /**
     * Copies the details returned by ImSqliteHelper.getAllVideoDetails into type 1 rows. A null or
     * empty source writes nothing, and saveVideoDetails replaces any existing row per asset id.
     */
    private void restoreDynamicHistory() {
        List<VideoDetailInfo> videoDetails = ImSqliteHelper.getAllVideoDetails(SkeletonDI.getInstance().getContext());
        if (videoDetails != null && !videoDetails.isEmpty()) {
            saveVideoDetails(1, videoDetails);

        }
    }

    /**
     * Same as restoreDynamicHistory, but reads getVideoDetailList and stores the rows under type
     * 2.
     */
    private void restoreVideoHistory() {
        List<VideoDetailInfo> videoDetailList = ImSqliteHelper.getVideoDetailList(SkeletonDI.getInstance().getContext());
        if (videoDetailList != null && !videoDetailList.isEmpty()) {
            saveVideoDetails(2, videoDetailList);
        }
    }

    //im
    @Override
    public void saveGroups(List<ImGroup> imGroups, String id) {
        // A null or empty list, or an empty account id, returns before anything is converted or
        // written.
        if (imGroups == null || imGroups.isEmpty() || TextUtils.isEmpty(id)) {
            return;
        }
        List<ImGroupDBEntity> imGroupDBEntities = converter.toImGroupDBEntityList(imGroups);
        // Each row is stamped with its owning account and a unique key built from account and gid,
        // so the same group saved under two accounts gives two distinct keys.
        for (ImGroupDBEntity entity : imGroupDBEntities) {
            entity.setAccount(id);
            entity.setUniqueKey(id, entity.getGid());
        }
        database.insertAll(imGroupDBEntities, ImGroupDBEntity.class);
    }

    @Override
    public void updateGroup(ImGroup imGroup, String id) {
        // Only a null group is rejected here, and an empty id is not checked as it is in
        // saveGroups. The account and key are set the same way as in saveGroups so the row matches
        // the ones it wrote.
        if (imGroup == null) {
            return;
        }
        ImGroupDBEntity imGroupDBEntity = converter.toImGroupDBEntity(imGroup);
        imGroupDBEntity.setAccount(id);
        imGroupDBEntity.setUniqueKey(id, imGroupDBEntity.getGid());
        database.insertEntity(imGroupDBEntity);
    }

    @Override
    public void deleteGroups(List<ImGroup> imGroups, String id) {
        if (imGroups == null || imGroups.isEmpty() || TextUtils.isEmpty(id)) {
            return;
        }
        // The groups are converted only to collect their gids for the IN clauses below.
        List<ImGroupDBEntity> imGroupDBEntities = converter.toImGroupDBEntityList(imGroups);
        List<String> gids = new ArrayList<>();
        for (ImGroupDBEntity imGroupDBEntity : imGroupDBEntities) {
            gids.add(imGroupDBEntity.getGid());
        }
        // Deletes this account's group rows whose gid is in the list, then the member rows with
        // the same account and gids, so members do not outlive their group. For example, id "a"
        // with groups g1 and g2 removes (a,g1) and (a,g2) from both tables. The delete runs in SQL
        // without detaching any cached entities.
        database.getDao(ImGroupDBEntity.class).queryBuilder()
                .where(ImGroupDBEntityDao.Properties.account.eq(id), new WhereCondition[]{ImGroupDBEntityDao.Properties.gid.in(gids)})
                .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        database.getDao(ImGroupFriendDBEntity.class).queryBuilder()
                .where(ImGroupFriendDBEntityDao.Properties.account.eq(id), new WhereCondition[]{ImGroupFriendDBEntityDao.Properties.gid.in(gids)})
                .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteGroup(ImGroup deleteGid, String id) {
        // Null group or empty account returns without writing.
        if (deleteGid == null || TextUtils.isEmpty(id)) {
            return;
        }
        ImGroupDBEntity imGroupDBEntity = converter.toImGroupDBEntity(deleteGid);
        // The converted group is written back as an update, and only when it carries a primary
        // key. A group that was never loaded from the database has no pkId and is ignored.
        if (imGroupDBEntity.getPkId() != null) {
            database.updateEntity(imGroupDBEntity);
        }
    }


    @Override
    public List<ImGroup> getGroups(String uid) {
        // The raw WHERE clause binds uid as a parameter. On each entity, resetFriendList is called
        // before convertFriendList so the member list is rebuilt before the group is converted
        // back.
        List<ImGroupDBEntity> imGroupDBEntities = database.query(ImGroupDBEntity.class, "WHERE ACCOUNT =?", new String[]{uid});
        for (ImGroupDBEntity entity : imGroupDBEntities) {
            entity.resetFriendList();
            entity.convertFriendList();
        }
        return converter.toImGroupList(imGroupDBEntities);
    }

    @Override
    public List<ImGroup> getGroupsByOwner(String imOwnerUid) {
        // Unlike getGroups, this sorts by gid ascending and does not rebuild each entity's friend
        // list before converting.
        AbstractDao prepare = database.getDao(ImGroupDBEntity.class);
        List<ImGroupDBEntity> entities =
                prepare.queryBuilder().where(ImGroupDBEntityDao.Properties.account.eq(imOwnerUid))
                        .orderAsc(ImGroupDBEntityDao.Properties.gid)
                        .list();
        return converter.toImGroupList(entities);
    }

    @Override
    public void deleteItems(String gid, List<String> uids) {
        // Deletes member rows whose account column equals gid and whose gid column is one of uids,
        // with the arguments going to the columns exactly as written. This delete is executed
        // without forCurrentThread.
        if (TextUtils.isEmpty(gid) || uids.isEmpty()) {
            return;
        }
        database.getDao(ImGroupFriendDBEntity.class).queryBuilder()
                .where(ImGroupFriendDBEntityDao.Properties.account.eq(gid), new WhereCondition[]{ImGroupFriendDBEntityDao.Properties.gid.in(uids)})
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void updateFriendList(List<ImFriend> friends, String gid) {
        List refs = new ArrayList();
        if (friends == null || TextUtils.isEmpty(gid)) {
            return;
        }
        // Each friend becomes a member entity built from the friend's own gid and the passed gid.
        for (ImFriend friend : friends) {
            refs.add(converter.toGroupFriendEntity(friend, friend.getGid(), gid));
        }
        // The raw list is cast back to member entities, which is what the SuppressWarnings covers.
        // The passed gid becomes the account column, and the unique key combines account, group
        // and bid; for example, gid "acc" with a friend in g1 whose bid is b1 gives account acc
        // and key (acc, g1, b1).
        for (ImGroupFriendDBEntity groupFriendDBEntity : ((List<ImGroupFriendDBEntity>) refs)) {
            groupFriendDBEntity.setAccount(gid);
            groupFriendDBEntity.setUniqueKey(gid, groupFriendDBEntity.getGid(), groupFriendDBEntity.getBid());
        }
        database.insertAll(refs, ImGroupFriendDBEntity.class);

    }

    @Override
    public void updateFriend(ImFriend imFriend, String uid, String account) {
        // Converts and inserts directly, without setting the account or unique key that
        // updateFriendList sets.
        database.insertEntity(converter.toGroupFriendEntity(imFriend, uid, account));
    }

    @Override
    public void saveFriendsOf(List<ImFriend> imFriendList, String groupId, String account) {
        // Stamps groupId onto every friend, mutating the caller's objects, so that
        // updateFriendList reads it back through friend.getGid(). The account is passed as
        // updateFriendList's gid parameter and ends up in the account column. The list must not be
        // null, because this loop runs before updateFriendList's null check.
        for (ImFriend friend : imFriendList) {
            friend.setGid(groupId);
        }
        updateFriendList(imFriendList, account);
    }

    @Override
    public void updateGroupName(String gid, String uid, String account) {
        // Deletes the member rows where bid equals gid, the gid column equals uid and account
        // equals account. All three must match, and no row is updated.
        database.getDao(ImGroupFriendDBEntity.class).queryBuilder()
                .where(ImGroupFriendDBEntityDao.Properties.bid.eq(gid),
                        new WhereCondition[]{ImGroupFriendDBEntityDao.Properties.gid.eq(uid),
                        ImGroupFriendDBEntityDao.Properties.account.eq(account)})
                .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteFriendRecord(ImFriend deletedFriend, String account, String gid) {
        // A friend without a pkId is skipped, so only friends that already map to a stored row are
        // written.
        if (deletedFriend == null || deletedFriend.getPkId() == null) {
            return;
        }
        ImGroupFriendDBEntity groupFriendDBEntity = converter.toGroupFriendEntity(deletedFriend, account, gid);
        // The friend's pkId is copied onto the entity so that insertEntity receives the existing
        // row's key.
        groupFriendDBEntity.setPkId(deletedFriend.getPkId());
        database.insertEntity(groupFriendDBEntity);
    }


    @Override
    public ImGroup saveGroup(ImGroup imGroup) {
        // Does not touch the database: it round-trips the group through its entity form,
        // rebuilding the friend list, and returns the new ImGroup.
        ImGroupDBEntity imGroupDBEntity = converter.toImGroupDBEntity(imGroup);
        imGroupDBEntity.resetFriendList();
        imGroupDBEntity.convertFriendList();
        return converter.toImGroup(imGroupDBEntity);
    }

    @Override
    public int getGroupMemberCount(ImGroup result) {
        // Also reads no rows: the count is the size of the friend list the converter builds on the
        // entity.
        ImGroupDBEntity entity = converter.toImGroupDBEntity(result);
        return entity.getFriendList().size();
    }



    @Override
    public void saveVideoDetail(int type, VideoDetailInfo videoDetailInfo) {
        try {
            // The asset id is the per-type key stored in the videoId column. If a row for (type,
            // asset) already exists, it is deleted before the new row is inserted, so each type
            // keeps one row per asset.
            String owner = videoDetailInfo.getAssetInfo().getId();
            if (getVideoDetail(type, owner) != null) {
                removeByOwner(type, owner);
            }
            VideoDetailDBEntity videoDetailDBEntity = new VideoDetailDBEntity(type, videoDetailInfo);
            database.insertEntity(videoDetailDBEntity);
        } catch (Exception e) {
            Logger2.debug("insertVideoHistory", "插入数据失败");
        }
    }

    @Override
    public void saveVideoDetails(int type, List<VideoDetailInfo> videoDetailList) {
        // Saves items one at a time, and each saveVideoDetail catches its own failure, so one bad
        // item does not stop the rest. A null list throws here.
        for (VideoDetailInfo item : videoDetailList) {
            saveVideoDetail(type, item);
        }
    }

    @Override
    public void clearType(int type) {
        // Removes every video-detail row of the type in one SQL delete.
        database.getDao(VideoDetailDBEntity.class).queryBuilder()
                .where(VideoDetailDBEntityDao.Properties.type.eq(type))
                .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }


    @Override
    public void clearAllAsync(int type, final ResultCallback2<Void> done) {
        AbstractDao prepare = database.getDao(VideoDetailDBEntity.class);
        try {
            prepare.queryBuilder().where(VideoDetailDBEntityDao.Properties.type.eq(type))
                    .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
            done.onSuccess(null);
        } catch (Exception e) {
            done.onError(-1, e.getMessage());
        }
    }


    @Override
    public void removeByOwner(int type, String owner) {
        // Matches the videoId column against owner, which saveVideoDetail fills with the asset id.
        database.getDao(VideoDetailDBEntity.class).queryBuilder()
                .where(VideoDetailDBEntityDao.Properties.type.eq(type), new WhereCondition[]{VideoDetailDBEntityDao.Properties.videoId.eq(owner)})
                .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public Long getLatestId(int type) {
        // Returns the number of rows stored under the type, boxed as Long; for example, three type
        // 1 rows give 3.
        long count = database.getDao(VideoDetailDBEntity.class).queryBuilder()
                .where(VideoDetailDBEntityDao.Properties.type.eq(type))
                .count();
        return count;
    }


    @Override
    public List<VideoDetailInfo> getVideoDetails(int type) {
        // Sorted by pkId descending, and each row yields its stored VideoDetailInfo.
        List<VideoDetailDBEntity> allItems = database.getDao(VideoDetailDBEntity.class).queryBuilder()
                .where(VideoDetailDBEntityDao.Properties.type.eq(type))
                .orderDesc(VideoDetailDBEntityDao.Properties.pkId)
                .list();

        List<VideoDetailInfo> result = new ArrayList<>();
        for (VideoDetailDBEntity item : allItems) {
            result.add(item.getVideoDetailInfo());
        }
        return result;
    }


    @Override
    public void saveDynamic(int type, BaseDynamicEntity videoDetailInfo) {

        try {
            // The blog's did is both the lookup key and the dynamicId stored in the new row. An
            // existing row is removed through removeFriendsOf, which deletes dynamic rows by
            // dynamicId, so each type keeps one row per did.
            String owner = videoDetailInfo.getBlog().getDid();
            if (getDynamic(type, owner) != null) {
                removeFriendsOf(type, owner);
            }
            BaseDynamicDBEntity videoDetailDBEntity = new BaseDynamicDBEntity(type, owner, videoDetailInfo);
            database.insertEntity(videoDetailDBEntity);

        } catch (Exception e) {
            // As with video details, failures are logged and not passed to the caller.
            Logger2.debug("insertNewVideoHistory", "插入数据失败");

        }
    }

    @Override
    public void replaceDynamics(int type, List<BaseDynamicEntity> videoDetailList) {
        // Saves each item through saveDynamic. Rows of this type that are absent from the list
        // stay in the table.
        for (BaseDynamicEntity item : videoDetailList) {
            saveDynamic(type, item);
        }
    }

    @Override
    public void deleteVideoDetails(int type) {
        // Deletes every dynamic row stored under the type, without touching the video-detail
        // table.
        database.getDao(BaseDynamicDBEntity.class).queryBuilder()
                .where(BaseDynamicDBEntityDao.Properties.type.eq(type))
                .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }


    @Override
    public void clearAsync(int type, final ResultCallback2<Void> done) {
        AbstractDao prepare = database.getDao(BaseDynamicDBEntity.class);
        try {
            prepare.queryBuilder().where(BaseDynamicDBEntityDao.Properties.type.eq(type))
                    .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
            done.onSuccess(null);

        } catch (Exception e) {
            done.onError(-1, e.getMessage());

        }

    }

    @Override
    public void removeFriendsOf(int type, String imOwnerUid) {

        // Deletes dynamic rows of the type whose dynamicId equals the argument. saveDynamic relies
        // on this to replace an existing entry.
        database.getDao(BaseDynamicDBEntity.class).queryBuilder()
                .where(BaseDynamicDBEntityDao.Properties.type.eq(type), new WhereCondition[]{BaseDynamicDBEntityDao.Properties.dynamicId.eq(imOwnerUid)})
                .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public Long getLastTime(int type) {
        // Returns the number of dynamic rows of the type.
        return database.getDao(BaseDynamicDBEntity.class).queryBuilder()
                .where(BaseDynamicDBEntityDao.Properties.type.eq(type))
                .count();
    }

    @Override
    public List<BaseDynamicEntity> getDynamics(int type) {
        // Sorted by dynamicId descending, not by insertion order.
        List<BaseDynamicDBEntity> allItems = database.getDao(BaseDynamicDBEntity.class).queryBuilder()
                .where(BaseDynamicDBEntityDao.Properties.type.eq(type))
                .orderDesc(BaseDynamicDBEntityDao.Properties.dynamicId)
                .list();

        List<BaseDynamicEntity> result = new ArrayList<>();
        for (BaseDynamicDBEntity item : allItems) {
            result.add(item.getVideoInfo());
        }
        return result;
    }

    @Override
    public BaseDynamicEntity getDynamic(int type, String did) {
        BaseDynamicDBEntity videoDetailDBEntity = null;
        AbstractDao prepare = database.getDao(BaseDynamicDBEntity.class);
        try {
            // In greenDAO, uniqueOrThrow throws DaoException when no row matches, and unique
            // throws it when more than one does. Both cases are caught here, so an absent row
            // returns null after a printed stack trace.
            videoDetailDBEntity = (BaseDynamicDBEntity) prepare.queryBuilder()
                    .where(BaseDynamicDBEntityDao.Properties.type.eq(type),
                            new WhereCondition[]{BaseDynamicDBEntityDao.Properties.dynamicId.eq(did)})
                    .uniqueOrThrow();


        } catch (DaoException e) {
            videoDetailDBEntity = null;
            e.printStackTrace();
        }


        if (videoDetailDBEntity != null) {
            return videoDetailDBEntity.getVideoInfo();
        } else {
            return null;
        }
    }

    //举报相关
    @Override
    public void saveVideoReport(VideoReportEntity videoDetailInfo) {
        try {

            // Every call appends a new report row, with no check for an existing one.
            VideoReportDBEntity videoDetailDBEntity = new VideoReportDBEntity(videoDetailInfo);
            database.insertEntity(videoDetailDBEntity);

        } catch (Exception e) {
            Logger2.debug("insertVideoReport", "插入数据失败");
        }
    }


    @Override
    public List<VideoReportEntity> getVideoReports() {
        // The list is created before the try, so a failed read returns whatever was collected so
        // far, possibly empty, and never null.
        List<VideoReportEntity> result = new ArrayList<>();
        try {
            List<VideoReportDBEntity> allItems = database.getDao(VideoReportDBEntity.class).queryBuilder().list();
            for (VideoReportDBEntity item : allItems) {
                result.add(item.getVideoReportEntity());
            }
        } catch (Exception e) {
            Logger2.error("读取数据库失败");
        }
        return result;
    }

    @Override
    public void clearCache() {
        // Despite its name, this variable holds the DAO. The call below deletes every report row
        // in one SQL statement.
        AbstractDao queryBuilder = database.getDao(VideoReportDBEntity.class);
        try {
            queryBuilder.queryBuilder().buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();

        } catch (Exception e) {
            Logger2.debug("insertVideoHistory", "删除数据失败");
        }
    }

    @Override
    public VideoDetailInfo getVideoDetail(int type, String id) {
        VideoDetailDBEntity videoDetailDBEntity = null;
        AbstractDao prepare = database.getDao(VideoDetailDBEntity.class);
        try {
            // Same lookup pattern as getDynamic: no match, or several, raises DaoException, which
            // is caught and mapped to null. This path runs on every first save of an asset in
            // saveVideoDetail.
            videoDetailDBEntity = (VideoDetailDBEntity) prepare.queryBuilder()
                    .where(VideoDetailDBEntityDao.Properties.type.eq(type),
                            new WhereCondition[]{VideoDetailDBEntityDao.Properties.videoId.eq(id)})
                    .uniqueOrThrow();


        } catch (DaoException e) {
            videoDetailDBEntity = null;
            e.printStackTrace();
        }


        if (videoDetailDBEntity != null) {
            return videoDetailDBEntity.getVideoDetailInfo();
        } else {
            return null;
        }
    }

    // Im相关
    @Override
    public void saveFriends(int type, final String id, List<ImFriend> imFriendList) {
        List<ImFriendDBEntity> entities = new ArrayList<>();
        // An empty owner id or a null or empty list writes nothing. Otherwise every friend is
        // batch-inserted under the type and owner without checking for existing rows.
        if (TextUtils.isEmpty(id) || imFriendList == null || imFriendList.isEmpty()) {
            return;
        }
        for (ImFriend imFriend : imFriendList) {
            entities.add(new ImFriendDBEntity(type, id, imFriend));
        }
        database.insertAll(entities, ImFriendDBEntity.class);
    }


    @Override
    public void saveFriend(int type, String imOwnerUid, ImFriend imFriend) {

        if (TextUtils.isEmpty(imOwnerUid) || imFriend == null) {
            return;
        }

        // Type 2 is an upsert keyed on (type, owner, bid): an existing row gets the friend's fresh
        // JSON and is updated, otherwise a row is inserted. Every other type always inserts. More
        // than one matching row makes the lookup throw, and that exception is not caught here.
        if (type == 2) {
            ImFriendDBEntity imFriendDBEntity = queryImFriendEntity(type, imOwnerUid, imFriend.getBid());
            if (imFriendDBEntity == null) {
                database.insertEntity(new ImFriendDBEntity(type, imOwnerUid, imFriend));
            } else {
                imFriendDBEntity.setRawJson(SkeletonDI.getInstance().getJsonConverter().toJson(imFriend));
                database.updateEntity(imFriendDBEntity);
            }
        } else {
            database.insertEntity(new ImFriendDBEntity(type, imOwnerUid, imFriend));
        }
    }

    @Override
    public void saveFriendAsync(int type, String imOwnerUid, ImFriend imFriend, final ResultCallback2<ImFriend> resultCallback2) {

        // On these inputs the method returns without calling resultCallback2 at all.
        if (TextUtils.isEmpty(imOwnerUid) || imFriend == null) {
            return;
        }
        // Adapts the session's entity callback to the caller's ImFriend callback by converting
        // each entity it receives.
        final ResultCallback2<ImFriendDBEntity> cb = new ResultCallback2<ImFriendDBEntity>() {
            @Override
            public void onSuccess(ImFriendDBEntity result) {
                notifySuccess(result);
            }

            @Override
            public void onUpdate(ImFriendDBEntity progress) {
                notifyUpdate(progress);
            }

            public void notifyUpdate(ImFriendDBEntity result) {
                resultCallback2.onUpdate(converter.toImFriendFromDBEntity(result));
            }

            public void notifySuccess(ImFriendDBEntity result) {
                resultCallback2.onSuccess(converter.toImFriendFromDBEntity(result));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                resultCallback2.onError(errorCode, errorMessage);
            }

            @Override
            public void onCancel() {
                resultCallback2.onCancel();
            }
        };

        // Same upsert as saveFriend. The update branch calls the caller's onSuccess directly with
        // null, while inserts report a converted friend through cb, so callers see null only when
        // a row was updated.
        if (type == 2) {
            ImFriendDBEntity imFriendDBEntity = queryImFriendEntity(type, imOwnerUid, imFriend.getBid());
            if (imFriendDBEntity == null) {
                database.insertEntity(new ImFriendDBEntity(type, imOwnerUid, imFriend), cb);
            } else {
                imFriendDBEntity.setRawJson(SkeletonDI.getInstance().getJsonConverter().toJson(imFriend));
                database.updateEntity(imFriendDBEntity);
                resultCallback2.onSuccess(null);
            }
        } else {
            database.insertEntity(new ImFriendDBEntity(type, imOwnerUid, imFriend), cb);
        }
    }


    @Override
    public void deleteDynamic(int type, String imOwnerUid) {

       // Deletes every friend row with this type and owner.
       database.getDao(ImFriendDBEntity.class).queryBuilder()
                .where(ImFriendDBEntityDao.Properties.Type.eq(type), new WhereCondition[]{ImFriendDBEntityDao.Properties.OwnerUid.eq(imOwnerUid)})
                .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void updateRemark(int type, String imOwnerUid, String deletedFriendUid) {
        // Deletes the one friend row of this owner and type whose Bid equals the given uid.
        database.getDao(ImFriendDBEntity.class).queryBuilder()
                .where(ImFriendDBEntityDao.Properties.Type.eq(type), new WhereCondition[]{ImFriendDBEntityDao.Properties.OwnerUid.eq(imOwnerUid),
                        ImFriendDBEntityDao.Properties.Bid.eq(deletedFriendUid)})
                .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void updateStatus(int type, String imOwnerUid, int id) {
        // Deletes friend rows of this owner and type whose ApplyId equals id.
        database.getDao(ImFriendDBEntity.class).queryBuilder()
                .where(ImFriendDBEntityDao.Properties.Type.eq(type), new WhereCondition[]{ImFriendDBEntityDao.Properties.OwnerUid.eq(imOwnerUid),
                        ImFriendDBEntityDao.Properties.ApplyId.eq(id)})
                .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteFriends(int type, String imOwnerUid, List<ImFriend> deletedFriendsList) {
        if (TextUtils.isEmpty(imOwnerUid) || deletedFriendsList == null || deletedFriendsList.isEmpty()) {
            return;
        }
        // Collects the friends' bids so that every listed friend is removed with one IN delete.
        List<String> ids = new ArrayList<>();
        for (ImFriend imFriend : deletedFriendsList) {
            ids.add(imFriend.getBid());
        }
        database.getDao(ImFriendDBEntity.class).queryBuilder()
                .where(ImFriendDBEntityDao.Properties.Type.eq(type), new WhereCondition[]{ImFriendDBEntityDao.Properties.OwnerUid.eq(imOwnerUid), ImFriendDBEntityDao.Properties.Bid.in(ids)})
                .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteFriend(int type, String imOwnerUid, ImFriend deletedFriend) {

        // Rewrites the matching row's rawJson with the given friend and updates it, so the row is
        // kept, not removed. If no row matches, nothing is written, and deletedFriend must not be
        // null.
        ImFriendDBEntity imFriendDBEntity = queryImFriendEntity(type, imOwnerUid, deletedFriend.getBid());
        if (imFriendDBEntity != null) {
            imFriendDBEntity.setRawJson(SkeletonDI.getInstance().getJsonConverter().toJson(deletedFriend));
            database.updateEntity(imFriendDBEntity);
        }
    }

    @Override
    public void updateFriendFlag(int type, String imOwnerUid, ImFriend deletedFriend) {
        // Matches on ApplyId instead of Bid. unique() throws DaoException if several rows match,
        // and that exception is not caught here.
        ImFriendDBEntity imFriendDBEntity = (ImFriendDBEntity) database.getDao(ImFriendDBEntity.class).queryBuilder()
                .where(ImFriendDBEntityDao.Properties.Type.eq(type), new WhereCondition[]{ImFriendDBEntityDao.Properties.OwnerUid.eq(imOwnerUid),
                        ImFriendDBEntityDao.Properties.ApplyId.eq(deletedFriend.getApplyId())}
                ).unique();
        if (imFriendDBEntity!=null) {
            imFriendDBEntity.setRawJson(SkeletonDI.getInstance().getJsonConverter().toJson(deletedFriend));
            database.updateEntity(imFriendDBEntity);
        }
    }

    @Override
    public long getCount(int type, String id) {
        // Counts friend rows for the type and owner.
        return database.getDao(ImFriendDBEntity.class).queryBuilder()
                .where(ImFriendDBEntityDao.Properties.Type.eq(type), new WhereCondition[]{ImFriendDBEntityDao.Properties.OwnerUid.eq(id)})
                .count();
    }


    @Override
    public List<ImFriend> getFriends(int type, String id) {
        // No ordering is applied, so rows come back in the database's order, each decoded from its
        // stored friend.
        List<ImFriendDBEntity> friendDBEntities = database.getDao(ImFriendDBEntity.class).queryBuilder()
                .where(ImFriendDBEntityDao.Properties.Type.eq(type), new WhereCondition[]{ImFriendDBEntityDao.Properties.OwnerUid.eq(id)})
                .list();
        List<ImFriend> friends = new ArrayList<>();
        for (ImFriendDBEntity imFriendDBEntity : friendDBEntities) {
            friends.add(imFriendDBEntity.getImFriend());
        }
        return friends;
    }

    @Override
    public ImFriend getFriend(int type, String id, String bid) {
        ImFriendDBEntity imFriendDBEntity = queryImFriendEntity(type, id, bid);
        if (imFriendDBEntity != null) {
            return imFriendDBEntity.getImFriend();
        }
        return null;
    }

    @Nullable
    private ImFriendDBEntity queryImFriendEntity(int type, String id, String bid) {
        // Shared single-row lookup on (type, owner, bid) used by saveFriend, saveFriendAsync,
        // deleteFriend and getFriend. It returns null when absent and throws DaoException when
        // several rows match.
        return (ImFriendDBEntity) database.getDao(ImFriendDBEntity.class).queryBuilder()
                    .where(ImFriendDBEntityDao.Properties.Type.eq(type), new WhereCondition[]{ImFriendDBEntityDao.Properties.OwnerUid.eq(id),
                            ImFriendDBEntityDao.Properties.Bid.eq(bid)})
                    .unique();
    }


    @Override
    public void saveGroupOperation(String userId, ImGroupOperationEntity rawMessage) {
        // Inserts one row per message, with no check for duplicates.
        database.insertEntity(new ImGroupOperationDBEntity(userId, rawMessage));
    }

    @Override
    public int countMessages(String userId, int status) {
        int result = 0;
        try {
            // Status 0 selects the user's rows whose operation is one of the three named
            // operations, and any other status selects rows whose operation is none of them. The
            // three operation placeholders get the same column name, and the account comes first.
            // In SQL, a NULL operation passes neither filter.
            String statusStr = status == 0 ? "WHERE %s=? AND (%s=? or %s=? or %s=?)" : "WHERE %s=? AND (%s<>? AND %s<>? AND %s<>?)";
            String sql1 = String.format(statusStr,
                    ImGroupOperationDBEntityDao.Properties.account.columnName,
                    ImGroupOperationDBEntityDao.Properties.operation.columnName,
                    ImGroupOperationDBEntityDao.Properties.operation.columnName,
                    ImGroupOperationDBEntityDao.Properties.operation.columnName);
            List<ImGroupOperationDBEntity> operation = database.query(ImGroupOperationDBEntity.class,
                    sql1,
                    new String[]{userId, "GroupApply", "GroupGain", "GroupJoin"});
            // Matched rows are deleted, and their count is the result. For example, a user with
            // two GroupApply rows and one other row gets 2 and loses those two rows for status 0,
            // or gets 1 for any other status.
            database.deleteAll(operation, ImGroupOperationDBEntity.class);
            result = operation.size();
        } catch (Exception e) {
            // On failure the result stays 0, even if the delete already ran before the exception.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int countMessagesInRange(String userId, int status, int affirmStatus) {
        int result = 0;
        try {

            // Finds the first of the user's operations whose JSON status equals status, sets its
            // status to affirmStatus, re-serializes it and updates the row. The result is 1 when a
            // row changed and 0 otherwise, so only one row changes even when several match.
            ImGroupOperationDBEntity groupDBEntity = findGroupOperation(userId, status);

            if (groupDBEntity != null) {
                ImGroupOperationEntity groupOperation = groupDBEntity.getGroupOperation();
                groupOperation.setStatus(affirmStatus);
                groupDBEntity.setRawJson(SkeletonDI.getInstance().getJsonConverter().toJson(groupOperation));
                database.updateEntity(groupDBEntity);
                result = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;

    }


    @Override
    public Cursor queryCursor(String userId, int type) {
        AbstractDao queryBuilder = database.getDao(ImGroupOperationDBEntity.class);
        // Type 0 gives account AND (operation is any of the three), and other types give account
        // AND operation is none of them. greenDAO ANDs successive where and whereOr clauses. The
        // open Cursor passes to the caller, who reads it with parseGroupOperations and must close
        // it.
        return type == 0 ? queryBuilder.queryBuilder()
                .where(ImGroupOperationDBEntityDao.Properties.account.eq(userId))
                .whereOr(ImGroupOperationDBEntityDao.Properties.operation.eq("GroupApply"),
                ImGroupOperationDBEntityDao.Properties.operation.eq("GroupGain"),
                new WhereCondition[]{ImGroupOperationDBEntityDao.Properties.operation.eq("GroupJoin")}).buildCursor().query() : queryBuilder.queryBuilder()
                .where(ImGroupOperationDBEntityDao.Properties.account.eq(userId))
                .where(ImGroupOperationDBEntityDao.Properties.operation.notEq("GroupApply"),
                        new WhereCondition[]{ImGroupOperationDBEntityDao.Properties.operation.notEq("GroupGain"),
                        ImGroupOperationDBEntityDao.Properties.operation.notEq("GroupJoin")}).buildCursor().query();
    }

    @Override
    public List<ImGroupOperationEntity> parseGroupOperations(Cursor cursor, int count) {
        List<ImGroupOperationEntity> operationEntities = new ArrayList<>();
        // A null cursor yields an empty list instead of an exception.
        if (cursor == null) {
            return operationEntities;
        }
        int index = 0;
        // The count test runs before moveToNext, so the cursor never advances past the limit. For
        // example, count 2 over five rows reads rows 1 and 2, and a later call continues at row 3;
        // a count of 0 or less reads nothing.
        while (index++ < count && cursor.moveToNext()) {
            try {
                // The rawJson column's index is looked up by name, and that name is passed to
                // DbUtils to read the value.
                String rawJson =
                        DbUtils.getCursorValue(cursor, cursor.getColumnName(cursor.getColumnIndex(ImGroupOperationDBEntityDao.Properties.rawJson.columnName)), "");
                ImGroupOperationEntity operationEntity = SkeletonDI.getInstance().getJsonConverter().fromJson(rawJson, ImGroupOperationEntity.class);
                // Rows that fail to parse or parse to null are skipped but still use up one of the
                // count slots.
                if (operationEntity != null) {
                    operationEntities.add(operationEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return operationEntities;
    }

    @Nullable
    private ImGroupOperationDBEntity findGroupOperation(String userId, int status) {
        // The status has no column of its own: it is read from the operation kept in rawJson.
        String sql = String.format("WHERE %s =?", ImGroupOperationDBEntityDao.Properties.account.columnName);
        // Loads every operation row of the user and decodes each row's JSON to test its status,
        // returning the first match in query order or null.
        for (ImGroupOperationDBEntity entity : database.query(ImGroupOperationDBEntity.class, sql, userId)) {
            if (entity.getGroupOperation() != null && entity.getGroupOperation().getStatus() == status) {
                return entity;
            }
        }
        return null;
    }


    // 上传模块
    @Override
    public void submitUploadTask(UpLoadTask upLoadTask, final ResultCallback2<String> done) {
        // The adapter is built only when the caller passed done. Otherwise insertEntity gets a
        // null callback and the save is fire-and-forget.
        ResultCallback2<UpLoadTaskDBEntity> cb = null;
        try {
            if (done != null) {
                // Passes insert success on as the new row's dbId in string form, and progress
                // updates as the entity's raw JSON.
                cb = new ResultCallback2<UpLoadTaskDBEntity>() {
                    @Override
                    public void onSuccess(UpLoadTaskDBEntity result) {
                        reportSuccess(result);
                    }

                    @Override
                    public void onUpdate(UpLoadTaskDBEntity progress) {
                        reportUpdate(progress);
                    }

                    public void reportUpdate(UpLoadTaskDBEntity result) {
                        done.onUpdate(result.getRawJson());
                    }

                    public void reportSuccess(UpLoadTaskDBEntity result) {
                        done.onSuccess(result.getDbId() + "");
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        done.onError(errorCode, errorMessage);
                    }

                    @Override
                    public void onCancel() {
                        done.onCancel();
                    }
                };
            }
            // Upserts by dbId: an existing task has its JSON rewritten through updateUploadTask
            // and done gets that dbId right away. A new task is inserted, and done hears the
            // outcome through cb.
            long dbId = upLoadTask.getDbId();
            if (getUploadTask(dbId) != null) {
                updateUploadTask(dbId, upLoadTask);
                if (done != null) {
                    done.onSuccess(dbId + "");
                }
            } else {
                UpLoadTaskDBEntity upLoadTaskDBEntity = new UpLoadTaskDBEntity(upLoadTask);
                database.insertEntity(upLoadTaskDBEntity, cb);
            }

        } catch (Exception e) {
            // Any exception is logged and, if done exists, reported as error code -1.
            Logger2.debug("insertUpLoadTask", "插入本地动态数据失败");
            if (done != null) {
                done.onError(-1, "插入本地动态数据失败");
            }

        }
    }

    @Override
    public void saveUploadTasks(List<UpLoadTask> upLoadTaskList) {
        // Saves each task without a callback, so failures are only logged.
        for (UpLoadTask item : upLoadTaskList) {
            submitUploadTask(item, null);
        }
    }

    @Override
    public void deleteUploadTask(long dbId) {
        try {
            // Deletes the task row with this dbId, and a failure is only logged through flushLogs.
            database.getDao(UpLoadTaskDBEntity.class).queryBuilder()
                    .where(UpLoadTaskDBEntityDao.Properties.dbId.eq(dbId))
                    .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            Logger2.flushLogs("deleteUpLoadTask", "删除本地动态数据失败，dbId："+dbId);
        }
    }

    @Override
    public void flush() {

        try {
            // Deletes every upload task row. The catch below logs the failure and swallows it.
            database.getDao(UpLoadTaskDBEntity.class).queryBuilder().buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            Logger2.flushLogs("deleteUpLoadTask", "删除所有本地动态数据失败");
        }
    }

    @Override
    public void reset() {
        // Only tasks in state 5 are removed. Their local files are chosen by task type: 1 gives
        // all picture paths, 2 the voice file and 3 the video's picture file. Other types collect
        // no files, but their row is still deleted.
        List<UpLoadTask> upLoadTasks = getPendingUploads();
        List<String> filePathList;
        for (UpLoadTask task : upLoadTasks) {
            filePathList = new ArrayList<>();
            //删除本地文件
            if (task.getState() == 5) {
                if (task.getType() == 1) {
                    filePathList.addAll(task.getTypePicEntity().getFilePathList());
                } else if (task.getType() == 2) {
                    filePathList.add(task.getTypeVoiceEntity().getFilePath());
                } else if (task.getType() == 3) {
                    filePathList.add(task.getTypeVideoEntity().getPicFilePath());
                }

                // The files are deleted before the row, so a task whose file deletion fails
                // partway still loses its row afterwards.
                deleteLocalFiles(filePathList);
                deleteUploadTask(task.getDbId());
            }
        }

    }

    private void deleteLocalFiles(List<String> filePathList) {

        for (String filePath : filePathList) {
            // Only non-empty paths that contain a fixed package path fragment are deleted, so
            // files outside that path are never removed here.
            if (!NumberFormatter.isEmpty(filePath) && filePath.contains("com.privetix.android")) {
                FileUtils3.deleteFile(filePath);
            }
        }
    }

    @Override
    public void updateUploadTask(long dbId, UpLoadTask upLoadTask) {
        // The dbId is stamped onto the task before serializing, so the stored JSON carries the
        // same id as its row. A missing row means nothing is written.
        UpLoadTaskDBEntity upLoadTaskDBEntity = findUploadTaskEntity(dbId);
        if (upLoadTaskDBEntity != null) {
            upLoadTask.setDbId(dbId);
            upLoadTaskDBEntity.setRawJson(SkeletonDI.getInstance().getJsonConverter().toJson(upLoadTask));
            database.updateEntity(upLoadTaskDBEntity);
        }
    }

    private UpLoadTaskDBEntity findUploadTaskEntity(long dbId) {

        // Single-row lookup by dbId: null when absent, DaoException when several rows share it.
        return (UpLoadTaskDBEntity) database.getDao(UpLoadTaskDBEntity.class).queryBuilder()
                .where(UpLoadTaskDBEntityDao.Properties.dbId.eq(dbId)).unique();
    }

    @Override
    public List<UpLoadTask> getUploadTasks() {
        List<UpLoadTask> uploads = getPendingUploads();
        // Sorts by dbId descending, so ids 3, 7 and 5 come back as 7, 5, 3.
        Collections.sort(uploads, new Comparator<UpLoadTask>() {
            @Override
            public int compare(UpLoadTask o1, UpLoadTask o2) {
                return (int) (o2.getDbId() - o1.getDbId());
            }
        });
        return uploads;
    }

    @Override
    public List<UpLoadTask> getPendingUploads() {
        // Returns every stored task with no state filter, in database order. On a read error the
        // partially filled list is returned.
        List<UpLoadTask> result = new ArrayList<>();
        try {
            List<UpLoadTaskDBEntity> allItems = database.getDao(UpLoadTaskDBEntity.class).queryBuilder()
                    .list();

            for (UpLoadTaskDBEntity item : allItems) {
                result.add(item.getUpLoadTask());
            }


        } catch (Exception e) {
            Logger2.error("获取所有上传任务数据失败");
        }
        return result;
    }

    @Override
    public UpLoadTask getUploadTask(long dbId) {
        try {
            // Returns null both when no row has this dbId and when the read fails, and failures
            // are logged.
            UpLoadTaskDBEntity upLoadTaskDBEntity = (UpLoadTaskDBEntity) database.getDao(UpLoadTaskDBEntity.class).queryBuilder()
                    .where(UpLoadTaskDBEntityDao.Properties.dbId.eq(dbId))
                    .unique();
            if (upLoadTaskDBEntity != null) {
                return upLoadTaskDBEntity.getUpLoadTask();
            }
        } catch (Exception e) {
            Logger2.error("获取上传任务数据失败，dbId："+dbId );
        }
        return null;
    }
}
