/*
 * Shows a centered XPopup consent dialog whose body links to a service agreement and a privacy
 * policy, and reports the user's choice as a PolicyModel. The constructor only stores texts and
 * the listener; views are found and filled in onCreate through initView, after the library has
 * inflated the layout named by getImplLayoutId. The body is one spannable: fixed text, a clickable
 * agreement label, more fixed text, a clickable privacy label and closing text. Each link opens
 * CommonWebviewActivity with a title and a URL extra. The cancel button sends a model with policy
 * false and the ok button one with policy true, then both dismiss.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.leo.library.base.ActivityManager;
import com.leo.library.utils.SpannableStringUtils;
import com.leo.library.widget.safeKeyBoard.utils.DisplayUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.PolicyModel;
import com.gallebex.house.webview.CommonWebviewActivity;

public class PolicyPopup extends CenterPopupView {
    private String titleTxt, contentTxt, mlvb_cancelTxt, mlvb_okTxt;
    public Context mContext;

    private OnCallBackListener onCallBackListener;

    @Override
    protected int getPopupHeight() {
        // Two thirds of the screen height, multiplied before the integer division, e.g. 2340 px
        // gives 4680 / 3 = 1560 px.
        return DisplayUtils.getScreenHeight(mContext) * 2 / 3;
    }

    public interface OnCallBackListener {
        public void onClick(PolicyModel policyModel);
    }


    public PolicyPopup(Context context, String titleTxt, String contentTxt, String mlvb_cancelTxt, String mlvb_okTxt, OnCallBackListener onCallBackListener) {
        super(context);
        mContext = context;
        this.titleTxt = titleTxt;
        this.contentTxt = contentTxt;
        this.mlvb_cancelTxt = mlvb_cancelTxt;
        this.mlvb_okTxt = mlvb_okTxt;
        this.onCallBackListener = onCallBackListener;
    }

    private TextView title, content, mlvb_cancel, mlvb_ok;

    @Override
    protected void onCreate() {
        // initView runs after the library's onCreate, so findViewById can find the layout's views.
        super.onCreate();
        initView();
    }

    public void initView() {
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        mlvb_cancel = findViewById(R.id.mlvb_cancel);
        mlvb_ok = findViewById(R.id.mlvb_ok);

        title.setText(titleTxt);

        // peopleCount holds the text of the agreement link, secondUserAgreement that of the
        // privacy link.
        String peopleCount = StringUtils.getString(R.string.register_service_agreement);
        String secondUserAgreement = StringUtils.getString(R.string.privacy_policy_two);

        // Order in the chain matters: each setClickSpan call comes right after the append of the
        // label it belongs to, with the plain policy_one, policy_two and policy_three texts around
        // them.
        content.setText(SpannableStringUtils.getBuilder(StringUtils.getString(R.string.policy_one)).append(peopleCount)
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent intent = new Intent();
                        // The intent carries only the flag and two extras; the target class is
                        // passed to ActivityManager.JumpActivity separately, with the current
                        // activity as the starting point.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("ExtraStringTitle", StringUtils.getString(R.string.user_service_agreement));
                        intent.putExtra("ExtraStringUrl", Constants.SERVICEAGREEMENT);
                        ActivityManager.JumpActivity(ActivityManager.getCurrentActivity(), CommonWebviewActivity.class, intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Link text is drawn without underline or shadow, in the color_527CEA
                        // color.
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                        ds.setColor(ColorUtils.getColor(R.color.color_527CEA));
                        ds.setStrokeMiter(3f);
                    }
                })
                .append(StringUtils.getString(R.string.policy_two))
                .append(secondUserAgreement).setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("ExtraStringTitle", StringUtils.getString(R.string.privacy_policy));
                        intent.putExtra("ExtraStringUrl", Constants.PROTOCOL);
                        // Same as the agreement link except for the title resource and the
                        // Constants.PROTOCOL URL.
                        ActivityManager.JumpActivity(ActivityManager.getCurrentActivity(), CommonWebviewActivity.class, intent);

                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                        ds.setColor(ColorUtils.getColor(R.color.color_527CEA));
                        ds.setStrokeMiter(3f);
                    }
                })
                .append(StringUtils.getString(R.string.policy_three)).create());
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans and the
        // links would not respond.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        mlvb_cancel.setText(mlvb_cancelTxt);
        mlvb_ok.setText(mlvb_okTxt);
        // Unlike PermissionsPopup, the callback runs before dismiss; with a null listener the
        // button only closes the popup.
        mlvb_cancel.setOnClickListener(view -> {
            PolicyModel policyModel = new PolicyModel();
            policyModel.setPolicy(false);
            if (null != onCallBackListener) onCallBackListener.onClick(policyModel);
            dismiss();
        });
        mlvb_ok.setOnClickListener(view -> {
            PolicyModel policyModel = new PolicyModel();
            policyModel.setPolicy(true);
            if (null != onCallBackListener) onCallBackListener.onClick(policyModel);
            dismiss();
        });
    }


    @Override
    protected int getImplLayoutId() {
        // Uses the same layout as PermissionsPopup, so both depend on the title, content, mlvb_ok
        // and mlvb_cancel ids.
        return R.layout.popup_policy;
    }

}
