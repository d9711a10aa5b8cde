package com.gallebex.house.ui.home;

import android.widget.TextView;
import android.widget.Toast;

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

/** Shared steps of the home and new-house tests: the signed-in user, the last toast, stored records. */
public final class HomeTesting {
    private HomeTesting() {
    }

    /** Signs in user u1 of src/test/resources/p7/users.json. */
    public static UserModel login() {
        UserModel user = new UserModel();
        user.userId = "u1";
        user.token = "tok-u1";
        user.wxUserId = "u1";
        user.mobile = "13800000001";
        user.nickName = "小王";
        BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO, user);
        HttpService.updateToken(user.token, Constants.CityType.TYPE_XM);
        return user;
    }

    /** Text of the latest toast, plain or with the custom view. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() != null) {
            TextView msg = toast.getView().findViewById(R.id.tv_msg);
            if (msg != null) return msg.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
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

    /** The first record of a resource whose field has the value, or null. */
    public static JsonObject record(String resource, String field, String value) {
        for (JsonElement e : records(resource)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }
}
