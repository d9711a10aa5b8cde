/*
 * Base screen that adds title-bar handling to BaseActivity: initView hooks the back view to
 * onBack, which finishes the screen by default, setTitleName fills the title text view, and
 * showShortToast shows a short toast.
 */
package com.gallebex.house.base;

import android.view.View;
import android.widget.TextView;

import com.leo.library.base.BaseActivity;
import com.leo.library.utils.ToastUtils;
import com.gallebex.house.R;

/**
 * 应用页面基类：公共标题栏（layout_title_bar：bar_back 返回、bar_title 标题）与提示。
 */
public class AppActivity extends BaseActivity {

    @Override
    public void initView() {
        super.initView();
        View back = findViewById(R.id.bar_back);
        // A layout without the back view returns null here, so no listener is set and nothing
        // fails.
        if (back != null) {
            back.setOnClickListener(this::onBack);
        }
    }

    /** Back arrow: bar_back, and layouts' android:onClick="onBack". Screens override it to act on leaving. */
    public void onBack(View view) {
        finish();
    }

    public void setTitleName(String title) {
        // This is also null when the layout has no title view, and the title is then silently
        // dropped.
        TextView titleView = findViewById(R.id.bar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void showShortToast(String msg) {
        ToastUtils.showShort(this, msg);
    }
}
