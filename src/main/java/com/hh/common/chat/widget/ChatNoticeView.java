package com.hh.common.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hh.app.R;
import com.hh.core.entity.info.MessageInfo;

import unnamed.ChatAdapter;
import unnamed.ChatItemView;

/**
 * A notice row of the room SDK's chat list (ChatAdapter): the time label and, centred, the
 * notice's text, or the fixed text it was made with (the prompt for a message type the list
 * cannot show).
 */
public class ChatNoticeView extends LinearLayout implements ChatItemView, ChatItemView.TimeTextReceiver {

    private final CharSequence fixedText;
    private ViewHolder holder;
    private TextView timeView;

    public ChatNoticeView(Context context) {
        this(context, null);
    }

    public ChatNoticeView(Context context, CharSequence fixedText) {
        super(context);
        this.fixedText = fixedText;
    }

    @Override
    public View createView(ChatAdapter adapter, boolean isIncoming) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        timeView = new TextView(getContext());
        timeView.setTextColor(Color.GRAY);
        addView(timeView);
        TextView contentView = new TextView(getContext());
        contentView.setId(R.id.chat_holder_content_text);
        contentView.setTextColor(Color.DKGRAY);
        addView(contentView);
        holder = new ViewHolder(this);
        return this;
    }

    @Override
    public void bindView(int position, boolean isIncoming, MessageInfo item, CharSequence timeText) {
        setTimeText(timeText);
        holder.contentText.setText(fixedText != null ? fixedText : item.message.getMessageData());
    }

    @Override
    public void setTimeText(CharSequence text) {
        timeView.setText(text);
        timeView.setVisibility(text == null ? GONE : VISIBLE);
    }
}
