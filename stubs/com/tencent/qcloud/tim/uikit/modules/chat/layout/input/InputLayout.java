// Stand-in for com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout of the Tencent IM UI
// kit: the chat input: a text box and a send button that sends the text as a text message through the
// message handler. Typing "@" in a group chat asks for a member to mention (OnStartActivityListener);
// setDraft keeps the unsent text as the conversation's draft, which setChatInfo puts back.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

public class InputLayout extends LinearLayout {
    public interface OnStartActivityListener {
        void onStartGroupMemberSelectActivity();
    }

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    private final EditText textInput;
    private ChatInfo chatInfo;
    private OnStartActivityListener startActivityListener;
    private MessageHandler messageHandler;

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        textInput = new EditText(context);
        addView(textInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("发送");
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        send.setOnClickListener(v -> {
            String text = textInput.getText().toString();
            if (TextUtils.getTrimmedLength(text) > 0 && messageHandler != null) {
                messageHandler.sendMessage(MessageInfoUtil.buildTextMessage(text));
                textInput.setText("");
            }
        });
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '@' && chatInfo != null
                        && chatInfo.getType() == V2TIMConversation.V2TIM_GROUP && startActivityListener != null) {
                    startActivityListener.onStartGroupMemberSelectActivity();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** The conversation typed into; its draft, if any, fills the text box. */
    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        String draft = chatInfo.getDraft();
        if (draft == null) {
            draft = ChatManagerKit.getDraft(chatInfo.getId(), chatInfo.getType() == V2TIMConversation.V2TIM_GROUP);
        }
        textInput.setText(draft != null ? draft : "");
    }

    public void setMessageHandler(MessageHandler handler) {
        messageHandler = handler;
    }

    public void setStartActivityListener(OnStartActivityListener listener) {
        startActivityListener = listener;
    }

    /** Completes an "@" mention with the picked member's name, at the cursor. */
    public void updateInputText(String name, String id) {
        int cursor = Math.max(0, textInput.getSelectionStart());
        textInput.getText().insert(cursor, name + " ");
    }

    /** Keeps the unsent text as the conversation's draft (an empty box clears it). */
    public void setDraft() {
        if (chatInfo == null) {
            return;
        }
        String text = textInput.getText().toString();
        String draft = TextUtils.getTrimmedLength(text) > 0 ? text : null;
        chatInfo.setDraft(draft);
        ChatManagerKit.setDraft(chatInfo.getId(), chatInfo.getType() == V2TIMConversation.V2TIM_GROUP, draft);
    }
}
