package com.eldero.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/**
 * Runs the content server stand-in on data a test gives it, as the app's HTTP proxy, and waits for
 * the app's asynchronous replies.
 */
public class ContentServerRule extends ExternalResource {

    private ContentServer server;

    /** Starts the server on the given JSON data (single quotes allowed for double). */
    public void serve(String json) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = ContentServer.fromJson(json.replace('\'', '"'));
        server.start(0);
        server.useAsProxy();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The verification code the server last sent to a phone number or login id. */
    public String sentCode(String to) {
        return server.sentCode(to);
    }

    /** Stops the server, so the app's next requests fail. */
    public void stop() {
        server.stop();
        server = null;
    }

    /** Runs the main looper until the condition holds, for up to 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    @Override
    protected void after() {
        if (server != null) {
            server.stop();
        }
    }
}
