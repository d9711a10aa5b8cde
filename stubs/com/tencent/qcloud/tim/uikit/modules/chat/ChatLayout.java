// Stand-in for com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout of the Tencent IM UI kit: the chat
// screen of one conversation, from top to bottom: title bar (the chat name), the @-mention bar
// (hidden), the scrolling message list and the input. setChatInfo loads the conversation's messages
// from memory (ChatManagerKit); sendMessage adds a message and the list shows it. In the message menu,
// delete removes the message and forward opens the forward-target picker through the listener set
// with setForwardSelectActivityListener.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.Collections;

public class ChatLayout extends AbsChatLayout {
    private final TitleBarLayout titleBar;
    private final TextView atInfoLayout;
    private final ScrollView messageScroll;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private ChatInfo chatInfo;
    private ChatManagerKit chatManager;

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context, null);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        atInfoLayout = new TextView(context);
        atInfoLayout.setVisibility(View.GONE);
        addView(atInfoLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        messageScroll = new ScrollView(context);
        messageLayout = new MessageLayout(context, null);
        messageScroll.addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(messageScroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        inputLayout = new InputLayout(context, null);
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Connects the input's send button and the message menu to this chat. */
    public void initDefault() {
        inputLayout.setMessageHandler(msg -> sendMessage(msg, false));
        messageLayout.setOnPopActionClickListener(new MessageLayout.OnPopActionClickListener() {
            @Override
            public void onDeleteMessageClick(int position, MessageInfo msg) {
                if (chatManager != null) {
                    chatManager.deleteMessage(msg);
                }
            }

            @Override
            public void onForwardMessageClick(int position, MessageInfo msg) {
                if (getForwardSelectActivityListener() != null) {
                    getForwardSelectActivityListener().onStartForwardSelectActivity(0, Collections.singletonList(msg));
                }
            }
        });
    }

    /** Shows this conversation: its name in the title bar (the id when it has none) and its messages. */
    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        titleBar.getMiddleTitle().setText(TextUtils.isEmpty(chatInfo.getChatName()) ? chatInfo.getId() : chatInfo.getChatName());
        if (chatManager != null) {
            chatManager.setOnMessagesChangedListener(null);
        }
        chatManager = new ChatManagerKit(chatInfo);
        chatManager.setOnMessagesChangedListener(messages -> {
            messageLayout.setMessages(messages);
            messageScroll.post(() -> messageScroll.fullScroll(View.FOCUS_DOWN));
        });
        messageLayout.setMessages(chatManager.getMessages());
        inputLayout.setChatInfo(chatInfo);
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public TextView getAtInfoLayout() {
        return atInfoLayout;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    /** The manager of the shown conversation; null before setChatInfo and after exitChat. */
    public ChatManagerKit getChatManager() {
        return chatManager;
    }

    /** Sends the message in the shown conversation (retry: send again one already sent); nothing happens before setChatInfo. */
    public void sendMessage(MessageInfo msg, boolean retry) {
        if (chatManager != null) {
            chatManager.sendMessage(msg, retry, null);
        }
    }

    /** Leaves the conversation: the list stops following it. */
    public void exitChat() {
        if (chatManager != null) {
            chatManager.setOnMessagesChangedListener(null);
            chatManager = null;
        }
    }
}
