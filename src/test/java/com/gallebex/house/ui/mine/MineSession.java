package com.gallebex.house.ui.mine;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.UserModel;
import com.leo.library.base.BaseSharePreference;
import com.leo.library.net.HttpService;

import org.robolectric.shadows.ShadowToast;

/** The signed-in user of the mine tests (a user of src/test/resources/mine/users.json, 7 unless said) and their toasts. */
public final class MineSession {
    private MineSession() {
    }

    public static UserModel signIn() {
        return signIn("7", "t-mine-7");
    }

    /** Stores the user as the login screen does and sends its token with every request. */
    public static UserModel signIn(String userId, String token) {
        UserModel user = new UserModel();
        user.userId = userId;
        user.token = token;
        user.mobile = "1380000000" + userId;
        user.nickName = "小明";
        user.avatarUrl = "";
        user.wxUserId = "u" + userId;
        user.imUserSig = "sig-" + userId;
        user.userType = 1;
        BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO, user);
        HttpService.updateToken(user.token, Constants.CityType.TYPE_XM);
        return user;
    }

    /** Text of the latest toast: a plain one, or the custom one (ToastCustomUtils) by its message view. */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
        TextView msg = view == null ? null : view.findViewById(R.id.tv_msg);
        return msg != null ? msg.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
