/*
 * Bottom popup that shares a page to a chat session or to the timeline. The six-argument
 * constructor supplies a mini-program path. The five-argument one leaves miniPath null, so its
 * chat share always falls back to the web page.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.gallebex.house.R;
import com.gallebex.house.utils.WxShareUtils;

/**
 * 分享到微信弹窗
 */
public class ShareToWxPopup extends BottomPopupView {

    private final String webPath;
    private String miniPath;
    private final String imgUrl;
    private final String title;
    private final String content;

    public ShareToWxPopup(Context context, String webPath, String miniPath, String imgUrl, String title, String content) {
        super(context);
        this.webPath = webPath;
        this.miniPath = miniPath;
        this.imgUrl = imgUrl;
        this.title = title;
        this.content = content;
    }

    public ShareToWxPopup(Context context, String webPath, String imgUrl, String title, String content) {
        super(context);
        this.webPath = webPath;
        this.imgUrl = imgUrl;
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    @Override
    protected int getMaxWidth() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getPopupWidth() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.activity_share_third;
    }



    public void initView() {
        findViewById(R.id.cancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.share_wechat).setOnClickListener(view -> {
            // TextUtils.isEmpty is true for null as well as empty, so an instance built without a
            // mini path shares webPath as a web link.
            if (!TextUtils.isEmpty(miniPath)){
                WxShareUtils.shareMiniProgram(miniPath,title,content,imgUrl);
            }else {
                WxShareUtils.shareWebToSession(webPath,title,content,imgUrl);
            }
             dismiss();

        });
        findViewById(R.id.share_wechatFriend).setOnClickListener(view -> {
            // The timeline share always uses the web path, even when a mini-program path was
            // given.
            WxShareUtils.shareWebToTimeline(webPath,title,content,imgUrl);
            dismiss();
        });
    }



}
