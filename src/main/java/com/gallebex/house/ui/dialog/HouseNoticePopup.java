/*
 * Shows a centered dialog with a title and a phone number, and lets the user replace the number
 * before confirming. The edit icon switches to edit mode; the ok button checks the entry, stores
 * it as noticePhone and switches back. The subscribe button closes the dialog and posts a
 * NoticeBean carrying noticePhone and type on the default EventBus. type must not be null, since
 * onCreate compares it.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.leo.library.utils.ToastUtils;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.gallebex.house.R;
import com.gallebex.house.model.NoticeBean;

import org.greenrobot.eventbus.EventBus;

public class HouseNoticePopup extends CenterPopupView {
    private String noticePhone;
    private String popupTitle;
    private EditText notice_phone_edit;
    private TextView subscribe;
    private TextView notice_phone;
    private TextView mlvb_ok;
    private TextView popup_title;
    private TextView popup_content;
    private String type;
    private LinearLayout notice_phone_ly;
    private ImageView edit_phone_clear;
    private ImageView edit_phone;
    private RelativeLayout notice_phone_edit_ly;
    private ImageView popup_close_ico;


    /**
     * The values are only stored here; onCreate writes them into the views.
     */
    public HouseNoticePopup(Context context, String title, String showphone,String type) {
        super(context);
        this.popupTitle=title;
        this.noticePhone=showphone;
        this.type=type;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_notice_popup;
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        subscribe= findViewById(R.id.subscribe);
        // Posts the phone last accepted by the ok button, or the constructor's showphone if none
        // was entered.
        subscribe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                NoticeBean bean=new NoticeBean();
                bean.phone=noticePhone;
                bean.type=type;
                EventBus.getDefault().post(bean);

            }
        });
        //popup_close_ico关闭图标
        popup_close_ico= findViewById(R.id.popup_close_ico);
        popup_close_ico.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        edit_phone_clear=findViewById(R.id.edit_phone_clear);
        edit_phone_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notice_phone_edit.setText("");
            }
        });

        edit_phone=findViewById(R.id.edit_phone);
        edit_phone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode swaps the phone display row and subscribe button for the input row and
                // ok button, so only one action is offered at a time.
                notice_phone_ly.setVisibility(GONE);
                subscribe.setVisibility(GONE);
                mlvb_ok.setVisibility(VISIBLE);
                notice_phone_edit_ly.setVisibility(VISIBLE);
            }
        });
        mlvb_ok=findViewById(com.leo.library.R.id.mlvb_ok);
        mlvb_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank entry, after trimming, is rejected first; otherwise the untrimmed text
                // must be exactly 11 characters, so 11 digits followed by a space fail.
                if(StringUtils.isEmpty(notice_phone_edit.getText().toString().trim())){
                    ToastUtils.showShort(StringUtils.getString(R.string.input_phone));
                }else  if(notice_phone_edit.getText().toString().length()!=11){
                    ToastUtils.showShort(StringUtils.getString(R.string.input_normal_phone));
                }else{

                    // Returns to display mode and clears the input, so reopening edit mode starts
                    // blank; the stored number is shown through encryptionPhone.
                    notice_phone_edit_ly.setVisibility(GONE);
                    notice_phone_ly.setVisibility(VISIBLE);
                    mlvb_ok.setVisibility(GONE);
                    subscribe.setVisibility(VISIBLE);
                    noticePhone = notice_phone_edit.getText().toString();
                    notice_phone_edit.setText("");
                    notice_phone.setText(com.leo.library.utils.StringUtils.encryptionPhone(noticePhone));
                }
            }
        });

        // Looked up after the click handlers that use them; this works because the handlers run
        // only on taps, after onCreate has finished.
        notice_phone_edit = findViewById(R.id.notice_phone_edit);
        notice_phone_ly = findViewById(R.id.notice_phone_ly);
        popup_title = findViewById(R.id.popup_title);
        notice_phone = findViewById(R.id.notice_phone);

        popup_title.setText(popupTitle);
        notice_phone.setText(com.leo.library.utils.StringUtils.encryptionPhone(this.noticePhone));

        notice_phone_edit_ly = findViewById(R.id.notice_phone_edit_ly);
        popup_content = findViewById(R.id.popup_content);
        // For type "6", the content text is hidden and the subscribe button gets a different
        // label.
        if(type.equals("6")){
            popup_content.setVisibility(GONE);
            subscribe.setText("预约");
        }

    }
}
