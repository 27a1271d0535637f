/*
 * Runs one exporter, chosen by numeric id, in the background while a progress dialog is shown,
 * then reports the result in toasts. The constructor gets the Exporter from Exporter.getById and
 * sets up the dialog. onPreExecute shows the dialog, and doInBackground calls export(); if export
 * throws, the exception is stored and -1 is returned. onPostExecute reads the returned count: a
 * positive count may copy the exported files to the SD card, 0 means there was nothing to export,
 * and -1 with a stored exception shows the error. The finally block dismisses the dialog after any
 * outcome, and onCancelled asks the exporter to stop.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.exporter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.BackupFilesListAdapter;
import zalledex.backup.smscontacts.appbackup.drivebackup.BackupTask;
import zalledex.backup.smscontacts.appbackup.drivebackup.FileUtil;
import zalledex.backup.smscontacts.appbackup.drivebackup.SharedPreferenceStorage;
import zalledex.backup.smscontacts.appbackup.drivebackup.SharedPreferenceUri;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.SdCardUtility;

import java.io.File;

public class ExportTask
        extends BackupTask<Void, Integer>
{
    /**
     * List that is reset after a successful export; it may be null.
     */
    private BackupFilesListAdapter listAdapter;
    /**
     * Written by doInBackground when export throws, and read later in onPostExecute to build the
     * failure message.
     */
    private Exception              exception;
    private Exporter               exporter;
    private int                    id;

    public ExportTask(ProgressDialog pg, BackupFilesListAdapter listAdapter, int id)
    {
        super(pg);
        this.listAdapter = listAdapter;
        // The positive button gets no label and no click listener.
        progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, null,
                (DialogInterface.OnClickListener) null);
        progressDialog.setTitle(R.string.dialog_export);
        // The exporter is passed this task. If getById gives null, export() in doInBackground
        // throws a NullPointerException, which is caught and becomes -1.
        exporter = Exporter.getById(id, this);
        this.id = id;

    }

    /**
     * Exporters that hold this task can get a Context from it, namely the dialog's context.
     */
    public Context getContext()
    {
        return progressDialog.getContext();
    }

    @Override
    public Integer doInBackground(Void... voids)
    {
        // Sends the pair (0, id). onProgressUpdate handles a first value of 0 itself and does not
        // pass it on to the base class.
        publishProgress(0, id);
        try
        {
            // The result is a count: onPostExecute treats a value above 0 as success and 0 as no
            // data.
            return exporter.export();
        }
        catch (Exception e)
        {
            // Any failure becomes -1 with the exception kept, so the message can be shown on the
            // UI thread in onPostExecute.
            exception = e;
            return -1;

        }
    }

    @Override
    public void onPostExecute(Integer c)
    {

        progressDialog.setProgress(0);

        try
        {
            // If c is null, unboxing throws here and the catch block below shows the error toast.
            if (c > 0)
            {
                // The Restore tab's list shows the new files (the Backup tab passes no list).
                if (listAdapter != null)
                {
                    listAdapter.reset();
                }
                // Entries can be null; each copy loop below skips null names.
                String[] exportedFilenames = exporter.getExportedFilenames();
                // Holds the saved tree URI, which is the copy target on Lollipop and later.
                SharedPreferenceUri spUri = new SharedPreferenceUri(progressDialog.getContext());
                SharedPreferenceStorage sStorage = new SharedPreferenceStorage(progressDialog
                                                                                       .getContext
                                                                                               ());
                // For the "internal" location a toast is shown and no files are copied.
                if (sStorage.getLocation().equalsIgnoreCase("internal"))
                {
                    Toast.makeText(progressDialog.getContext(), "Exported Into : " + Constant
                            .BASE_PATH + "BackupRestore", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // From API 21 on, files are copied through a document URI; older versions copy
                    // by file path with copyFileKit.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        if (SdCardUtility.isSdExist())
                        {
                            Toast.makeText(progressDialog.getContext(), "Exported Into : " +
                                    SdCardUtility.getSdPath() + "/BackupRestore", Toast
                                                   .LENGTH_LONG).show();


                            for (String filename : exportedFilenames)
                            {
                                if (filename != null)
                                {

                                    // Copies each exported file, under the last part of its path,
                                    // into the folder given by the saved URI.
                                    FileUtil.copyFile(filename, new File
                                            (filename)
                                            .getName(), Uri
                                            .parse(spUri.getUri
                                                    ()), progressDialog.getContext());
                                    Log.w("Files", filename);
                                }
                            }

                        }
                        else
                        {
                            // The SD location is chosen but no card is found, so the base path is
                            // reported instead.
                            Toast.makeText(progressDialog.getContext(), "Exported Into : " +
                                    Constant.BASE_PATH + "BackupRestore", Toast.LENGTH_LONG)
                                 .show();
                        }
                    }
                    else
                    {

                        if (SdCardUtility.isSdExist())
                        {
                            Toast.makeText(progressDialog.getContext(), "Exported Into : " +
                                    SdCardUtility.getSdPath() + "/BackupRestore", Toast
                                                   .LENGTH_LONG).show();

                            for (String filename : exportedFilenames)
                            {
                                if (filename != null)
                                {


                                    // The source folder here is always TEMP_PATH +
                                    // "BackupRestore"; only the file name is taken from each
                                    // exported path.
                                    FileUtil.copyFileKit(Constant.TEMP_PATH + "BackupRestore",
                                            new File(filename)
                                                    .getName(), SdCardUtility.getSdPath() +
                                            "/BackupRestore");
                                    Log.w("Files", filename);
                                }
                            }


                        }
                        else
                        {
                            Toast.makeText(progressDialog.getContext(), "Exported Into : " +
                                    Constant.BASE_PATH + "BackupRestore", Toast.LENGTH_LONG)
                                 .show();
                        }

                    }
                }
                for (String filename : exportedFilenames)
                {
                    if (filename != null &&
                            sStorage.getLocation().equalsIgnoreCase("removable") &&
                            SdCardUtility
                            .isSdExist())
                    {

                        File file = new File(filename);
                    }
                }
            }
            else if (c == 0)
            {
                // Export ran but found nothing to write.
                Toast.makeText(progressDialog.getContext(), R.string.hint_noexportdata, Toast
                        .LENGTH_LONG).show();
            }
            else if (c == -1 && exception != null)
            {
                // Reached only for -1 with a stored exception; other negative results show no
                // toast.
                exception.printStackTrace();
                // The error string is a format pattern that takes the exception's message as its
                // argument.
                Toast.makeText(progressDialog.getContext(),
                        String.format(progressDialog.getContext()
                                                    .getString
                                                            (R.string.error_somethingwentwrong),
                                exception.getMessage()),
                        Toast.LENGTH_LONG
                ).show();
            }
        }
        catch (Exception e)
        {
            // A step above that throws is reported as a failure.
            e.printStackTrace();
            Toast.makeText(progressDialog.getContext(),
                    String.format(progressDialog.getContext().getString(R.string.error_somethingwentwrong),
                            e.getMessage()),
                    Toast.LENGTH_LONG
            ).show();
        }
        finally
        {
            // Runs in finally, so the dialog closes even when a toast or copy step throws.
            progressDialog.dismiss();
        }

        super.onPostExecute(c);
    }

    /**
     * Joins the non-null entries in order, with ", " between them, and leaves out nulls without
     * adding extra separators. For example, {"a", null, "b"} gives "a, b"; a null array gives an
     * empty builder.
     */
    @SuppressWarnings("unused")
    private static StringBuilder concat(String[] texts)
    {
        boolean first = true;
        StringBuilder text = new StringBuilder();
        int len = (texts != null ? texts.length : 0);
        for (int i = 0; i < len; ++i)
        {
            if (texts[i] != null)
            {
                // The flag puts a separator only before the second and later kept entries.
                if (first)
                {
                    first = false;
                }
                else
                {
                    text.append(", ");
                }
                text.append(texts[i]);
            }
        }
        return text;
    }

    @Override
    public void onCancelled()
    {
        // The exporter may be null if getById found none; cancel() lets a running export stop.
        if (exporter != null)
        {
            exporter.cancel();
        }
        progressDialog.cancel();
        progressDialog.setProgress(0);
        super.onCancelled();
    }

    @Override
    public void onPreExecute()
    {
        // The dialog is shown before the background work starts.
        progressDialog.show();
        super.onPreExecute();
    }

    public Exporter getExporter()
    {
        return exporter;
    }

    @Override
    public void onProgressUpdate(Integer... progress)
    {
        // A first value of 0 comes from the publishProgress call at the start of doInBackground
        // and is not passed on; all other updates go to the base class.
        if (progress[0] == 0)
        {
            progress[1].intValue();
        }
        else
        {
            super.onProgressUpdate(progress);
        }
    }
}
