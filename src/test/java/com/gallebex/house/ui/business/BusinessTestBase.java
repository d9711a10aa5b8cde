package com.gallebex.house.ui.business;

import com.gallebex.house.testing.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the business and shops/offices tests: the backend stand-in on
 * src/test/resources/business for the whole test class.
 */
public abstract class BusinessTestBase {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start("business");
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }
}
