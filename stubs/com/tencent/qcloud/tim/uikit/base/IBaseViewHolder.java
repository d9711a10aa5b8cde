// Stand-in for com.tencent.qcloud.tim.uikit.base.IBaseViewHolder of the Tencent IM UI kit: a view holder
// of a kit list.
package com.tencent.qcloud.tim.uikit.base;

public interface IBaseViewHolder {
}
