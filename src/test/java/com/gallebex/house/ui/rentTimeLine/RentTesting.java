package com.gallebex.house.ui.rentTimeLine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.base.Constants;
import com.gallebex.house.model.UserModel;
import com.leo.library.base.BaseSharePreference;
import com.leo.library.net.HttpService;

/** Shared steps of the rent tests: the signed-in user and list rows. */
public final class RentTesting {
    private RentTesting() {
    }

    /** Signs in a user of src/test/resources/rent/users.json with its preset token. */
    public static UserModel login(String userId, String token, String nickName, int userType) {
        UserModel user = new UserModel();
        user.userId = userId;
        user.token = token;
        user.nickName = nickName;
        user.userType = userType;
        BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO, user);
        HttpService.updateToken(token, Constants.CityType.TYPE_XM);
        return user;
    }

    /** 小租客, an ordinary user. */
    public static UserModel renter() {
        return login("101", "t-renter", "小租客", 0);
    }

    /** 圈管理员, who may pin and remove any post. */
    public static UserModel admin() {
        return login("102", "t-admin", "圈管理员", 1);
    }

    /** The laid-out row of a list at a position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
