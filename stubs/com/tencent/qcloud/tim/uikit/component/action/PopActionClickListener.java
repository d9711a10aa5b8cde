// Stand-in for com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener of the Tencent IM UI
// kit: what a pop-up menu row does; data is the item the menu was opened for.
package com.tencent.qcloud.tim.uikit.component.action;

public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
