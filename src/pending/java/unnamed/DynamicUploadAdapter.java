/*
 * Adapts the shared dynamic feed to posts still held in the local upload pipeline, and answers the
 * base adapter's publishing, hidden and placeholder questions from the blog's uploadStatu.
 * shouldShowPlaceholder sends each row down one path. A video post (blog type 10) in any status
 * other than 0 and 5 goes to showUploadProgress. Another post shows a failure bar only at status
 * 4. Statuses 0 and 5 hide the status bar. The button handlers read the status when tapped, call
 * the upload manager, and write the next status back onto the blog.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo;
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;
import com.privetix.ui.R;
import com.privetix.ui.view.progressbar.CustomProgressView;

import java.util.List;

public class DynamicUploadAdapter extends BaseDynamicAdapter{

    public DynamicUploadAdapter(Context context, List<DynamicEntity> list, FragmentManager manager) {
        super(context, list,manager);
    }

    @Override
    protected boolean isPublishing(DynamicInfo dynamicInfo) {
        // Every status except 0 and 5 counts as publishing; the states labeled below are waiting
        // (1), uploading (2), paused (3) and failed (4).
        return dynamicInfo.getUploadStatu() != 0 && dynamicInfo.getUploadStatu() != 5;
    }

    @Override
    protected boolean isBlogHidden(DynamicInfo dynamicInfo) {
        // Unlike isPublishing, status 5 counts as hidden here, as does any post whose getStatus()
        // is 0; a blog with uploadStatu 5 gives isPublishing false and isBlogHidden true.
        return dynamicInfo.getUploadStatu() != 0 || dynamicInfo.getStatus() == 0;
    }

    /**
     * Returns true only when the row shows an upload panel: a video post in any status other than
     * 0 and 5, or a non-video post at status 4. A text post at status 2 gets the grey uploading
     * audit text, then its status bar is hidden, and the method returns false.
     */
    @Override
    protected boolean shouldShowPlaceholder(DynamicEntity dynamicEntity, ViewHolder holder, int position) {
        boolean visible;
        TextView tvAudit = holder.getView(R.id.tv_audit);
        if (dynamicEntity.getBlog().getUploadStatu() != 0 && dynamicEntity.getBlog().getUploadStatu() != 5) {
            if (dynamicEntity.getBlog().getBlogType() == 10) {
                showUploadProgress(dynamicEntity, holder, position);
                visible = true;

            }  else {
                if (dynamicEntity.getBlog().getUploadStatu() == 2) {
                    tvAudit.setTextColor(Color.parseColor("#aaaaaa"));
                    tvAudit.setText("正在上传...");

                }
                // Non-video posts get the action bar only on failure; the waiting, uploading and
                // paused states hide it.
                if (dynamicEntity.getBlog().getUploadStatu() != 4) {
                    hideUploadStatus(holder);
                    visible = false;
                } else {
                    showUploadFailed(dynamicEntity, holder);
                    visible = true;
                }
            }
        } else {
            // isPendingUpload is inherited; when it holds, the audit label switches to the
            // in-review text.
            if (isPendingUpload(dynamicEntity.getBlog())) {
                tvAudit.setText("正在审核....");
            }
            // A pending video swaps the upload body out for the normal video body, so the row
            // shows the regular video card.
            if (dynamicEntity.getBlog().getBlogType() == 10 && isPendingUpload(dynamicEntity.getBlog())) {
                ((RelativeLayout) holder.getView(com.privetix.usercenter.R.id.rl_video_upload_body_root)).setVisibility(View.GONE);
                ((RelativeLayout) holder.getView(com.privetix.usercenter.R.id.view_video_body)).setVisibility(View.VISIBLE);

            }
            hideUploadStatus(holder);
            visible = false;
        }

        return visible;
    }

    private void hideUploadStatus(ViewHolder holder) {
        ((RelativeLayout) holder.getView(com.privetix.usercenter.R.id.rl_upload_statu_root)).setVisibility(View.GONE);
    }

    /**
     * Builds the failure bar for non-video posts. Delete asks for confirmation by the blog's dbId.
     * Resend passes the blog, card info, voice and image collection to the inherited
     * handleContentClick.
     */
    private void showUploadFailed(DynamicEntity dynamicEntity, ViewHolder holder) {
        TextView tvAudit = holder.getView(com.privetix.usercenter.R.id.tv_audit);
        RelativeLayout rlUploadStatuRoot = holder.getView(com.privetix.usercenter.R.id.rl_upload_statu_root);
        TextView tvUploadLeft = holder.getView(com.privetix.usercenter.R.id.tv_upload_left);
        TextView tvUploadRight = holder.getView(com.privetix.usercenter.R.id.tv_upload_right);
        tvUploadRight.setVisibility(View.VISIBLE);
        tvUploadLeft.setText("删除");
        tvUploadRight.setText("重新发送");
        tvUploadLeft.setOnClickListener(view -> showCancelDialog("确定删除该动态？", dynamicEntity.getBlog().getDbId()));
        tvUploadRight.setOnClickListener(view -> handleContentClick(dynamicEntity.getBlog(), dynamicEntity.getCardInfo(),
                dynamicEntity.getBlogVoice(), dynamicEntity.getBlogImageCollection()));
        rlUploadStatuRoot.setVisibility(View.VISIBLE);
        tvAudit.setText("发送失败");
        tvAudit.setTextColor(Color.parseColor("#ff2741"));

    }

    /**
     * Draws the video upload panel. It first sets the shared views to their visible defaults, then
     * sets text, progress and visibility for each status. A status outside 1 to 4 keeps only those
     * defaults.
     */
    private void showUploadProgress(DynamicEntity dynamicEntity, ViewHolder holder, int position) {
        TextView tvAudit = holder.getView(com.privetix.usercenter.R.id.tv_audit);
        RelativeLayout viewVideoBody = holder.getView(com.privetix.usercenter.R.id.view_video_body);
        LinearLayout videoUploadBody = holder.getView(com.privetix.usercenter.R.id.ll_video_upload_body);
        CustomProgressView customPorgressView = holder.getView(com.privetix.usercenter.R.id.custom_progress_view);
        TextView tvVideoUploadStatu = holder.getView(com.privetix.usercenter.R.id.tv_video_upload_statu);
        RelativeLayout rlUploadStatuRoot = holder.getView(com.privetix.usercenter.R.id.rl_upload_statu_root);
        ImageView imageVideoIsNotExist = holder.getView(com.privetix.usercenter.R.id.image_video_is_not_exist);
        RelativeLayout rlVideoUploadBodyRoot = holder.getView(com.privetix.usercenter.R.id.rl_video_upload_body_root);
        rlVideoUploadBodyRoot.setVisibility(View.VISIBLE);
        videoUploadBody.setVisibility(View.VISIBLE);
        imageVideoIsNotExist.setVisibility(View.GONE);
        TextView tvUploadLeft = holder.getView(com.privetix.usercenter.R.id.tv_upload_left);
        TextView tvUploadRight = holder.getView(com.privetix.usercenter.R.id.tv_upload_right);
        tvUploadRight.setVisibility(View.VISIBLE);
        rlUploadStatuRoot.setVisibility(View.VISIBLE);
        tvAudit.setTextColor(context.getResources().getColor(com.privetix.usercenter.R.color.c_aaaaaa));
        //上传中
        if (dynamicEntity.getBlog().getUploadStatu() == 2) {
            Logger2.info("LocalStatuManager", "notify -> 上传中");
            tvAudit.setText("发送中...");
            viewVideoBody.setVisibility(View.GONE);
            rlVideoUploadBodyRoot.setVisibility(View.VISIBLE);
            customPorgressView.setProgress(dynamicEntity.getBlog().getPercent());
            tvVideoUploadStatu.setText("正在上传...");
            tvUploadRight.setVisibility(View.VISIBLE);
            tvUploadLeft.setText("取消发布");
            tvUploadRight.setText("暂停");
        } else if (dynamicEntity.getBlog().getUploadStatu() == 3) {
            Logger2.info("LocalStatuManager", "notify -> 暂停");
            tvAudit.setText("暂停中...");
            viewVideoBody.setVisibility(View.GONE);
            rlVideoUploadBodyRoot.setVisibility(View.VISIBLE);
            customPorgressView.setProgress(dynamicEntity.getBlog().getPercent());
            tvVideoUploadStatu.setText("暂停上传...");
            tvUploadRight.setVisibility(View.VISIBLE);
            tvUploadLeft.setText("取消发布");
            tvUploadRight.setText("继续");
        } else if (dynamicEntity.getBlog().getUploadStatu() == 4) {
            Logger2.info("LocalStatuManager", "notify -> 上传失败");
            tvAudit.setText("发送失败");
            tvUploadRight.setVisibility(View.VISIBLE);
            tvUploadRight.setText("重新发送");
            tvUploadLeft.setText("删除");
            tvAudit.setTextColor(context.getResources().getColor(com.privetix.usercenter.R.color.c_ff4433));
            // On failure, a video that still has a play URL or cover is drawn as a normal card
            // through bindVideoCard; when both are missing, the not-exist image takes the place of
            // the upload body.
            if (!hasMissingMedia(dynamicEntity.getCardInfo())) {
                viewVideoBody.setVisibility(View.VISIBLE);
                bindVideoCard(holder, (BaseDynamicEntity) dynamicEntity, position);
                rlVideoUploadBodyRoot.setVisibility(View.GONE);
                imageVideoIsNotExist.setVisibility(View.GONE);
            } else {
                viewVideoBody.setVisibility(View.GONE);
                rlVideoUploadBodyRoot.setVisibility(View.VISIBLE);
                videoUploadBody.setVisibility(View.GONE);
                imageVideoIsNotExist.setVisibility(View.VISIBLE);
            }
        } else if (dynamicEntity.getBlog().getUploadStatu() == 1) {
            Logger2.info("LocalStatuManager", "notify -> 等待中");
            tvAudit.setText("等待中...");
            viewVideoBody.setVisibility(View.GONE);
            rlVideoUploadBodyRoot.setVisibility(View.VISIBLE);
            customPorgressView.setProgress(dynamicEntity.getBlog().getPercent());
            tvVideoUploadStatu.setText("等待上传...");
            tvUploadLeft.setText("取消发布");
            tvUploadRight.setVisibility(View.GONE);
            tvUploadRight.setText("暂停");
        }


        // At status 1, or when media are missing, the prompt is a plain delete question; any other
        // state warns that the running upload is cancelled as well.
        tvUploadLeft.setOnClickListener(view -> {
            if (dynamicEntity.getBlog().getUploadStatu() == 1 || hasMissingMedia(dynamicEntity.getCardInfo())) {
                showCancelDialog("确定删除该动态？", dynamicEntity.getBlog().getDbId());
            } else {
                showCancelDialog("视频正在上传，确定取消发布并删除动态？", dynamicEntity.getBlog().getDbId());
            }
        });
        // The status is read when the button is tapped, not when the row is bound, and the new
        // status is written straight onto the blog. Two taps without a rebind therefore toggle the
        // upload: 2, then pause to 3, then resume to 2.
        tvUploadRight.setOnClickListener(view -> {
            if (dynamicEntity.getBlog().getUploadStatu() == 3) {
                CardStatistics.trackSendFailedCard(dynamicEntity.getBlog(), null, "继续");
                tvUploadRight.setText("暂停");
                dynamicEntity.getBlog().setUploadStatu(2);
                SkeletonDI.getInstance().uploadModule().uploadManager().resumeUpload(dynamicEntity.getBlog().getDbId());
                Logger2.info("LocalStatuManager", "暂停");
            } else if (dynamicEntity.getBlog().getUploadStatu() == 2 || dynamicEntity.getBlog().getUploadStatu() == 1) {
                CardStatistics.trackSendFailedCard(dynamicEntity.getBlog(), null, "暂停");
                tvUploadRight.setText("继续");
                SkeletonDI.getInstance().uploadModule().uploadManager().pauseUpload(dynamicEntity.getBlog().getDbId());
                Logger2.info("LocalStatuManager", "继续");
                dynamicEntity.getBlog().setUploadStatu(3);
            } else if (dynamicEntity.getBlog().getUploadStatu() == 4) { //失败
                CardStatistics.trackSendFailedCard(dynamicEntity.getBlog(), null, "重新发送");
                // Retrying a failed video whose media are gone opens the deleted-media dialog
                // instead of resuming the upload.
                if (hasMissingMedia(dynamicEntity.getCardInfo())) {
                    showDeletedDialog(dynamicEntity.getBlog().getDbId(), "视频");
                } else {
                    SkeletonDI.getInstance().uploadModule().uploadManager().resumeUpload(dynamicEntity.getBlog().getDbId());
                    // Setting status 1 after a retry puts the row in the waiting state on its next
                    // bind.
                    dynamicEntity.getBlog().setUploadStatu(1);
                }
            }
        });
    }

    /**
     * True when both the 480 play URL and the 800 cover are empty. A null cardInfo throws.
     */
    private boolean hasMissingMedia(BaseCardInfo cardInfo) {
        // The same check picks the failed-state layout, the delete prompt and whether a retry can
        // resume.
        return FileUtils3.isEmpty(cardInfo.getPlayUrl480()) && FileUtils3.isEmpty(cardInfo.getPic800fix());
    }
}
