// Stand-in for com.tencent.qcloud.tim.uikit.base.IBaseInfo of the Tencent IM UI kit: an item the kit
// shows (a message, a conversation).
package com.tencent.qcloud.tim.uikit.base;

public interface IBaseInfo {
}
