package app.admin.cerappiitk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide singleton over the "CER_FCM" preferences.
 */
public class FcmTokenStore {

    private static Context appContext;

    private static FcmTokenStore instance;

    /**
     * Context is passed
     *
     * @param context Context used to access the preferences
     * @return Instance of the Class
     */
    public static synchronized FcmTokenStore getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is kept, in a static field. Contexts passed to later
            // calls are ignored.
            instance = new FcmTokenStore(context);
        }
        return instance;
    }

    /**
     * @param appContext Context used to access the preferences
     */
    private FcmTokenStore(Context appContext) {
        FcmTokenStore.appContext = appContext;
    }

    /**
     * @return the saved token if present else null
     */
    public String getToken() {
        return appContext.getSharedPreferences("CER_FCM", Context.MODE_PRIVATE).getString("CER_TAG", null);
    }

    /**
     * @param token value that is to be saved
     * @return always true
     */
    public boolean saveToken(String token) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences("CER_FCM", Context.MODE_PRIVATE).edit();
        editor.putString("CER_TAG", token);

        // apply updates the in-memory preferences at once, so getToken sees the value immediately,
        // but the disk write finishes in the background. The true returned does not confirm that
        // write.
        editor.apply();
        return true;
    }

}
