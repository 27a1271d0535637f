/*
 * Callback for a scan: it signals the start, reports progress by file name, and at the end hands
 * over the list of paths found.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.callback;

import java.util.List;

public interface IScanCallback {

    void onBegin();

    void onFinish(List<String> scanedPath);

    void onProgress(String fileName);
}
