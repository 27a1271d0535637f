package zalledex.backup.smscontacts.appbackup.drivebackup.docsbackup;

import android.content.Context;

import zalledex.backup.smscontacts.appbackup.internalbackups.adapter.FileListAdapter;

import java.util.ArrayList;

/**
 * DocsFragment's list of document paths: one path per row, as FileListAdapter shows them.
 */
public class DocListAdapter extends FileListAdapter {

    public DocListAdapter(Context context, ArrayList<String> filesList) {
        super(context, filesList);
    }
}
