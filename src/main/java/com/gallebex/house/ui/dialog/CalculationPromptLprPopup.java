package com.gallebex.house.ui.dialog;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;
import com.gallebex.house.R;

/**
 * Centre popup explaining how the LPR-based loan rate is made up, closed by its button. The
 * companion of CalculationPromptPopup for the LPR rate.
 */
public class CalculationPromptLprPopup extends CenterPopupView {

    public CalculationPromptLprPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.lpr_i_know).setOnClickListener(v -> dismiss());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_calculation_prompt_lpr;
    }
}
