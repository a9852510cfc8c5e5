/*
 * Checks that the app's server answers by trying TCP connections to its host and port. The caller
 * supplies the tries, the per-try timeout and a buffer to log into, and reads the result from the
 * same entity.
 */
package com.calsania.lvdaocheng.common.util;

import com.calsania.lvdaocheng.common.http.api.URLConstant;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

/**
 * Checks that the app's server (URLConstant.BASE_URL) answers, by opening TCP connections to it.
 */
public class PingNetUtil {

    public static class PingNetEntity {
        private final int pingCount;
        private final int pingWtime;
        private final StringBuffer resultBuffer;
        /**
         * The result is false until a try connects.
         */
        private boolean result;

        /**
         * @param pingCount    tries
         * @param pingWtime    seconds to wait for each
         * @param resultBuffer receives a line per try
         */
        public PingNetEntity(int pingCount, int pingWtime, StringBuffer resultBuffer) {
            this.pingCount = pingCount;
            this.pingWtime = pingWtime;
            this.resultBuffer = resultBuffer;
        }

        public boolean isResult() {
            return result;
        }

        public StringBuffer getResultBuffer() {
            return resultBuffer;
        }
    }

    /** Succeeds as soon as one try connects. */
    public static PingNetEntity ping(PingNetEntity entity) {
        URI uri = URI.create(URLConstant.BASE_URL);
        // The port is the explicit one in BASE_URL, or else 443 for https and 80 for anything
        // else.
        int port = uri.getPort() > 0 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
        // The loop stops after the first successful connect. pingCount of 0 or less gives false
        // with an empty log.
        for (int i = 0; i < entity.pingCount && !entity.result; i++) {
            long start = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                // This blocks for up to pingWtime seconds, so it must not run on the main thread,
                // where Android forbids network calls.
                socket.connect(new InetSocketAddress(uri.getHost(), port), entity.pingWtime * 1000);
                entity.result = true;
                entity.resultBuffer.append(uri.getHost()).append(": ")
                        .append(System.currentTimeMillis() - start).append(" ms\n");
            } catch (Exception e) {
                // A failed try logs the exception message, and the next try starts at once.
                entity.resultBuffer.append(uri.getHost()).append(": ").append(e.getMessage()).append('\n');
            }
        }
        return entity;
    }
}
