/*
 * A full-width bottom sheet for writing a comment or a reply, which delivers its result as an
 * AddCommentModel event instead of a callback. When send is tapped, the constructor values are
 * copied into the model with the typed text: type and reply id, plus qid, tid and upid from the
 * longer form. The event is then posted on the default EventBus and the sheet closes. Type 0 shows
 * the default hint, and any other type shows a reply prompt naming nickName.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.leo.library.utils.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.gallebex.house.R;
import com.gallebex.house.model.AddCommentModel;

import org.greenrobot.eventbus.EventBus;

public class AddCommentPopup extends BottomPopupView {

    private EditText leave_your_footprints_input;
    private TextView release;
    private boolean isSend;
    /**
     * Stays empty unless the longer constructor sets it; with the shorter constructor, qid and tid
     * stay null.
     */
    private String upid = "";
    private String qid;
    private String tid;
    private String nickName;
    private int type;
    private long replyId;

    public Context mContext;

    /**
     * The shorter form, for callers that need no qid, tid or upid.
     */
    public AddCommentPopup(@NonNull Context context,int type,long replyId,String nickName) {
        super(context);
        mContext = context.getApplicationContext();
        this.type = type;
        this.replyId = replyId;
        this.nickName = nickName;
    }

    public AddCommentPopup(@NonNull Context context,int type,String qid,String tid,long replyId,String upid,String nickName) {
        super(context);
        mContext = context.getApplicationContext();
        this.type = type;
        this.replyId = replyId;
        this.nickName = nickName;
        this.qid = qid;
        this.tid = tid;
        this.upid = upid;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    @Override
    protected void onDismiss() {
        // Hides the keyboard before the base class finishes dismissing.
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
        // Logs the width on each call, then returns the full screen width, the same value
        // getMaxWidth returns.
        LogUtils.e("xxxxx ScreenUtils.getScreenWidth()" + ScreenUtils.getScreenWidth());
        return ScreenUtils.getScreenWidth();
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
                if (StringUtils.isEmpty(editable.toString())) {
                    release.setTextColor(ColorUtils.getColor(R.color.txt_color_999));
                    release.setEnabled(false);
                } else {
                      // At 50 or more characters a toast is shown and the send button keeps its
                      // previous state.
                      if(editable.toString().length()>=50){
                        ToastUtils.showShort(R.string.input_max);
                         return;
                      }
                      release.setTextColor(ColorUtils.getColor(R.color.color_527CEA));
                      release.setEnabled(true);
                }
            }
        });
        release = findViewById(R.id.release);
        release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSend = true;
                AddCommentModel add = new AddCommentModel();
                add.setType(type);
                // The text is read before the field is cleared below, so the model holds what was
                // typed.
                add.setCommentContent(leave_your_footprints_input.getText().toString());
                add.setReplyId(replyId);
                add.setQid(qid);
                add.setTid(tid);
                add.setUpid(upid);
                add.setSend(isSend);
                add.setSend(1);
                // Clearing the field fires the watcher, which greys out and disables send.
                leave_your_footprints_input.setText("");
                // Subscribers to AddCommentModel on the default bus receive this; the popup keeps
                // no reference to the model.
                EventBus.getDefault().post(add);
                KeyboardUtils.hideSoftInput(leave_your_footprints_input);
                dismiss();
            }
        });
        if (type==0){
            leave_your_footprints_input.setHint(StringUtils.getString(R.string.leave_your_footprints));
        }else {
            // For a nickName of "nick", the hint is the reply prefix string, a space, then
            // "nick:".
            leave_your_footprints_input.setHint(StringUtils.getString(R.string.reply_for)+" "+nickName+":");
        }
        // Opens the keyboard as soon as the content is built.
        KeyboardUtils.showSoftInput();
    }


}
