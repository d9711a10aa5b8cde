/*
 * Builds a new UnifyUiConfig for the given context on each call. Its texts come from string
 * resources, and its two agreement links come from Constants.
 */
package com.gallebex.house.configuration;

import android.content.Context;

import com.blankj.utilcode.util.StringUtils;
import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;

/**
 * 一键登录授权页的界面配置：标题、登录按钮文字，以及与验证码登录页相同的用户服务协议和隐私政策链接。
 */
public class QuickLoginUiConfig {

    public static UnifyUiConfig getUiConfig(Context context) {
        // Protocol text 1 pairs with SERVICEAGREEMENT and protocol text 2 with PROTOCOL. Swapping
        // either setter pair would label a link with the wrong document.
        return new UnifyUiConfig.Builder()
                .setNavigationTitle(StringUtils.getString(R.string.quick_login_title))
                .setLoginBtnText(StringUtils.getString(R.string.quick_login_button))
                .setProtocolText(StringUtils.getString(R.string.user_service_agreement))
                .setProtocolLink(Constants.SERVICEAGREEMENT)
                .setProtocol2Text(StringUtils.getString(R.string.privacy_policy))
                .setProtocol2Link(Constants.PROTOCOL)
                .build(context);
    }
}
