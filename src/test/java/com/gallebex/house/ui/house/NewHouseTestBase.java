package com.gallebex.house.ui.house;

import com.gallebex.house.testing.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the new-house tests: the backend stand-in on src/test/resources/newhouse for the whole
 * test class.
 */
public abstract class NewHouseTestBase {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start("newhouse");
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }
}
