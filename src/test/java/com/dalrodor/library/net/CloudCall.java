/*
 * Collects the single result of an OnCallBack and lets a test block until it arrives. The callback
 * methods fill the fields and set done last, and await loops until done is seen or the time runs
 * out.
 */
package com.dalrodor.library.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalrodor.library.net.listener.OnCallBack;

import java.time.Duration;

/**
 * Test helper: an OnCallBack that keeps the answer of one cloud call, and waits for it while
 * running the main looper (Retrofit hands answers to the main thread).
 */
public class CloudCall<T> implements OnCallBack<T> {
    /**
     * The fields are volatile because the answer may be written on a different thread from the one
     * waiting in await.
     */
    public volatile boolean done;
    public volatile T data;
    public volatile int status;
    public volatile String message;

    @Override
    public void onResponse(String requestUrl, T data) {
        this.data = data;
        // done is written after data, so a reader that sees it true also sees the data.
        done = true;
    }

    @Override
    public void onFailure(int status, String errMsg) {
        this.status = status;
        this.message = errMsg;
        // On failure data stays null; on success status stays 0 and message stays null, which the
        // tests use to tell the two apart.
        done = true;
    }

    /** Waits up to the given seconds for the answer; returns this. */
    public CloudCall<T> await(int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done && System.currentTimeMillis() < end) {
            // Each pass runs 10 ms of main-looper work and sleeps 10 ms of real time; a 10 second
            // wait is about 500 passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        if (!done) {
            // Only a missing answer fails here; a failure answer also sets done and is returned.
            throw new AssertionError("no answer from the cloud");
        }
        return this;
    }
}
