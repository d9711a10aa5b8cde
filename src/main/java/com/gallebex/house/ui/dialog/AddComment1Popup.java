/*
 * A full-width bottom sheet for typing one comment, whose text is returned through a callback.
 * initView runs from onCreate. It wires a watcher that enables send only for non-empty input, sets
 * the hint and opens the keyboard, and dismissing hides the keyboard again. Send passes the text
 * to the listener and closes the sheet, or does nothing when no listener was given.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.leo.library.utils.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.gallebex.house.R;

public class AddComment1Popup extends BottomPopupView {

    private EditText leave_your_footprints_input;
    private TextView release;
    private String upid = "";
    private String qid;
    private String tid;
    private String nickName;
    private int type;
    private long replyId;

    public Context mContext;

    private  String editHint;

    public AddComment1Popup(@NonNull Context context,  OnClickFinishListener onClickFinishListener) {
        super(context);
        this.onClickFinishListener = onClickFinishListener;
        // Keeps the application context rather than the caller's context.
        mContext = context.getApplicationContext();
    }

    /**
     * A non-empty editHint replaces the default hint.
     */
    public AddComment1Popup(@NonNull Context context,String editHint,  OnClickFinishListener onClickFinishListener) {
        super(context);
        this.onClickFinishListener = onClickFinishListener;
        this.editHint = editHint;
        mContext = context.getApplicationContext();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    @Override
    protected void onDismiss() {
        // Hides the keyboard tied to the input before the base dismissal runs.
        KeyboardUtils.hideSoftInput(leave_your_footprints_input);
        super.onDismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.activity_add_comment;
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
     * 评论完成
     */
    private final OnClickFinishListener onClickFinishListener;

    public interface OnClickFinishListener {
        void onComplete(String comment);
    }

    public void initView() {
        leave_your_footprints_input = findViewById(R.id.leave_your_footprints_input);
        leave_your_footprints_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text greys out and disables send. At 50 or more characters the watcher
                // shows a limit toast and returns without touching the button, so the button keeps
                // the state the previous edit left.
                if (StringUtils.isEmpty(editable.toString())) {
                    release.setTextColor(ColorUtils.getColor(R.color.txt_color_999));
                    release.setEnabled(false);
                } else {
                    if(editable.toString().length()>=50){
                    ToastUtils.showShort(R.string.input_max);
                     return;
                    }
                    release.setTextColor(ColorUtils.getColor(R.color.color_527CEA));
                    release.setEnabled(true);

                }
            }
        });
        // release is looked up after the watcher is registered; the watcher only fires on later
        // edits, and by then release is set.
        release = findViewById(R.id.release);
        release.setOnClickListener(v -> {
            if(onClickFinishListener==null) {
                return;
            }
            // The text is passed as typed, without trimming.
            onClickFinishListener.onComplete(leave_your_footprints_input.getText().toString());
            dismiss();
        });
        // With type 0, a non-empty editHint takes priority over the default hint. Any other type
        // shows a reply prompt built from nickName.
        if (type==0){
            if(!TextUtils.isEmpty(editHint)) {
                leave_your_footprints_input.setHint(editHint);
            }else{
                leave_your_footprints_input.setHint(StringUtils.getString(R.string.leave_your_footprints));
            }

        }else {
            leave_your_footprints_input.setHint(StringUtils.getString(R.string.reply_for)+" "+nickName+":");
        }
        // Opens the keyboard as soon as the content is built.
        KeyboardUtils.showSoftInput();
    }
}
