/*
 * Activity that sets the full-screen layout through BaseActivity's setContentViewLayout hook and
 * adds nothing to the base view setup.
 */
package com.leo.library.base.video;

import com.leo.library.R;
import com.leo.library.base.BaseActivity;

public class FullScreenActivity extends BaseActivity {

    @Override
    public void setContentViewLayout() {
        setContentView(R.layout.activity_full_screen);
    }

    @Override
    public void initView() {
        super.initView();
    }

}
