package com.gallebex.house;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.gallebex.house.ui.MainActivity;
import com.gallebex.house.ui.login.GuideActivity;

import backend.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.stream.Stream;

/**
 * The start command (README): Robolectric as the app's host. Starts the backend stand-in on the data
 * folder given by -Dhouse.data, launches GuideActivity, agrees to the policy, follows the app to
 * MainActivity and its tabs, and writes a PNG of each screen to target/screens/. Not in the default run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final File SCREENS = new File("target/screens");

    private static BackendServer server;

    @BeforeClass
    public static void backend() throws IOException {
        // The stand-in writes what the app posts: it works on a copy of the data folder.
        Path from = new File(System.getProperty("house.data", "stubs/backend/sample-data")).toPath();
        Path data = Files.createTempDirectory("start-data-");
        try (Stream<Path> files = Files.list(from)) {
            for (Path f : (Iterable<Path>) files::iterator) Files.copy(f, data.resolve(f.getFileName()));
        }
        server = BackendServer.start(0, data);
        System.setProperty("house.stub.url", server.url());
    }

    @Test
    public void start() throws IOException {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        idle(Duration.ofMillis(300));
        shot(guide, "1-guide-policy");
        guide.findViewById(R.id.mlvb_ok).performClick();
        idle(Duration.ofMillis(1500));

        Intent next = shadowOf(guide).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(Duration.ofSeconds(2));
        // The home tab asks whether the city may be located: the user says no.
        shot(main, "2-main-location-question");
        View no = main.findViewById(R.id.mlvb_cancel);
        if (no != null) {
            no.performClick();
        }
        int[] tabs = {R.id.cl_home, R.id.cl_house, R.id.cl_live, R.id.cl_community, R.id.cl_mine};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle(Duration.ofSeconds(2));
            shot(main, (i + 3) + "-main-tab" + (i + 1));
        }
        server.stop();
    }

    private static void idle(Duration duration) {
        long end = System.currentTimeMillis() + duration.toMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void shot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(SCREENS, name + ".png"));
    }
}
