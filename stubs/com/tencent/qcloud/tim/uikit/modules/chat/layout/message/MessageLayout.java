// Stand-in for com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout of the Tencent IM
// UI kit: the message list of a chat, here a vertical list of text rows (mine on the right, others'
// on the left). A long press on a row goes to the OnItemLongClickListener with the row's position in
// the kit's list, which starts at 1 (position 0 is the list header). showItemPopMenu opens the row's
// menu (delete, forward), whose choices go to the OnPopActionClickListener.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends LinearLayout {
    public interface OnItemLongClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    public interface OnPopActionClickListener {
        void onDeleteMessageClick(int position, MessageInfo msg);

        void onForwardMessageClick(int position, MessageInfo msg);
    }

    private OnItemLongClickListener onItemLongClickListener;
    private OnPopActionClickListener onPopActionClickListener;

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setOnPopActionClickListener(OnPopActionClickListener listener) {
        onPopActionClickListener = listener;
    }

    /** Shows these messages, one row each, in order. */
    public void setMessages(List<MessageInfo> messages) {
        removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (int i = 0; i < messages.size(); i++) {
            final MessageInfo message = messages.get(i);
            final int position = i + 1;
            TextView row = new TextView(getContext());
            row.setPadding(padding, padding, padding, padding);
            row.setText(String.valueOf(message.getExtra()));
            row.setGravity(message.isSelf() ? Gravity.END : Gravity.START);
            row.setOnLongClickListener(v -> {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onMessageLongClick(v, position, message);
                }
                return true;
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Opens the menu of the message at index (0-based) below the given view. */
    public void showItemPopMenu(final int index, final MessageInfo messageInfo, View view) {
        List<PopMenuAction> actions = new ArrayList<>();
        PopMenuAction delete = new PopMenuAction();
        delete.setActionName("删除");
        delete.setActionClickListener((position, data) -> {
            if (onPopActionClickListener != null) {
                onPopActionClickListener.onDeleteMessageClick(position, (MessageInfo) data);
            }
        });
        actions.add(delete);
        PopMenuAction forward = new PopMenuAction();
        forward.setActionName("转发");
        forward.setActionClickListener((position, data) -> {
            if (onPopActionClickListener != null) {
                onPopActionClickListener.onForwardMessageClick(position, (MessageInfo) data);
            }
        });
        actions.add(forward);

        ListView list = new ListView(getContext());
        PopDialogAdapter adapter = new PopDialogAdapter();
        list.setAdapter(adapter);
        adapter.setDataSource(actions);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        final PopupWindow popup = PopWindowUtil.popupWindow(list, this, location[0], location[1] + view.getHeight());
        list.setOnItemClickListener((parent, row, which, id) -> {
            actions.get(which).getActionClickListener().onActionClick(index, messageInfo);
            popup.dismiss();
        });
    }
}
