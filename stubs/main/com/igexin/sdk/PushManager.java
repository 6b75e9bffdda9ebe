package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the push-notification SDK, which no registry serves: initialize only notes the
 * call; no push service is reached and no message arrives.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Log.d("PushManager", "stand-in initialized for " + context.getPackageName());
    }
}
