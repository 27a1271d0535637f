package zalledex.backup.smscontacts.appbackup.drivebackup.sdCard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holds the two storage rows of BackupStorageActivity, each with its own RadioButton. The radio
 * buttons sit inside the rows, so a RadioGroup would not see them; the activity unchecks the
 * other button itself.
 */
public class MyRadioGroup extends LinearLayout {

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
