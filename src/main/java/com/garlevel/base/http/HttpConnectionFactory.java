/*
 * Opens an HttpURLConnection for a URL with a 15 s connect timeout and a 30 s read timeout, and
 * returns it not yet connected, for the caller to configure and use.
 */
package com.garlevel.base.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnectionFactory {
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    public static HttpURLConnection createConnection(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            return conn;
        } catch (IOException e) {
            // A malformed URL throws MalformedURLException, which is an IOException, so it also
            // ends up here, rethrown unchecked with the URL as the message.
            throw new IllegalArgumentException(url, e);
        }
    }
}
