/*
 * Binds list rows for dynamics that are uploading or have just been published. It switches
 * layouts, labels and button actions by the blog's uploadStatu, status and blogType.
 * bindDynamicEntity is the entry point from the parent adapter: video blogs in an upload state go
 * through bindUploadingState, and other blogs get a status label or the failed row from
 * showUploadFailed. Button clicks read and write entity.blog.uploadStatu directly and call the
 * shared upload manager to pause, resume or remove the upload keyed by the blog's dbId. Every
 * delete action in these rows goes through deleteDynamic.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo
import com.privetix.skeleton.modules.dynamic.entity.DynamicPicEntity
import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo
import com.privetix.ui.R
import com.privetix.ui.glideprogress.CircleProgressView

/**
 * DynamicListAdapter subclass for upload dynamics, handling upload status, progress, and publish states.
 */
class UploadDynamicAdapter(dataList: List<DynamicEntity>, isShowFooter: Boolean, dynamicCardMaxHeight: Int) :
        DynamicListAdapter(dataList, isShowFooter, dynamicCardMaxHeight, 3, false) {

    /**
     * Statuses 0 and 5 are the only ones treated as not in an upload; every other uploadStatu
     * returns true, including failed (4).
     */
    override fun canShareDynamic(dynamicInfo: DynamicInfo): Boolean {
        return dynamicInfo.uploadStatu != 0 && dynamicInfo.uploadStatu != 5
    }

    /**
     * A row counts as visible only when the upload status is 0 and status is nonzero, the opposite
     * of isPublished's status check.
     */
    override fun isDynamicVisible(info: DynamicInfo): Boolean {
        return info.uploadStatu == 0 && info.status != 0
    }

    /**
     * Picks one of three layouts. Video blogs (blogType 10) in any upload state other than 0 or 5
     * get the full progress card. Other blogs in such a state get only a label or the failed row.
     * Blogs in state 0 or 5 get the review label and the normal body. Example: a picture blog with
     * uploadStatu 4 reaches showUploadFailed, while a video blog with uploadStatu 4 goes through
     * bindUploadingState.
     */
    override fun bindDynamicEntity(entity: DynamicEntity, holder: ViewHolder, index: Int) {
        val tv_audit = holder.getView(R.id.tv_audit) as TextView
        if (entity.blog.uploadStatu != 0 && entity.blog.uploadStatu != 5) {
            if (entity.blog.blogType === 10) {
                bindUploadingState(entity, holder, index)
            } else {
                // Non-video uploads show a gray uploading label but no progress row.
                if (entity.blog.uploadStatu === 2) {
                    tv_audit.setTextColor(Color.parseColor("#aaaaaa"))
                    tv_audit.setText("正在上传...")
                }
                // Only the failed state (4) keeps the status row visible; states such as 1, 2 and
                // 3 hide it.
                if (entity.blog.uploadStatu != 4) {
                    hideUploadStatus(holder)
                } else {
                    showUploadFailed(entity, holder)
                }
            }
        } else {
            // Inside this branch uploadStatu is 0 or 5, so isPublished reduces to status == 0.
            if (isPublished(entity.blog)) {
                tv_audit.setText("正在审核....")
            }
            // A published video swaps the upload progress container for the regular video body,
            // undoing the layout that bindUploadingState sets.
            if (entity.blog.blogType === 10 && isPublished(entity.blog)) {
                val rl_video_upload_body_root = holder.getView(R.id.rl_video_upload_body_root) as RelativeLayout
                rl_video_upload_body_root.setVisibility(View.GONE)
                val view_video_body = holder.getView(R.id.view_video_body) as RelativeLayout
                view_video_body.setVisibility(View.VISIBLE)
            }
            hideUploadStatus(holder)
        }
    }

    /*隐藏上传状态*/
    private fun hideUploadStatus(holder: ViewHolder) {
        val rl_upload_statu_root = holder.getView(R.id.rl_upload_statu_root) as RelativeLayout
        rl_upload_statu_root.setVisibility(View.GONE)
    }

    /**
     * Builds the failed row for non-video blogs. The left button deletes after a confirmation, and
     * the right button goes through openDynamic, which picks retry or delete-missing by blog type.
     */
    private fun showUploadFailed(entity: DynamicEntity, holder: ViewHolder) {
        val tv_audit = holder.getView(R.id.tv_audit) as TextView
        val rl_upload_statu_root = holder.getView(R.id.rl_upload_statu_root) as RelativeLayout

        val tv_upload_left = holder.getView(R.id.tv_upload_left) as TextView
        val tv_upload_right = holder.getView(R.id.tv_upload_right) as TextView
        tv_upload_right.setVisibility(View.VISIBLE)
        tv_upload_left.setText("删除")
        tv_upload_right.setText("重新发送")
        tv_upload_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showConfirmDialog(v.getContext(), "确定删除该动态？", entity.blog.dbId)
            }
        })
        tv_upload_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openDynamic(v.getContext(), entity.blog, entity.cardInfo, entity.blogVoice, entity.blogImageCollection)
            }
        })
        rl_upload_statu_root.setVisibility(View.VISIBLE)
        tv_audit.setText("发送失败")
        tv_audit.setTextColor(Color.parseColor("#ff2741"))
    }

    /**
     * Lays out the video upload card for states 1 to 4, with each branch setting the views it
     * relies on so that a holder bound earlier in another state keeps no stale visibility or text.
     * The click listeners read entity.blog.uploadStatu when clicked, not when bound, so the state
     * changes they write to the entity steer the next click.
     */
    private fun bindUploadingState(entity: DynamicEntity, holder: ViewHolder, index: Int) {
        val context = holder.itemView.getContext()

        val tv_audit = holder.getView(R.id.tv_audit) as TextView
        val view_video_body = holder.getView(R.id.view_video_body) as RelativeLayout
        val ll_video_upload_body = holder.getView(R.id.ll_video_upload_body) as LinearLayout
        val custom_progress_view = holder.getView(R.id.custom_progress_view) as CircleProgressView
        val tv_video_upload_statu = holder.getView(R.id.tv_video_upload_statu) as TextView
        val rl_upload_statu_root = holder.getView(R.id.rl_upload_statu_root) as RelativeLayout
        val image_video_is_not_exist = holder.getView(R.id.image_video_is_not_exist) as ImageView
        val rl_video_upload_body_root = holder.getView(R.id.rl_video_upload_body_root) as RelativeLayout
        // Baseline visibility applied before the per-state branches; the failed branch with
        // missing media later hides ll_video_upload_body and shows image_video_is_not_exist.
        rl_video_upload_body_root.setVisibility(View.VISIBLE)
        ll_video_upload_body.setVisibility(View.VISIBLE)
        image_video_is_not_exist.setVisibility(View.GONE)
        val tv_upload_left = holder.getView(R.id.tv_upload_left) as TextView
        val tv_upload_right = holder.getView(R.id.tv_upload_right) as TextView
        tv_upload_right.setVisibility(View.VISIBLE)
        rl_upload_statu_root.setVisibility(View.VISIBLE)
        // Default gray label; only the failed branch overrides it with red.
        tv_audit.setTextColor(context.getResources().getColor(R.color.c_aaaaaa))
        if (entity.blog.uploadStatu === 2) {
            Logger2.info("LocalStatuManager", "notify -> 上传中")
            tv_audit.setText("发送中...")
            view_video_body.visibility = View.GONE
            rl_video_upload_body_root.visibility = View.VISIBLE
            // percent is read from the blog entity at bind time, so the ring shows whatever value
            // was last stored there.
            custom_progress_view.setProgress(entity.blog.percent)
            tv_video_upload_statu.setText("正在上传...")
            tv_upload_right.visibility = View.VISIBLE
            tv_upload_left.setText("取消发布")
            tv_upload_right.setText("暂停")

        } else if (entity.blog.uploadStatu === 3) {
            Logger2.info("LocalStatuManager", "notify -> 暂停")
            tv_audit.setText("暂停中...")
            view_video_body.visibility = View.GONE
            rl_video_upload_body_root.visibility = View.VISIBLE
            custom_progress_view.setProgress(entity.blog.percent)
            tv_video_upload_statu.setText("暂停上传...")
            tv_upload_right.visibility = View.VISIBLE
            tv_upload_left.setText("取消发布")
            tv_upload_right.setText("继续")

        } else if (entity.blog.uploadStatu === 4) {
            Logger2.info("LocalStatuManager", "notify -> 上传失败")
            tv_audit.setText("发送失败")
            tv_upload_right.visibility = View.VISIBLE
            tv_upload_right.setText("重新发送")
            tv_upload_left.setText("删除")
            tv_audit.setTextColor(context.getResources().getColor(R.color.c_ff4433))

            // A failed upload whose media still exists shows the normal video body; when both
            // media paths are empty, the progress area is replaced by the missing-media image.
            if (!hasMissingMedia(entity.cardInfo)) {
                view_video_body.visibility = View.VISIBLE
                rl_video_upload_body_root.visibility = View.GONE
                image_video_is_not_exist.setVisibility(View.GONE)
            } else {
                view_video_body.visibility = View.GONE
                rl_video_upload_body_root.visibility = View.VISIBLE
                ll_video_upload_body.setVisibility(View.GONE)
                image_video_is_not_exist.setVisibility(View.VISIBLE)
            }


        } else if (entity.blog.uploadStatu === 1) {
            Logger2.info("LocalStatuManager", "notify -> 等待中")
            tv_audit.setText("等待中...")
            view_video_body.visibility = View.GONE
            rl_video_upload_body_root.visibility = View.VISIBLE
            custom_progress_view.setProgress(entity.blog.percent)
            tv_video_upload_statu.setText("等待上传...")
            tv_upload_left.setText("取消发布")
            // Waiting uploads hide the right button, so only the left cancel button is offered.
            tv_upload_right.setVisibility(View.GONE)
            tv_upload_right.setText("暂停")
        }

        tv_upload_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Waiting uploads and failed ones with missing media get the plain delete prompt;
                // any other state gets the cancel-and-delete prompt. Both prompts end in
                // deleteDynamic.
                if (entity.blog.uploadStatu != 1 && !hasMissingMedia(entity.cardInfo)) {
                    showConfirmDialog(v.getContext(), "视频正在上传，确定取消发布并删除动态？", entity.blog.dbId)
                } else {
                    showConfirmDialog(v.getContext(), "确定删除该动态？", entity.blog.dbId)
                }
            }
        })
        tv_upload_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The right button is a small state machine on uploadStatu: 3 resumes and becomes
                // 2, and 4 either resumes into 1 or, when media is missing, asks to delete. The
                // button text and the entity are changed in place without rebinding the row, so
                // the label and the next click follow the new state. Each branch records the
                // action through CardStatistics first.
                if (entity.blog.uploadStatu === 3) {
                    CardStatistics.trackSendFailedCard(entity.blog, null, "继续")
                    tv_upload_right.setText("暂停")
                    entity.blog.uploadStatu = 2
                    SkeletonDI.appCmp().uploadManager().resumeUpload(entity.blog.dbId)
                    Logger2.info("LocalStatuManager", "暂停")
                } else if (entity.blog.uploadStatu === 2 || entity.blog.uploadStatu === 1) {
                    CardStatistics.trackSendFailedCard(entity.blog, null, "暂停")
                    tv_upload_right.setText("继续")
                    SkeletonDI.appCmp().uploadManager().pauseUpload(entity.blog.dbId)
                    Logger2.info("LocalStatuManager", "继续")
                    // Both waiting (1) and uploading (2) pause into 3.
                    entity.blog.uploadStatu = 3
                } else if (entity.blog.uploadStatu === 4) {
                    CardStatistics.trackSendFailedCard(entity.blog, null, "重新发送")

                    if (hasMissingMedia(entity.cardInfo)) {
                        showDeleteMissingDialog(v.getContext(), entity.blog.dbId, "视频")
                    } else {
                        // A resent upload re-enters the waiting state (1), not uploading (2).
                        SkeletonDI.appCmp().uploadManager().resumeUpload(entity.blog.dbId)
                        entity.blog.uploadStatu = 1
                    }
                }
            }
        })
    }

    /**
     * Used by bindUploadingState to choose the failed layout and whether resending is offered or
     * deletion is asked instead.
     */
    private fun hasMissingMedia(info: BaseCardInfo): Boolean {
        // True when both the 480 play URL and the 800 picture path are empty.
        return FileUtils3.isEmpty(info.playUrl480) && FileUtils3.isEmpty(info.pic800fix)
    }

    /**
     * A blog counts as published when status is 0 and its upload has not failed; any uploadStatu
     * except 4 qualifies.
     */
    protected fun isPublished(entity: DynamicInfo): Boolean {
        return entity.status == 0 && entity.uploadStatu != 4
    }

    /**
     * Tells the user that the named media (video, voice or pictures in the callers) no longer
     * exists; deletion is attached only through setNeutralListener, and no other listener is set
     * here.
     */
    protected fun showDeleteMissingDialog(context: Context, dbId: Long, content: String) {
        val builder = ConfirmDialogBuilder().setMessage(content + "已不存在").setTitle(
                "删除动态")
        SkeletonDI.appCmp().dialogHelper.show(context, builder).setNeutralListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                deleteDynamic(dbId)
            }
        })
    }

    /**
     * Delete confirmation shared by the failed row and the upload card; the delete runs from the
     * listener registered with setNegativeListener.
     */
    protected fun showConfirmDialog(context: Context, content: String, dbId: Long) {
        val builder = ConfirmDialogBuilder().setMessage(content).setCancelText("取消")
                .setConfirmText("确定")
        SkeletonDI.appCmp().dialogHelper.show(context, builder).setNegativeListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                deleteDynamic(dbId)
            }
        })
    }

    protected fun deleteDynamic(dbId: Long) {
        // Copying the inherited durationListener into a local lets Kotlin smart-cast it after the
        // null check; the listener receives the dbId before the upload is removed.
        val listener = durationListener
        if (listener != null) {
            listener.onDurationChanged(dbId)
        }

        removeDynamic(dbId)
    }

    /**
     * Removes the entry from both the upload manager and the upload task manager, using the same
     * dbId for each.
     */
    protected fun removeDynamic(dbId: Long) {
        SkeletonDI.appCmp().uploadManager().removeUpload(dbId)
        SkeletonDI.appCmp().uploadTaskManager.removeTask(dbId)
    }

    /**
     * Called from the resend button of the failed row. Failed blogs (uploadStatu 4) are routed by
     * blogType: 10 checks the card's 480 play URL, 50 the voice src, 40 the picture list, and 30
     * retries directly. Each check leads to showRetryDialog or showDeleteMissingDialog. Blogs not
     * in state 4 get a toast instead.
     */
    protected fun openDynamic(context: Context, info: DynamicInfo, cardInfo: BaseCardInfo?, voice: DynamicVoiceEntity?,
                              pics: DynamicPicEntity?) {
        var path: String? = null
        val dbId = info.dbId

        if (info.uploadStatu === 4) {
            if (info.blogType === 10) {
                if (cardInfo != null) {
                    path = cardInfo.playUrl480
                }

                // A video is retried only when its 480 play URL is still present; otherwise the
                // missing-video dialog offers deletion.
                if (!FileUtils3.isEmpty(path)) {
                    showRetryDialog(context, dbId)
                } else {
                    showDeleteMissingDialog(context, dbId, "视频")
                }
            } else if (info.blogType === 50) {
                if (voice != null) {
                    path = voice.src
                }

                if (FileUtils3.isEmpty(path)) {
                    showRetryDialog(context, dbId)
                } else {
                    showDeleteMissingDialog(context, dbId, "语音")
                }
            } else if (info.blogType === 40) {
                // A picture blog with a null or empty image list falls through without any dialog
                // or toast.
                if (pics != null && pics.imageList != null && pics.imageList.size > 0) {
                    var set = pics!!.imageList
                    var collect = set!!.all { entity -> FileUtils3.isEmpty(entity!!.src) }

                    if (collect) {
                        showRetryDialog(context, dbId)
                    } else {
                        showDeleteMissingDialog(context, dbId, "图片")
                    }
                    return
                }
            } else if (info.blogType === 30) {
                showRetryDialog(context, dbId)
            }
        } else if (info.blogType === 10 && info.uploadStatu != 4 && info.uploadStatu != 5 && canShareDynamic(info)) {
            SkeletonDI.appCmp().toastHelper().show("动态正在发布")
        } else {
            SkeletonDI.appCmp().toastHelper().show("动态正在审核，请耐心等待")
        }
    }

    private fun showRetryDialog(context: Context, dbId: Long) {
        val builder = ConfirmDialogBuilder().setMessage("动态发送失败，是否重新发送?").setCancelText("删除动态")
                .setConfirmText("重新发送")
        // The negative listener resumes the upload through RetryClickListener, and the left
        // listener deletes it through deleteDynamic.
        SkeletonDI.appCmp().dialogHelper.show(context, builder).setNegativeListener(
                RetryClickListener(dbId)).setLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                deleteDynamic(dbId)
            }
        })
    }

}
