// Stand-in for com.tencent.qcloud.tim.uikit.modules.group.info.StartGroupMemberSelectActivity of the
// Tencent IM UI kit: picks a member of the group given as the "groupInfo" extra to @-mention. The
// members known here are the other senders of the group's messages kept in memory (ChatManagerKit),
// shown by nickname. Tapping one finishes with result code 3, "user_id_select" and
// "user_namecard_select".
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class StartGroupMemberSelectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GroupInfo groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        Set<String> senders = new LinkedHashSet<>();
        if (groupInfo != null) {
            for (MessageInfo message : ChatManagerKit.conversation(groupInfo.getId(), true).getMessages()) {
                if (!message.isSelf() && message.getFromUser() != null) {
                    senders.add(message.getFromUser());
                }
            }
        }
        final List<String> ids = new ArrayList<>(senders);
        final List<String> names = new ArrayList<>(ids);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(3, new Intent()
                    .putExtra("user_id_select", ids.get(position))
                    .putExtra("user_namecard_select", names.get(position)));
            finish();
        });
        setContentView(list);
        if (!ids.isEmpty()) {
            V2TIMManager.getInstance().getUsersInfo(ids, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                @Override
                public void onError(int code, String desc) {
                    // Without profiles the members stay listed by id.
                }

                @Override
                public void onSuccess(List<V2TIMUserFullInfo> infos) {
                    for (int i = 0; i < infos.size(); i++) {
                        if (!TextUtils.isEmpty(infos.get(i).getNickName())) {
                            names.set(i, infos.get(i).getNickName());
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
