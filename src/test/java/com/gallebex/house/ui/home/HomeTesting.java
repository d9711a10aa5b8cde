package com.gallebex.house.ui.home;

import com.gallebex.house.base.Constants;
import com.gallebex.house.model.UserModel;
import com.leo.library.base.BaseSharePreference;
import com.leo.library.net.HttpService;

/** Shared steps of the home and new-house tests: the signed-in user. */
public final class HomeTesting {
    private HomeTesting() {
    }

    /** Signs in user u1 of src/test/resources/home/users.json. */
    public static UserModel login() {
        UserModel user = new UserModel();
        user.userId = "u1";
        user.token = "tok-u1";
        user.wxUserId = "u1";
        user.imUserSig = "sig-u1";
        user.mobile = "13800000001";
        user.nickName = "小王";
        BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO, user);
        HttpService.updateToken(user.token, Constants.CityType.TYPE_XM);
        return user;
    }
}
