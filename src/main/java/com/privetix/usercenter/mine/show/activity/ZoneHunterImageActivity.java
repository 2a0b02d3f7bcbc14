/*
 * Shows the user's photo album as a three-column grid of up to nine tiles and lets the user remove
 * their own pictures from it. Picture urls passed in the launching intent become local tiles; the
 * presenter's examine result adds album tiles that carry an examine label, followed by an add tile
 * when there is room. The edit button narrows the adapter to the local pictures with delete marks,
 * and save sends the remaining urls to the presenter. The add tile opens the picture picker, and
 * the picked files are uploaded and appended. Leaving the screen returns the local urls as the
 * result and copies them onto the logged-in account.
 */
package com.privetix.usercenter.mine.show.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.base.view.BaseActivity;
import com.privetix.skeleton.modules.medialibrary.entity.PictureSelectConfig;
import com.privetix.ui.dragrecycleview.DragRecyclerView;
import com.privetix.ui.dragrecycleview.WrappingGridLayoutManager;
import com.privetix.ui.statusview.AllStatusLayout;
import com.privetix.usercenter.R;
import com.privetix.usercenter.mine.domain.entity.ExamineImageEntity;
import com.privetix.usercenter.mine.domain.entity.ImageListEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.EditableRecyclerAdapter;
import unnamed.ExamineImageView;
import unnamed.ImageRequestOptions;
import unnamed.ImageUploadPresenter;
import unnamed.DensityUtils;
import unnamed.SkeletonDI;

/**
 * 相册
 */
public class ZoneHunterImageActivity extends BaseActivity implements ExamineImageView {
    /**
     * Intent key for the string list of picture urls that becomes the local tiles.
     */
    public static final String EXTRA_HUNTER_ENTITY = "intent_key_hunter_entity";
    DragRecyclerView recyclerView;
    private ImageAdapter adapter;
    private ImageUploadPresenter presenter;
    /**
     * Full grid contents in display order: local tiles first, then album tiles, then at most one
     * add tile.
     */
    private List<ImageListEntity> entities = new ArrayList<>();
    /**
     * Entries shown while editing; the removal listener removes from it by adapter position.
     */
    private List<ImageListEntity> selectedEntities = new ArrayList<>();
    TextView hintView;
    AllStatusLayout statusLayout;
    private int itemSize = 0;
    /**
     * Tile kinds kept in ImageListEntity.imageType: the add placeholder, an intent picture, a
     * server album picture, and an intent picture marked deletable while editing.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_LOCAL = 2;
    private static final int TYPE_ALBUM = 3;
    private static final int TYPE_DELETE = 4;
    /**
     * True while the save button is shown; local tiles ignore preview taps then.
     */
    private boolean isEditing = false;
    private static final int MAX_IMAGE_COUNT = 9;
    private List<String> pictureUrls;

    public static Intent createIntent(Context context, ArrayList<String> pictureUrls) {
        Intent intent = new Intent(context, ZoneHunterImageActivity.class);
        intent.putStringArrayListExtra(EXTRA_HUNTER_ENTITY, pictureUrls);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached and pictureUrls is read before initViews starts the load,
        // because showImage uses both.
        setContentView(R.layout.activity_zone_hunter_image);
        presenter = new ImageUploadPresenter();
        presenter.attach(getPresenterManager(), this);
        pictureUrls = getIntent().getStringArrayListExtra(EXTRA_HUNTER_ENTITY);
        setupAlbumAction();
        initViews();
    }

    /**
     * Despite the name, this puts the grid back in view mode and installs the "编辑" button; the
     * edit state itself starts when that button is clicked.
     */
    private void enterEditMode() {
        isEditing = false;
        getActionBarView().setRightText("编辑").setRightClickListener((view -> {
            // Removing a list's contents from itself empties it, so each click rebuilds the
            // selection from scratch.
            selectedEntities.removeAll(selectedEntities);
            for (ImageListEntity entity : entities) {
                // Only local pictures can be edited; album and add tiles are left out of the edit
                // view.
                if (entity.imageType == TYPE_LOCAL) {
                    entity.imageType = TYPE_DELETE;
                    selectedEntities.add(entity);
                }
            }
            adapter.setItems(selectedEntities);
            adapter.setEditMode(true);
            showSaveAction();
        }));
    }


    /**
     * Blocks removing the last picture. For example, with no album images and one selected entry,
     * this returns false and the keep-one toast is shown.
     */
    private boolean canRemoveImage() {
        return countAlbumImages() > 0 || selectedEntities.size() > 1;
    }

    private int countAlbumImages() {
        int count = 0;
        for (ImageListEntity entity : entities) {
            if (entity.imageType == TYPE_ALBUM) {
                count++;
            }
        }
        return count;
    }

    private void showSaveAction() {
        isEditing = true;
        // The list sent holds whatever is left in selectedEntities after tile removals, so it
        // carries the urls still being kept.
        getActionBarView().setRightText("保存").setRightClickListener((view -> {
            ArrayList<String> deleteImageList = new ArrayList<>();
            for (ImageListEntity entity : selectedEntities) {
                if (entity.imageType == TYPE_LOCAL || entity.imageType == TYPE_DELETE) {
                    deleteImageList.add(entity.imageUrl);
                }
            }
            presenter.submitImages(deleteImageList);
        }));
    }

    private void setupAlbumAction() {
        getActionBarView().setTitle("相册").setBackClickListener((view -> {
            // The result is set before finish so that the caller receives it.
            finishWithResult();
            finish();
        }));
    }

    private void initViews() {
        recyclerView = (DragRecyclerView) findView(R.id.drv_image);
        hintView = (TextView) findView(R.id.tv_hint);
        statusLayout = (AllStatusLayout) findView(R.id.asl_view);
        // three columns, minus the horizontal padding
        itemSize = (DensityUtils.getScreenWidth((Context) this) - DensityUtils.dip2px(this, 48.0F)) / 3;
        // The loading state stays until showImage calls showContent.
        statusLayout.showLoading();
        presenter.loadExamineImages();
        WrappingGridLayoutManager layoutManager = new WrappingGridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty; showImage fills it once the examine images arrive.
        adapter = new ImageAdapter(null);
        adapter.setEditMode(false);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setRemovalListener((position, entity) -> {
            // Keeps selectedEntities aligned with the tiles removed in edit mode.
            selectedEntities.remove(position);
        });
    }

    @Override
    public void showImage(ExamineImageEntity entity) {
        if (pictureUrls != null && pictureUrls.size() > 0) {
            // The edit button is offered only when the intent supplied local pictures.
            enterEditMode();
            for (String url : pictureUrls) {
                ImageListEntity local = new ImageListEntity();
                local.imageUrl = url;
                local.imageType = TYPE_LOCAL;
                entities.add(local);
            }
        }
        for (String url : entity.getPicAlbumList()) {
            ImageListEntity album = new ImageListEntity();
            album.imageUrl = url;
            album.imageType = TYPE_ALBUM;
            entities.add(album);
        }
        // The add tile is left out of a full grid. For example, 4 local and 5 album entries make
        // 9, so no add tile is added.
        if (entities.size() < MAX_IMAGE_COUNT) {
            ImageListEntity addEntity = new ImageListEntity();
            addEntity.imageType = TYPE_ADD;
            entities.add(addEntity);
        }
        adapter.setItems(entities);
        statusLayout.showContent();
    }

    @Override
    public void showImages(ArrayList<String> images) {
        // After saving, the old local and deletable entries are replaced by the kept selection,
        // which is reset to local and placed at the front.
        List<ImageListEntity> deleteList = new ArrayList<>();
        for (ImageListEntity entity : entities) {
            if (entity.imageType == TYPE_LOCAL || entity.imageType == TYPE_DELETE) {
                deleteList.add(entity);
            }
        }
        entities.removeAll(deleteList);
        for (ImageListEntity entity : selectedEntities) {
            entity.imageType = TYPE_LOCAL;
        }
        entities.addAll(0, selectedEntities);
        // The add tile is restored if the grid dropped below nine. For example, 5 local and 4
        // album entries (9, no add tile) with 2 removed leave 7 entries ending in an album tile,
        // so an add tile is appended.
        if (entities.size() < MAX_IMAGE_COUNT && entities.size() >= 1) {
            if (entities.get(entities.size() - 1).imageType != TYPE_ADD) {
                ImageListEntity addEntity = new ImageListEntity();
                addEntity.imageType = TYPE_ADD;
                entities.add(entities.size(), addEntity);
            }
        }
        adapter.setItems(entities);
        adapter.setEditMode(false);
        // Switches back to the view-mode button and clears isEditing only indirectly, through the
        // next click handler.
        enterEditMode();
    }

    private void finishWithResult() {
        // Entries marked deletable still count, so leaving in the middle of an edit returns the
        // pictures that were marked.
        List<String> pictures = new ArrayList<>();
        for (ImageListEntity entity : entities) {
            if (entity.imageType == TYPE_LOCAL || entity.imageType == TYPE_DELETE) {
                pictures.add(entity.imageUrl);
            }
        }
        if (SkeletonDI.getInstance().getAccountManager().isLogined()) {
            if (pictures.size() > 0) {
                // An empty result stores null rather than an empty list, while showPicNum stays in
                // step with the count.
                SkeletonDI.getInstance().getAccountManager().getAccountBean().showPic = pictures;
            } else {
                SkeletonDI.getInstance().getAccountManager().getAccountBean().showPic = null;
            }
            SkeletonDI.getInstance().getAccountManager().getAccountBean().showPicNum = pictures.size();
        }
        setResultPictures((ArrayList<String>) pictures);
    }

    private void setResultPictures(ArrayList<String> pictures) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("showPic", pictures));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same result path as the action bar back button, then defers to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showUrl(String fileUrl) {
        SkeletonDI.getInstance().getToastManager().showToast(fileUrl);
    }

    @Override
    public void showImageList(List<String> images) {
        for (String imageUrl : images) {
            ImageListEntity entity = new ImageListEntity();
            entity.imageUrl = imageUrl;
            entity.imageType = TYPE_ALBUM;
            // At nine or more entries, the entry at index 8 is replaced by removing it and
            // appending the new one, so the size stays at nine.
            if (entities.size() < MAX_IMAGE_COUNT) {
                // insert before the trailing "add" item
                entities.add(entities.size() - 1, entity);
            } else {
                entities.remove(MAX_IMAGE_COUNT - 1);
                entities.add(entity);
            }
        }
        adapter.setItems(entities);
        // Closes the loading dialog opened in onActivityResult for the upload.
        SkeletonDI.getInstance().getDialogManager().dismissLoading();
    }

    @Override
    public void showDeleteResult(String message) {
        SkeletonDI.getInstance().getToastManager().showToast(message);
    }

    /**
     * Binds each tile from its imageType. The bindNormalItem and bindEditItem hooks route to empty
     * bodies, so the visible layout comes from bindItem.
     */
    public class ImageAdapter extends EditableRecyclerAdapter<ImageListEntity, RecyclerView.ViewHolder> {

        public ImageAdapter(List<ImageListEntity> list) {
            super();
            setItems(list);
        }

        /**
         * Keeps only TYPE_LOCAL entries, removing the rest in place from the list getItems()
         * returns.
         */
        public void removeNonLocalItems() {
            List<ImageListEntity> removeList = new ArrayList<>();
            for (ImageListEntity entity : getItems()) {
                if (entity.imageType != TYPE_LOCAL) {
                    removeList.add(entity);
                }
            }
            getItems().removeAll(removeList);
            notifyDataSetChanged();
        }

        @Override
        public void bindNormalItem(RecyclerView.ViewHolder holder, int position) {
            bindHeader((ImageViewHolder) holder, position);
        }

        @Override
        public void bindEditItem(RecyclerView.ViewHolder holder, int position) {
            bindFooter((ImageViewHolder) holder, position);
        }

        protected void bindHeader(final ImageViewHolder viewHolder, final int position) {

        }

        protected void bindFooter(final ImageViewHolder viewHolder, final int position) {

        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, int position) {
            bindImageItem((ImageViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public ImageViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // Inflates without a parent; bindImageItem then sets FrameLayout params sized by
            // itemSize.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_zone_hunter_image, null);
            return new ImageViewHolder(view);
        }

        protected void bindImageItem(final ImageViewHolder viewHolder, final int position) {
            final ImageListEntity entity = (ImageListEntity) getItems().get(position);
            Context context = viewHolder.itemView.getContext();
            // A square of itemSize, computed in initViews as (screen width − 48dp) / 3. For
            // example, a 1080px screen at density 3 gives (1080 − 144) / 3 = 312px.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemSize, itemSize);
            layoutParams.setMargins(DensityUtils.dip2px(context, 5.0F), 0, DensityUtils.dip2px(context, 5.0F), DensityUtils.dip2px(context, 12.0F));
            viewHolder.itemView.setLayoutParams(layoutParams);
            SkeletonDI.getInstance().getImageManager().display(entity.imageUrl, viewHolder.imageView, new ImageRequestOptions().setCrossFade(false));
            // Every child view is reset first because holders are recycled, so a tile must not
            // keep the visibility or listeners of its previous type.
            viewHolder.imageContainer.setVisibility(View.VISIBLE);
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.imageView.setOnClickListener(null);
            viewHolder.deleteView.setVisibility(View.GONE);
            viewHolder.maskView.setVisibility(View.GONE);
            viewHolder.examineView.setVisibility(View.GONE);
            viewHolder.addView.setVisibility(View.GONE);
            if (entity.imageType == TYPE_ALBUM) {
                viewHolder.examineView.setVisibility(View.VISIBLE);
                viewHolder.maskView.setVisibility(View.VISIBLE);
            } else if (entity.imageType == TYPE_ADD) {
                viewHolder.imageContainer.setVisibility(View.GONE);
                viewHolder.addView.setVisibility(View.VISIBLE);
                viewHolder.addView.setOnClickListener(v -> {
                    PictureSelectConfig config = new PictureSelectConfig();
                    config.setActivity(ZoneHunterImageActivity.this);
                    config.setGif(false);
                    config.setSelectionMode(2);
                    // The add tile is itself in entities, hence the +1. For example, 3 pictures
                    // plus the add tile give 9 − 4 + 1 = 6 picks allowed.
                    config.setMaxSelectNum(MAX_IMAGE_COUNT - entities.size() + 1);
                    Intent intent = SkeletonDI.getInstance().getMediaLibrary().createPictureSelectIntent(config);
                    // Request code 202 is matched in onActivityResult.
                    startActivityForResult(intent, 202);
                });
            } else if (entity.imageType == TYPE_DELETE) {
                viewHolder.deleteView.setVisibility(View.VISIBLE);
                viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (canRemoveImage()) {
                            // Uses the position captured at bind time.
                            adapter.removeItem(position);
                        } else {
                            SkeletonDI.getInstance().getToastManager().showToastRes(R.string.please_keep_one_picture);
                        }
                    }
                });
            } else if (entity.imageType == TYPE_LOCAL) {
                viewHolder.imageView.setOnClickListener(v -> {
                    if (isEditing) {
                        return;
                    }
                    List<String> images = new ArrayList<>();
                    // Local entries are added before album entries in showImage and showImages, so
                    // the adapter position serves as the index into this local-only url list.
                    for (ImageListEntity entity1 : entities) {
                        if (entity1.imageType == TYPE_LOCAL) {
                            images.add(entity1.imageUrl);
                        }
                    }
                    startActivity(SkeletonDI.getInstance().getMediaLibrary().createPicturePreviewIntent(context, images, position));
                });
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result of the picker opened from the add tile. The picked media list is
                // uploaded, and showImageList later appends the results and closes the loading
                // dialog.
                case 202:
                    SkeletonDI.getInstance().getDialogManager().showLoading(this, "正在上传中...");
                    List images = (List) data.getSerializableExtra("extra_result_media");
                    presenter.uploadImages(images);
                    break;
                default:

                    break;
            }
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView examineView;
        public View maskView;
        public ImageView addView;
        public FrameLayout imageContainer;
        public ImageView deleteView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // Looks up each tile's child views once per inflated view so that binding does not
            // search again.
            imageView = (ImageView) itemView.findViewById(R.id.iv_show);
            examineView = (TextView) itemView.findViewById(R.id.tv_examine);
            maskView = itemView.findViewById(R.id.v_mask);
            addView = (ImageView) itemView.findViewById(R.id.iv_add_image);
            imageContainer = (FrameLayout) itemView.findViewById(R.id.fl_image);
            deleteView = (ImageView) itemView.findViewById(R.id.v_delete);
        }
    }

}
