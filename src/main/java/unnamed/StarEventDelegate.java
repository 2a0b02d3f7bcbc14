/*
 * Renders a star event card of type 4003 from the first entry of the message's starActivityShow
 * list. The card shows a cover image with rounded corners of 5, the title, and an intro line built
 * from the event's creation time. Tapping the card opens the event detail page for that activity
 * id.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;
import com.privetix.imlibrary.im.message.StarEventMessage;
import com.privetix.imlibrary.im.message.entity.StarEventInfo;

import java.text.ParseException;

public class StarEventDelegate extends BaseMessageProvider {

    public StarEventDelegate(Context context, ChatRoomView helper) {
        super(context, helper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_star_event;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage item, int position) {
        return item.cocoMessage.getMessageType() == 4003;
    }

    @Override
    public void convert(ViewHolder holder, RenviLinWrapMessage message, final int position) throws ParseException {
        super.convert(holder, message, position);

        // Only entry 0 is shown, and an empty list makes get(0) throw IndexOutOfBoundsException.
        // createTime is multiplied by 1000L before it goes to the formatters, so 90 becomes 90000;
        // the long literal keeps the product in long arithmetic.
        final StarEventInfo starEvent = ((StarEventMessage) message.cocoMessage).starActivityShow.get(0);
        SkeletonDI.getInstance().imageManager().displayImageWithOptions(starEvent.coverUrl, holder.getView(R.id.iv_event_cover), DisplayOptions2.roundedImageOptions(5));
        ((TextView) holder.getView(R.id.tv_title)).setText(starEvent.title);
        ((TextView) holder.getView(R.id.tv_event_intro)).setText(DateUtils2.formatDate(starEvent.createTime * 1000L) + "  " + DateUtils2.formatTime(starEvent.createTime * 1000L) + "开启，火热报名中");

        // starActivityId is turned into a String by concatenating an empty string before it is
        // passed to openEventDetail.
        holder.getView(R.id.cons_root).setOnClickListener(view -> SkeletonDI.getInstance().getPresaleNavigator().openEventDetail(view.getContext(), starEvent.starActivityId + ""));
    }
}
