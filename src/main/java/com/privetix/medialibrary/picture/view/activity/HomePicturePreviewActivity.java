package com.privetix.medialibrary.picture.view.activity;

import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.PicturePreviewActivity;
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of a picture list or of a dynamic's pictures, opened at the tapped one; the
 * picture selector's preview screen shows them (its extras: "previewPaths", "position").
 */
public class HomePicturePreviewActivity extends PicturePreviewActivity {

    public static Intent createIntent(Context context, List<String> picList, int position) {
        Intent intent = new Intent(context, HomePicturePreviewActivity.class);
        intent.putStringArrayListExtra("previewPaths", picList == null ? new ArrayList<String>() : new ArrayList<>(picList));
        intent.putExtra("position", position);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent createIntent(Context context, BaseDynamicEntity dynamicEntity, int position) {
        List<String> pics = new ArrayList<>();
        if (dynamicEntity != null && dynamicEntity.getBlogImageCollection() != null
                && dynamicEntity.getBlogImageCollection().getImageList() != null) {
            for (Object image : dynamicEntity.getBlogImageCollection().getImageList()) {
                pics.add(((ImageEntity) image).getSrc());
            }
        }
        return createIntent(context, pics, position);
    }
}
