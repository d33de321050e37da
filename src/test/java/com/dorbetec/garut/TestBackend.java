package com.dorbetec.garut;

import static org.junit.Assert.assertNotNull;

import android.os.Looper;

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

    /** Runs the main looper until the asynchronous answer arrives (the network runs on other threads). */
    static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return answer.get();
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
