package com.gallebex.house.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.gallebex.house.R;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.UserModel;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.community.CommunityTesting;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.leo.library.base.BaseSharePreference;
import com.leo.library.net.HttpService;
import com.luck.picture.lib.entity.LocalMedia;

import butterknife.internal.BoundClicks;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The signed-in user of the mine tests (a user of src/test/resources/mine/users.json, 7 unless said) and their screens. */
public final class MineSession {
    private static final List<ActivityController<?>> opened = new ArrayList<>();
    private MineSession() {
    }

    public static UserModel signIn() {
        return signIn("7", "t-mine-7");
    }

    /** No stored user (the preferences outlive a test, so each test says which state it starts in). */
    public static void signOut() {
        BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO, "");
        HttpService.updateToken("", Constants.CityType.TYPE_XM);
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

    /** Creates, starts and resumes the screen, as opened with the intent (or none). */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        BoundClicks.enable();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    /** Destroys the opened screens, so none stays subscribed to EventBus for the next test. */
    public static void closeAll() {
        // Runs what the screens left queued, such as ButterKnife's re-enabling of clicks, which is
        // shared by all screens.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        opened.clear();
    }

    /** A small picture in the app's cache folder, as the photo picker hands back. */
    public static LocalMedia picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setMimeType("image/png");
        return media;
    }

    /** Adds copies of the first record of the stand-in's resource until it holds count; returns its former text. */
    public static byte[] fill(String resource, int count) throws IOException {
        Path file = Backend.server().dataDir().resolve(resource + ".json");
        byte[] kept = Files.readAllBytes(file);
        JsonArray records = JsonParser.parseString(new String(kept, StandardCharsets.UTF_8)).getAsJsonArray();
        for (int id = 900; records.size() < count; id++) {
            JsonObject copy = records.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", String.valueOf(id));
            records.add(copy);
        }
        Files.write(file, records.toString().getBytes(StandardCharsets.UTF_8));
        return kept;
    }

    /** A pull up at the end of the page's list (R.id.recyclerView in R.id.refreshLayout). */
    public static void pullUp(View page) {
        CommunityTesting.pullUp(page.findViewById(R.id.refreshLayout), page.findViewById(R.id.recyclerView));
    }
}
