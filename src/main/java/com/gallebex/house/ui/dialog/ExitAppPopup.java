/*
 * Centered confirmation popup whose title, message and two button labels come from the
 * constructor. The texts are applied in onCreate, once the layout from getImplLayoutId has been
 * inflated. Cancel only dismisses. OK posts an ExitAppModel carrying the constructor's type on the
 * default EventBus and then dismisses, so subscribers decide what the type means.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.gallebex.house.R;
import com.gallebex.house.model.ExitAppModel;

import org.greenrobot.eventbus.EventBus;

public class ExitAppPopup extends CenterPopupView {
    public Context mContext;

    private TextView title, content, mlvb_cancel, mlvb_ok;

    private String titleTxt, contentTxt, mlvb_cancelTxt, mlvb_okTxt;
    /**
     * Passed through unchanged as exitType in the posted event.
     */
    private int type = 0;

    public ExitAppPopup(Context context, String title, String content, String mlvb_cancel, String mlvb_ok, int type) {
        super(context);
        mContext = context;
        this.titleTxt = title;
        this.contentTxt = content;
        this.mlvb_cancelTxt = mlvb_cancel;
        this.mlvb_okTxt = mlvb_ok;
        this.type = type;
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
        mlvb_ok = findViewById(R.id.mlvb_ok);
        title.setText(titleTxt);

        content.setText(contentTxt);
        mlvb_cancel.setText(mlvb_cancelTxt);
        mlvb_ok.setText(mlvb_okTxt);

        mlvb_cancel.setOnClickListener(v -> dismiss());
        // The posted event is the only way the choice leaves this popup; no callback object is
        // held.
        mlvb_ok.setOnClickListener(v -> {
            ExitAppModel exitAppModel=new ExitAppModel();
            exitAppModel.exitType=type;
            EventBus.getDefault().post(exitAppModel);
            dismiss();
        });


    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_exit_app;
    }


}
