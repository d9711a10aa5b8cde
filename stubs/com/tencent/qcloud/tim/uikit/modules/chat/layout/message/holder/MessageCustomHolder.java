// Stand-in for com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder of the
// Tencent IM UI kit: the holder of a custom message row; its item view (a ViewGroup) takes the custom
// content view, which replaces the one added before.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;

public class MessageCustomHolder extends MessageBaseHolder implements ICustomMessageViewGroup {
    private View contentView;

    public MessageCustomHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void addMessageContentView(View view) {
        ViewGroup group = (ViewGroup) itemView;
        if (contentView != null) {
            group.removeView(contentView);
        }
        contentView = view;
        group.addView(view);
    }
}
