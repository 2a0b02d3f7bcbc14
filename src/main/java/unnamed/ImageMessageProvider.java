/*
 * Base for picture rows. It matches messages of type 1 and binds the time through the base class.
 * It then resizes the picture view to the size ImageSizeCalculator derives from the image's own
 * width and height, bounded by four dimension resources read once in the constructor.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.data.entity.ImageSize;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;

import im.coco.sdk.message.ImageMessage;

import java.text.ParseException;

public abstract class ImageMessageProvider extends BaseMessageProvider {

    protected ImageSizeCalculator imageSizeCalculator;

    public ImageMessageProvider(Context context, ChatRoomView messageHelper) {
        super(context, messageHelper);

        // The bounds come from the application context's resources, not from the context passed
        // in, and the int cast truncates them to whole pixels.
        Resources resources = SkeletonDI.getInstance().getAppContext().getResources();
        int MIN_WIDTH = (int) resources.getDimension(R.dimen.img_min_width);
        int MIN_HEIGHT = (int) resources.getDimension(R.dimen.img_min_height);
        int MAX_WIDTH = (int) resources.getDimension(R.dimen.img_max_width);
        int MAX_HEIGHT = (int) resources.getDimension(R.dimen.img_max_height);
        imageSizeCalculator = new ImageSizeCalculator(MIN_WIDTH, MIN_HEIGHT, MAX_WIDTH, MAX_HEIGHT);
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage data, int position) {
        return data.cocoMessage.getMessageType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, RenviLinWrapMessage data, int position) throws ParseException {
        super.convert(holder, data, position);
        ImageMessage imageMessage = (ImageMessage) data.cocoMessage;
        applyImageSize((ImageView) holder.getView(R.id.iv_picture), imageMessage.getWidth(), imageMessage.getHeight());
    }

    protected void applyImageSize(ImageView view, int w, int h) {
        ImageSize imageSize = imageSizeCalculator.getScaledSize(w, h);
        // Writes into the view's existing layout params and sets them back so the next layout pass
        // uses the new size; the view must already have params.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = imageSize.getWidth();
        params.height = imageSize.getHeight();
        view.setLayoutParams(params);
    }
}
