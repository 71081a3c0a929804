package com.cyrelia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyrelia.server.AccountServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Runs the account server stand-in for a test, keeps what it prints, and waits for answers.
 */
public final class TestServer {
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    private static PrintStream original;

    public static AccountServer start(boolean needAuth, boolean ageVerification) throws IOException {
        original = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                synchronized (OUTPUT) {
                    OUTPUT.write(b);
                }
                original.write(b);
            }
        }, true));
        return AccountServer.start(needAuth, ageVerification);
    }

    public static void stop(AccountServer server) {
        server.stop();
        System.setOut(original);
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the server to print a line holding this text, and gives that line.
     */
    public static String awaitLine(String text) {
        String[] found = new String[1];
        await(() -> (found[0] = line(text)) != null);
        return found[0];
    }

    /**
     * The last whole line the server printed that holds this text, or null.
     */
    public static String line(String text) {
        String output;
        synchronized (OUTPUT) {
            output = new String(OUTPUT.toByteArray(), StandardCharsets.UTF_8);
        }
        String found = null;
        String[] lines = output.split("\n", -1);
        for (int i = 0; i < lines.length - 1; i++) {
            if (lines[i].contains(text)) {
                found = lines[i];
            }
        }
        return found;
    }

    public static void clearOutput() {
        synchronized (OUTPUT) {
            OUTPUT.reset();
        }
    }
}
