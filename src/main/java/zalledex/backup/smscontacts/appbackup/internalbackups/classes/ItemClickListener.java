/*
 * Callback a row holder calls with the tapped view and its position.
 */
package zalledex.backup.smscontacts.appbackup.internalbackups.classes;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int position);
}
