/*
 * Builds a centered popup on the XPopup CenterPopupView base that asks the user to read a service
 * agreement and a privacy policy, with cancel and confirm buttons. The constructor stores the
 * texts and the listener. The base class inflates the layout returned by getImplLayoutId() and
 * calls onCreate(), where initView binds the views. The body text holds two clickable titles, and
 * each opens CommonWebviewActivity with a title and an address taken from Constants. Confirm
 * notifies the listener and then dismisses; cancel only dismisses.
 */
package com.gallebex.house.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.leo.library.base.ActivityManager;
import com.leo.library.utils.SpannableStringUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.webview.CommonWebviewActivity;

public class PolicyDialog extends CenterPopupView {
    public Context mContext;
    private String titleTxt;
    private String contentTxt;
    private String mlvb_cancelTxt;
    private String mlvb_okTxt;

    private TextView title;
    private TextView content;
    private TextView mlvb_cancel;
    private TextView mlvb_ok;

    private OnClickPolicyListener onClickPolicyListener;

    /**
     * Only the positive button is reported; cancel has no callback.
     */
    public interface OnClickPolicyListener {
        void onPositiveClick();
    }


    /**
     * Only stores the texts and the listener. The views don't exist yet, so the texts are applied
     * in initView.
     */
    public PolicyDialog(Context context, String titleTxt, String contentTxt,
                        String mlvb_cancelTxt, String mlvb_okTxt, OnClickPolicyListener onClickPolicyListener) {
        super(context);
        this.mContext = context;
        this.titleTxt = titleTxt;
        this.contentTxt = contentTxt;
        this.mlvb_cancelTxt = mlvb_cancelTxt;
        this.mlvb_okTxt = mlvb_okTxt;
        this.onClickPolicyListener = onClickPolicyListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_policy;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    public void initView() {
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        mlvb_cancel = findViewById(R.id.mlvb_cancel);
        // The confirm button id comes from the library module's R class, not the app's.
        mlvb_ok = findViewById(com.leo.library.R.id.mlvb_ok);

        title.setText(titleTxt);
        // Joins plain text and the two linked titles into one spannable for the body.
        content.setText(SpannableStringUtils.getBuilder("为保障您的个人隐私权益，请在登录前仔细阅读")
                .append("《示例平台用户服务协议》").setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(final View widget) {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Same two extra keys as the privacy link below; only the title and the
                        // address differ.
                        intent.putExtra("ExtraStringTitle", StringUtils.getString(R.string.user_service_agreement));
                        intent.putExtra("ExtraStringUrl", Constants.SERVICEAGREEMENT);
                        ActivityManager.JumpActivity(ActivityManager.getCurrentActivity(), CommonWebviewActivity.class, intent);
                    }

                    @Override
                    public void updateDrawState(final TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                        ds.setColor(ColorUtils.getColor(R.color.color_527CEA));
                        ds.setStrokeMiter(3f);
                    }
        }).append(StringUtils.getString(R.string.policy_two)).append("《示例平台隐私政策》").setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ExtraStringTitle", StringUtils.getString(R.string.privacy_policy));
                intent.putExtra("ExtraStringUrl", Constants.PROTOCOL);
                ActivityManager.JumpActivity(ActivityManager.getCurrentActivity(), CommonWebviewActivity.class, intent);
            }

            @Override
            public void updateDrawState(final TextPaint ds) {
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
                ds.setColor(ColorUtils.getColor(R.color.color_527CEA));
                ds.setStrokeMiter(3f);
            }
        }).create());
        // Without LinkMovementMethod, taps on the spans would not reach their onClick.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        mlvb_cancel.setText(mlvb_cancelTxt);
        mlvb_ok.setText(mlvb_okTxt);
        mlvb_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mlvb_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified before dismissing; a null listener just closes the
                // popup.
                if (onClickPolicyListener != null) {
                    onClickPolicyListener.onPositiveClick();
                }
                dismiss();
            }
        });
    }
}
