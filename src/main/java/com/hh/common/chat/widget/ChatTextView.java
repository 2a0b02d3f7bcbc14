package com.hh.common.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hh.app.R;
import com.hh.core.entity.info.MessageInfo;

import im.coco.room.sdk.message.CocoMessage;

import unnamed.ChatAdapter;
import unnamed.ChatItemView;

/**
 * A text row of the room SDK's chat list (ChatAdapter): the time label, the sender's name (a
 * click on it is the avatar click), the message text and, on an outgoing message whose send
 * failed, a mark whose click resends it (ChatActionHandler).
 */
public class ChatTextView extends LinearLayout implements ChatItemView, ChatItemView.TimeTextReceiver,
        ChatItemView.AvatarClickListener, ChatItemView.StatusClickListener {

    private ChatAdapter adapter;
    private ViewHolder holder;
    private TextView timeView;
    private TextView nameView;
    private TextView statusView;
    private MessageInfo item;
    private int position;
    private boolean incoming;

    public ChatTextView(Context context) {
        super(context);
    }

    @Override
    public View createView(ChatAdapter adapter, boolean isIncoming) {
        this.adapter = adapter;
        setOrientation(VERTICAL);
        setGravity(isIncoming ? Gravity.START : Gravity.END);
        timeView = new TextView(getContext());
        timeView.setTextColor(Color.GRAY);
        addView(timeView);
        nameView = new TextView(getContext());
        nameView.setTextColor(Color.DKGRAY);
        nameView.setOnClickListener(v -> onAvatarClick(incoming, item));
        addView(nameView);
        TextView contentView = new TextView(getContext());
        contentView.setId(R.id.chat_holder_content_text);
        contentView.setTextColor(Color.BLACK);
        addView(contentView);
        statusView = new TextView(getContext());
        statusView.setText("!");
        statusView.setTextColor(Color.RED);
        statusView.setOnClickListener(v -> onStatusClick(incoming, item));
        addView(statusView);
        holder = new ViewHolder(this);
        return this;
    }

    @Override
    public void bindView(int position, boolean isIncoming, MessageInfo item, CharSequence timeText) {
        this.position = position;
        this.incoming = isIncoming;
        this.item = item;
        setTimeText(timeText);
        nameView.setText(item.user != null ? item.user.getNickName() : null);
        holder.contentText.setText(item.message.getMessageData());
        // the room SDK marks a message whose send failed as deleted (MessagePluginImpl)
        statusView.setVisibility(!isIncoming && getStatus().isDeleted() ? VISIBLE : GONE);
    }

    @Override
    public void setTimeText(CharSequence text) {
        timeView.setText(text);
        timeView.setVisibility(text == null ? GONE : VISIBLE);
    }

    @Override
    public void onAvatarClick(boolean isIncoming, MessageInfo item) {
        adapter.getActionHandler().onAvatarClick(this, position);
    }

    @Override
    public void onStatusClick(boolean isIncoming, MessageInfo item) {
        adapter.getActionHandler().onStatusClick(this, position);
    }

    @Override
    public CocoMessage.MessageStatus getStatus() {
        return item.message.getStatus();
    }
}
