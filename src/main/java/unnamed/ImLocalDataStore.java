/*
 * Local storage contract for IM and media data: friends, groups, group operations, dynamics, video
 * details, video reports and upload tasks. Many calls take an int mode, often paired with a string
 * node. Writes come in single, list and callback forms, and every method that takes a
 * ResultCallback2 returns void, so its result arrives only through that callback. A raw Cursor
 * from queryCursor can be turned into entities with parseGroupOperations.
 */
package unnamed;

import android.database.Cursor;

import com.privetix.skeleton.modules.database.entity.ImFriend;
import com.privetix.skeleton.modules.database.entity.ImGroup;
import com.privetix.skeleton.modules.database.entity.ImGroupOperationEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.medialibrary.entity.UpLoadTask;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.VideoDetailInfo;
import com.privetix.skeleton.modules.videodetail.entity.VideoReportEntity;

import java.util.List;

public interface ImLocalDataStore extends ApiContract {
    int countMessages(String node, int mode);

    int countMessagesInRange(String node, int mode, int section);

    ImGroup saveGroup(ImGroup group);

    List<VideoReportEntity> getVideoReports();

    /**
     * Builds group operation entities from a Cursor such as the one queryCursor returns.
     */
    List<ImGroupOperationEntity> parseGroupOperations(Cursor cursor, int i);

    List<ImGroup> getGroups(String ownerUid);

    void clearType(int i);

    void saveDynamic(int type, BaseDynamicEntity entity);

    void saveVideoDetail(int mode, VideoDetailInfo data);

    /**
     * Same signature as clearAsync; both signal completion through a ResultCallback2 typed with
     * Void, which carries no value.
     */
    void clearAllAsync(int mode, ResultCallback2<Void> handler);

    void removeByOwner(int mode, String node);

    void updateStatus(int mode, String node, int status);

    void saveFriend(int mode, String node, ImFriend friend);

    /**
     * Callback form of saveFriend, with the handler typed with ImFriend.
     */
    void saveFriendAsync(int mode, String node, ImFriend friend, ResultCallback2<ImFriend> handler);

    void saveFriends(int mode, String node, List<ImFriend> friends);

    void updateRemark(int mode, String node, String newValue);

    void saveVideoDetails(int mode, List<VideoDetailInfo> list);

    void deleteUploadTask(long taskId);

    void updateUploadTask(long taskId, UpLoadTask uploadInfo);

    void updateFriend(ImFriend imFriend, String opUid, String uid);

    void updateGroup(ImGroup imGroup, String selfUid);

    /**
     * The String result arrives through handler, not as a return value.
     */
    void submitUploadTask(UpLoadTask uploadInfo, ResultCallback2<String> handler);

    void saveVideoReport(VideoReportEntity entity);

    void saveGroupOperation(String selfUid, ImGroupOperationEntity entity);

    void updateGroupName(String selfUid, String groupId, String groupName);

    void deleteItems(String selfUid, List<String> messageIds);

    void saveUploadTasks(List<UpLoadTask> tasks);

    /**
     * Takes selfUsername where updateGroup and deleteGroup take a user id.
     */
    void saveGroups(List<ImGroup> groups, String selfUsername);

    void saveFriendsOf(List<ImFriend> friends, String opUid, String uid);

    int getGroupMemberCount(ImGroup group);

    Cursor queryCursor(String selection, int i);

    ImFriend getFriend(int i, String opUid, String uid);

    UpLoadTask getUploadTask(long taskId);

    /**
     * The boxed Long return type allows null, as does getLastTime, so callers should check before
     * unboxing; getCount returns a primitive long instead.
     */
    Long getLatestId(int voidNum);

    List<ImGroup> getGroupsByOwner(String selfUid);

    void clearCache();

    void clearAsync(int mode, ResultCallback2<Void> handler);

    void removeFriendsOf(int i, String node);

    void deleteFriend(int mode, String node, ImFriend friend);

    void deleteFriends(int mode, String node, List<ImFriend> friends);

    void replaceDynamics(int mode, List<BaseDynamicEntity> list);

    void deleteFriendRecord(ImFriend imFriend, String currentUserId, String friendUserId);

    void deleteGroup(ImGroup group, String currentUserId);

    void deleteGroups(List<ImGroup> group, String currentUserId);

    BaseDynamicEntity getDynamic(int mode, String node);

    List<VideoDetailInfo> getVideoDetails(int mode);

    void flush();

    void updateFriendFlag(int mode, String node, ImFriend friend);

    void updateFriendList(List<ImFriend> friends, String opUid);

    VideoDetailInfo getVideoDetail(int mode, String node);

    void reset();

    void deleteVideoDetails(int i);

    Long getLastTime(int voidNum);

    List<UpLoadTask> getUploadTasks();

    void deleteDynamic(int mode, String node);

    long getCount(int i, String selection);

    List<UpLoadTask> getPendingUploads();

    List<BaseDynamicEntity> getDynamics(int i);

    List<ImFriend> getFriends(int mode, String opUid);
}
