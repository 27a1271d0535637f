/*
 * Looks up the text view and a second view of one file-list row by id; an exception during the
 * lookup is swallowed and leaves the fields unset.
 */
package zalledex.backup.smscontacts.appbackup.internalbackups.classes;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zalledex.backup.smscontacts.appbackup.R;

public class FileListHolder extends RecyclerView.ViewHolder {
    public TextView tDetail;
    public View view;

    public FileListHolder(View itemView) {
        super(itemView);
        try {
            tDetail = itemView.findViewById(R.id.textview_filelist);
            view = itemView.findViewById(R.id.view);

        } catch (Exception e) {
            e.toString();
        }
    }
}
