/*
 * Robolectric finds this class through its plugin lookup and calls onSetupApplicationState before
 * each test. The method cancels every queued request using a filter that accepts all of them.
 */
package app.admin.cerappiitk;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before each test's setup, cancels the requests that the last test left in flight. Robolectric runs
 * the main looper while it sets up the next test, before that test has an application: a late
 * answer handled there (an EventsActivity list bound through Html.fromHtml, say) fails that test.
 * Registered in META-INF/services.
 */
public class CancelLeftoverRequests implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // Skipped while no application exists yet, because the queue is fetched through it.
        if (RuntimeEnvironment.application != null) {
            AppRequestQueue.get(RuntimeEnvironment.application).cancelAll(request -> true);
        }
    }
}
