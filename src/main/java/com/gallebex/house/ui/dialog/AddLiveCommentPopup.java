/*
 * Full-width bottom sheet for typing a short comment. The text starts from the word passed in, and
 * the release button is enabled or disabled as the text changes. Pressing release with non-blank
 * text marks the entry as sent and dismisses. Every dismissal, by release or any other way, posts
 * the current text and the sent flag on the default EventBus as an AddLivingCommentBean, so the
 * opener receives unsent drafts as well as sent comments. The soft keyboard is shown when the
 * views are set up and hidden on dismiss and on destroy.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.leo.library.utils.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.gallebex.house.R;
import com.gallebex.house.model.AddLivingCommentBean;

import org.greenrobot.eventbus.EventBus;

public class AddLiveCommentPopup extends BottomPopupView {
    public Context mContext;
    private EditText chatET;
    /**
     * Current text, seeded by the constructor and replaced after every edit. The constructor must
     * get a non-null word because initView calls length() on it.
     */
    private String keyWord = "";
    /**
     * Stays false unless release accepted the text, so a dismissal by back press or outside tap is
     * posted with isSend false.
     */
    private boolean isSend;
    private TextView release;

    public AddLiveCommentPopup(Context context, String word) {
        super(context);
        mContext = context;
        keyWord = word;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();

        AddLivingCommentBean addLivingCommentBean = new AddLivingCommentBean();
        addLivingCommentBean.keyWord = keyWord;
        addLivingCommentBean.isSend = isSend;
        // Subscribers get the text as it stood at dismissal. For example, typing "hi" and then
        // closing without release posts keyWord "hi" with isSend false.
        EventBus.getDefault().post(addLivingCommentBean);
        KeyboardUtils.hideSoftInput(chatET);
    }

    @Override
    protected int getMaxWidth() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getPopupWidth() {
        LogUtils.e("xxxxx ScreenUtils.getScreenWidth()" + ScreenUtils.getScreenWidth());
        return ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.activity_add_living_comment;
    }

    public void initView() {
        chatET = findViewById(R.id.chatET);
        release = findViewById(R.id.release);
        chatET.setText(keyWord);
        // Only a non-empty starting word touches the button here. For an empty one, the release
        // button keeps its layout state until the first edit.
        if (keyWord.length() > 0) {
            release.setTextColor(ColorUtils.getColor(R.color.color_527CEA));
            release.setEnabled(true);
        }
        // The watcher is added after setText, so the starting word does not pass through the
        // checks below.
        chatET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyWord = s.toString();
                if (StringUtils.isEmpty(keyWord)) {
                    release.setTextColor(ColorUtils.getColor(R.color.txt_color_999));
                    release.setEnabled(false);
                } else if (keyWord.length() >= 50) {
                    ToastUtils.showShort(R.string.input_max);
                } else {
                    release.setTextColor(ColorUtils.getColor(R.color.color_527CEA));
                    release.setEnabled(true);
                }
            }
        });

        release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This checks the trimmed text, unlike the watcher. A text of only spaces
                // therefore enables the button but is rejected here with a toast.
                if (StringUtils.isEmpty(chatET.getText().toString().trim())) {
                    ToastUtils.showShort(StringUtils.getString(R.string.have_a_chat));
                    return;
                }
                // Set before dismiss so that onDismiss reads true when it builds the event.
                isSend = true;
                dismiss();
            }
        });
        KeyboardUtils.showSoftInput();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden here as well as in onDismiss.
        KeyboardUtils.hideSoftInput(chatET);

    }
}
