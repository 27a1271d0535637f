package zalledex.backup.smscontacts.appbackup.drivebackup.adapter;

import android.content.Context;

import zalledex.backup.smscontacts.appbackup.drivebackup.model.DriveMediaModel;

import java.util.List;

/**
 * The photos, videos or documents in a Drive folder: name, kind and size per row. The list is the
 * caller's own, so remove() changes it too.
 */
public class DriveMediaAdapter extends DriveAdapter<DriveMediaModel> {

    public DriveMediaAdapter(Context context, List<DriveMediaModel> list) {
        super(context, list);
    }

    @Override
    protected String detail(DriveMediaModel model) {
        return model.getType();
    }
}
