// Stand-in for the NoNet library (not served / cannot run here), written from the app's calls: only the members the app uses.
package com.keiferstone.nonet;

import android.content.Context;

/**
 * Entry point: configure() holds the process-wide poll settings, check() makes a Monitor.
 * Times are in seconds. The system property "nonet.endpoint", when set, points the monitor at
 * another host; otherwise the endpoint set through configure() (or the default host) is polled.
 */
public final class NoNet {
    static final String DEFAULT_ENDPOINT = "https://www.google.com";

    static String endpoint;
    static int timeout = 5;
    static int connectedPollFrequency = 60;
    static int disconnectedPollFrequency = 5;

    private NoNet() {
    }

    public static Configuration configure() {
        return new Configuration();
    }

    public static Monitor.Builder check(Context context) {
        return new Monitor.Builder(context);
    }

    static String endpoint() {
        return System.getProperty("nonet.endpoint", endpoint != null ? endpoint : DEFAULT_ENDPOINT);
    }

    /**
     * Each setting applies as soon as it is set.
     */
    public static final class Configuration {

        Configuration() {
        }

        public Configuration endpoint(String endpoint) {
            NoNet.endpoint = endpoint;
            return this;
        }

        public Configuration timeout(int timeout) {
            NoNet.timeout = timeout;
            return this;
        }

        public Configuration connectedPollFrequency(int connectedPollFrequency) {
            NoNet.connectedPollFrequency = connectedPollFrequency;
            return this;
        }

        public Configuration disconnectedPollFrequency(int disconnectedPollFrequency) {
            NoNet.disconnectedPollFrequency = disconnectedPollFrequency;
            return this;
        }
    }
}
