package com.pelbenix.izijia;

import android.graphics.Bitmap;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.IntFunction;

import okhttp3.OkHttpClient;
import standin.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in once for the test JVM and waits for answers on the main looper. */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer start() {
        if (server == null) {
            // Robolectric's native runtime looks up its JNI classes (file descriptors, NIO buffers)
            // on first use through one global JNIEnv that every calling thread overwrites, so the
            // app's image threads decoding their first files at once can abort the JVM ("Class not
            // found: java/nio/FloatBuffer"). One buffer copy here makes that lookup on this thread.
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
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

    /** A test's answer for one route, given the request and the route's own handler. */
    public interface Answer {
        String handle(BackendServer.Request request, BackendServer.Handler own) throws Exception;
    }

    /** Answers a route with answer for one test; close() gives the route its own handler back. */
    public static AutoCloseable override(String route, Answer answer) {
        AtomicReference<BackendServer.Handler> own = new AtomicReference<>();
        own.set(start().route(route, r -> answer.handle(r, own.get())));
        return () -> start().route(route, own.get());
    }

    /** Whether the OkHttp client in owner's static field has had every answer handed on. */
    public static boolean answered(Class<?> owner, String field) {
        try {
            Field client = owner.getDeclaredField(field);
            client.setAccessible(true);
            return ((OkHttpClient) client.get(null)).dispatcher().runningCallsCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fails unless the route was asked for, and every time through TLS, not in plain HTTP. */
    public static void assertSentOverTls(String route) {
        if (!start().requests().contains(route)) throw new AssertionError(route + " was not asked for");
        if (start().plainRequests().contains(route)) throw new AssertionError(route + " went in plain HTTP");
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
