/*
 * Lazily builds one Volley RequestQueue on the first call and returns that same instance to every
 * later caller.
 */
package app.admin.cerappiitk;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Process-wide Volley queue. Every screen adds its requests here, so the queue's dispatcher
 * threads are started once, not again for each request or screen.
 */
public class AppRequestQueue {

    private static RequestQueue queue;

    public static synchronized RequestQueue get(Context context) {
        if (queue == null) {
            // The application context is kept rather than the caller's activity, so the static
            // queue does not keep a closed screen alive.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
