package com.dorbetec.garut;

import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Starts the backend stand-in once, on the port that the build reserved and that garut.endpoint names. */
final class TestBackend {
    private static BackendServer server;

    static synchronized BackendServer start() throws Exception {
        if (server == null) {
            server = BackendServer.start(Integer.getInteger("backend.port"), Paths.get("stubs/server/seed.json"));
        }
        return server;
    }

    /**
     * start(), for a screen that shows covers: Robolectric creates no manifest provider by itself, and
     * on a device Picasso's provider gives it its context.
     */
    static void startForScreens() throws Exception {
        start();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dorbetec.garut.com.squareup.picasso");
    }

    /** Runs the main looper until the asynchronous answer arrives (the network runs on other threads). */
    static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return answer.get();
    }

    /** Runs the main looper until the list shows rows (the server answered and the list was laid out). */
    static void awaitRows(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 500 && list.getChildCount() == 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The answer of one call: its body, or the Retrofit error. */
    static final class Answer<T> implements Callback<T> {
        final AtomicReference<Object> result = new AtomicReference<>();

        @Override
        public void success(T body, Response response) {
            result.set(body);
        }

        @Override
        public void failure(RetrofitError error) {
            result.set(error);
        }

        Object get() throws InterruptedException {
            Object answer = await(result);
            assertNotNull("no answer from the backend", answer);
            return answer;
        }
    }
}
