/*
 * Plugs listing messages into the chat UI kit as a custom message kind. An incoming message whose
 * custom element parses as JSON with businessID text_link becomes a HelloMessageInfo tagged
 * MSG_TYPE_HELLO. That type selects HelloViewHolder when a holder is created. Binding then hands
 * the holder to CustomMessageDraw, which reparses the element, checks the version and delegates
 * card drawing to CustomLouPanTIMUIController. A separate conversation controller takes the
 * conversation-list preview text from the same payload. The JSON is parsed again at every stage
 * rather than cached on the info object.
 */
package com.gallebex.house.ui.im.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IBaseAction;
import com.tencent.qcloud.tim.uikit.base.IBaseInfo;
import com.tencent.qcloud.tim.uikit.base.IBaseViewHolder;
import com.tencent.qcloud.tim.uikit.base.TUIChatControllerListener;
import com.tencent.qcloud.tim.uikit.base.TUIConversationControllerListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.message.CustomHelloMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.gallebex.house.R;
import com.gallebex.house.base.AppApplication;
import com.gallebex.house.model.NewHouseModel;

import java.util.List;

public class LouPanController implements TUIChatControllerListener {

    private static final String TAG = LouPanController.class.getSimpleName();

    /**
     * 创建自定义消息
     */
    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage timMessage) {
        // Any element type other than custom produces no info from this controller.
        if (timMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return null;
        }
        V2TIMCustomElem elem = timMessage.getCustomElem();
        if (elem == null || elem.getData() == null) {
            return null;
        }

        CustomHelloMessage data = null;
        try {
            Gson gson = new Gson();
            // The bytes are decoded with the platform default charset. Malformed JSON is caught
            // and logged, which leaves data null so the method returns null.
            data = gson.fromJson(new String(elem.getData()), CustomHelloMessage.class);

        } catch (Exception e) {
            LogUtils.w(TAG, "invalid json: " + new String(elem.getData()) + " " + e.getMessage());
        }

        // Only businessID text_link is claimed; every other custom payload falls through to null,
        // whatever its version.
        if (data != null && TextUtils.equals(data.businessID, "text_link")) {
            HelloMessageInfo messageInfo = new HelloMessageInfo();

            messageInfo.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
            MessageInfoUtil.setMessageInfoCommonAttributes(messageInfo, timMessage);
            final Context context = TUIKit.getAppContext();
            if (context != null) {
                // The extra text is set only when an app context is available; otherwise it keeps
                // the MessageInfo default.
                messageInfo.setExtra(context.getString(R.string.custom_msg));
            }

            return messageInfo;
        }

        return null;
    }

    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        // Only the hello type gets a holder. A null parent also yields null because the item
        // layout is inflated against the parent.
        switch (viewType) {
            case HelloMessageInfo.MSG_TYPE_HELLO:
                if (null == parent) {
                    return null;
                }
                View helloMessageView = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.message_adapter_item_content, parent, false);
                return new HelloViewHolder(helloMessageView);
            default:
                return null;
        }
    }

    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseViewHolder, IBaseInfo baseInfo, int position) {


        // The bind is claimed only for a hello info in a holder that can host custom content;
        // returning false leaves every other pair to the kit.
        if (baseViewHolder instanceof ICustomMessageViewGroup && baseInfo instanceof HelloMessageInfo) {
            ICustomMessageViewGroup viewGroup = (ICustomMessageViewGroup) baseViewHolder;
            MessageInfo messageInfo = (MessageInfo) baseInfo;
            // A fresh drawer per bind means no state carries over between rows.
            CustomMessageDraw draw = new CustomMessageDraw();
            draw.onDraw(viewGroup, messageInfo, position);
            return true;
        }

        return false;
    }

    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        // Contributes no extra actions.
        return null;
    }

    //绘制楼盘自定义消息
    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {

        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo, int position) {
            V2TIMMessage timMessage = messageInfo.getTimMessage();
            if (timMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }

            V2TIMCustomElem customElem = timMessage.getCustomElem();
            CustomHelloMessage data = null;

            try {
                Gson gson = new Gson();
                data = gson.fromJson(new String(customElem.getData()), CustomHelloMessage.class);
            } catch (Exception e) {
                LogUtils.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }

            if (data == null) {
                LogUtils.e(TAG, "No Custom Data: " + new String(customElem.getData()));
                return;
            }
            // Version 1 is accepted with any businessID, and version 4 only with businessID
            // text_link. For example, version 4 with another businessID, or version 2, is logged
            // and not drawn.
            if (data.version != 1 && !(data.version == 4 && data.businessID.equals("text_link"))) {
                //只兼容本业务支持的消息版本
                LogUtils.w(TAG, "unsupported version: " + data);
                return;
            }

            // The long-press listener is taken from the holder, so only MessageBaseHolder parents
            // get a card; any other parent is left empty.
            if (parent instanceof MessageBaseHolder) {
                MessageLayout.OnItemLongClickListener onItemLongClickListener = ((MessageBaseHolder) parent).getOnItemClickListener();
                CustomLouPanTIMUIController.onDraw(parent, data, position, onItemLongClickListener, messageInfo);
            }
        }
    }

    // 如果想自定义会话列表的界面样式
    public static class LouPanConversationController implements TUIConversationControllerListener {
        @Override
        public CharSequence getConversationDisplayString(IBaseInfo baseInfo) {
            // Only hello infos get a preview; every other info type returns null.
            if (baseInfo instanceof HelloMessageInfo) {
                // The info is round-tripped through Gson to a plain MessageInfo. The code then
                // walks down to the custom element's bytes and the payload's data. That data is
                // converted to a listing bean, whose name becomes the preview.
                String json = new Gson().toJson(baseInfo);
                if (!StringUtils.isEmpty(json)) {
                    MessageInfo messageInfo = new Gson().fromJson(json, MessageInfo.class);
                    if (messageInfo != null && messageInfo.getTimMessage() != null && messageInfo.getTimMessage().getCustomElem() != null && messageInfo.getTimMessage().getCustomElem().getData() != null) {
                        String elemDataJson = new String(messageInfo.getTimMessage().getCustomElem().getData());
                        if (!StringUtils.isEmpty(elemDataJson)) {
                            CustomHelloMessage data = new Gson().fromJson(elemDataJson, CustomHelloMessage.class);
                            if (data != null && data.data != null) {
                                NewHouseModel.ListBean newHouseData = new Gson().fromJson(new Gson().toJson(data.data), NewHouseModel.ListBean.class);
                                if(newHouseData!= null){
                                    return newHouseData.louPanName;
                                }
                            }
                        }
                    }
                }
                // If any link in that chain is missing or empty, the preview falls back to the app
                // name.
                return AppApplication.getContext().getString(R.string.app_name);
            }
            return null;
        }
    }

    //自定义的聊天消息视图样式.
    static class HelloViewHolder extends MessageCustomHolder {

        public HelloViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class HelloMessageInfo extends MessageInfo {

        /**
         * Info creation sets this value and holder creation switches on it, so both must use the
         * same number for the card to appear.
         */
        public static final int MSG_TYPE_HELLO = 100002;

    }
}
