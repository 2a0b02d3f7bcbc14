/*
 * Binds a detail-list row of view type 15 by showing at most one of three included blocks (video,
 * image, audio), chosen by the bean's blogType. convert resets the row and dispatches to a bind
 * method. Each bind method fills the shared text view from its content's title or comment, then
 * fills its own block. Image posts with any count other than one go through bindPicGrid, which
 * builds a grid adapter over the image list. hasItemDecoration keeps the spacing decoration from
 * stacking on a reused RecyclerView, and taps are forwarded to the inherited callback.
 */
package unnamed;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.dynamicdetail.R;
import com.privetix.dynamicdetail.entity.DyDetailDynamicDelegateBean;
import com.privetix.dynamicdetail.entity.DynamicDetailDelegateData;
import com.privetix.skeleton.modules.dynamic.entity.DynamicPicEntity;
import com.privetix.skeleton.modules.dynamic.entity.ImageEntity;
import com.privetix.ui.view.audio.AudioStateView;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * recyclerview代理 - 动态内容
 */

public class DynamicContentDelegate<T> extends BaseDetailDelegate<T> {

    public static final String TAG = "dynamic_content_item";

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dynamic_content;
    }

    @Override
    public boolean isForViewType(DynamicDetailDelegateData<T> dynamicDetailDelegateData, int position) {
        return dynamicDetailDelegateData.viewType == 15;
    }

    @Override
    public void convert(ViewHolder holder, DynamicDetailDelegateData<T> dynamicDetailDelegateData, int position) throws ParseException {
        // The cast assumes type-15 rows carry a DyDetailDynamicDelegateBean; a null bean returns
        // early and leaves the recycled row as it was.
        DyDetailDynamicDelegateBean bean = (DyDetailDynamicDelegateBean) dynamicDetailDelegateData.data;

        if (bean == null) {
            return;
        }

        holder.getConvertView().setVisibility(View.VISIBLE);
        holder.getConvertView().setTag(TAG);

        View videoView = holder.getView(R.id.include_video_content);
        View imgView = holder.getView(R.id.include_image_content);
        View audioContent = holder.getView(R.id.include_audio_content);
        TextView txtView = (TextView) holder.getView(R.id.tv_dynamic_string_content);

        // All three blocks are hidden first so a recycled row never keeps a block from its
        // previous item; blogType 30 and any unlisted value leave all of them hidden.
        videoView.setVisibility(View.GONE);
        imgView.setVisibility(View.GONE);
        audioContent.setVisibility(View.GONE);

        if (bean.blogType == 10) {
            videoView.setVisibility(View.VISIBLE);
            bindVideo(bean, videoView, txtView);
        } else if (bean.blogType == 30) {
            bindText(bean, txtView);
        } else if (bean.blogType == 40) {
            imgView.setVisibility(View.VISIBLE);
            bindImage(bean, imgView, txtView);
        } else if (bean.blogType == 50) {
            audioContent.setVisibility(View.VISIBLE);
            bindAudio(bean, audioContent, txtView);
        }

    }


    //绑定视频
    private void bindVideo(final DyDetailDynamicDelegateBean dyDetail, View view, TextView txtView) {
        if (dyDetail.cardInfo != null) {
            if (TextUtils.isEmpty(dyDetail.cardInfo.getTitle())) {
                txtView.setVisibility(View.GONE);
            } else {
                txtView.setVisibility(View.VISIBLE);
                txtView.setText(dyDetail.cardInfo.getTitle());
            }

            // The cover is loaded from getPic800fix() with rounded error options of 5; a tap on it
            // calls callback.showEmpty().
            ImageView imgVideo = (ImageView) view.findViewById(R.id.img_video);
            /**封面**/
            SkeletonDI.getInstance().getImageLoader().displayImageWithOptions(dyDetail.cardInfo.getPic800fix(), imgVideo, DisplayOptions2.roundedErrorOptions(5));

            /**点击事件**/
            imgVideo.setOnClickListener(v -> callback.showEmpty());

            TextView playCountView = (TextView) view.findViewById(R.id.tv_play_count);
            // A zero click count hides the play-count label instead of showing 0; any other count
            // is formatted by NumberFormatter with 10000.0 and 1.
            if (dyDetail.cardInfo.getClick() == 0) {
                playCountView.setVisibility(View.GONE);
            } else {
                playCountView.setVisibility(View.VISIBLE);
                /**播放数**/
                playCountView.setText(NumberFormatter.format(dyDetail.cardInfo.getClick(), 10000.0, 1));
            }

            /**时间**/
            TextView videoTime = (TextView) view.findViewById(R.id.tv_video_time);
            videoTime.setText(formatDuration(dyDetail.cardInfo.getTotalTime()));
        }
    }

    // 绑定string内容
    private void bindText(DyDetailDynamicDelegateBean dyDetail, TextView txtView) {
        // A null stringContent leaves the text view as it was; an empty comment hides it.
        if (dyDetail.stringContent != null) {
            if (TextUtils.isEmpty(dyDetail.stringContent.getComment())) {
                txtView.setVisibility(View.GONE);
            } else {
                txtView.setVisibility(View.VISIBLE);
                txtView.setText(dyDetail.stringContent.getComment());
            }
        }
    }

    // 绑定图片
    private void bindImage(DyDetailDynamicDelegateBean dyDetail, View imgView, TextView txtImgDetail) {
        if (dyDetail.imageInfo != null && dyDetail.imageInfo.getImageList() != null) {
            if (TextUtils.isEmpty(dyDetail.imageInfo.getTitle())) {
                txtImgDetail.setVisibility(View.GONE);
            } else {
                txtImgDetail.setVisibility(View.VISIBLE);
                txtImgDetail.setText(dyDetail.imageInfo.getTitle());
            }
            ImageView singleImg = (ImageView) imgView.findViewById(R.id.img_only_one);
            ImageView gifTag = (ImageView) imgView.findViewById(R.id.img_gif_tag);
            gifTag.setVisibility(View.GONE);
            RecyclerView recyclerViewPic = (RecyclerView) imgView.findViewById(R.id.recycle_view_pic);
            // The spacing decoration is added only when the RecyclerView has none yet, since a
            // reused view would otherwise gain another decoration on each bind and its gaps would
            // grow.
            if (!hasItemDecoration(recyclerViewPic)) {
                recyclerViewPic.addItemDecoration(new SpaceItemDecoration3(DensityUtils.dip2px(SkeletonDI.getInstance().getContext(), 2f), Color.parseColor("#ffffff")));
            }
            // The count comes from getImageNum(), not the list size: exactly 1 shows the single
            // image view using element 0, and every other count, including 0, uses the grid.
            if (dyDetail.imageInfo.getImageNum() == 1) {
                singleImg.setVisibility(View.VISIBLE);
                recyclerViewPic.setVisibility(View.GONE);
                if (dyDetail.imageInfo.getImageList().get(0) != null) {

                    // An image of type 3 shows the gif tag, which was hidden above so a reused row
                    // does not keep it.
                    if (((ImageEntity) dyDetail.imageInfo.getImageList().get(0)).getType() == 3) {
                        gifTag.setVisibility(View.VISIBLE);
                    }
                    SkeletonDI.getInstance().getImageLoader().display(((ImageEntity) dyDetail.imageInfo.getImageList().get(0)).getThumbnailSrc(), singleImg);

                    // A tap passes index 0 to callback.setProgress, in the same way that grid
                    // cells pass their own position.
                    singleImg.setOnClickListener(v -> callback.setProgress(0));
                }
            } else {
                singleImg.setVisibility(View.GONE);
                recyclerViewPic.setVisibility(View.VISIBLE);
                bindPicGrid(dyDetail.imageInfo, recyclerViewPic);
            }
        }
    }

    // 绑定音频
    private void bindAudio(DyDetailDynamicDelegateBean dyDetail, View audioContent, TextView txtContent) {
        // The title, if any, goes into the shared text view; the audio view is then shown with
        // audioInfo as its voice entity, and the no-voice image is hidden.
        if (dyDetail.audioInfo != null) {
            if (TextUtils.isEmpty(dyDetail.audioInfo.getTitle())) {
                txtContent.setVisibility(View.GONE);
            } else {
                txtContent.setVisibility(View.VISIBLE);
                txtContent.setText(dyDetail.audioInfo.getTitle());
            }

            AudioStateView audioStateView = (AudioStateView) audioContent.findViewById(R.id.audio_state_view);
            ImageView imgNoVoice = (ImageView) audioContent.findViewById(R.id.img_voice_not_exit);
            imgNoVoice.setVisibility(View.GONE);
            audioStateView.setVisibility(View.VISIBLE);
            audioStateView.setVoiceEntity(dyDetail.audioInfo);
        }
    }

    /**
     * 格式化时间
     *
     * @param duration 时长(秒)
     * @return mm:ss
     */
    private String formatDuration(long duration) {
        // "00:00" is returned if formatting throws. Minutes are not carried into hours: 125 gives
        // 02:05 and 3725 gives 62:05.
        String format = "00:00";
        try {
            long min = duration / 60;
            long sec = duration % 60;
            format = MessageFormat.format("{0,number,00}:{1,number,00}", min, sec);
        } catch (Exception e) {

        }
        return format;
    }


    /**
     * 绑定图片网格
     *
     * @param imageBean 图片数据
     * @param rv 网格列表
     */
    private void bindPicGrid(final DynamicPicEntity imageBean, RecyclerView rv) {
        int spanCounts;

        // Exactly four images use a 2-column grid and shrink the RecyclerView to wrap its content,
        // giving a 2x2 block; any other count uses 3 columns.
        if (imageBean.getImageList().size() == 4) {
            spanCounts = 2;
            RelativeLayout.LayoutParams relLp = (RelativeLayout.LayoutParams) rv.getLayoutParams();
            relLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            rv.setLayoutParams(relLp);
        } else {
            spanCounts = 3;
        }
        // The cell side is a third of the screen width minus 123dp, whatever the column count:
        // with a 1080px screen and 123dp converting to 369px, each cell is (1080 - 369) / 3 =
        // 237px.
        int width = (DensityUtils.getScreenWidth(SkeletonDI.getInstance().getContext()) - DensityUtils.dip2px(SkeletonDI.getInstance().getContext(), 123f)) / 3;
        rv.setLayoutManager(new GridLayoutManager(SkeletonDI.getInstance().getContext(), spanCounts));
        /**
         * ** Grid数据绑定 **
         */
        BaseRecyclerAdapter<ImageEntity> mGridAdapter = null;
        if (mGridAdapter == null) {
            // A new adapter over getImageList() is created and set on every bind, replacing the
            // previous one.
            mGridAdapter = new BaseRecyclerAdapter<ImageEntity>(SkeletonDI.getInstance().getContext(), R.layout.dy_item_pic_dynamic_detail, imageBean.getImageList()) {
                @Override
                protected void convert(ViewHolder holder, final ImageEntity imageEntity, final int position) {
                    ImageView imageItem = (ImageView) holder.getView(R.id.image_pic_item);
                    // Each cell is forced square at the computed width; width is effectively
                    // final, which lets the anonymous adapter read it.
                    imageItem.getLayoutParams().width = width;
                    imageItem.getLayoutParams().height = width;
                    ImageView gifTag = (ImageView) holder.getView(R.id.dy_pic_item_gif_tag);
                    if (imageEntity.getType() == 3) {
                        gifTag.setVisibility(View.VISIBLE);
                    } else {
                        gifTag.setVisibility(View.GONE);
                    }
                    SkeletonDI.getInstance().getImageLoader().display(imageEntity.getSrc(), imageItem);
                    // The tapped cell's adapter position is passed to callback.setProgress.
                    imageItem.setOnClickListener(v -> callback.setProgress(position));
                }
            };
            rv.setAdapter(mGridAdapter);
        } else {
            mGridAdapter.setData(imageBean.getImageList());
            mGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads RecyclerView's private mItemDecorations list by reflection on rv.getClass(). A
     * non-empty list returns true; an empty or null list, or a missing or inaccessible field,
     * returns false.
     */
    private boolean hasItemDecoration(RecyclerView rv) {
        Class rvClass = rv.getClass();
        try {
            Field field = rvClass.getDeclaredField("mItemDecorations");
            field.setAccessible(true);
            ArrayList mItemDecorations = (ArrayList) field.get(rv);
            if (mItemDecorations == null || mItemDecorations.size() <= 0) {
                return false;
            } else {
                return true;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

}
