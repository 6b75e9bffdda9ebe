/*
 * Debug logging that puts the given method name in front of each message.
 */
package com.obbetia.smartrouter.utils;

import android.util.Log;

public class LogTrace {
    public static void d(String tag, String method, String message) {
        Log.d(tag, method + ": " + message);
    }
}
