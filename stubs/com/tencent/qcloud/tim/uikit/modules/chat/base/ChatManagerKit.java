// Stand-in for com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit of the Tencent IM UI kit:
// sends, forwards and deletes the messages of one conversation. The messages of every conversation
// (and their drafts) are kept in memory for the life of the process, keyed by conversation id
// ("c2c_" or "group_" followed by the user's or group's id, as the IM SDK names conversations).
// Callbacks come on the main thread after the call returns.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatManagerKit {
    /** A conversation kept in memory: its user or group id, whether it is a group, its messages and draft. */
    public static final class Conversation {
        public final String id;
        public final boolean group;
        final List<MessageInfo> messages = new ArrayList<>();
        String draft;

        Conversation(String id, boolean group) {
            this.id = id;
            this.group = group;
        }

        public List<MessageInfo> getMessages() {
            return Collections.unmodifiableList(messages);
        }
    }

    /** Told when the messages of the conversation change. */
    public interface OnMessagesChangedListener {
        void onMessagesChanged(List<MessageInfo> messages);
    }

    private static final Map<String, Conversation> CONVERSATIONS = new LinkedHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Conversation conversation;
    private OnMessagesChangedListener listener;
    private boolean chatFragmentShow;

    public ChatManagerKit(ChatInfo chatInfo) {
        conversation = conversation(chatInfo.getId(), chatInfo.getType() == V2TIMConversation.V2TIM_GROUP);
    }

    public static String conversationId(String id, boolean group) {
        return (group ? "group_" : "c2c_") + id;
    }

    /** The conversation of this user or group, created empty when there is none yet. */
    public static synchronized Conversation conversation(String id, boolean group) {
        String key = conversationId(id, group);
        Conversation conversation = CONVERSATIONS.get(key);
        if (conversation == null) {
            conversation = new Conversation(id, group);
            CONVERSATIONS.put(key, conversation);
        }
        return conversation;
    }

    /** All conversations, oldest first. */
    public static synchronized List<Conversation> getConversations() {
        return new ArrayList<>(CONVERSATIONS.values());
    }

    public static synchronized void deleteConversation(String id, boolean group) {
        CONVERSATIONS.remove(conversationId(id, group));
    }

    public static synchronized void clearMessages(String id, boolean group) {
        Conversation conversation = CONVERSATIONS.get(conversationId(id, group));
        if (conversation != null) {
            conversation.messages.clear();
        }
    }

    public static synchronized void setDraft(String id, boolean group, String draft) {
        conversation(id, group).draft = draft;
    }

    public static synchronized String getDraft(String id, boolean group) {
        return conversation(id, group).draft;
    }

    public List<MessageInfo> getMessages() {
        return conversation.getMessages();
    }

    public void setOnMessagesChangedListener(OnMessagesChangedListener listener) {
        this.listener = listener;
    }

    /** Records whether the chat screen of this conversation is on screen. */
    public void setChatFragmentShow(boolean show) {
        chatFragmentShow = show;
    }

    /** Adds the message to the conversation; retry re-sends one already in it (it moves to the end). */
    public void sendMessage(MessageInfo message, boolean retry, final IUIKitCallBack callback) {
        synchronized (ChatManagerKit.class) {
            if (retry) {
                conversation.messages.remove(message);
            }
            conversation.messages.add(message);
        }
        notifyChanged();
        if (callback != null) {
            mainHandler.post(() -> callback.onSuccess(message));
        }
    }

    public void deleteMessage(MessageInfo message) {
        synchronized (ChatManagerKit.class) {
            conversation.messages.remove(message);
        }
        notifyChanged();
    }

    /**
     * Sends copies of the messages to the user or group id: one by one (forwardMode 0), or merged
     * (otherwise) into one message headed by notifyMessage. selfConversation says the target is the
     * conversation of this manager, whose screen is then refreshed.
     */
    public void forwardMessage(List<MessageInfo> messages, boolean isGroup, String id, String notifyMessage,
                               int forwardMode, boolean selfConversation, boolean retry, final IUIKitCallBack callback) {
        Conversation target = conversation(id, isGroup);
        List<MessageInfo> copies = new ArrayList<>();
        if (forwardMode == 0) {
            for (MessageInfo message : messages) {
                copies.add(copyOf(message));
            }
        } else {
            StringBuilder merged = new StringBuilder(notifyMessage);
            for (MessageInfo message : messages) {
                merged.append('\n').append(message.getExtra());
            }
            copies.add(MessageInfoUtil.buildTextMessage(merged.toString()));
        }
        synchronized (ChatManagerKit.class) {
            target.messages.addAll(copies);
        }
        if (selfConversation) {
            notifyChanged();
        }
        if (callback != null) {
            mainHandler.post(() -> callback.onSuccess(null));
        }
    }

    private static MessageInfo copyOf(MessageInfo message) {
        V2TIMMessage timMessage = message.getTimMessage();
        if (timMessage != null && timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            String data = new String(timMessage.getCustomElem().getData(), StandardCharsets.UTF_8);
            MessageInfo copy = MessageInfoUtil.buildCustomMessage(data, String.valueOf(message.getExtra()), null);
            copy.setMsgType(message.getMsgType());
            return copy;
        }
        return MessageInfoUtil.buildTextMessage(String.valueOf(message.getExtra()));
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onMessagesChanged(getMessages());
        }
    }
}
