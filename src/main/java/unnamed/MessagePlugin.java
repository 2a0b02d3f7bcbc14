/*
 * Declares the room message service that CoreProxy registers under this interface. It keeps a
 * message list that can be added to or updated by index, tells registered MessageListeners when a
 * page of messages loads, and sends or loads messages with PageResult callbacks. It can also be
 * switched off through setEnabled.
 */
package unnamed;

import com.valnetec.voiceroom.net.manager.IOperateCallback;
import com.valnetec.voiceroom.plugin.IBaseMessengerPlugin;
import com.hh.core.entity.info.MessageInfo;

import java.util.List;

public interface MessagePlugin extends IBaseMessengerPlugin {

	public static interface MessageListener {
		/**
		 * canLoadMore tells the listener whether another page can be requested.
		 */
		public void onMessagesLoaded(List<MessageInfo> messageInfos,
				boolean canLoadMore);
	}

	public boolean addMessage(MessageInfo messageInfo, boolean isNew);

	public boolean updateMessage(int index, MessageInfo messageInfo, boolean earlierToFront);


	public List<MessageInfo> getMessages();


	public boolean registerListener(MessageListener listener);


	public boolean unregisterListener(MessageListener listener);

	public int sendMessage2(MessageInfo info,
							final IOperateCallback<ResultTypes.PageResult> callback);

	public int loadMessages(int roomId, boolean earlier,
							IOperateCallback<ResultTypes.PageResult> callback);


	public void setEnabled(boolean enable);
}
