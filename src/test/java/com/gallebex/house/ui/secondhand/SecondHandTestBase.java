package com.gallebex.house.ui.secondhand;

import com.gallebex.house.testing.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the second-hand tests: the backend stand-in on src/test/resources/secondhand for the
 * whole test class.
 */
public abstract class SecondHandTestBase {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start("secondhand");
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }
}
