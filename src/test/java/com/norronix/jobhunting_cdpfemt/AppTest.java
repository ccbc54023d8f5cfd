package com.norronix.jobhunting_cdpfemt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norronix.jobhunting_cdpfemt.utils.RxBus;

import java.lang.reflect.Field;
import java.security.Security;
import java.util.function.BooleanSupplier;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Base of the app's tests: the server stand-in runs in-process, and BouncyCastle stands first
 * among the providers, as Android's does (RSAUtil asks for a 64-bit AES key generator).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @org.junit.Before
    public void registerProvider() {
        Security.removeProvider("BC");
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    /**
     * All test classes run in one JVM, and Robolectric resets Android's state for each test but
     * not the app's and its libraries' statics. Two of them act on a test through what an earlier
     * one left: RxBus still holds the subscribers of the screens earlier tests opened and never
     * destroyed (a post then also reaches them), and xUtils drops an @Event click that comes less
     * than 300 ms after the last one, whichever test made it. A new test starts as a new process.
     */
    @org.junit.Before
    public void resetAppStatics() {
        RxBus.singleton().clear();
        forgetLastClick();
    }

    /** Clears xUtils' time of the last @Event click, so the next click is not taken for a double tap. */
    public static void forgetLastClick() {
        try {
            Field lastClick = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler")
                    .getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; network replies come from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The whole body at the URL (a page or a file of the stand-in). */
    public static byte[] fetch(String url) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The text of the TextView with the id on the screen. */
    public static String text(android.app.Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with the id under the view (a list row, say). */
    public static String text(android.view.View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /** The list laid out at 1080 x 1920 px, so that the rows that fit there are bound. */
    public static android.support.v7.widget.RecyclerView layOut(android.support.v7.widget.RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
