/*
 * Base for plain-text rows. It matches messages of type 0, lets the base class bind the time, then
 * puts the message's data string into tv_content through TextViewUtils.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;

import java.text.ParseException;

public abstract class TextMessageProvider extends BaseMessageProvider {

    public TextMessageProvider(Context context, ChatRoomView messageHelper) {
        super(context, messageHelper);
    }

    @Override public boolean isForViewType(RenviLinWrapMessage data, int position) {
        return data.cocoMessage.getMessageType() == 0;
    }

    @Override public void convert(ViewHolder holder, RenviLinWrapMessage data, int position) throws ParseException {
        super.convert(holder, data, position);
        TextViewUtils.setText((TextView) holder.getView(R.id.tv_content), data.cocoMessage.getMessageData());
    }
}
