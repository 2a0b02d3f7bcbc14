/*
 * Shows a shared feed post (message type 7001) as a card. The post's blog type picks the thumbnail
 * source, the title source and whether a play or audio badge is shown. After that, the author's
 * nickname is set and any tap only shows a toast. isForViewType and convert read the same blog
 * type, so the switch only sees the eight values the match accepts.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.DynamicMessage;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.ImageEntity;

import java.text.ParseException;

/**
 * 动态
 */

public class DynamicItem extends BaseMessageProvider {
    public DynamicItem(Context context, ChatRoomView callback) {
        super(context, callback);
    }


    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_dynamic;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage message, int position) {
        // The cast to DynamicMessage happens only after the 7001 check, so other types return
        // false without casting. The accepted blog types come in pairs that the switch comments
        // label: 10/11 video, 30/31 text, 40/41 image set and 50/51 voice.
        if (message.cocoMessage.getMessageType() == 7001) {
            BaseDynamicEntity dynamic = ((DynamicMessage) message.cocoMessage).getDynamic();
            int blogType = dynamic.getBlog().getBlogType();

            return blogType == 10 || blogType == 11 || blogType == 50 || blogType == 51
                    || blogType == 30 || blogType == 31 || blogType == 40 || blogType == 41;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, RenviLinWrapMessage message, int position) throws ParseException {
        super.convert(holder, message, position);

        final BaseDynamicEntity dynamic = ((DynamicMessage) message.cocoMessage).getDynamic();
        int blogType = dynamic.getBlog().getBlogType();

        // Each pair sets the badge visibility itself, because a recycled row may still show the
        // badge from an earlier video or voice card.
        switch (blogType) {
            case 10: // 视频
            case 11:
                holder.setVisible(R.id.iv_play_icon, true);
                SkeletonDI.getInstance().getImageLoader().displayImage(dynamic.getCardInfo().getPic800fix(), holder.findView(R.id.iv_icon));
                holder.setImageResource(R.id.iv_play_icon, R.drawable.im_play_icon);
                holder.setText(R.id.tv_title, (CharSequence) dynamic.getCardInfo().getTitle());
                break;
            case 30: // 文本
            case 31:
                holder.setVisible(R.id.iv_play_icon, false);
                // Text posts have no media of their own, so the author's portrait, fetched with
                // size argument 2, is used as the icon and the mood content as the title.
                SkeletonDI.getInstance().getImageLoader().displayImage(dynamic.getUserInfo().getPortraitUrl(2), holder.findView(R.id.iv_icon));
                TextViewUtils.setText((TextView) holder.findView(R.id.tv_title), dynamic.getMoodInfo().getContent());
                break;

            case 40: // 图集
            case 41:
                holder.setVisible(R.id.iv_play_icon, false);
                // A null or empty image list loads no thumbnail into iv_icon. The collection title
                // is still set.
                if (dynamic.getBlogImageCollection().getImageList() != null && !dynamic.getBlogImageCollection().getImageList().isEmpty()) {
                    // Only the first image's thumbnail becomes the card icon.
                    String iconUrl = ((ImageEntity) dynamic.getBlogImageCollection().getImageList().get(0)).getThumbnailSrc();
                    SkeletonDI.getInstance().getImageLoader().displayImage(iconUrl, holder.findView(R.id.iv_icon));
                }
                holder.setText(R.id.tv_title, (CharSequence) dynamic.getBlogImageCollection().getTitle());
                break;

            case 50: // 语音
            case 51:
                holder.setVisible(R.id.iv_play_icon, true);
                SkeletonDI.getInstance().getImageLoader().displayImage(dynamic.getUserInfo().getPortraitUrl(2), holder.findView(R.id.iv_icon));
                holder.setImageResource(R.id.iv_play_icon, R.drawable.im_audio_icon);
                holder.setText(R.id.tv_title, (CharSequence) dynamic.getBlogVoice().getTitle());
                break;

            // The types accepted by isForViewType never reach this branch; any other type would
            // leave the icon and title untouched.
            default:
                break;
        }

        // The nickname is set after the switch, so it is bound for every blog type.
        holder.setText(R.id.tv_name, (CharSequence) dynamic.getUserInfo().nickname);

        // A tap opens nothing and only shows a fixed toast message.
        holder.setOnClickListener(R.id.ll_container, v -> {
            SkeletonDI.getInstance().getToaster().showMessage("当前不支持观看，请下载猎游APP");
        });

    }
}
