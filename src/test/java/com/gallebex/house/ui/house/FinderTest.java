package com.gallebex.house.ui.house;

import static org.junit.Assert.assertTrue;

import com.gallebex.house.R;
import com.gallebex.house.testing.Backend;
import com.gallebex.house.ui.house.activity.OneKeyFindHouseActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The one-key house finder request, sent with the logged-in user's phone. */
@RunWith(RobolectricTestRunner.class)
public class FinderTest {
    @BeforeClass
    public static void backend() throws Exception {
        Backend.start("newhouse");
    }

    @AfterClass
    public static void noBackend() {
        Backend.stop();
    }

    @After
    public void out() {
        NhScreens.logOut();
    }


    @Test
    public void finderRequestIsSent() throws Exception {
        NhScreens.logIn();
        OneKeyFindHouseActivity a = NhScreens.open(OneKeyFindHouseActivity.class, null);
        a.findViewById(R.id.mlvb_ok).performClick();
        Backend.await(a::isFinishing);
        String sent = new String(Files.readAllBytes(Backend.server().dataDir().resolve("signups.json")),
                StandardCharsets.UTF_8);
        assertTrue(sent.contains("13900000007"));
    }
}
