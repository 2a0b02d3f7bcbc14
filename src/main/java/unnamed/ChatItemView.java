/*
 * Contract for chat row views: createView builds a row for a ChatAdapter, and bindView fills it
 * for one message, with null time text when no label is due. ViewHolder caches child views by id,
 * and the nested interfaces expose time-text, avatar, status and content click hooks.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.hh.app.R;
import com.hh.core.entity.info.MessageInfo;

import im.coco.room.sdk.message.CocoMessage;

public interface ChatItemView {

    @NonNull
    View createView(ChatAdapter adapter, boolean isIncoming);

    void bindView(int position, boolean isIncoming, MessageInfo item, @Nullable CharSequence timeText);

    class ViewHolder {
        private final View itemView;
        private final View emptyView;

        private final SparseArray<View> viewCache = new SparseArray<>();

        public TextView contentText;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            this.emptyView = new View(itemView.getContext());

            contentText = findView(R.id.chat_holder_content_text);
        }

        public <T extends View> T findView(int id) {
            View view = viewCache.get(id);
            // An id with no view is cached as emptyView, so a miss is searched only once and still
            // returns null.
            if (view == emptyView) {
                return null;
            } else if (view == null) {
                view = itemView.findViewById(id);
                viewCache.put(id, view == null ? emptyView : view);
            }
            // Unchecked cast: a wrong type argument fails with ClassCastException where the result
            // is used.
            return (T) view;
        }

        public View getItemView() {
            return itemView;
        }
    }

    interface TimeTextReceiver {
        void setTimeText(CharSequence text);
    }

    interface AvatarClickListener {
        void onAvatarClick(boolean isIncoming, MessageInfo item);
    }

    interface StatusClickListener {
        void onStatusClick(boolean isIncoming, MessageInfo item);

        CocoMessage.MessageStatus getStatus();
    }

    interface ContentClickListener {
        void onContentClick(boolean isIncoming, MessageInfo item);
    }

}
