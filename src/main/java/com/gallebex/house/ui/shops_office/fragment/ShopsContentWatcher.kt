/*
 * All three TextWatcher callbacks are empty, so attaching this watcher reacts to nothing the user
 * types.
 */
package com.gallebex.house.ui.shops_office.fragment

import android.text.Editable
import android.text.TextWatcher

/**
 * 商铺描述输入框的监听，与出售页（ShopsSaleFragment）的描述监听相同：不改动输入
 */
class ShopsContentWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
