/*
 * Creates one shared Volley RequestQueue on first use. Every screen's requests then go through the
 * same queue and can be cancelled by tag.
 */
package com.teldabex.Utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley RequestQueue, made on first use from the application context.
 */
public class AppController {

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    /**
     * The queue is built from the application context, so it does not keep the first Activity that
     * asked for it.
     */
    private AppController(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads calling at once cannot build two queues. Any context passed
     * after the first call is ignored.
     */
    public static synchronized AppController getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AppController(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
