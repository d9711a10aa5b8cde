package com.gallebex.house.ui.home_furnishing;

import com.gallebex.house.testing.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the furnishing tests: the backend stand-in on src/test/resources/furnishing for the
 * whole test class.
 */
public abstract class FurnishingTestBase {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start("furnishing");
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }
}
