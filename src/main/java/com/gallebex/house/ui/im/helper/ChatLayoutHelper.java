/*
 * Adds custom card drawing and extra input actions to a chat screen. The constructor takes the
 * context, a phone number and an adviser id. customizeChatLayout then installs the card renderer
 * and appends up to three actions in a fixed order: pick a building, dial, open the adviser page.
 * Whether the last two appear depends only on the phone number and id given at construction.
 */
package com.gallebex.house.ui.im.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.gallebex.house.R;
import com.gallebex.house.ui.house.activity.HomeBuyersDetailActivity;
import com.gallebex.house.ui.im.activity.ImAddLouPanActivity;

/**
 * 聊天页定制：楼盘卡片消息按楼盘样式绘制；输入区加“发楼盘”（选一个楼盘后以卡片发出）。
 * 对方是置业顾问时再加“打电话”（有电话时）与“顾问主页”。
 */
public class ChatLayoutHelper {
    /** 选楼盘的请求码：ChatActivity 把它的结果交给 ChatFragment，由后者发出楼盘卡片 */
    public static final int REQUEST_ADD_LOUPAN = 41;

    private final Context mContext;
    private final String mTel;
    private final String mExpertUserId;
    /** 当前会话的 id */
    private String mGroupId;

    /**
     * No adviser id is given, so no adviser-page action is added.
     */
    public ChatLayoutHelper(Context context, String tel) {
        this(context, tel, "");
    }

    public ChatLayoutHelper(Context context, String tel, String expertUserId) {
        mContext = context;
        mTel = tel;
        mExpertUserId = expertUserId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void customizeChatLayout(ChatLayout layout) {
        layout.getMessageLayout().setOnCustomMessageDrawListener(new LouPanController.CustomMessageDraw());

        InputMoreActionUnit louPan = new InputMoreActionUnit();
        louPan.setTitleId(R.string.lv_im_send_loupan);
        // startActivityForResult needs an Activity; with any other context the tap does nothing.
        louPan.setOnClickListener(v -> {
            if (mContext instanceof Activity) {
                ((Activity) mContext).startActivityForResult(new Intent(mContext, ImAddLouPanActivity.class), REQUEST_ADD_LOUPAN);
            }
        });
        layout.getInputLayout().addAction(louPan);

        // A null or empty phone number skips the dial action.
        if (!TextUtils.isEmpty(mTel)) {
            InputMoreActionUnit call = new InputMoreActionUnit();
            call.setTitleId(R.string.lv_im_call_expert);
            // ACTION_DIAL opens the dialer with the number filled in; the user still places the
            // call.
            call.setOnClickListener(v -> mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTel))));
            layout.getInputLayout().addAction(call);
        }
        // isDigitsOnly is true for an empty string, so the isEmpty check is needed as well: "1024"
        // shows the action, while "" or "u1024" hides it.
        if (!TextUtils.isEmpty(mExpertUserId) && TextUtils.isDigitsOnly(mExpertUserId)) {
            InputMoreActionUnit expert = new InputMoreActionUnit();
            expert.setTitleId(R.string.lv_im_expert_page);
            expert.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, HomeBuyersDetailActivity.class);
                // Sent as an int under "expertUserId".
                intent.putExtra("expertUserId", Integer.parseInt(mExpertUserId));
                mContext.startActivity(intent);
            });
            layout.getInputLayout().addAction(expert);
        }
    }
}
