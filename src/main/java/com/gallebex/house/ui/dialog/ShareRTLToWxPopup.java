/*
 * Bottom popup for sharing one item three ways: as a mini-program card, as a server-generated
 * poster shared to the timeline, or as that poster saved locally. Poster actions fetch the poster
 * through appZfqPoster using itemId. Saving first checks the storage permission and routes through
 * a CustomPermissionDialog and requirePermission when it is missing.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.leo.library.utils.ToastCustomUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.model.PosterBean;
import com.gallebex.house.ui.login.LoginUtils;
import com.gallebex.house.utils.WxShareUtils;

import java.util.List;

/**
 * 分享到微信弹窗
 */
public class ShareRTLToWxPopup extends BottomPopupView {

    private String miniPath;
    private final String imgUrl;
    private final String title;
    private final String content;
    private final Bitmap bitmap;
    private final String itemId;


    public ShareRTLToWxPopup(Context context, String itemId, String miniPath, String imgUrl, String title, String content, Bitmap bitmap) {
        super(context);
        this.miniPath = miniPath;
        this.imgUrl = imgUrl;
        this.title = title;
        this.content = content;
        this.bitmap = bitmap;
        this.itemId = itemId;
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

    /**
     * Permission checked before saving a poster and requested by requirePermission.
     */
    String[] permissions = {
            Permission.MANAGE_EXTERNAL_STORAGE
    };


    @Override
    protected int getImplLayoutId() {
        return R.layout.activity_share_third_2;
    }



    public void initView() {
        findViewById(R.id.dialog).setOnClickListener(view -> dismiss());
        findViewById(R.id.cancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.share_wechat).setOnClickListener(view -> {
            // A remote cover URL is preferred. When imgUrl is null or empty, the in-memory bitmap
            // is used as the card image instead.
            if (!TextUtils.isEmpty(imgUrl)) {
                WxShareUtils.shareMiniProgram(miniPath, title, content, imgUrl);
            } else {
                WxShareUtils.shareMiniProgram(miniPath, title, content, bitmap);
            }
            dismiss();

        });
        findViewById(R.id.share_wechatFriend).setOnClickListener(view -> {
            // No request is made without an item id, but the popup closes in either case.
            if (!TextUtils.isEmpty(itemId)) {
                appZfqPoster(itemId,0);
            }
            dismiss();
        });
        findViewById(R.id.save_bmp).setOnClickListener(view -> {
            // When the permission is missing, the dialog's bottom action starts the request flow.
            // Otherwise the poster is fetched at once with type 1 for saving.
            if (!XXPermissions.isGranted(getContext(), permissions)) {
                CustomPermissionDialog  dialog = new CustomPermissionDialog(getContext());
                dialog.setOnClickBottomListener(() -> requirePermission(itemId));
                dialog.show();
            } else {
                appZfqPoster(itemId,1);
            }
            dismiss();
        });
    }

    /**
     * Fetches the poster for tid. On a successful response, type 0 shares the poster URL to the
     * timeline. Any other type passes the URL with the itemId field to LoginUtils.getBitmapToBum.
     * Network failures and unsuccessful responses are dropped silently.
     */
    public void appZfqPoster(String tid,int type){
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class).appZfqPoster(tid), new BaseObserver<PosterBean>() {
            @Override
            protected void onFailed(int errorState, String message) {
            }

            @Override
            public void onSuccess(PosterBean response) {
                if(response.isSuccess()){
                    if (type==0)WxShareUtils.shareImgToTimeline(response.getUrl());
                    else LoginUtils.getBitmapToBum(getContext(),response.getUrl(),itemId);
                }
            }
        });
    }

    private void requirePermission(String itemId) {
        XXPermissions.with(getContext())
                .permission(permissions)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Proceeds only when every requested permission was granted, not a partial
                        // grant.
                        if (all) {
                            appZfqPoster(itemId,1);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A toast appears only for a permanent denial. An ordinary denial ends
                        // without feedback.
                        if (never) {
                            ToastCustomUtils.showShort(StringUtils.getString(R.string.all_permissions));
                        }
                    }
                });
    }



}
