// Stand-in for com.tencent.qcloud.tim.uikit.modules.forward.ForwardSelectActivity of the Tencent IM UI
// kit: picks the conversation to forward messages to, from the conversations kept in memory
// (ChatManagerKit). Tapping one finishes with result code 101 and, under
// "forward_select_conversation_key", a list holding that conversation's ConversationBean.
package com.tencent.qcloud.tim.uikit.modules.forward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.forward.base.ConversationBean;

import java.util.ArrayList;
import java.util.List;

public class ForwardSelectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<ChatManagerKit.Conversation> conversations = ChatManagerKit.getConversations();
        List<String> names = new ArrayList<>();
        for (ChatManagerKit.Conversation conversation : conversations) {
            names.add(conversation.id);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ChatManagerKit.Conversation picked = conversations.get(position);
            ArrayList<ConversationBean> selected = new ArrayList<>();
            selected.add(new ConversationBean(picked.id, picked.group ? 1 : 0));
            setResult(101, new Intent().putParcelableArrayListExtra("forward_select_conversation_key", selected));
            finish();
        });
        setContentView(list);
    }
}
