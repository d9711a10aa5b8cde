package com.gallebex.house.ui.rentTimeLine;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.house.R;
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

/** Shared steps of the rent tests: the signed-in user, the last toast, list rows and stored records. */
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

    /** Text of the latest toast, plain (ToastUtils) or with the custom view (ToastCustomUtils). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() != null) {
            TextView msg = toast.getView().findViewById(R.id.tv_msg);
            if (msg != null) return msg.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The laid-out row of a list at a position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The record of a resource, as the backend stand-in holds it now, whose field has the value, or null. */
    public static JsonObject record(String resource, String field, String value) {
        Path file = Backend.server().dataDir().resolve(resource + ".json");
        try {
            if (!Files.exists(file)) return null;
            JsonArray all = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement e : all) {
                JsonObject o = e.getAsJsonObject();
                if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
            }
            return null;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
