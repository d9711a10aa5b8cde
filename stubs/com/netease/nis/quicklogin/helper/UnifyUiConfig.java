// Stand-in for NetEase one-tap login (com.netease.nis.quicklogin.helper.UnifyUiConfig), not served
// by the Maven registry: the look of the carrier's login page, passed to QuickLogin.setUnifyUiConfig.
package com.netease.nis.quicklogin.helper;

import android.content.Context;

/**
 * Holds only these six strings; build ignores the context and returns the Builder's single
 * instance, so later setter calls still change a config that was already built.
 */
public class UnifyUiConfig {

    public String navigationTitle;
    public String loginBtnText;
    public String protocolText;
    public String protocolLink;
    public String protocol2Text;
    public String protocol2Link;

    public static class Builder {
        private final UnifyUiConfig config = new UnifyUiConfig();

        public Builder setNavigationTitle(String title) {
            config.navigationTitle = title;
            return this;
        }

        public Builder setLoginBtnText(String text) {
            config.loginBtnText = text;
            return this;
        }

        public Builder setProtocolText(String text) {
            config.protocolText = text;
            return this;
        }

        public Builder setProtocolLink(String link) {
            config.protocolLink = link;
            return this;
        }

        public Builder setProtocol2Text(String text) {
            config.protocol2Text = text;
            return this;
        }

        public Builder setProtocol2Link(String link) {
            config.protocol2Link = link;
            return this;
        }

        public UnifyUiConfig build(Context context) {
            return config;
        }
    }
}
