/*
 * Screen for publishing a short video with a text, a cover image and a category. A fresh start
 * opens a video picker; the chosen video goes to the presenter, which extracts a frame that comes
 * back through showCoverFrame and is saved as coverFile. The user may replace the cover with a
 * camera shot (cropped 16:9) or a gallery image, which is held in coverMedia. Pressing send
 * resolves the cover path into publishPicPath and hands everything to the presenter, which drives
 * the loading, success and finish callbacks. The finish callback deletes temporary files except
 * the one named by publishPicPath, and all of this state is written to and restored from the
 * instance-state bundle.
 */
package com.privetix.medialibrary.video.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privetix.aipaikeyboard.emotion.widget.EmoticonsEditText;
import com.privetix.base.view.BaseActivity;
import com.privetix.medialibrary.R;
import com.privetix.medialibrary.video.entity.VideoTypeEntity;
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.pictruehelper.IPictureConfigBuilder;
import com.luck.picture.lib.pictruehelper.PictureSelectorBuilderHelper;
import com.luck.picture.lib.pictruehelper.PictureSelectorHelper;
import com.luck.picture.lib.pictruehelper.VideoSelectorConfigBuilder;
import com.luck.picture.lib.tools.AttrsUtils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AgentInit;
import com.luck.picture.lib.compress.OnCompressListener;
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;
import unnamed.RecyclerDividerDecoration;
import unnamed.AppDialogManager;
import unnamed.ActionCallback;
import unnamed.SkeletonDI;
import unnamed.DensityUtils;
import unnamed.NumberFormatter;
import unnamed.ThreadUtils;
import unnamed.Logger2;
import unnamed.TextViewUtils;
import unnamed.SimpleImageLoadingListener;
import unnamed.VideoPublishView;
import unnamed.VideoPublishPresenter;
import unnamed.VideoPublishRunnable;
import unnamed.VideoTypeAdapter;

public class VideoPublishActivity extends BaseActivity implements VideoPublishView {

    private static final String TAG = "VideoPublishActivity";
    /**
     * Bundle keys shared by onSaveInstanceState and onCreate; the camera path uses the inline key
     * "CameraPath" in both places instead of a constant.
     */
    private static final String KEY_LOCAL_MEDIA = "LocalMedia";
    private static final String KEY_COVER_LOCAL_MEDIA = "CoverLocalMedia";
    private static final String KEY_VIDEO_TYPE_LIST = "VideoTypeList";
    private static final String KEY_COVER_PIC_FILE = "CoverPicFile";
    private static final String KEY_SELECT_VIDEO_TYPE = "SelectVideoType";
    private static final String KEY_PUBLISH_PIC_PATH = "PublishPicPath";
    private static final String KEY_CONTENT = "Content";

    private EmoticonsEditText contentEdit;
    private RecyclerView videoTypeList;
    private ImageView closeView, deleteView, addVideoView, startVideoView, coverImageView;

    private TextView changeCoverView;
    private FrameLayout tipsLayout;
    private ProgressBar loadingProgress;
    private VideoTypeAdapter typeAdapter;
    private AppDialogManager loadingDialog;

    /**
     * Path the camera app writes into; it is set before the camera starts and read again when its
     * result arrives, both to start the crop and to build coverMedia.
     */
    private String cameraPath;
    private VideoPublishPresenter presenter;
    /**
     * A non-null videoMedia enables sending, playback and the exit confirmation; coverMedia stays
     * null until the user replaces the extracted cover.
     */
    private LocalMedia coverMedia, videoMedia;
    /**
     * The same list instance is handed to the adapter, so it is only changed in place (clear,
     * addAll, flag edits) followed by a notify, and onSaveInstanceState casts it to ArrayList.
     */
    private List<VideoTypeEntity> videoTypes;
    /**
     * Set by the adapter callback; when it is still null at send time, a default entity is used
     * instead.
     */
    private VideoTypeEntity selectedType;
    /**
     * Cache file that holds the frame extracted from the video; its existence is what lets
     * updatePublishPicPath produce any path at all.
     */
    private File coverFile;
    private String publishPicPath;//保存最终上传服务器图片的地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit_publish);
        presenter = new VideoPublishPresenter();
        presenter.attach(getPresenterManager(), this);
        // Must exist before initViews, because initTypeList passes this list to the adapter.
        videoTypes = new ArrayList<>();
        initViews();
        // Recreated activity: restore picks, cover and text instead of opening the picker again;
        // initViews has already built the adapter, so it can be notified here.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("CameraPath");
            videoMedia = savedInstanceState.getParcelable(KEY_LOCAL_MEDIA);
            coverMedia = savedInstanceState.getParcelable(KEY_COVER_LOCAL_MEDIA);
            List<VideoTypeEntity> entityList = savedInstanceState.getParcelableArrayList(KEY_VIDEO_TYPE_LIST);
            if (entityList != null) {
                videoTypes.addAll(entityList);
                typeAdapter.notifyDataSetChanged();
            }

            String filePath = savedInstanceState.getString(KEY_COVER_PIC_FILE);
            if (!TextUtils.isEmpty(filePath)) {
                coverFile = new File(filePath);
            }
            // Restored after initViews on purpose, since initTypeList resets selectedType to null.
            selectedType = savedInstanceState.getParcelable(KEY_SELECT_VIDEO_TYPE);
            publishPicPath = savedInstanceState.getString(KEY_PUBLISH_PIC_PATH);
            String content = savedInstanceState.getString(KEY_CONTENT);
            if (!TextUtils.isEmpty(content)) {
                contentEdit.setText(content);
            }

            // If no path was saved, derive it again from coverFile and coverMedia using the same
            // precedence as sending.
            if (publishPicPath == null) {
                updatePublishPicPath();
            }

            // The video controls are shown again only when a cover path resolves; otherwise the
            // layout stays as inflated, even if videoMedia was restored.
            if (publishPicPath != null) {
                showVideoViews();
                updatePublishButton();
                SkeletonDI.getInstance().getImageManager().display(publishPicPath, coverImageView);
            }

        } else {
            //加载类型数据
            presenter.loadVideoTypes();
            //加载选择视频对话框
            // A fresh start loads types and goes straight to the video picker. Its result arrives
            // under 205, the same code handled in onActivityResult.
            startVideoPicker(205);
        }
    }

    /**
     * Both request codes end in the same result branch; only a cancelled 205 closes the screen.
     * The picker is limited to videos between 1 and 600 seconds.
     */
    private void startVideoPicker(int requestCode) {
        IPictureConfigBuilder configHelper = new VideoSelectorConfigBuilder();
        configHelper.setSelectPublishType(1);
        configHelper.setVideoMaxSecond(600);
        configHelper.setVideoMinSecond(1);
        PictureSelectorHelper.startPictureActivityForResult(VideoPublishActivity.this, configHelper, requestCode);
    }

    private void initViews() {
        contentEdit = (EmoticonsEditText) findViewById(R.id.edt_content);
        coverImageView = (ImageView) findViewById(R.id.iv_video);
        addVideoView = (ImageView) findViewById(R.id.iv_add_video);
        startVideoView = (ImageView) findViewById(R.id.iv_start_video);
        deleteView = (ImageView) findViewById(R.id.iv_delete);
        changeCoverView = (TextView) findViewById(R.id.tv_change_cover);
        videoTypeList = (RecyclerView) findViewById(R.id.rv_video_type);
        closeView = (ImageView) findViewById(R.id.iv_close);
        tipsLayout = (FrameLayout) findViewById(R.id.fl_tips);
        loadingProgress = (ProgressBar) findViewById(R.id.pb_video_loading);

        // Uses 201 rather than 205, so cancelling this later pick leaves the screen open.
        addVideoView.setOnClickListener(v -> startVideoPicker(201));

        // Only the dialog's left button is wired; it drops the video, hides its controls, clears
        // the cover image and unselects every type entity.
        deleteView.setOnClickListener(v -> {
            ConfirmDialogBuilder param = new ConfirmDialogBuilder().setTitle("确认删除视频？").setLeftText("删除").setRightText("取消");
            SkeletonDI.getInstance().getDialogManager().showConfirmDialog(VideoPublishActivity.this, param).setLeftClickListener(v1 -> {
                videoMedia = null;
                hideVideoViews();
                SkeletonDI.getInstance().getImageManager().clear(coverImageView);
                for (VideoTypeEntity entity : videoTypes) {
                    entity.isSelected = false;
                }
                typeAdapter.notifyDataSetChanged();
            });
        });

        closeView.setOnClickListener(v -> tipsLayout.setVisibility(View.GONE));

        // The dialog's confirm path takes a camera shot; its cancel path opens the gallery cover
        // picker under request 188.
        changeCoverView.setOnClickListener(v -> SkeletonDI.getInstance().getDialogManagerHolder().getDialogManager().showPublishChangeCoverDialog(VideoPublishActivity.this, getSupportFragmentManager(), new ActionCallback() {
            @Override
            public void onConfirm() {
                openCamera();
            }

            @Override
            public void onCancel() {
                PictureSelectorHelper.startPictureActivityForResult(VideoPublishActivity.this, PictureSelectorBuilderHelper.getVideoCoverSelectBuilder(), 188);
            }
        }));

        // Playback only when a video has been picked; the path is handed to an external player.
        startVideoView.setOnClickListener(v -> {
            if (videoMedia != null) {
                playVideo(videoMedia.getPath());
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the send button in step with every text change.
                updatePublishButton();
            }
        });

        // Restores focusability on the first touch; returning false lets the field still handle
        // the touch itself.
        contentEdit.setOnTouchListener((v, event) -> {
            if (!contentEdit.isFocused()) {
                contentEdit.setFocusable(true);
                contentEdit.setFocusableInTouchMode(true);
                contentEdit.requestFocus();
            }
            return false;
        });

        setupContentInput();
        initActionBar();
        initTypeList();

        // The shared dialog manager serves both the send progress and the cut-cover loading
        // dismissal.
        this.loadingDialog = SkeletonDI.getInstance().getDialogManager();
    }

    private void initTypeList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        videoTypeList.setLayoutManager(layoutManager);
        // Horizontal list with a 12 dp white divider between type chips.
        RecyclerDividerDecoration itemDecoration = new RecyclerDividerDecoration(DensityUtils.dip2px(AgentInit.context, 12.0F), Color.parseColor("#ffffff"));
        videoTypeList.addItemDecoration(itemDecoration);
        selectedType = null;
        // The callback mirrors the tapped item's isSelected flag: selected makes it the chosen
        // type, otherwise the choice is cleared.
        typeAdapter = new VideoTypeAdapter(VideoPublishActivity.this, videoTypes, position -> {
            if (videoTypes.get(position).isSelected) {
                selectedType = videoTypes.get(position);
            } else {
                selectedType = null;
            }
        });
        videoTypeList.setAdapter(typeAdapter);
    }

    /**
     * 展示封面图片
     */
    @Override
    public void showCoverFrame(Bitmap coverBitmap) {
        // Names the file by whole seconds; for example a clock of 12345678 ms gives
        // coverCache12345.jpg.
        coverFile = new File(getCacheDir(), "coverCache" + System.currentTimeMillis() / 1000 + ".jpg");
        // The presenter writes the bitmap into coverFile; success loads the written file into the
        // cover view, and each outcome hides the loading bar.
        presenter.saveCoverImage(VideoPublishActivity.this, coverBitmap, coverFile, new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                SkeletonDI.getInstance().getAsyncImageLoader().displayUrlWithCallback(file.getAbsolutePath(), coverImageView, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadError(String imageUri, View view, String failReason) {
                        hideCoverLoading();
                    }

                    @Override
                    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                        hideCoverLoading();
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                hideCoverLoading();
                showMessage("图片选取失败");
            }
        });
    }

    /**
     * Uses the same precedence as updatePublishPicPath: compressed copy first, then the cropped
     * copy; a cover that was not cut is not displayed, and only the loading bar is hidden.
     */
    private void loadCoverFromMedia() {
        if (coverMedia.isCut() && coverMedia.isCompressed()) {
            SkeletonDI.getInstance().getAsyncImageLoader().displayUrlWithCallback(coverMedia.getCompressPath(), coverImageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadError(String imageUri, View view, String failReason) {
                    hideCoverLoading();
                }

                @Override
                public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                    hideCoverLoading();
                }
            });
        } else if (coverMedia.isCut() && !coverMedia.isCompressed()) {
            SkeletonDI.getInstance().getAsyncImageLoader().displayUrlWithCallback(coverMedia.getCutPath(), coverImageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadError(String imageUri, View view, String failReason) {
                    hideCoverLoading();
                    // Only the cut-only branch dismisses the dialog manager; this is the branch a
                    // camera crop always takes, since its coverMedia is never marked compressed.
                    loadingDialog.dismissDialog();
                }

                @Override
                public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                    hideCoverLoading();
                    loadingDialog.dismissDialog();
                }
            });
        } else {
            hideCoverLoading();
        }
    }

    /** The cover is in place (or failed): the play icon shows again and the loading bar goes. */
    private void hideCoverLoading() {
        startVideoView.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
    }

    /**
     * Reveals the video controls and type list and hides the add button; the adapter is notified
     * because the list has just become visible.
     */
    private void showVideoViews() {
        coverImageView.setVisibility(View.VISIBLE);
        deleteView.setVisibility(View.VISIBLE);
        startVideoView.setVisibility(View.VISIBLE);
        changeCoverView.setVisibility(View.VISIBLE);
        videoTypeList.setVisibility(View.VISIBLE);
        typeAdapter.notifyDataSetChanged();
        showCoverTips();
        addVideoView.setVisibility(View.GONE);
    }

    @Override
    public void showVideoTypes(List<VideoTypeEntity> typeEntities) {
        // Replaces contents in place, because the adapter holds this same list.
        videoTypes.clear();
        videoTypes.addAll(typeEntities);
        typeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        loadingDialog.showLoading(this, "发送中...");
    }

    @Override
    public void hideLoading() {
        // Skipped once the activity is finishing, so no dismissal is attempted on a closing
        // window.
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onPublishSuccess() {
        startActivity(SkeletonDI.getInstance().getRouter().buildShareIntent(VideoPublishActivity.this));
    }

    @Override
    public void onPublishFinished() {
        // Temporary files are removed before closing; the cover named by publishPicPath is kept.
        deleteTempFiles();
        finish();
    }

    /**
     * Inverse of showVideoViews, except that the tips layout and the loading bar are left
     * unchanged.
     */
    private void hideVideoViews() {
        coverImageView.setVisibility(View.GONE);
        deleteView.setVisibility(View.GONE);
        startVideoView.setVisibility(View.GONE);
        changeCoverView.setVisibility(View.GONE);
        videoTypeList.setVisibility(View.GONE);
        addVideoView.setVisibility(View.VISIBLE);
    }

    /**
     * Focuses the text field when the screen opens, and then schedules the delayed runnable.
     */
    private void setupContentInput() {
        TextViewUtils.initEmoticonsEditText(contentEdit);
        if (!contentEdit.isFocused()) {
            requestContentFocus();
        }
    }

    private void requestContentFocus() {
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        // VideoPublishRunnable receives this activity and runs on the main thread 150 ms after the
        // focus request.
        ThreadUtils.runOnMainDelayed(new VideoPublishRunnable(this), 150L);
    }

    /**
     * Public so it can be called from outside this class; it asks the input method to show the
     * keyboard for contentEdit with no flags.
     */
    public final void showSoftInput2() {
        ((InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).
                showSoftInput(contentEdit, 0); // show soft keyboard
    }

    private void initActionBar() {
        ColorStateList colorStateList = ContextCompat.getColorStateList(this, R.color.selector_video_publish_tv_send_color);
        // Send starts disabled; updatePublishButton toggles it, and the color state list follows
        // the enabled state.
        getActionBarView()
                .setRightText("发送")
                .setRightEnabled(false)
	            .setRightTextColor(colorStateList)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmExit();
                    }
                })
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is sent without a picked video.
                        if (videoMedia == null || contentEdit == null) {
                            return;
                        }
                        // The cover path is resolved again at send time, so the latest cover
                        // choice is used.
                        updatePublishPicPath();
                        if (selectedType == null) {
                            // Fallback type used when the user chose none; the values are passed
                            // through as they stand.
                            selectedType = new VideoTypeEntity("其他", "0", "10596");
                        }
                        presenter.publishVideo(contentEdit.getText().toString(), publishPicPath, videoMedia, selectedType);
                    }
                });
    }

    /**
     * Precedence: no coverFile gives null, even if coverMedia is set; no coverMedia gives
     * coverFile; a cut and compressed cover gives its compressed path; cut only gives its cut
     * path; any other cover falls back to coverFile. For example, a camera crop yields the cut
     * path.
     */
    private void updatePublishPicPath() {
        if (coverFile == null) {
            publishPicPath = null;
        } else {
            if (coverMedia == null) {
                publishPicPath = coverFile.getAbsolutePath();
            } else if (coverMedia.isCut() && coverMedia.isCompressed()) {
                publishPicPath = coverMedia.getCompressPath();
            } else if (coverMedia.isCut() && !coverMedia.isCompressed()) {
                publishPicPath = coverMedia.getCutPath();
            } else {
                publishPicPath = coverFile.getAbsolutePath();
            }
        }
    }

    @Override
    protected String getActionBarTitle() {
        return "发布视频";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // Back is routed to confirmExit and never reaches super.onKeyDown; every other key keeps
        // the default handling.
        boolean ret = false;
        if (keyCoder == KeyEvent.KEYCODE_BACK) {
            confirmExit();
        } else {
            ret = super.onKeyDown(keyCoder, event);
        }
        return ret;
    }

    /**
     * With no video, the screen cleans up and closes at once; otherwise it closes only when the
     * right button of the confirm dialog is pressed.
     */
    private void confirmExit() {
        if (videoMedia == null) {
            onPublishFinished();
        } else {
            ConfirmDialogBuilder param = new ConfirmDialogBuilder().setTitle("确认放弃本次操作？").setLeftText("取消").setRightText("退出");
            SkeletonDI.getInstance().getDialogManager().showConfirmDialog(VideoPublishActivity.this, param).setRightClickListener(v -> {
                onPublishFinished();
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.logCallerMessage("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.logCallerMessage("onPause");
    }

    @Override
    protected void onDestroy() {
        Logger2.logCallerMessage("onDestroy()");
        super.onDestroy();
        // Releases dialogs held by the shared manager and detaches the presenter after the base
        // teardown.
        SkeletonDI.getInstance().getDialogManagerHolder().getDialogManager().onDestroyDialog();
        presenter.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("CameraPath", cameraPath);
        outState.putParcelable(KEY_LOCAL_MEDIA, videoMedia);
        outState.putParcelable(KEY_COVER_LOCAL_MEDIA, coverMedia);
        // The cast holds because onCreate always creates videoTypes as an ArrayList.
        outState.putParcelableArrayList(KEY_VIDEO_TYPE_LIST, (ArrayList<VideoTypeEntity>) videoTypes);
        if (coverFile != null) {
            outState.putString(KEY_COVER_PIC_FILE, coverFile.getAbsolutePath());
        }
        outState.putParcelable(KEY_SELECT_VIDEO_TYPE, selectedType);
        outState.putString(KEY_PUBLISH_PIC_PATH, publishPicPath);
        // Only the plain string is saved, and onCreate sets it back into the field.
        outState.putString(KEY_CONTENT, contentEdit.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK or CANCELED are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 201:
                case 205:
                    // Both video pick codes read the picked media from the "mediaInfo" extra.
                    videoMedia = data.getExtras().getParcelable("mediaInfo");
                    if (videoMedia != null) {
                        updatePublishButton();
                        showVideoViews();
                        // The play icon stays hidden and the progress bar shows until the
                        // extracted frame is displayed by showCoverFrame.
                        startVideoView.setVisibility(View.GONE);
                        loadingProgress.setVisibility(View.VISIBLE);
                        presenter.extractCoverFrame(videoMedia);
                    }
                    break;
                case 909: {
                    // Camera result: crop the shot written to cameraPath.
                    startCrop(cameraPath);
                    break;
                }
                case UCrop.REQUEST_CROP: {
                    Uri resultUri = UCrop.getOutput(data);
                    String cutPath = resultUri.getPath();
                    // Wraps the camera shot with its cropped copy; with no compressed copy,
                    // loadCoverFromMedia takes the cut-only branch.
                    coverMedia = new LocalMedia(cameraPath, 0, false, 0, 0, PictureMimeType.ofImage());
                    coverMedia.setCutPath(cutPath);
                    coverMedia.setCut(true);
                    String pictureType = PictureMimeType.createImageType(cutPath);
                    coverMedia.setPictureType(pictureType);
                    loadCoverFromMedia();
                    break;
                }
                case 188:
                    // Gallery cover: the first picked item becomes coverMedia, and the same
                    // loading state is shown while it loads.
                    List<LocalMedia> coverList = PictureSelector.obtainMultipleResult(data);
                    coverMedia = coverList.get(0);
                    if (coverMedia != null) {
                        updatePublishButton();
                        showVideoViews();
                        startVideoView.setVisibility(View.GONE);
                        loadingProgress.setVisibility(View.VISIBLE);
                        loadCoverFromMedia();
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Only the initial pick closes the screen when cancelled; a later add-video pick
            // leaves it as it is.
            if (requestCode == 205) {
                finish();
            }
        }
    }

    private void playVideo(String video) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(video);
        // From Android N a content URI from the ".fileprovider" authority is used, with read
        // permission granted; older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            intent.setDataAndType(contentUri, "video/*");
        } else {
            Uri uri = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "video/*");
        }
        startActivity(intent);
    }

    private void openCamera() {
        // The camera starts only after the permission subscription emits, and only when some app
        // can handle the capture intent.
        SkeletonDI.getInstance().getPermissionManager().requestPermissions(this, Manifest.permission.CAMERA)
                .subscribe(s -> {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                        File cameraFile = PictureFileUtils.createCameraFile(VideoPublishActivity.this, 1, "", "");
                        // Recorded before launching, because the 909 result carries no path of its
                        // own.
                        cameraPath = cameraFile.getAbsolutePath();
                        Uri imageUri = getProviderUri(cameraFile);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(cameraIntent, 909);
                    }
                });
    }

    /**
     * Crops to a fixed 16:9 frame with the bottom controls hidden and quality 90; the output goes
     * to a cache file named by milliseconds, and the result returns under UCrop.REQUEST_CROP.
     */
    private void startCrop(String originPath) {
        UCrop.Options options = new UCrop.Options();
        int toolbarColor = AttrsUtils.getTypeValueColor(this, R.attr.picture_crop_toolbar_bg);
        int statusColor = AttrsUtils.getTypeValueColor(this, R.attr.picture_crop_status_color);
        int titleColor = AttrsUtils.getTypeValueColor(this, R.attr.picture_crop_title_color);

        options.setToolbarColor(toolbarColor);
        options.setStatusBarColor(statusColor);
        options.setToolbarWidgetColor(titleColor);
        options.setShowCropFrame(true);
        options.setShowCropGrid(false);
        options.setCompressionQuality(90);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setFullScreen(true);

        Uri imageUri;
        // A path that PictureMimeType treats as http is parsed as a URI; any other path is wrapped
        // as a local file.
        if (PictureMimeType.isHttp(originPath)) {
            imageUri = Uri.parse(originPath);
        } else {
            imageUri = Uri.fromFile(new File(originPath));
        }
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + ".jpg"));
        UCrop uCrop = UCrop.of(imageUri, destinationUri);
        uCrop.withAspectRatio(16f, 9f);
        uCrop.withOptions(options);
        uCrop.start(VideoPublishActivity.this, UCrop.REQUEST_CROP);
    }

    private Uri getProviderUri(File cameraFile) {
        // Uses the ".provider" authority and switches to content URIs from Android M, unlike
        // playVideo, which uses ".fileprovider" from N.
        String authority = getPackageName() + ".provider";
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //通过FileProvider创建一个content类型的Uri
            imageUri = FileProvider.getUriForFile(AgentInit.context, authority, cameraFile);
        } else {
            imageUri = Uri.fromFile(cameraFile);
        }
        return imageUri;
    }

    private void updatePublishButton() {
        // The button is enabled only when the text is non-empty and a video is picked; a single
        // space already counts as text.
        if (!contentEdit.getText().toString().isEmpty() && videoMedia != null) {
            getActionBarView().setRightEnabled(true);
        } else {
            getActionBarView().setRightEnabled(false);
        }
    }

    /**
     * 显示更换封面提示
     */
    private void showCoverTips() {
        // The tip shows only while the cached flag reads false; the flag is then stored with an
        // expiry of 1000×60×60×24×7 = 604800000 ms, which is seven days.
        boolean shown = SkeletonDI.getInstance().getCache().getBoolean("isShowCoverTips", false);
        if (!shown) {
            tipsLayout.setVisibility(View.VISIBLE);
            SkeletonDI.getInstance().getCache().putBooleanWithExpiry("isShowCoverTips", true, 1000L * 60 * 60 * 24 * 7);
        }
    }

    @Override
    public void showMessage(String message) {
        SkeletonDI.getInstance().getToastManager().show(message);
    }

    /**
     * Deletes the cut and compressed copies, the camera shot and the extracted frame, keeping
     * whichever one equals publishPicPath. Example: after sending a camera crop, the cut file is
     * kept, while the camera original and coverFile are deleted.
     */
    public void deleteTempFiles() {
        if (videoMedia != null) {
            deleteFileIfUnused(videoMedia.getCutPath());
            deleteFileIfUnused(videoMedia.getCompressPath());
        }

        if (coverMedia != null) {
            deleteFileIfUnused(coverMedia.getCutPath());
            deleteFileIfUnused(coverMedia.getCompressPath());
        }

        deleteFileIfUnused(cameraPath);

        if (coverFile != null && coverFile.exists() && !coverFile.getAbsolutePath().equals(publishPicPath)) {
            coverFile.delete();
        }
    }

    private void deleteFileIfUnused(String filePath) {
        // A file is deleted only if it is not the published cover, is non-empty by
        // NumberFormatter.isEmpty and exists on disk.
        if (publishPicPath == null || !publishPicPath.equals(filePath)) {
            if (!NumberFormatter.isEmpty(filePath)) {
                File cutFile = new File(filePath);
                if (cutFile.exists()) {
                    cutFile.delete();
                }
            }
        }
    }

    public static void launch(final Context context) {
        // The context must be an Activity; the screen starts only after the storage read
        // permission subscription emits.
        Activity activity = (Activity) context;
        SkeletonDI.getInstance().getPermissionManager().requestPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(s -> {
                    Intent intent = new Intent(context, VideoPublishActivity.class);
                    context.startActivity(intent);
                });
    }
}
