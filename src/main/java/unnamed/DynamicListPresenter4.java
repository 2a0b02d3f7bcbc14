/*
 * Drives a paged feed of DynamicEntity items for one user id. refresh() restarts paging and
 * loadMore() appends the next page. Both call repository.getHomeBlog with the lastDid cursor and
 * push the shared dynamics list to the view. On refresh, when view.hasMore() is true, entries
 * built from the upload task manager by buildUploadDynamics are placed ahead of the server items.
 * sortUploadTasks and sortDraftsFirst reorder lists in place. The cursor starts empty, so a
 * loadMore made before any refresh requests the same first page that a refresh would.
 */
package unnamed;

import android.text.TextUtils;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo;
import com.privetix.skeleton.modules.dynamic.entity.DynamicPicEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicTextEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity;
import com.privetix.skeleton.modules.dynamic.entity.ImageEntity;
import com.privetix.skeleton.modules.medialibrary.entity.UpLoadTask;
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;

import java.util.ArrayList;
import java.util.List;

public class DynamicListPresenter4 extends BasePresenter2<DynamicListView3> {
    private int pageSize = 25;
    /**
     * Public and handed to the view through showDynamics. A refresh rebuilds it from scratch, and
     * a loadMore only appends to it.
     */
    public List<DynamicEntity> dynamics = new ArrayList<>();
    private PersonApi repository = new PersonApi(SkeletonDI.getInstance().getContext(), SkeletonDI.getInstance().getHttpClient());
    /**
     * Holds the did of the last entry received and is passed to getHomeBlog as the paging cursor.
     * An empty value requests the first page.
     */
    private String lastDid = "";

    public void refresh(final String hisBid) {
        // With no network, no request is made. The only effect is view.setPlaying(true), and
        // dynamics keeps whatever it already held.
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().getContext())) {
            view.setPlaying(true);
        } else {
            // The cursor is reset before the request, so this call always asks for the first page.
            lastDid = "";

            // The full-screen state is shown only when nothing is listed yet, so refreshing over
            // an existing list leaves that list visible until the reply arrives.
            if (dynamics.isEmpty()) {
                view.setFullscreen(true);
            }

            addCancelable(repository.getHomeBlog(hisBid, lastDid, new ResultCallback7() {
                @Override
                public void onSuccess(Object data) {
                    buildData((List<DynamicEntity>)data);
                }

                public void buildData(List<DynamicEntity> list) {
                    view.setMuted(false);
                    dynamics.clear();
                    // Order matters here. dynamics is cleared, then refreshList clears it again
                    // and fills it with upload entries, and then the server list is appended. For
                    // example, 2 pending uploads and 25 server items give 27 entries, with the
                    // uploads at indexes 0 and 1. Within the server part, sortDraftsFirst has
                    // already moved items with status 0 to the front.
                    if (view.hasMore()) {
                        sortDraftsFirst(list);
                        refreshList();
                    }
                    if (list != null) {
                        dynamics.addAll(list);
                    }

                    // The empty state appears only when there are neither upload entries nor
                    // server items.
                    if (dynamics.isEmpty()) {
                        view.setDanmakuVisible(true);
                    } else {
                        view.showDynamics(dynamics, false);
                        view.setFullscreen(false);
                        // The cursor is read from the combined list, so upload entries count when
                        // they are the last element.
                        lastDid = dynamics.get(dynamics.size() - 1).getBlog().getDid();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (view != null) {
                        // The server error code is handed to the view. A null view is skipped.
                        view.setFullscreen(true, code);
                    }
                }
            }));
        }
    }

    public void loadMore(String hisBid) {
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().getContext())) {
            // Uses the same page-state code that is shown below for a null result.
            view.showPageState(true, -100002);
        } else {
            addCancelable(repository.getHomeBlog(hisBid, lastDid, new ResultCallback7() {
                @Override
                public void onSuccess(Object data) {
                    buildData((List<DynamicEntity>)data);
                }

                public void buildData(List<DynamicEntity> list) {
                    // There are three outcomes. A null list shows the error page state. An empty
                    // list calls setMuted(true) and leaves dynamics and the cursor unchanged. A
                    // non-empty list is appended and the view is redrawn with the whole list.
                    if (list == null) {
                        view.showPageState(true, -100002);
                    } else if (list.isEmpty()) {
                        view.setMuted(true);
                    } else {
                        dynamics.addAll(list);
                        view.showDynamics(dynamics, true);
                        view.showPageState(false, 0);
                        // The cursor advances from the new page only, so a page that fails or
                        // comes back empty can be requested again with the same lastDid.
                        lastDid = list.get(list.size() - 1).getBlog().getDid();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (view != null) {
                        view.showPageState(true, code);
                    }
                }
            }));
        }
    }

    /**
     * Groups tasks in place by state. State 4 comes first. The second group holds states 1 and 3,
     * plus state 2 with type 3. The third group holds state 2 with any other type. Order within
     * each group is kept. For example, the states [1, 4, 2 (type 1), 3] become [4, 1, 3, 2].
     */
    public void sortUploadTasks(List<UpLoadTask> uploadTasks) {
        if (uploadTasks != null && uploadTasks.size() > 0) {
            List<UpLoadTask> uploadingTasks = new ArrayList<>();
            List<UpLoadTask> uploadFailedTasks = new ArrayList<>();
            List<UpLoadTask> parseFailedTasks = new ArrayList<>();

            for (UpLoadTask uploadTask : uploadTasks) {
                if (uploadTask.getState() == 4) {
                    uploadingTasks.add(uploadTask);
                } else if (uploadTask.getState() == 2) {
                    if (uploadTask.getType() == 3) {
                        uploadFailedTasks.add(uploadTask);
                    } else {
                        parseFailedTasks.add(uploadTask);
                    }
                } else if (uploadTask.getState() == 1
                        || uploadTask.getState() == 3) {
                    uploadFailedTasks.add(uploadTask);
                }
            }

            // The list is rewritten only when every task fell into a group. A single task in any
            // other state, such as 5, leaves the whole list in its original order.
            if (uploadingTasks.size() + uploadFailedTasks.size() + parseFailedTasks.size() == uploadTasks.size()) {
                uploadTasks.clear();
                uploadTasks.addAll(uploadingTasks);
                uploadTasks.addAll(uploadFailedTasks);
                uploadTasks.addAll(parseFailedTasks);
            }
        }
    }

    /**
     * Replaces dynamics with the upload entries. When buildUploadDynamics returns null or an empty
     * list, dynamics is simply left empty.
     */
    private void refreshList() {
        dynamics.clear();
        List<DynamicEntity> data = buildUploadDynamics();
        if (data != null && data.size() > 0) {
            dynamics.addAll(data);
        }
    }

    /**
     * The parameter shadows the field of the same name, so only the list passed in is reordered.
     * Items whose blog status is 0 are moved ahead of all others, and relative order is kept.
     */
    public void sortDraftsFirst(List<DynamicEntity> dynamics) {
        if (dynamics != null && dynamics.size() > 0) {
            List<DynamicEntity> drafts = new ArrayList<>();
            List<DynamicEntity> others = new ArrayList<>();

            for (DynamicEntity d : dynamics) {
                if (d != null && d.getBlog() != null) {
                    if (d.getBlog().getStatus() == 0) {
                        drafts.add(d);
                    } else {
                        others.add(d);
                    }
                }
            }

            // A null item, or an item with no blog, is counted in neither group. In that case the
            // sizes differ and the list is left unsorted.
            if (drafts.size() + others.size() == dynamics.size()) {
                dynamics.clear();
                dynamics.addAll(drafts);
                dynamics.addAll(others);
            }
        }
    }

    /**
     * Returns null when the task manager has no tasks. Otherwise it returns a new list, which may
     * be empty. The manager's own task list is reordered in place by sortUploadTasks before it is
     * read.
     */
    public List<DynamicEntity> buildUploadDynamics() {
        List<DynamicEntity> list = null;
        List<UpLoadTask> list1 = SkeletonDI.getInstance().getUploadTaskManager().getAllTasks();
        sortUploadTasks(list1);
        if (list1 != null && list1.size() > 0) {
            list = new ArrayList<>();

            for (UpLoadTask upLoadTask : list1) {
                // Tasks in state 5 produce no entry. Every other entry carries the task's state as
                // its upload status and its dbId, which links it back to the task.
                if (upLoadTask.getState() != 5) {
                    DynamicEntity dynamicEntity = new DynamicEntity();
                    DynamicInfo dynamicInfo = new DynamicInfo();
                    dynamicInfo.setUploadStatu(upLoadTask.getState());
                    dynamicInfo.setDbId(upLoadTask.getDbId());
                    // Picture tasks become blog type 40. The image count and image list are filled
                    // only when the task has at least one file path.
                    if (upLoadTask.getType() == 1) {//图片
                        dynamicInfo.setBlogType(40);
                        dynamicInfo.setRecommendType(0);
                        DynamicPicEntity dynamicPic = new DynamicPicEntity();
                        dynamicPic.setTitle(upLoadTask.getTypePicEntity().getTitle());
                        dynamicPic.setCollectionType(upLoadTask.getTypePicEntity().getCollectionType());
                        if (upLoadTask.getTypePicEntity().getFilePathList() != null && upLoadTask.getTypePicEntity().getFilePathList().size() > 0) {
                            dynamicPic.setImageNum(upLoadTask.getTypePicEntity().getFilePathList().size());
                            List<ImageEntity> imageEntityList = new ArrayList<>();
                            for (String path : upLoadTask.getTypePicEntity().getFilePathList()) {
                                ImageEntity imageEntity = new ImageEntity();
                                imageEntity.setSrc(path);
                                // The suffix test is case-sensitive. "a.gif" gets type 3, while
                                // "a.GIF" and "a.png" get type 1.
                                if (path.endsWith("gif")) {
                                    imageEntity.setType(3);
                                } else {
                                    imageEntity.setType(1);
                                }
                                imageEntityList.add(imageEntity);
                            }
                            dynamicPic.setImageList(imageEntityList);
                        }

                        dynamicEntity.setBlog(dynamicInfo);
                        dynamicEntity.setBlogImageCollection(dynamicPic);
                    } else if (upLoadTask.getType() == 2) {//语音
                        dynamicInfo.setBlogType(50);
                        dynamicInfo.setRecommendType(0);
                        DynamicVoiceEntity dynamicVoice = new DynamicVoiceEntity();
                        dynamicVoice.setTitle(upLoadTask.getTypeVoiceEntity().getTitle());
                        dynamicVoice.setSrc(upLoadTask.getTypeVoiceEntity().getFilePath());
                        dynamicVoice.cover = upLoadTask.getTypeVoiceEntity().getCover();
                        dynamicVoice.setTotalTime(Integer.parseInt(upLoadTask.getTypeVoiceEntity().getTotalTime()));

                        dynamicEntity.setBlogVoice(dynamicVoice);
                        dynamicEntity.setBlog(dynamicInfo);
                    } else if (upLoadTask.getType() == 3) {//视频
                        dynamicInfo.setBlogType(10);
                        dynamicInfo.setRecommendType(0);
                        BaseCardInfo cardInfo = new BaseCardInfo();
                        cardInfo.setTitle(upLoadTask.getTypeVideoEntity().getTitle());
                        if (!TextUtils.isEmpty(upLoadTask.getTypeVideoEntity().getGameId())) {
                            cardInfo.setGameId(Integer.parseInt(upLoadTask.getTypeVideoEntity().getGameId()));
                        }
                        if (!TextUtils.isEmpty(upLoadTask.getTypeVideoEntity().getAppId())) {
                            cardInfo.setAppId(Integer.parseInt(upLoadTask.getTypeVideoEntity().getAppId()));
                        }
                        cardInfo.setPic800fix(upLoadTask.getTypeVideoEntity().getPicFilePath());
                        cardInfo.setGame(upLoadTask.getTypeVideoEntity().getGameName());
                        // The duration is divided by 1000 with integer division, so 65432 becomes
                        // 65.
                        cardInfo.setTotalTime(upLoadTask.getTypeVideoEntity().getDuration() / 1000L);//单位为秒
                        cardInfo.setPlayUrl480(upLoadTask.getTypeVideoEntity().getVideoFilePath());
                        // Progress is scaled and truncated, so 0.457 becomes 45.
                        dynamicInfo.setPercent((int) (upLoadTask.getProgress() * 100.0));
                        dynamicEntity.setCardInfo(cardInfo);
                        dynamicEntity.setBlog(dynamicInfo);
                    } else if (upLoadTask.getType() == 4) {//心情动态
                        // Mood tasks become blog type 20.
                        dynamicInfo.setBlogType(20);
                        dynamicInfo.setRecommendType(0);
                        DynamicTextEntity mood = new DynamicTextEntity();
                        mood.setContent("TODO");
                        dynamicEntity.setMoodInfo(mood);
                        dynamicEntity.setBlog(dynamicInfo);
                    } else {
                        // Any other task type is skipped, and no entry is added for it.
                        continue;
                    }


                    // The current account's user info and hunter are attached when they are
                    // available, so upload entries show the local user as their author.
                    if (SkeletonDI.getInstance().getAccountManager() != null) {
                        if (SkeletonDI.getInstance().getAccountManager().getUserInfo() != null) {
                            dynamicEntity.setUserInfo(SkeletonDI.getInstance().getAccountManager().getUserInfo());
                        }

                        if (SkeletonDI.getInstance().getAccountManager().getHunter() != null) {
                            dynamicEntity.setHunter(SkeletonDI.getInstance().getAccountManager().getHunter());
                        }
                    }

                    list.add(dynamicEntity);
                }
            }
        }
        return list;
    }
}
