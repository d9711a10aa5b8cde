/*
 * Turns a launching Intent into an OfflineMessageBean. It reads the ext string extra, parses it
 * with Gson into a wrapper, takes the wrapper's entity, and keeps it only for the chat or call
 * actions.
 */
package com.gallebex.house.configuration.imthirdpush;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;

/**
 * 解析 IM 离线推送通知点击后带来的内容：通知的扩展字段 "ext" 是 JSON，其中 "entity" 为 OfflineMessageBean
 * （打开聊天或通话、会话类型、发送方 id 与昵称）。
 */
public class OfflineMessageDispatcher {

    private static final String EXT_KEY = "ext";

    /** 推送扩展字段的外层 */
    static class OfflineMessageContainerBean {
        /**
         * Gson fills this field by its JSON name, entity. If the field is renamed it stays null,
         * and every parse then returns null.
         */
        OfflineMessageBean entity;
    }

    /**
     * 不是离线推送带来的 intent、内容无法解析或动作不认识时返回 null。
     */
    public static OfflineMessageBean parseOfflineMessage(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }
        String ext = bundle.getString(EXT_KEY);
        if (TextUtils.isEmpty(ext)) {
            return null;
        }
        OfflineMessageContainerBean container;
        try {
            // Malformed JSON throws JsonParseException, and JsonSyntaxException is a subclass of
            // it, so both are caught below. A JSON null literal yields a null container, which the
            // next check handles.
            container = new Gson().fromJson(ext, OfflineMessageContainerBean.class);
        } catch (JsonParseException e) {
            return null;
        }
        if (container == null || container.entity == null) {
            return null;
        }
        OfflineMessageBean bean = container.entity;
        if (bean.action != OfflineMessageBean.REDIRECT_ACTION_CHAT && bean.action != OfflineMessageBean.REDIRECT_ACTION_CALL) {
            return null;
        }
        return bean;
    }
}
