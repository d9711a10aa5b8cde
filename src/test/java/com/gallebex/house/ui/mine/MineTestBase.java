package com.gallebex.house.ui.mine;

import com.gallebex.house.testing.Backend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the mine, login, feedback and recharge tests: the backend stand-in on src/test/resources/mine
 * for the whole test class, and the screens a test opened closed after it.
 */
public abstract class MineTestBase {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start("mine");
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @After
    public void closeScreens() {
        MineSession.closeAll();
    }
}
