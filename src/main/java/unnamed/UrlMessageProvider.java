/*
 * Binds rows of type 7002 that carry a list of links. The avatar, sender-derived frame and avatar
 * tap are set as for other received rows. A single text view then lists each link's title on its
 * own line. Each title has its own clickable span that opens the link's address through the web
 * router.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;
import com.privetix.imlibrary.im.message.UrlMessage;
import com.privetix.imlibrary.im.message.entity.UrlEntity;

import java.text.ParseException;
import java.util.List;

public class UrlMessageProvider extends BaseMessageProvider {

    private String sourceTag = "";

    public UrlMessageProvider(Context context, ChatRoomView messageHelper, String sourceTag) {
        super(context, messageHelper);
        this.sourceTag = sourceTag;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_url;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage data, int position) {
        return data.cocoMessage.getMessageType() == 7002;
    }

    @Override
    public void convert(ViewHolder holder, RenviLinWrapMessage data, int position) throws ParseException {
        super.convert(holder, data, position);
        final UrlMessage urlMessage = (UrlMessage) data.cocoMessage;
        loadAvatar(urlMessage, (ImageView) holder.getView(R.id.iv_avatar));
        loadAvatarFromSender(urlMessage, (ImageView) holder.getView(R.id.iv_avatar_box));
        bindSenderClick(urlMessage, holder.getView(R.id.iv_avatar), sourceTag);

        TextView textView = (TextView) holder.getView(R.id.tv_content);
        // ClickableSpan taps are only delivered through a movement method; the transparent
        // highlight stops a colored box from showing behind a pressed title.
        textView.setMovementMethod(new LoggingLinkMovementMethod());
        textView.setHighlightColor(Color.TRANSPARENT);
        List<UrlEntity> urlEntities = urlMessage.getUrlList();
        final SpannableStringBuilder sb = new SpannableStringBuilder();
        int size = urlEntities.size();
        for (int i = 0; i < size; i++) {
            UrlEntity urlEntity = urlEntities.get(i);
            // start and end bracket exactly the title about to be appended. For titles "Ab" and
            // "Cde" the text becomes "Ab\nCde" with spans over 0–2 and 3–6. The newline goes only
            // between entries, and an empty list leaves the view empty.
            int start = sb.length();
            int end = sb.length() + urlEntity.getTitle().length();
            sb.append(urlEntity.getTitle());
            // Exclusive on both ends, so the span does not grow over text appended right after it,
            // such as the newline.
            sb.setSpan(new UrlClickableSpan(urlEntity.getLinkUrl()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (i != size - 1) {
                sb.append("\n");
            }
        }
        textView.setText(sb);
    }

    class UrlClickableSpan extends ClickableSpan {

        private String linkUrl;

        public UrlClickableSpan(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        @Override
        public void onClick(View view) {
            // Opens the page with the provider's context, not the tapped view's.
            SkeletonDI.getInstance().getWebRouter().openH5Page(context, linkUrl);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Super applies the default link look first; then the color is replaced with a fixed
            // value and the underline is dropped.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#4A90E2"));
            ds.setUnderlineText(false);
        }
    }
}
