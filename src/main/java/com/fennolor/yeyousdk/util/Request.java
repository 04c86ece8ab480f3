/*
 * Sends one JSON POST through HttpURLConnection and reads the whole reply as UTF-8 text, and every
 * I/O failure turns into null.
 */
package com.fennolor.yeyousdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Request {

    /**
     * POSTs the JSON body to the url and gives back the reply's text, or null when the request fails.
     */
    public static String httpPost(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // Connecting and reading are each limited to 10 s, and a timeout throws IOException,
            // which gives null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // This is needed before getOutputStream so the connection can carry a request body.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws IOException for an error status such as 404 or 500, so those
            // replies also give null.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    reply.write(buf, 0, n);
                }
                // Decoding only after every byte is gathered keeps a multi-byte character intact
                // when it falls across two 4096-byte reads.
                return reply.toString("UTF-8");
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                // This runs on success and on failure, so the connection is released either way.
                conn.disconnect();
            }
        }
    }
}
