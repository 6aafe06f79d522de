// Stand-in for the NoNet library (not served / cannot run here), written from the app's calls: only the members the app uses.
package com.keiferstone.nonet;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Polls NoNet's endpoint with an HTTP GET on a background thread: connected while it answers.
 * The first result and every change are reported on the main thread, 100 for connected and 101
 * for disconnected. Polling stops once the Activity it was started for is destroyed, or on stop().
 */
public class Monitor {
    static final int CONNECTED = 100;
    static final int DISCONNECTED = 101;

    public interface Callback {
        void onConnectionEvent(int connectionEvent);
    }

    private final Context context;
    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;
    private Thread thread;

    Monitor(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    void start() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                poll();
            }
        }, "NoNet-Monitor");
        thread.setDaemon(true);
        thread.start();
    }

    private void poll() {
        int lastEvent = 0;
        while (!stopped && !isOwnerGone()) {
            boolean connected = probe();
            final int event = connected ? CONNECTED : DISCONNECTED;
            if (event != lastEvent && callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!stopped)
                            callback.onConnectionEvent(event);
                    }
                });
            }
            lastEvent = event;
            int seconds = connected ? NoNet.connectedPollFrequency : NoNet.disconnectedPollFrequency;
            try {
                Thread.sleep(seconds * 1000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void stop() {
        stopped = true;
        if (thread != null)
            thread.interrupt();
    }

    private boolean isOwnerGone() {
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    private static boolean probe() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(NoNet.endpoint()).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(NoNet.timeout * 1000);
            connection.setReadTimeout(NoNet.timeout * 1000);
            connection.setUseCaches(false);
            return connection.getResponseCode() > 0;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    public static class Builder {
        private final Context context;
        private Callback callback;

        Builder(Context context) {
            this.context = context;
        }

        public Builder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Monitor start() {
            Monitor monitor = new Monitor(context, callback);
            monitor.start();
            return monitor;
        }
    }
}
