/*
 * One static method serves callers that need a real filesystem path for a picked file. For content
 * URIs it queries the resolver for a name and copies the bytes into the cache folder, which is
 * blocking I/O on the calling thread.
 */
package app.admin.cerappiitk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gives a picked file a path on this device whose last segment is the file's name.
 */
public class FilePathUtils {

    /**
     * A content URI is copied into the cache folder under its DISPLAY_NAME and that copy's path is
     * returned; for any other URI (a file URI) its own path is returned.
     */
    public static String getFilePath(Context context, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            String name = null;
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // Only the first row is read; its DISPLAY_NAME, for example report.pdf,
                        // becomes the cache file name.
                        name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    cursor.close();
                }
            }
            // Falls back to the URI's last path segment when the provider returns no cursor, no
            // row or a null name.
            if (name == null) {
                name = uri.getLastPathSegment();
            }
            // A later pick with the same name overwrites the earlier cached copy.
            File file = new File(context.getCacheDir(), name);
            try {
                InputStream in = context.getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            } catch (IOException e) {
                // On a read or write failure the exception is only logged and the path is still
                // returned, so the file there may be partial or absent.
                e.printStackTrace();
            }
            return file.getAbsolutePath();
        }
        return uri.getPath();
    }
}
