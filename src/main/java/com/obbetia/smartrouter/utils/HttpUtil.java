/*
 * Small helpers built on HttpURLConnection. open gives each connection it makes the same 3-second
 * connect and read timeouts. readText drains a stream into a UTF-8 string, and sendGetRequest
 * combines the two for a GET. isNetWorkAvilable asks the connectivity service whether an active
 * network is connected.
 */
package com.obbetia.smartrouter.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    /** For connecting and for reading each: together under the welcome screen's 7 s sign-in wait. */
    private static final int TIMEOUT_MILLIS = 3000;

    public static boolean isNetWorkAvilable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no active network, which counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    /** The body of a 200 answer, or null when there is no such answer. */
    public static String sendGetRequest(String url) {
        try {
            HttpURLConnection conn = open(url);
            // Any code other than 200, including other 2xx codes, gives null.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK
                    ? readText(conn.getInputStream()) : null;
        } catch (IOException e) {
            // Failures are logged and swallowed, so callers see only null.
            LogTrace.d("HttpUtil", "sendGetRequest", url + ": " + e);
            return null;
        }
    }

    public static HttpURLConnection open(String url) throws IOException {
        // openConnection does not connect yet, so the timeouts set here apply when the request is
        // actually sent.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MILLIS);
        conn.setReadTimeout(TIMEOUT_MILLIS);
        return conn;
    }

    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The stream is closed even when a read fails.
            in.close();
        }
        // The bytes are decoded once at the end, so a multi-byte character split across two reads
        // still decodes correctly.
        return out.toString("UTF-8");
    }
}
