/*
 * Centered dialog that shows two explanatory texts read from string resources, with one button
 * that only dismisses it. It returns no result to its opener.
 */
package com.gallebex.house.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.gallebex.house.R;

public class CalculationPromptPopup extends CenterPopupView {
    /**
     * Kept for the resource lookups made in onCreate.
     */
    private Context context;
    private TextView base_point_des;
    private TextView give_example_des;

    public CalculationPromptPopup(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        base_point_des = findViewById(R.id.base_point_des);
        String basePointText = context.getResources().getString(R.string.base_point_des);
        basePointText.replaceAll("\\n", "\n");
        base_point_des.setText(basePointText);
        // The i_konw view is the dialog's only button, and it just closes the dialog.
        findViewById(R.id.i_konw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        give_example_des = findViewById(R.id.give_example_des);
        String exampleText = context.getResources().getString(R.string.give_example_des);
        exampleText.replaceAll("\\n", "\n");
        give_example_des.setText(exampleText);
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
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_calculation_prompt;
    }

    @Override
    protected int getPopupHeight() {
        // Returning 0 for height and width leaves the dialog's size to its layout and the
        // library's defaults.
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }
}
