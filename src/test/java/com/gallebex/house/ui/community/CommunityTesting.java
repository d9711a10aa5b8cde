package com.gallebex.house.ui.community;

import android.widget.TextView;
import android.widget.Toast;

import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.UserModel;
import com.leo.library.base.BaseSharePreference;
import com.leo.library.net.HttpService;

import com.gallebex.house.testing.Backend;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Shared steps of the community and activity-centre tests: the signed-in user and the last toast. */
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
        BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO, user);
        HttpService.updateToken(user.token, Constants.CityType.TYPE_XM);
        return user;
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

    /** The records the backend stand-in holds now for a resource (its data file). */
    public static JsonArray records(String resource) {
        Path file = Backend.server().dataDir().resolve(resource + ".json");
        try {
            return Files.exists(file) ? JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonArray() : new JsonArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The record of a resource whose field has the value, or null. */
    public static JsonObject record(String resource, String field, String value) {
        for (JsonElement e : records(resource)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }
}
