package com.gallebex.house.ui.business;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.base.Constants;
import com.gallebex.house.model.UserModel;
import com.gallebex.house.testing.Backend;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.leo.library.base.BaseSharePreference;
import com.leo.library.net.HttpService;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Shared steps of the shops/offices and business tests: signed-in user, list rows, toasts, stored records. */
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

    /** Text of the latest toast: a plain one, or the message view of a toast with its own view (utilcode's ToastUtils). */
    public static String lastToast() {
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null || ShadowToast.getLatestToast() == null) return text;
        return firstText(ShadowToast.getLatestToast().getView());
    }

    private static String firstText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = firstText(group.getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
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

    /** The records the backend stand-in holds now for a resource. */
    public static JsonArray records(String resource) {
        Path file = Backend.server().dataDir().resolve(resource + ".json");
        try {
            return Files.exists(file) ? JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonArray() : new JsonArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The newest record of a resource whose field has the value, or null. */
    public static JsonObject record(String resource, String field, String value) {
        for (JsonElement e : records(resource)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }
}
