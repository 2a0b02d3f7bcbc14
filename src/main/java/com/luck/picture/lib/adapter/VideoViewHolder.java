/*
 * Binds one video grid cell from a LocalMedia. It shows the formatted duration and loads the media
 * path as a bitmap thumbnail with Glide, sized by the shared PictureSelectionConfig. Taps on the
 * cell are forwarded to the click listener held in that config. The nested
 * OnVideoItemClickListener is the callback type that config field holds.
 */
package com.luck.picture.lib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.tools.DateUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivPicture;
    public TextView tvDuration,tvSize;
    public View contentView;
    private Context context;
    public VideoViewHolder(Context context, View contentView) {
        super(contentView);
        this.context=context;
        this.contentView = contentView;
        this.ivPicture = (ImageView) contentView.findViewById(R.id.iv_picture);
        this.tvDuration = (TextView) contentView.findViewById(R.id.tv_duration);
    }

    /**
     * Runs on every bind and replaces the cell's click listener, so a recycled cell always reports
     * the item it was last bound to.
     */
    public void bindData(final LocalMedia localMedia, final int position, final PictureSelectionConfig config){
        final String pictureType = localMedia.getPath();
        long duration = localMedia.getDuration();
        tvDuration.setText(DateUtils.parseToTime(duration));

        RequestOptions options = new RequestOptions();
        // The size multiplier is used only when neither override dimension is positive. For
        // example, 0 and 0 scale the view size by config.sizeMultiplier, while 200 and 0 take the
        // override branch with exactly those values.
        if (config.overrideWidth <= 0 && config.overrideHeight <= 0) {
            options.sizeMultiplier(config.sizeMultiplier);
        } else {
            options.override(config.overrideWidth, config.overrideHeight);
        }
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.centerCrop();
        options.placeholder(R.drawable.image_placeholder);

        Glide.with(context)
                .asBitmap()
                .load(pictureType)
                .apply(options)
                .into(ivPicture);

        // The anonymous listener captures this bind's localMedia and config, and a click does
        // nothing while config.onVideoItemClickListener is null.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (config.onVideoItemClickListener!=null){
                    config.onVideoItemClickListener.OnClick(context,localMedia,config);
                }
            }
        });
    }

    /**
     * Receives the holder's context, the tapped item and the config that was current when the cell
     * was bound.
     */
    public interface OnVideoItemClickListener{
        void OnClick(Context context ,LocalMedia localMedia, PictureSelectionConfig config);
    }
}
