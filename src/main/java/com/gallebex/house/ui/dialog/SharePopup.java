/*
 * Bottom popup that offers a share button, a second share-row button and a collect toggle for one
 * item. The collect icon reflects the collection flag passed in. The collect button only posts an
 * empty ShareCollectVideoModel on EventBus and closes, leaving the actual collect or uncollect to
 * whichever subscriber receives it.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.gallebex.house.R;
import com.gallebex.house.model.ShareCollectVideoModel;
import com.gallebex.house.utils.WxShareUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享与收藏弹窗
 */
public class SharePopup extends BottomPopupView {
    public Context mContext;
    private TextView cancel;
    private String url, imaUrl;//分享的url地址、封面地址
    private String docId = "";
    private LinearLayout share_wechat, share_wechatFriend, share_collect;
    private String content, des;
    private ImageView video_collect_ico;
    private boolean collection;

    public SharePopup(Context context, String url, String content, String des, boolean collection, String imaUrl, String docId) {
        super(context);
        mContext = context;
        this.url = url;
        this.content = content;
        this.des = des;
        this.imaUrl = imaUrl;
        this.collection = collection;
        this.docId = docId;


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
        return R.layout.activity_share;
    }


    public void initView() {
        video_collect_ico = findViewById(R.id.video_collect_ico);
        // A true flag shows video_collect_icon and false shows video_collect_ico, so the icon
        // matches the state at construction.
        if (collection)
            video_collect_ico.setImageResource(R.drawable.video_collect_icon);
        else
            video_collect_ico.setImageResource(R.drawable.video_collect_ico);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(view -> dismiss());
        //分享到微信好友
        share_wechat = findViewById(R.id.share_wechat);
        share_wechat.setOnClickListener(view -> {
            // Passes url, content, des and imaUrl in that order to the session share, then closes
            // the popup.
            WxShareUtils.shareWebToSession(url, content, des, imaUrl);
            dismiss();
        });
        //朋友圈按钮，仅关闭弹窗
        share_wechatFriend = findViewById(R.id.share_wechatFriend);
        share_wechatFriend.setOnClickListener(view -> {
            dismiss();
        });
        //触发收藏或取消收藏
        share_collect = findViewById(R.id.share_collect);
        share_collect.setOnClickListener(view -> {
            // The event carries no fields, so the subscriber must already know which item is
            // meant.
            EventBus.getDefault().post(new ShareCollectVideoModel());
            dismiss();
        });
    }


}
