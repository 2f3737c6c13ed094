/*
 * Static helpers for checking and requesting WRITE_EXTERNAL_STORAGE and for creating the CERAPP
 * folder on external storage, where MessageAdapter saves and opens attachments. None of them keep
 * any state.
 */
package app.admin.cerappiitk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

public class StorageUtils {
    public static boolean hasPermission(Context context, String permission) {
        // True only when the permission is currently granted. A denied permission and one not yet
        // requested both give false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void createAppFolder() {
        File folder = new File(Environment.getExternalStorageDirectory() + "/CERAPP");
        // mkdirs returns false when the folder already exists or cannot be made. In either case it
        // is called once more, and that result is ignored.
        if (!folder.mkdirs()) {
            folder.mkdirs();
        }
    }

    public static boolean hasStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestStoragePermission(Context context) {
        // Returns at once, because the answer arrives later in the Activity's
        // onRequestPermissionsResult with request code 100. The context must be an Activity, or
        // the cast throws ClassCastException.
        ActivityCompat.requestPermissions((Activity) context,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
    }
}
