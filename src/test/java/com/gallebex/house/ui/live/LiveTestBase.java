package com.gallebex.house.ui.live;

import com.gallebex.house.testing.Backend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Base of the live, video, IM and news tests: the backend stand-in on src/test/resources/live for
 * the whole test class, user 7 signed in before each test and the screens it opened closed after it.
 */
public abstract class LiveTestBase {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start("live");
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Before
    public void signInAnchor() {
        LiveSession.signIn();
    }

    @After
    public void closeScreens() {
        LiveSession.closeAll();
    }
}
