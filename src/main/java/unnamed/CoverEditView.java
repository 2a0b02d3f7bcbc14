package unnamed;

import android.graphics.Bitmap;

import com.privetix.medialibrary.sticker.entity.TextStickerEntity;

import java.io.File;
import java.util.List;

/**
 * The cover editor screen as VideoCoverExtractor drives it: the strip of frames to choose from, the
 * chosen frame, the text stickers, and the saved cover. showLoading() reports a failed save and
 * hideLoading() a video no frame can be taken from; showMessage gets the path of a video whose
 * frames can't be listed, to show it as it is.
 */
public interface CoverEditView extends BaseView {

    void showCovers(List<Bitmap> data);

    void showCover(Bitmap bitmap);

    void showStickers(List<TextStickerEntity> data);

    void showVideo(File cutFile);

    void showLoading();

    void hideLoading();

    void showMessage(String msg);
}
