package zalledex.backup.smscontacts.appbackup.drivebackup;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * A task that shows its progress in the ProgressDialog it was given. The dialog's Cancel button
 * cancels the task; the work in the background checks isCancelled().
 */
public abstract class BackupTask<P, R>
        extends AsyncTask<P, Integer, R>
{
    protected ProgressDialog progressDialog;

    public BackupTask(ProgressDialog progressDialog)
    {
        this.progressDialog = progressDialog;
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
                progressDialog.getContext().getText(android.R.string.cancel),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        cancel(false);
                    }
                });
    }

    /**
     * Called from the background thread: position rows of count are done.
     */
    public void progress(int position, int count)
    {
        publishProgress(position, count);
    }

    @Override
    public void onProgressUpdate(Integer... progress)
    {
        progressDialog.setMax(progress[1]);
        progressDialog.setProgress(progress[0]);
    }
}
