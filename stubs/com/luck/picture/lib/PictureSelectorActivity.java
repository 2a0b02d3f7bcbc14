// Small working replacement of the PictureSelector library (com.luck.picture.lib) for this app,
// written from its callers (PictureSelectorHelper, MediaNavigator and the screens that read the
// result): the picker screen. It lists the device's media of the chosen kind, newest first, in a
// grid (a camera cell first when asked), lets the user pick one or up to maxSelectNum items,
// optionally crops a single picked picture with uCrop and compresses pictures, and returns the
// picked LocalMedia list under "extra_result_media". With a video click listener set, a tapped
// video goes to that listener instead of being picked, and the picker answers what the screen
// the listener opened answers. It is an AppCompat screen, as the app takes its top screen for one
// (SignInOrderDialogManager's pending sign-in prompt).
package com.luck.picture.lib;

import android.support.v7.app.AppCompatActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.adapter.VideoViewHolder;
import com.luck.picture.lib.compress.CompressConfig;
import com.luck.picture.lib.compress.CompressImageOptions;
import com.luck.picture.lib.compress.CompressInterface;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.compress.LubanOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.MimeTypeUtils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends AppCompatActivity {

    static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    private static final int REQUEST_CAMERA = 909;
    private static final int TYPE_CAMERA = 0, TYPE_PICTURE = 1, TYPE_VIDEO_CLICK = 2;

    private PictureSelectionConfig config;
    private final List<LocalMedia> medias = new ArrayList<>();
    private final ArrayList<LocalMedia> selected = new ArrayList<>();
    private MediaAdapter adapter;
    private TextView confirm;
    private File cameraFile;
    private LocalMedia cropping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        config = PictureSelectionConfig.getInstance();
        if (config.themeStyleId != 0) {
            setTheme(config.themeStyleId);
        }
        super.onCreate(savedInstanceState);
        selected.addAll(config.selectionMedias);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF393A3E);
        TextView cancel = barText("取消");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        TextView title = barText(MimeTypeUtils.getMimeTitle(this, config.mimeType));
        confirm = barText("");
        confirm.setOnClickListener(v -> {
            if (!selected.isEmpty()) {
                proceed();
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm);
        root.addView(bar);
        RecyclerView list = new RecyclerView(this);
        int span = Math.max(1, config.imageSpanCount);
        list.setLayoutManager(new GridLayoutManager(this, span));
        adapter = new MediaAdapter(getResources().getDisplayMetrics().widthPixels / span);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        updateConfirm();
        loadMedia();
    }

    private TextView barText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private boolean multiple() {
        return config.selectionMode != PictureSelectionConfig.SINGLE;
    }

    private void updateConfirm() {
        confirm.setText(multiple() ? "完成(" + selected.size() + "/" + config.maxSelectNum + ")" : "完成");
        confirm.setEnabled(!selected.isEmpty());
    }

    private int kindOf(LocalMedia media) {
        return PictureMimeType.pictureToVideo(media.getPictureType());
    }

    private void loadMedia() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<LocalMedia> found = queryMedia();
            main.post(() -> {
                if (!isFinishing()) {
                    medias.clear();
                    medias.addAll(found);
                    adapter.notifyDataSetChanged();
                }
            });
        }, "picture-query").start();
    }

    private List<LocalMedia> queryMedia() {
        List<LocalMedia> found = new ArrayList<>();
        List<String> types = new ArrayList<>();
        int kind = config.isVideoCoverSelect ? PictureMimeType.ofImage() : config.mimeType;
        if (kind == PictureMimeType.ofAll() || kind == PictureMimeType.ofImage()) {
            types.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        }
        if (kind == PictureMimeType.ofAll() || kind == PictureMimeType.ofVideo()) {
            types.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }
        if (kind == PictureMimeType.ofAudio()) {
            types.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO));
        }
        StringBuilder selection = new StringBuilder(MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (");
        for (int i = 0; i < types.size(); i++) {
            selection.append(i == 0 ? "?" : ",?");
        }
        selection.append(") AND " + MediaStore.MediaColumns.SIZE + ">0");
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE, MediaStore.Video.VideoColumns.DURATION};
        try (Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                selection.toString(), types.toArray(new String[0]),
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                String type = cursor.getString(1);
                long duration = cursor.isNull(3) ? 0 : cursor.getLong(3);
                int mediaKind = PictureMimeType.pictureToVideo(type);
                if (PictureMimeType.isGif(type) && !config.enableGif) {
                    continue;
                }
                if (mediaKind == PictureMimeType.ofVideo()
                        && ((config.videoMinSecond > 0 && duration < config.videoMinSecond * 1000L)
                        || (config.videoMaxSecond > 0 && duration > config.videoMaxSecond * 1000L))) {
                    continue;
                }
                LocalMedia media = new LocalMedia(path, duration, mediaKind, type);
                media.size = cursor.getLong(2);
                found.add(media);
            }
        } catch (RuntimeException e) {
            // No media provider answers: the grid stays empty, the camera cell still works.
        }
        return found;
    }

    private int indexInSelection(LocalMedia media) {
        for (int i = 0; i < selected.size(); i++) {
            if (String.valueOf(selected.get(i).getPath()).equals(media.getPath())) {
                return i;
            }
        }
        return -1;
    }

    private void onPick(LocalMedia media) {
        if (!multiple()) {
            selected.clear();
            selected.add(media);
            proceed();
            return;
        }
        int index = indexInSelection(media);
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() >= config.maxSelectNum) {
            Toast.makeText(this, "你最多可以选择" + config.maxSelectNum + "项", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(media);
        }
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    /** Crops, compresses and returns the picked media, as the options ask. */
    private void proceed() {
        LocalMedia first = selected.get(0);
        if (config.enableCrop && !multiple() && kindOf(first) == PictureMimeType.ofImage()) {
            cropping = first;
            UCrop.Options options = new UCrop.Options();
            options.setShowCropGrid(config.showCropGrid);
            options.setShowCropFrame(config.showCropFrame);
            options.setFreeStyleCropEnabled(config.freeStyleCropEnabled);
            UCrop crop = UCrop.of(Uri.fromFile(new File(first.getPath())),
                    Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + ".jpg"))).withOptions(options);
            if (config.aspectRatioX > 0 && config.aspectRatioY > 0) {
                crop.withAspectRatio(config.aspectRatioX, config.aspectRatioY);
            }
            crop.start(this);
            return;
        }
        if (config.isCompress) {
            CompressConfig compressConfig = config.compressByOld || config.compressMode == PictureSelectionConfig.LUBAN_COMPRESS_MODE
                    ? CompressConfig.ofLuban(new LubanOptions.Builder().setGrade(Luban.THIRD_GEAR).create())
                    : CompressConfig.ofDefaultConfig();
            CompressImageOptions.compress(this, compressConfig, selected, new CompressInterface.CompressListener() {
                @Override
                public void onCompressSuccess(List<LocalMedia> images) {
                    returnSelection();
                }

                @Override
                public void onCompressError(List<LocalMedia> images, String msg) {
                    returnSelection();
                }
            }).compress();
            return;
        }
        returnSelection();
    }

    private void returnSelection() {
        if (isFinishing()) {
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_SELECTION, (Serializable) new ArrayList<>(selected)));
        finish();
    }

    private void openCamera() {
        boolean video = config.mimeType == PictureMimeType.ofVideo();
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        cameraFile = PictureFileUtils.createCameraFile(this,
                video ? PictureMimeType.ofVideo() : PictureMimeType.ofImage(), config.outputCameraPath, "");
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, getPackageName() + ".provider", cameraFile));
        if (video && config.videoMaxSecond > 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, config.videoMaxSecond);
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == UCrop.REQUEST_CROP && cropping != null) {
            Uri output = UCrop.getOutput(data);
            if (output != null) {
                cropping.setCutPath(output.getPath());
                cropping.setCut(true);
            }
            returnSelection();
        } else if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.exists()) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
            boolean video = config.mimeType == PictureMimeType.ofVideo();
            LocalMedia media = new LocalMedia(cameraFile.getPath(), 0,
                    video ? PictureMimeType.ofVideo() : PictureMimeType.ofImage(),
                    video ? "video/mp4" : PictureMimeType.createImageType(cameraFile.getPath()));
            media.size = cameraFile.length();
            medias.add(0, media);
            adapter.notifyDataSetChanged();
            if (video && config.onVideoItemClickListener != null) {
                config.onVideoItemClickListener.OnClick(this, media, config);
            } else {
                onPick(media);
            }
        } else if (requestCode != UCrop.REQUEST_CROP && requestCode != REQUEST_CAMERA) {
            // the screen a tapped video went to (through the video click listener) is done: the picker answers with it
            setResult(resultCode, data);
            finish();
        }
    }

    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int cellSize;

        MediaAdapter(int cellSize) {
            this.cellSize = cellSize;
        }

        private boolean hasCamera() {
            return config.isCamera && config.mimeType != PictureMimeType.ofAudio();
        }

        private LocalMedia mediaAt(int position) {
            return medias.get(hasCamera() ? position - 1 : position);
        }

        @Override
        public int getItemCount() {
            return medias.size() + (hasCamera() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (hasCamera() && position == 0) {
                return TYPE_CAMERA;
            }
            boolean videoClick = config.onVideoItemClickListener != null
                    && kindOf(mediaAt(position)) == PictureMimeType.ofVideo();
            return videoClick ? TYPE_VIDEO_CLICK : TYPE_PICTURE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(cellSize, cellSize));
            cell.setPadding(2, 2, 2, 2);
            ImageView image = new ImageView(parent.getContext());
            image.setId(R.id.iv_picture);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xFFDDDDDD);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView duration = new TextView(parent.getContext());
            duration.setId(R.id.tv_duration);
            duration.setTextColor(Color.WHITE);
            cell.addView(duration, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
            TextView mark = new TextView(parent.getContext());
            mark.setTextColor(Color.WHITE);
            mark.setGravity(Gravity.CENTER);
            cell.addView(mark, new FrameLayout.LayoutParams(cellSize / 4, cellSize / 4, Gravity.TOP | Gravity.END));
            if (viewType == TYPE_VIDEO_CLICK) {
                return new VideoViewHolder(PictureSelectorActivity.this, cell);
            }
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof VideoViewHolder) {
                ((VideoViewHolder) holder).bindData(mediaAt(position), position, config);
                return;
            }
            FrameLayout cell = (FrameLayout) holder.itemView;
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView duration = (TextView) cell.getChildAt(1);
            TextView mark = (TextView) cell.getChildAt(2);
            if (getItemViewType(position) == TYPE_CAMERA) {
                image.setImageDrawable(null);
                duration.setText(config.mimeType == PictureMimeType.ofVideo() ? "录像" : "拍照");
                mark.setText("");
                mark.setBackgroundColor(Color.TRANSPARENT);
                cell.setOnClickListener(v -> openCamera());
                return;
            }
            LocalMedia media = mediaAt(position);
            RequestOptions options = new RequestOptions().centerCrop();
            if (config.overrideWidth > 0 && config.overrideHeight > 0) {
                options = options.override(config.overrideWidth, config.overrideHeight);
            }
            Glide.with(PictureSelectorActivity.this).load(new File(String.valueOf(media.getPath())))
                    .apply(options).into(image);
            duration.setText(kindOf(media) == PictureMimeType.ofImage() ? "" : DateUtils.parseToTime(media.getDuration()));
            int index = indexInSelection(media);
            mark.setText(index >= 0 && multiple() ? String.valueOf(index + 1) : "");
            mark.setBackgroundColor(index >= 0 ? 0xFF57BE6A : 0x66000000);
            cell.setOnClickListener(v -> onPick(media));
        }
    }
}
