package com.syvodex.client;

import android.os.Looper;

import com.syvodex.stubs.StubServers;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: starts the stand-in servers and points the app at them before the app is
 * created.
 */
public abstract class WithStandIns {

    protected static StubServers servers;

    @BeforeClass
    public static void startStandIns() throws IOException {
        servers = StubServers.start(0, 0);
        servers.pointAppAtThisMachine();
    }

    @AfterClass
    public static void stopStandIns() {
        servers.stop();
        StubServers.approvePayments(false);
    }

    /**
     * Runs the main looper until the condition holds, for thirty seconds at most.
     */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Signs a user up on the backend stand-in and returns its JSON answer (apikey, userId).
     */
    protected static String signUp(String email, String password) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(servers.httpUrl() + "/v1/registration/user/").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"email\":\"" + email + "\",\"password\":\"" + password + "\",\"firstName\":\"Ann\","
                    + "\"lastName\":\"Lee\",\"phone\":\"+380501234567\",\"country\":\"UA\"}").getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
