// Stand-in for com.tencent.qcloud.tim.uikit.base.IBaseAction of the Tencent IM UI kit: an extra action
// a controller adds to the chat input's "more" panel.
package com.tencent.qcloud.tim.uikit.base;

public interface IBaseAction {
}
