/*
 * Row for any message, whatever its type, that shows only the base class's time label in the
 * im_message_nonsupport layout.
 */
package unnamed;

import android.content.Context;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;

import java.text.ParseException;

public class NonSupportProvider extends BaseMessageProvider {
    public NonSupportProvider(Context context, ChatRoomView messageHelper) {
        super(context, messageHelper);
    }

    @Override public int getItemViewLayoutId() {
        return R.layout.im_message_nonsupport;
    }

    @Override public boolean isForViewType(RenviLinWrapMessage data, int position) {
        return true;
    }

    @Override public void convert(ViewHolder holder, RenviLinWrapMessage data, int position) throws ParseException {
        super.convert(holder, data, position);
    }
}
