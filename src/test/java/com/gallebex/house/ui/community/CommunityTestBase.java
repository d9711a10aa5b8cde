package com.gallebex.house.ui.community;

import com.gallebex.house.testing.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the community and activity-centre tests: the backend stand-in on
 * src/test/resources/community for the whole test class.
 */
public abstract class CommunityTestBase {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start("community");
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }
}
