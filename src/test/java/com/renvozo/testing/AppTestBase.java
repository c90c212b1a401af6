package com.renvozo.testing;

import org.junit.After;
import org.koin.core.context.GlobalContext;

/**
 * Base of the Robolectric tests: Robolectric makes a new application (and so a new Koin start) for each test in
 * one JVM, where a device makes one per process; stop Koin after each test.
 */
public abstract class AppTestBase {
    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stop();
    }
}
