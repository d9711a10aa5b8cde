package com.gallebex.house.ui.home;

import com.gallebex.house.testing.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the home and main-tab tests: the backend stand-in on src/test/resources/home for the whole
 * test class.
 */
public abstract class HomeTestBase {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start("home");
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }
}
