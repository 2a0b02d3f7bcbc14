/*
 * Renders interaction notices of type 1004: the acting user's avatar, name and time, a verb line
 * chosen by content type, and an optional preview of the related post. convert sets the verb text
 * and toggles the target name, comment text, reply button and preview per content type. It then
 * calls bindDynamicPreview, which may hide the preview again and otherwise fills it according to
 * the post's blog type. Click handlers are reset on each bind: the avatar and name open the
 * sender's profile, and the target name opens the other user's profile. The container runs the
 * message's action info, and the reply button passes the sender name, post id and comment to
 * showComment.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.InteractiveMessage;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.dynamic.entity.ImageEntity;

import java.text.ParseException;

public class InteractiveMessageHolder extends BaseMessageProvider {

    public InteractiveMessageHolder(Context context, ChatRoomView messageHelper) {
        super(context, messageHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_interactive;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage renviLinMessage, int position) {
        return renviLinMessage.cocoMessage.getMessageType() == 1004;
    }

    @Override
    public void convert(ViewHolder helper, RenviLinWrapMessage renviLinMessage, int position) throws ParseException {
        InteractiveMessage message = (InteractiveMessage) renviLinMessage.cocoMessage;
        loadImage((ImageView) helper.getView(R.id.iv_avatar), message.getUser().getPortraitUrl(3));
        helper.setText(R.id.tv_name, message.getUser().nickname);
        helper.setText(R.id.tv_time, DateUtils2.formatSmartTimeOfDay(message.getTime()));

        // Content types 1, 2, 3 and 6 mark the preview visible before bindDynamicPreview, which
        // hides it when there is no post; type 4 hides the target name, comment, reply and
        // preview. Other values set none of these views.
        switch (message.getContentType()) {
            case 1:
                helper.setText(R.id.tv_type_text, context.getResources().getString(R.string.im_interactive_like_text));
                helper.setVisible(R.id.tv_to_name, false);
                helper.setVisible(R.id.tv_content, false);
                helper.setVisible(R.id.tv_reply, false);
                helper.setVisible(R.id.fl_dynamic, true);
                bindDynamicPreview(helper, message);
                break;
            case 2:
                helper.setText(R.id.tv_type_text, context.getResources().getString(R.string.im_interactive_comment_text));
                helper.setVisible(R.id.tv_to_name, false);
                helper.setVisible(R.id.tv_content, true);
                helper.setVisible(R.id.tv_reply, true);
                helper.setVisible(R.id.fl_dynamic, true);

                TextViewUtils.setText(helper.getView(R.id.tv_content), message.getComment().getCommentContent());
                bindDynamicPreview(helper, message);
                break;
            case 3:
                helper.setText(R.id.tv_type_text, context.getResources().getString(R.string.im_interactive_reply_text));
                helper.setVisible(R.id.tv_to_name, true);
                helper.setVisible(R.id.tv_content, true);
                helper.setVisible(R.id.tv_reply, true);
                helper.setVisible(R.id.fl_dynamic, true);

                // Only type 3 shows and fills the target user's name, which also gets its own
                // profile click below.
                helper.setText(R.id.tv_to_name, message.getToUser().nickname);
                TextViewUtils.setText(helper.getView(R.id.tv_content), message.getComment().getCommentContent());
                bindDynamicPreview(helper, message);
                break;
            case 4:
                helper.setText(R.id.tv_type_text, context.getResources().getString(R.string.im_interactive_fans_text));
                helper.setVisible(R.id.tv_to_name, false);
                helper.setVisible(R.id.tv_content, false);
                helper.setVisible(R.id.tv_reply, false);
                helper.setVisible(R.id.fl_dynamic, false);
                break;
            case 6:
                // Type 6 uses an inline literal instead of a string resource for its verb text.
                helper.setText(R.id.tv_type_text, "@了你");
                helper.setVisible(R.id.tv_to_name, false);
                helper.setVisible(R.id.tv_content, false);
                helper.setVisible(R.id.tv_reply, false);
                helper.setVisible(R.id.fl_dynamic, true);
                bindDynamicPreview(helper, message);
                break;
        }

        // Listeners are set on every bind, so a recycled row never keeps the previous message's
        // handlers.
        helper.setOnClickListener(R.id.iv_avatar, (View.OnClickListener) v -> {
            openUserProfile(message.getUser());
        });

        helper.setOnClickListener(R.id.tv_name, (View.OnClickListener) v -> {
            openUserProfile(message.getUser());
        });

        helper.setOnClickListener(R.id.tv_to_name, (View.OnClickListener) v -> {
            openUserProfile(message.getToUser());
        });

        helper.setOnClickListener(R.id.ll_container, (View.OnClickListener) v -> {
            messageHelper.showAction(message.getActionInfo());
        });

        helper.setOnClickListener(R.id.tv_reply, v -> {
            String senderName = message.getUser().nickname;
            // The post id is read from the message's dynamic when the reply button is tapped, not
            // when the row is bound.
            String blogId = message.getDynamic().getBlog().getDid();
            messageHelper.showComment(senderName, blogId, message.getComment());
        });
    }

    private void openUserProfile(BaseUserInfo user) {
        // A null user opens nothing; otherwise the page router builds an intent from the user's
        // bid and the context starts it.
        if (user != null) {
            context.startActivity(SkeletonDI.getInstance().getPageRouter().buildIntentByTag(context, user.bid));
        }
    }

    private void bindDynamicPreview(ViewHolder helper, InteractiveMessage message) {
        final BaseDynamicEntity dynamic = message.getDynamic();
        // Without a post the preview frame is hidden, overriding the visible flag set in convert.
        if (dynamic == null) {
            helper.setVisible(R.id.fl_dynamic, false);
        } else {
            // Each blog type pair picks the preview form. Types 10/11 show the card picture with a
            // play icon, 30/31 and 60 show text only, 40/41 show the first image thumbnail, and
            // 50/51 show the post author's portrait with an audio icon. Other types leave the
            // preview views as they were.
            switch (dynamic.getBlog().getBlogType()) {
                case 10:
                case 11:
                    helper.setVisible(R.id.iv_icon, true);
                    helper.setVisible(R.id.iv_play_icon, true);
                    helper.setVisible(R.id.tv_dynamic_text, false);
                    SkeletonDI.getInstance().getImageManager().display(dynamic.getCardInfo().getPic800fix(), helper.getView(R.id.iv_icon));
                    helper.setImageResource(R.id.iv_play_icon, R.drawable.im_play_icon);
                    break;
                case 30:
                case 31:
                    helper.setVisible(R.id.iv_icon, false);
                    helper.setVisible(R.id.iv_play_icon, false);
                    helper.setVisible(R.id.tv_dynamic_text, true);
                    TextViewUtils.setText(helper.getView(R.id.tv_dynamic_text), dynamic.getMoodInfo().getContent());
                    break;
                case 40:
                case 41:
                    helper.setVisible(R.id.iv_icon, true);
                    helper.setVisible(R.id.iv_play_icon, false);
                    helper.setVisible(R.id.tv_dynamic_text, false);
                    // The image loads only when the list is non-null and non-empty; otherwise the
                    // icon stays visible with whatever image it already had.
                    if (dynamic.getBlogImageCollection().getImageList() != null && !dynamic.getBlogImageCollection().getImageList().isEmpty()) {
                        String url = ((ImageEntity) dynamic.getBlogImageCollection().getImageList().get(0)).getThumbnailSrc();
                        SkeletonDI.getInstance().getImageManager().display(url, helper.getView(R.id.iv_icon));
                    }
                    break;
                case 50:
                case 51:
                    helper.setVisible(R.id.iv_icon, true);
                    helper.setVisible(R.id.iv_play_icon, true);
                    helper.setVisible(R.id.tv_dynamic_text, false);
                    SkeletonDI.getInstance().getImageManager().display(dynamic.getUserInfo().getPortraitUrl(3), helper.getView(R.id.iv_icon));
                    helper.setImageResource(R.id.iv_play_icon, R.drawable.im_audio_icon);
                    break;
                case 60:
                    helper.setVisible(R.id.iv_icon, false);
                    helper.setVisible(R.id.iv_play_icon, false);
                    helper.setVisible(R.id.tv_dynamic_text, true);
                    TextViewUtils.setText(helper.getView(R.id.tv_dynamic_text), dynamic.getHunterThemeService().getTitle());
                    break;
            }
        }
    }
}
