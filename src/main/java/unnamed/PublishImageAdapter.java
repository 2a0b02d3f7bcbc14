/*
 * Backs a RecyclerView grid of picked images, with a trailing add tile shown while fewer than
 * maxSelectNum images are present. The list passed to setImages is held by reference and shrunk in
 * place when a delete icon is tapped. ImageActionListener hears about add taps, each removal and
 * the list becoming empty. Each tile is a square of imageSize pixels and shows the cut, compressed
 * or original file through the image loader.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privetix.medialibrary.R;
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.DebugUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishImageAdapter extends RecyclerView.Adapter<PublishImageAdapter.ImageViewHolder> {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_IMAGE = 2;
    private Context context;
    private LayoutInflater inflater;
    private List<LocalMedia> images = new ArrayList<>();
    private ImageActionListener actionListener;
    private int maxSelectNum = 9;//最大选择数
    /**
     * Side length of every square tile, computed once in the constructor.
     */
    private int imageSize = 0;
    protected OnItemClickListener listener;


    public PublishImageAdapter(Context context, ImageActionListener actionListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.actionListener = actionListener;
        // Three columns after subtracting two margins; for example, a screen width of 1080 and
        // dip2px(25)=75 give (1080 - 150) / 3 = 310.
        imageSize = (DensityUtils.getScreenWidth(context) - (DensityUtils.dip2px(context, 25) * 2)) / 3;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public void setImages(List<LocalMedia> images) {
        // Keeps the caller's list itself, not a copy, so deletions here also change it; nothing is
        // notified, so the view refreshes only when the caller notifies.
        this.images = images;
    }

    @Override
    public int getItemCount() {
        // With maxSelectNum 9, three images give 4 items, the last being the add tile, and nine
        // images give 9 items with no add tile.
        return images.size() < maxSelectNum ? images.size() + 1 : images.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isAddItem(position) ? TYPE_ADD : TYPE_IMAGE;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.gv_filter_image, parent, false);
        ImageViewHolder viewHolder = new ImageViewHolder(view);
        return viewHolder;
    }

    /**
     * 是否添加图片item
     */
    private boolean isAddItem(int position) {
        // The add tile is the position just past the last image; when the list is full that
        // position equals getItemCount, so RecyclerView never asks for it.
        return position == (images.size() == 0 ? 0 : images.size());
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // 动态改变控件大小
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize, imageSize);
        params.setMargins(DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 5),
                DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 5));
        holder.imageView.setLayoutParams(params);

        if (getItemViewType(position) == TYPE_ADD) {
            holder.imageView.setImageResource(R.drawable.icon_publish_picture_add_pic);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onAddClick();
                }
            });
            // Hides the delete and GIF markers that a recycled image holder may have left visible.
            holder.deleteView.setVisibility(View.INVISIBLE);
            holder.gifView.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than taken from onBindViewHolder,
                    // because earlier deletions shift the indexes.
                    int index = holder.getAdapterPosition();
                    // 这里有时会返回-1造成数据下标越界
                    //RecyclerView.NO_POSITION=-1
                    if (index != RecyclerView.NO_POSITION) {
                        LocalMedia deleteMedia = images.get(index);
                        images.remove(index);
                        actionListener.onImageDelete(deleteMedia);
                        if (images.isEmpty()) {
                            actionListener.onImagesEmpty();
                        }
                        notifyItemRemoved(index);
                        // 删除前已满时,添加图片item重新出现
                        if (images.size() == maxSelectNum - 1) {
                            // With maxSelectNum 9, deleting from nine images leaves eight, so the
                            // add tile is inserted at position 8.
                            notifyItemInserted(images.size());
                        }
                        // Rebinds the items from the removed index onward, so their content
                        // follows the shifted list.
                        notifyItemRangeChanged(index, images.size());
                        DebugUtil.i("delete position:", index + "--->remove after:" + images.size());
                    }
                }
            });

                LocalMedia media = images.get(position);
                int mimeType = media.getMimeType();
                String path = "";
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    path = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = media.getCompressPath();
                } else {
                    // 原图
                    path = media.getPath();
                }
                if (media.isCompressed()) {
                    // Logs the compressed file size in whole kilobytes; for example, 153600 bytes
                    // / 1024 gives 150k.
                    Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                    Log.i("压缩地址::", media.getCompressPath());
                }

                Log.i("原图地址::", media.getPath());
                PictureMimeType.isPictureType(media.getPictureType());
                if (media.isCut()) {
                    Log.i("裁剪地址::", media.getCutPath());
                }

                // Audio entries get a fixed placeholder and skip the image loader; the GIF marker
                // is only updated on the image branch.
                if (mimeType == PictureMimeType.ofAudio()) {
                    holder.imageView.setImageResource(R.drawable.audio_placeholder);
                } else {
                    if (PictureMimeType.isGif(media.getPictureType())) {
                        holder.gifView.setVisibility(View.VISIBLE);
                    } else {
                        holder.gifView.setVisibility(View.INVISIBLE);
                    }
                    SkeletonDI.getInstance().getImageLoader().display(path, holder.imageView, DisplayOptions2.optionsForResource(R.drawable.ic_placeholder).setAnimationEnabled(false));
                }
            // The item click listener is only attached to image tiles, and only when one was set
            // before this bind.
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        // Passes the position at click time, which may be NO_POSITION while a
                        // removal is pending.
                        PublishImageAdapter.this.listener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface ImageActionListener {

        /**
         * 添加图片
         */
        void onAddClick();

        /**
         * 删除图片回调
         */
        void onImageDelete(LocalMedia media);

        /**
         * 图片删除后为空的回调
         */
        void onImagesEmpty();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }


    /**
     * Looks up the picture, delete and GIF marker views once per holder, so each bind reuses them.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView, deleteView, gifView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.fiv);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_pub_delete);
            gifView = (ImageView) itemView.findViewById(R.id.iv_isGif);
        }
    }
}
