/*
 * Binds the recommendation row of the detail list, which is view type 5, by filling a horizontal
 * nested list with the recommended entries from the row's bean. An inner adapter draws each entry.
 * From the entry's blog type it picks one of four sub-layouts: cover-and-title, text, audio or
 * activity. It fills the cover, title and tag from the matching content object and sets a click
 * handler. Rows whose bean is null, or whose setup throws, are hidden rather than shown empty.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.dynamicdetail.R;
import com.privetix.dynamicdetail.entity.DyDetailVideoRecomDelegateBean;
import com.privetix.dynamicdetail.entity.DynamicDetailDelegateData;
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.ImageEntity;

import java.text.ParseException;

public class DynamicRecommendDelegate<T> extends BaseDetailDelegate<T> {

    /**
     * This tag value is set on every recommendation row's item view so the row can be recognised
     * through getTag.
     */
    public static final String TAG_RECOMMEND_CONTENT_ITEM = "tag_recommend_content_item";

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_video_recommend;
    }

    @Override
    public boolean isForViewType(DynamicDetailDelegateData<T> item, int position) {
        // View type 5 routes a row here, while the tag row in VideoTagDelegate takes 4, so the two
        // delegates never claim the same row.
        return item.viewType == 5;
    }

    @Override
    public void convert(ViewHolder holder, DynamicDetailDelegateData<T> item, int position) throws ParseException {
        // Catching Exception means no checked exception ever leaves convert, and a bad cast of
        // item.data or any failure while setting up the nested list hides the row instead of
        // breaking the outer list.
        try {
            holder.getItemView().setTag(TAG_RECOMMEND_CONTENT_ITEM);

            DyDetailVideoRecomDelegateBean data = (DyDetailVideoRecomDelegateBean) item.data;
            if (null != data) {
                RecyclerView recommendList = (RecyclerView) holder.getView(R.id.ry_video_recommend_list);
                // A new horizontal layout manager and adapter are built on every bind, so a
                // recycled row never keeps the previous row's nested entries.
                recommendList.setLayoutManager(new LinearLayoutManager(SkeletonDI.getInstance().getContext(),
                        LinearLayoutManager.HORIZONTAL, false));
                RecommendAdapter recommendListAdapter = new RecommendAdapter();
                recommendList.setAdapter(recommendListAdapter);
                // The recommend list becomes the adapter's items, and bindItem later reads them
                // back by position and casts each one to DynamicEntity.
                recommendListAdapter.setItems(data.recommendList);

                // Keeps the nested list from taking focus.
                recommendList.setFocusable(false);
            } else {
                Logger2.info("tanzy", "ItemReplyDelegate.convert data is null");
                // A null bean collapses the row rather than leaving an empty strip.
                holder.getItemView().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.getItemView().setVisibility(View.GONE);
        }
    }

    /**
     * This adapter backs the horizontal strip. Its rows are bound when RecyclerView lays them out,
     * outside convert's try block, so an exception thrown in bindItem is not caught by convert.
     */
    class RecommendAdapter extends BaseListAdapter {

        private RecommendAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((RecommendItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            // The second argument is RecyclerView's view type, and createItemHolder does not read
            // it, so every entry inflates the same item layout.
            return createItemHolder(parent, position);
        }

        public RecommendItemHolder createItemHolder(ViewGroup parent, int position) {
            LayoutInflater inflater = LayoutInflater.from(SkeletonDI.getInstance().getContext());
            // Inflating against the parent with attachToRoot false lets the layout's own params
            // apply, while RecyclerView attaches the view itself.
            View view = inflater.inflate(R.layout.item_video_recommend_item, parent, false);
            RecommendItemHolder viewHolder = new RecommendItemHolder(view);

            return viewHolder;
        }

        public void bindItem(RecommendItemHolder holder, final int position) {
            final DynamicEntity dynamicEntity = (DynamicEntity) getItems().get(position);

            // All four sub-layouts are hidden first because holders are recycled. A holder last
            // bound to an audio entry would otherwise keep its audio layout when it is reused for
            // a video entry.
            holder.videoIconLayout.setVisibility(View.GONE);
            holder.actIconLayout.setVisibility(View.GONE);
            holder.audioIconLayout.setVisibility(View.GONE);
            holder.textIconLayout.setVisibility(View.GONE);
            if (null != dynamicEntity) {
                // This restores visibility that an earlier bind of the same holder may have set to
                // GONE, either for a null entry or for an activity entry without info.
                holder.itemView.setVisibility(View.VISIBLE);
                holder.actIconLayout.setVisibility(View.GONE);
                // a media item without its content info leaves the rest of the item untouched
                blogTypeSwitch:
                switch (dynamicEntity.getBlog().getBlogType()) {
                    // Types 10/11, 20/21 and 40/41 share the cover-and-title layout, and the inner
                    // switch picks which content object supplies the cover, the title and the
                    // overlay icon.
                    case 10:
                    case 11:
                    case 20:
                    case 21:
                    case 40:
                    case 41:

                        // The defaults are empty strings and icon 0, where 0 means the play
                        // overlay is hidden.
                        String title = "";
                        int videoIcon = 0;
                        String picPath = "";
                        holder.videoIconLayout.setVisibility(View.VISIBLE);

                        //视频信息
                        switch (dynamicEntity.getBlog().getBlogType()) {
                            case 10:
                            case 11:
                                if (null != dynamicEntity.getCardInfo()) {
                                    videoIcon = R.drawable.icon_recommend_video_play;
                                    picPath = dynamicEntity.getCardInfo().getPic800fix();
                                    // Html.fromHtml(...).toString() turns the HTML title into
                                    // plain text, dropping markup and decoding entities.
                                    title = Html.fromHtml(dynamicEntity.getCardInfo().getTitle()).toString();
                                } else {
                                    break blogTypeSwitch;
                                }
                                break;
                            case 20:
                            case 21:
                                if (null != dynamicEntity.getLiveInfo()) {
                                    videoIcon = R.drawable.icon_recommend_live_play;
                                    picPath = dynamicEntity.getLiveInfo().getPic();
                                    title = Html.fromHtml(dynamicEntity.getLiveInfo().getTitle()).toString();
                                } else {
                                    break blogTypeSwitch;
                                }
                                break;
                            case 40:
                            case 41:
                                if (null != dynamicEntity.getBlogImageCollection()
                                        && null != dynamicEntity.getBlogImageCollection().getImageList()
                                        && dynamicEntity.getBlogImageCollection().getImageList().size() > 0) {
                                    // Only the first image's thumbnail is used as the cover, and
                                    // videoIcon stays 0. For example, a type 40 entry with three
                                    // images shows the first image's thumbnail with no play icon.
                                    picPath = ((ImageEntity) dynamicEntity.getBlogImageCollection().getImageList().get(0)).getThumbnailSrc();
                                    title = Html.fromHtml(dynamicEntity.getBlogImageCollection().getTitle()).toString();
                                } else {
                                    break blogTypeSwitch;
                                }
                                break;
                            default:
                                break;
                        }

                        //封面
                        if (0 != videoIcon) {
                            holder.videoPlayIcon.setVisibility(View.VISIBLE);
                            holder.videoPlayIcon.setImageResource(videoIcon);
                        } else {
                            holder.videoPlayIcon.setVisibility(View.GONE);
                        }
                        SkeletonDI.getInstance().getImageLoader().display(picPath, holder.videoIconImage);
                        TextViewUtils.setText(holder.videoTitle, title);

                        // Media entries open nothing; tapping one only shows a fixed toast
                        // message.
                        holder.itemView.setOnClickListener(view -> {
                            SkeletonDI.getInstance().getToastHelper().show("当前不支持观看，请下载示例APP");
                        });
                        break;
                    case 30:
                    case 31:
                        holder.textIconLayout.setVisibility(View.VISIBLE);
                        if (null != dynamicEntity.getMoodInfo()) {
                            // The mood content goes into both the text body and the shared title
                            // view.
                            TextViewUtils.setText(holder.textContent, Html.fromHtml(dynamicEntity.getMoodInfo().getContent()));
                            TextViewUtils.setText(holder.videoTitle, Html.fromHtml(dynamicEntity.getMoodInfo().getContent()));

                            holder.itemView.setOnClickListener(view -> {
                                SkeletonDI.getInstance().getToastHelper().show("当前不支持观看，请下载示例APP");
                            });
                        }
                        break;
                    case 50:
                    case 51:
                        holder.audioIconLayout.setVisibility(View.VISIBLE);
                        // Both the user info and the voice object must be present, though only the
                        // voice's title and cover are shown.
                        if (null != dynamicEntity.getUserInfo() && null != dynamicEntity.getBlogVoice()) {
                            TextViewUtils.setText(holder.videoTitle, Html.fromHtml(dynamicEntity.getBlogVoice().getTitle()));
                            SkeletonDI.getInstance().getImageLoader().display(dynamicEntity.getBlogVoice().cover, holder.audioIconImage);

                            holder.itemView.setOnClickListener(view -> {
                                SkeletonDI.getInstance().getToastHelper().show("当前不支持观看，请下载示例APP");
                            });
                        }
                        break;
                    case 300:
                        // Activity entries use their own layout with a coloured tag, and the video
                        // layout is hidden explicitly here.
                        if (null != dynamicEntity.getActivityInfo()) {
                            holder.actIconLayout.setVisibility(View.VISIBLE);
                            holder.videoIconLayout.setVisibility(View.GONE);

                            holder.tagText.setText(dynamicEntity.getActivityInfo().tag);
                            String tagColor = dynamicEntity.getActivityInfo().color;
                            // The colour may arrive without a leading '#'. For example, "FF6600"
                            // becomes "#FF6600" before Color.parseColor, which needs the '#' form
                            // for hex values. The colour must not be null, since startsWith is
                            // called on it.
                            if (!tagColor.startsWith("#")) {
                                tagColor = "#" + tagColor;
                            }
                            ((GradientDrawable) holder.tagText.getBackground()).setColor(Color.parseColor(tagColor));
                            SkeletonDI.getInstance().getImageLoader().display(dynamicEntity.getActivityInfo().pic, holder.actIconImage);
                            holder.videoTitle.setText(dynamicEntity.getActivityInfo().title);

                            holder.itemView.setOnClickListener(view -> {
                                // The activity URL is read at click time and opened through the
                                // app router.
                                SkeletonDI.getInstance().getRouter().openUrl(SkeletonDI.getInstance().getContext(), dynamicEntity.getActivityInfo().url);
                            });
                        } else {
                            // An activity entry without activity info collapses entirely.
                            holder.itemView.setVisibility(View.GONE);
                        }

                        break;
                    // Any other blog type leaves all four sub-layouts hidden while the entry
                    // itself stays visible.
                    default:
                        break;
                }
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        }

        /**
         * Looks up every child view once, when the holder is created, so later binds never repeat
         * findViewById.
         */
        public class RecommendItemHolder extends RecyclerView.ViewHolder {

            View itemView;

            RelativeLayout videoIconLayout;
            //视频标题
            TextView videoTitle;
            //视频封面
            ImageView videoIconImage;
            //视频播放图标
            ImageView videoPlayIcon;

            RelativeLayout audioIconLayout;
            //音频封面
            ImageView audioIconImage;
            //音频播放图标
            ImageView audioPlayIcon;

            RelativeLayout textIconLayout;
            //文本文字
            TextView textContent;

            RelativeLayout actIconLayout;
            TextView tagText;
            ImageView actIconImage;


            public RecommendItemHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;

                tagText = (TextView) itemView.findViewById(R.id.tv_tag);
                actIconLayout = (RelativeLayout) itemView.findViewById(R.id.rl_act_icon);
                actIconImage = (ImageView) itemView.findViewById(R.id.img_act_icon);
                videoIconLayout = (RelativeLayout) itemView.findViewById(R.id.rl_video_icon);
                videoTitle = (TextView) itemView.findViewById(R.id.tv_video_title);
                videoIconImage = (ImageView) itemView.findViewById(R.id.img_video_icon);
                videoPlayIcon = (ImageView) itemView.findViewById(R.id.img_video_play_icon);
                audioIconLayout = (RelativeLayout) itemView.findViewById(R.id.rl_audio_icon);
                textIconLayout = (RelativeLayout) itemView.findViewById(R.id.rl_text_icon);
                audioIconImage = (ImageView) itemView.findViewById(R.id.img_audio_icon);
                audioPlayIcon = (ImageView) itemView.findViewById(R.id.img_audio_play_icon);
                textContent = (TextView) itemView.findViewById(R.id.tv_text_content);
            }
        }
    }
}
