// Stand-in for AndroidX's FileProvider (served only as an AAR): a ContentProvider that the manifest
// declares, and getUriForFile for files under the external cache dir, the one root that
// res/xml/file_paths.xml names ("external_cache").
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProvider extends ContentProvider {
    private static final String ROOT_NAME = "external_cache";

    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            String root = context.getExternalCacheDir().getCanonicalPath();
            String path = file.getCanonicalPath();
            if (!path.startsWith(root + "/")) {
                throw new IllegalArgumentException("Failed to find configured root that contains " + path);
            }
            return new Uri.Builder().scheme("content").authority(authority)
                    .appendPath(ROOT_NAME).appendEncodedPath(Uri.encode(path.substring(root.length() + 1), "/")).build();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    // What a receiving app reads through the uri: the file, read only.
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode argument is ignored and the file always opens read-only, whereas AndroidX opens
        // it in the requested mode.
        String path = uri.getPath().substring(ROOT_NAME.length() + 2);
        return ParcelFileDescriptor.open(new File(getContext().getExternalCacheDir(), path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // AndroidX answers the MIME type from the file's extension; this stub gives null.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
