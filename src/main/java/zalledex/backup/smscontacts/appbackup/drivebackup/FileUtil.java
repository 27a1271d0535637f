package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.SdCardUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies and deletes backup files. The SD card is written through the Storage Access Framework,
 * in the folder the user granted (SharedPreferenceUri); internal storage by plain paths.
 */
public class FileUtil {

    /**
     * Copies the file at srcPath as the document named destName in the folder destDirDocUri (a
     * document URI of the granted tree), writing over a document of that name. False when anything
     * fails.
     */
    public static boolean copyFile(String srcPath, String destName, Uri destDirDocUri, Context context) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            ContentResolver resolver = context.getContentResolver();
            DocumentFile existing = DocumentFile.fromTreeUri(context, destDirDocUri).findFile(destName);
            Uri dest = existing != null ? existing.getUri()
                    : DocumentsContract.createDocument(resolver, destDirDocUri, getMimeType(destName), destName);
            if (dest == null) {
                return false;
            }
            out = resolver.openOutputStream(dest, "wt");
            copy(in, out);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Copies srcDir/fileName to destDir/fileName by plain paths, making destDir when missing.
     */
    public static void copyFileKit(String srcDir, String fileName, String destDir) {
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(new File(srcDir, fileName));
            out = new FileOutputStream(new File(dir, fileName));
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Deletes a file (a folder with its content when isDirectory). A file on the card goes through
     * the granted tree: uri is the tree or a document in it, and the document is found by the
     * file's path below the card's root. A file in the temp folder (Constant.TEMP_PATH) is a copy
     * of the card's document at the same path below the card's root: both are deleted. Any other
     * file, or an empty uri, is deleted by path.
     */
    public static boolean deleteFile(File file, boolean isDirectory, Context context, Uri uri) {
        String sd = SdCardUtility.getSdPath();
        if (uri.toString().isEmpty() || sd == null) {
            return delete(file, isDirectory);
        }
        String path = file.getAbsolutePath();
        String temp = new File(Constant.TEMP_PATH).getAbsolutePath() + "/";
        if (path.startsWith(temp)) {
            delete(file, isDirectory);
            path = sd + "/" + path.substring(temp.length());
        }
        if (!path.startsWith(sd + "/")) {
            return delete(file, isDirectory);
        }
        try {
            Uri treeUri = DocumentsContract.buildTreeDocumentUri(uri.getAuthority(), DocumentsContract.getTreeDocumentId(uri));
            DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);
            for (String name : path.substring(sd.length() + 1).split("/")) {
                document = document.findFile(name);
                if (document == null) {
                    return false;
                }
            }
            return document.delete();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean delete(File file, boolean isDirectory) {
        if (isDirectory) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child, child.isDirectory());
                }
            }
        }
        return file.delete();
    }

    private static String getMimeType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mime == null ? "application/octet-stream" : mime;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        out.flush();
    }

    private static void close(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }
}
