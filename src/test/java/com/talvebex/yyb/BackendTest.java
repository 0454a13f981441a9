package com.talvebex.yyb;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.Callable;

import server.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the backend stand-in on a free port, the app pointed at it through okgo.redirect. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected static Backend backend;
    private static int serial;

    @BeforeClass
    public static void startBackend() throws IOException {
        if (backend == null) {
            backend = Backend.start(0);
        }
        System.setProperty("okgo.redirect", backend.url());
    }

    /** A name no other test has used on this backend. */
    protected static String unique(String prefix) {
        return prefix + System.nanoTime() % 100000 + (++serial);
    }

    /** Runs the main looper until the condition holds; the answers come from OkHttp's threads. */
    protected static void waitFor(Callable<Boolean> done) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }
}
