package com.pelbenix.izijia;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.IntFunction;

import standin.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in once for the test JVM and waits for answers on the main looper. */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                server = new BackendServer().start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Adds count rows, made by row(0..count-1), to a list of the stand-in's data for one test;
     * close() takes them out again.
     */
    public static AutoCloseable extraRows(String list, int count, IntFunction<JsonObject> row) {
        JsonArray rows = start().data(list).getAsJsonArray();
        List<JsonObject> added = new ArrayList<>();
        for (int i = 0; i < count; i++) added.add(row.apply(i));
        for (JsonObject r : added) rows.add(r);
        return () -> {
            for (JsonObject r : added) rows.remove(r);
        };
    }

    /** Runs the main looper until the condition holds; fails after 60 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
