/*
 * Tries the Uri's forms in a fixed order. A file scheme returns its path as it is. A document Uri
 * is split into a type and an id at the first colon and resolved by its provider's authority. Any
 * other content Uri is asked for its _data column. getDataColumn does every provider query and
 * turns an empty result or a thrown exception into null.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.SdCardUtility;

import java.io.File;

/**
 * The file path behind a picked Uri: a file Uri, a document of the external storage, downloads or
 * media providers, or a content Uri with a _data column. Null when it has none.
 */
public class RealPathUtils {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // The limit of 2 keeps later colons in the path: "primary:Download/a:b.apk" gives
            // "primary" and "Download/a:b.apk".
            String[] split = docId.split(":", 2);
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String rest = split.length > 1 ? split[1] : "";
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + rest;
                }
                // another volume: the SD card when it is the one, else its mount point
                String sd = SdCardUtility.getSdPath();
                // The card is matched when the last segment of its root equals the volume id.
                // Otherwise "ABCD-1234:Backups/x.apk" gives "/storage/ABCD-1234/Backups/x.apk".
                String volume = (sd != null && new File(sd).getName().equals(split[0])) ? sd : "/storage/" + split[0];
                return volume + "/" + rest;
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A "raw:" id carries the absolute path after the prefix, so no query is needed.
                if ("raw".equals(split[0]) && split.length > 1) {
                    return split[1];
                }
                // Any other download id must be numeric. Long.parseLong throws on anything else,
                // outside getDataColumn's catch, so the exception reaches the caller.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                // The part after the colon is the row's _id in the chosen table; for example,
                // "image:42" looks up _id 42 among the images.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            // Only the first row is read. No row, or a null cursor, falls through to null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
