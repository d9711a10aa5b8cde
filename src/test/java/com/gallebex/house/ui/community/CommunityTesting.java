package com.gallebex.house.ui.community;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.base.Constants;
import com.gallebex.house.model.UserModel;
import com.leo.library.base.BaseSharePreference;
import com.leo.library.net.HttpService;

/** Shared steps of the community and activity-centre tests: the signed-in user and list rows. */
public final class CommunityTesting {
    private CommunityTesting() {
    }

    /** Signs in one of the users of src/test/resources/community/users.json (token t-comm-ID). */
    public static UserModel login(String userId, String nickName, int userType) {
        UserModel user = new UserModel();
        user.userId = userId;
        user.token = "t-comm-" + userId;
        user.nickName = nickName;
        user.userType = userType;
        user.wxUserId = userId;
        user.imUserSig = "sig-" + userId;
        BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO, user);
        HttpService.updateToken(user.token, Constants.CityType.TYPE_XM);
        return user;
    }

    /** The row of a list at a position, after a layout pass. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the list to its end and pulls up on its refresh layout: asks for the next page. */
    public static void pullUp(View refresh, RecyclerView list) {
        if (list.getAdapter().getItemCount() > 0) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1000, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
