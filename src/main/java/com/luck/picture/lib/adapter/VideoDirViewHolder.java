/*
 * Binds one media-folder row: the constructor looks up the row's child views once, and bindData
 * copies a LocalMediaFolder's name, item count and checked state onto them. It also loads the
 * folder's first image path as a thumbnail with Glide, using the Context given to the constructor.
 */
package com.luck.picture.lib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.entity.LocalMediaFolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class VideoDirViewHolder extends RecyclerView.ViewHolder {
    ImageView first_image;
    TextView tv_folder_name;
    TextView tv_sign;
    TextView image_num;
    public View contentView;
    private Context context;

    public VideoDirViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        first_image = itemView.findViewById(R.id.first_image);
        tv_folder_name = itemView.findViewById(R.id.tv_folder_name);
        image_num = itemView.findViewById(R.id.image_num);
        contentView = itemView.findViewById(R.id.rl_content);
    }

    public void bindData(LocalMediaFolder folder) {
        String folderName = folder.getName();
        int imageNum = folder.getImageNum();
        String url = folder.getFirstImagePath();
        boolean isChecked = folder.isChecked();
        // Marking the row view selected lets state-based drawables in the row layout show which
        // folder is checked.
        itemView.setSelected(isChecked);
        // Glide multiplies the 160x160 override by the 0.5 size multiplier, so the thumbnail is
        // decoded at about 80x80 and centre-cropped.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_placeholder)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(160,160);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(first_image);

        tv_folder_name.setText(folderName);
        // Concatenating with an empty string turns the count into text, because passing an int to
        // setText would be read as a string resource id.
        image_num.setText("" + imageNum);
    }
}
