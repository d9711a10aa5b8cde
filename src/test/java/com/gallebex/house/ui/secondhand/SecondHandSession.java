package com.gallebex.house.ui.secondhand;

import com.gallebex.house.base.Constants;
import com.gallebex.house.model.UserModel;
import com.leo.library.base.BaseSharePreference;
import com.leo.library.net.HttpService;

/** Signed-in users of the second-hand tests (src/test/resources/secondhand/users.json): 7 owner, 8 agent. */
final class SecondHandSession {
    static final String OWNER = "7";
    static final String AGENT = "8";

    private SecondHandSession() {
    }

    /** Stores the user as the login screen does and sends its token with every request. */
    static void signIn(String userId) {
        UserModel user = new UserModel();
        user.userId = userId;
        user.token = "t-sh-" + userId;
        user.mobile = "1380000000" + userId;
        user.nickName = "";
        user.avatarUrl = "";
        BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO, user);
        HttpService.updateToken(user.token, Constants.CityType.TYPE_XM);
    }
}
