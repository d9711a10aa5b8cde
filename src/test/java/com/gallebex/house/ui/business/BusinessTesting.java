package com.gallebex.house.ui.business;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.base.Constants;
import com.gallebex.house.model.UserModel;
import com.leo.library.base.BaseSharePreference;
import com.leo.library.net.HttpService;

/** Shared steps of the shops/offices and business tests: signed-in user, list rows, popups. */
public final class BusinessTesting {
    private BusinessTesting() {
    }

    /** Signs in a user of src/test/resources/business/users.json (token t-biz-ID). */
    public static void login(String userId) {
        UserModel user = new UserModel();
        user.userId = userId;
        user.token = "t-biz-" + userId;
        user.nickName = "商办用户" + userId;
        user.mobile = "1380000000" + userId.charAt(userId.length() - 1);
        user.wxUserId = "u" + userId;
        user.imUserSig = "sig-" + userId;
        BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO, user);
        HttpService.updateToken(user.token, Constants.CityType.TYPE_XM);
    }

    /** Lays the list out (Robolectric gives views no size until asked) and answers its row count. */
    public static int rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Text of the view with the id in the row at the position, after a layout pass. */
    public static String rowText(RecyclerView list, int position, int id) {
        rows(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    public static void clickRow(RecyclerView list, int position) {
        rows(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The popup of the class that is laid over the activity now (XPopup shows popups in the content view). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T popup(android.app.Activity activity, Class<T> type) {
        return (T) find(activity.getWindow().getDecorView(), type);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
