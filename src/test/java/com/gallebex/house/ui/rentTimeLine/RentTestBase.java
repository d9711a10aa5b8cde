package com.gallebex.house.ui.rentTimeLine;

import com.gallebex.house.testing.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the rent tests: the backend stand-in on src/test/resources/rent for the whole test
 * class.
 */
public abstract class RentTestBase {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start("rent");
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }
}
