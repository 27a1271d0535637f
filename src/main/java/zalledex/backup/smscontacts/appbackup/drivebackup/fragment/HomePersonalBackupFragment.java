/*
 * Shows the personal backup screen and starts exports or imports from it. Tapping a backup card
 * calls initilizeDialog with a type code. Confirming that dialog prepares a shared export progress
 * dialog and builds an ExportTask, which checkExportTaskForIncompleteData runs at once or only
 * after a warning is accepted. The file picker built in onCreateView hands the chosen file to an
 * ImportTask. Both progress dialogs are created on first use, then reused and reset by
 * checkProgressDialog before each run, while DIR is recomputed from preferences each time the view
 * is created.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.BackupActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.BackupFilesListAdapter;
import zalledex.backup.smscontacts.appbackup.drivebackup.MainActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.SharedPreferenceStorage;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;
import zalledex.backup.smscontacts.appbackup.drivebackup.exporter.ExportTask;
import zalledex.backup.smscontacts.appbackup.drivebackup.exporter.Exporter;
import zalledex.backup.smscontacts.appbackup.drivebackup.parser.ImportTask;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.SdCardUtility;
import zalledex.backup.smscontacts.appbackup.drivebackup.util.RealPathUtils;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;

import java.io.File;

public class HomePersonalBackupFragment extends Fragment {
    public static final boolean CANHAVEROOT = false;
    /**
     * Default backup folder under the external storage root, used in onCreateView when the
     * computed path is empty.
     */
    public static final String STANDARD_DIRNAME = Environment.getExternalStorageDirectory().toString() + "/BackupRestore/";
    /**
     * Static, so one value is shared by every instance; it is overwritten each time onCreateView
     * runs.
     */
    public static File DIR = null;
    private View view;
    private LinearLayout everything, dictionary, settings, playlist, cardViewBackup, cardViewSelect;
    private SharedPreferences prefs;
    /**
     * Holds the most recent confirmation dialog built by initilizeDialog, which
     * onRequestPermissionsResult shows again after a grant.
     */
    public Dialog dialog;
    /**
     * File picker for choosing a backup to import; it is rebuilt each time the view is created.
     */
    public FilePickerDialog dialogss;
    /**
     * Reloaded from the activity on each confirmed settings, dictionary or playlist backup, before
     * its ids are read.
     */
    public Exporter.ExporterInfos exporterInfos;
    /**
     * Each is created lazily on first use and then reused, so every run relies on
     * checkProgressDialog to clear the previous state.
     */
    public ProgressDialog importDialog, exportDialog;
    /**
     * Handed to every ExportTask this fragment creates.
     */
    public BackupFilesListAdapter listAdapter;

    /**
     * The task runs right away when the "hideincompletedatawarnings" preference is true or the
     * exporter does not report possibly incomplete data. Otherwise a warning names the incomplete
     * data; OK runs the task and Cancel or a back press drops it without ever executing it.
     */
    @SuppressLint({"WrongConstant", "ResourceType"})
    public void checkExportTaskForIncompleteData(ExportTask exportTask) {
        Exporter exporter = exportTask.getExporter();
        // The preference is read first, so an exporter is asked about incomplete data only when
        // warnings are not hidden.
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("hideincompletedatawarnings", false) || !exporter.maybeIncomplete()) {
            exportTask.execute();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(android.R.string.dialog_alert_title);
        builder.setMessage(getString(R.string.warning_incompletedata_export, exporter.getIncompleteDataNames(getActivity())));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
                exportTask.execute();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
            }
        });
        builder.setCancelable(true);
        // show returns at once, so in the warning case the task runs later, from the OK handler,
        // and not before this method returns.
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful result for request 42 that carries an intent is handled. The picked
        // Uri is only logged.
        if (resultCode == Activity.RESULT_OK && requestCode == 42 && intent != null) {
            Uri data = intent.getData();
            Log.w("Frag", "Uri: " + data.toString());
            Log.w("Frag", "Uri: " + data.getPath());
            Log.w("Path", "File Path: " + RealPathUtils.getPath(getActivity(), data));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes are ignored here.
        if (requestCode == 112) {
            // Only the first result is checked. On grant, the dialog that was pending when
            // permission was requested is shown, if one exists.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (this.dialog != null) {
                    this.dialog.show();
                    return;
                }
                return;
            }
            Toast.makeText(getActivity(), "Permission is Required for getting list of files", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets a progress dialog before each run to the horizontal bar, and progress goes
     * back to 0 of 100 so a reused dialog does not show the last run's state.
     */
    public void checkProgressDialog(ProgressDialog progressDialog) {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setMessage("");
    }

    /**
     * The type codes come from the click handlers in onCreateView: 9 for everything, 4 for
     * dictionary, 5 for playlist and 3 for settings. Each call replaces this.dialog with a new
     * dialog, and any code not among these only dismisses it.
     */
    public void initilizeDialog(int iconResId, String title, String subTitle, final int backupType) {
        this.dialog = new Dialog(getActivity());
        // The feature must be requested before setContentView, or Android throws.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.dialog);
        this.dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomePersonalBackupFragment.this.dialog.dismiss();
                // Backup everything passes 0 as the export id instead of an entry from
                // exporterInfos, so exporterInfos is not reloaded on this path.
                if (backupType == 9) {
                    if (HomePersonalBackupFragment.this.exportDialog == null) {
                        HomePersonalBackupFragment.this.exportDialog = new ProgressDialog(HomePersonalBackupFragment.this.getActivity());
                    }
                    HomePersonalBackupFragment.this.checkProgressDialog(HomePersonalBackupFragment.this.exportDialog);
                    HomePersonalBackupFragment.this.checkExportTaskForIncompleteData(new ExportTask(HomePersonalBackupFragment.this.exportDialog, HomePersonalBackupFragment.this.listAdapter, 0));
                    HomePersonalBackupFragment.this.dialog.dismiss();
                }
                if (backupType == 3) {
                    // Reloaded just before use, so the id read below comes from the current
                    // activity.
                    HomePersonalBackupFragment.this.exporterInfos = Exporter.getExporterInfos(HomePersonalBackupFragment.this.getActivity());
                    if (HomePersonalBackupFragment.this.exportDialog == null) {
                        HomePersonalBackupFragment.this.exportDialog = new ProgressDialog(HomePersonalBackupFragment.this.getActivity());
                    }
                    HomePersonalBackupFragment.this.checkProgressDialog(HomePersonalBackupFragment.this.exportDialog);
                    // Settings maps to ids[2], dictionary to ids[0] and playlist to ids[1];
                    // changing the order of exporterInfos.ids would send each card to a different
                    // exporter.
                    HomePersonalBackupFragment.this.checkExportTaskForIncompleteData(new ExportTask(HomePersonalBackupFragment.this.exportDialog, HomePersonalBackupFragment.this.listAdapter, HomePersonalBackupFragment.this.exporterInfos.ids[2]));
                }
                if (backupType == 4) {
                    HomePersonalBackupFragment.this.exporterInfos = Exporter.getExporterInfos(HomePersonalBackupFragment.this.getActivity());
                    if (HomePersonalBackupFragment.this.exportDialog == null) {
                        HomePersonalBackupFragment.this.exportDialog = new ProgressDialog(HomePersonalBackupFragment.this.getActivity());
                    }
                    HomePersonalBackupFragment.this.checkProgressDialog(HomePersonalBackupFragment.this.exportDialog);
                    HomePersonalBackupFragment.this.checkExportTaskForIncompleteData(new ExportTask(HomePersonalBackupFragment.this.exportDialog, HomePersonalBackupFragment.this.listAdapter, HomePersonalBackupFragment.this.exporterInfos.ids[0]));
                }
                if (backupType == 5) {
                    HomePersonalBackupFragment.this.exporterInfos = Exporter.getExporterInfos(HomePersonalBackupFragment.this.getActivity());
                    if (HomePersonalBackupFragment.this.exportDialog == null) {
                        HomePersonalBackupFragment.this.exportDialog = new ProgressDialog(HomePersonalBackupFragment.this.getActivity());
                    }
                    HomePersonalBackupFragment.this.checkProgressDialog(HomePersonalBackupFragment.this.exportDialog);
                    HomePersonalBackupFragment.this.checkExportTaskForIncompleteData(new ExportTask(HomePersonalBackupFragment.this.exportDialog, HomePersonalBackupFragment.this.listAdapter, HomePersonalBackupFragment.this.exporterInfos.ids[1]));
                }
            }
        });
        this.dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomePersonalBackupFragment.this.dialog.dismiss();
            }
        });
        // The header views are filled only after both buttons are wired, and the dialog is shown
        // last.
        TextView textView = this.dialog.findViewById(R.id.title);
        TextView txtSubTitle = this.dialog.findViewById(R.id.subTitle);
        ((ImageView) this.dialog.findViewById(R.id.imageView)).setImageResource(iconResId);
        textView.setText(title);
        txtSubTitle.setText(subTitle);
        this.dialog.show();
    }

    /**
     * The int is stored in the arguments under the key "1".
     */
    public static HomePersonalBackupFragment newInstance(int i) {
        HomePersonalBackupFragment fragment = new HomePersonalBackupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("1", i);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.view = layoutInflater.inflate(R.layout.fragment_personal, viewGroup, false);
        // Both MainActivity flags are cleared every time this view is created.
        MainActivity.FlagBackRunning = false;
        MainActivity.FlagBackSysrunning = false;
        DialogProperties dialogProperties = new DialogProperties();
        // Single selection of files only, starting and falling back at /mnt.
        // Null extensions shows every file type.
        dialogProperties.selection_mode = DialogConfigs.SINGLE_MODE;
        dialogProperties.selection_type = DialogConfigs.FILE_SELECT;
        dialogProperties.root = new File(DialogConfigs.DEFAULT_DIR);
        dialogProperties.error_dir = new File(DialogConfigs.DEFAULT_DIR);
        dialogProperties.offset = new File(DialogConfigs.DEFAULT_DIR);
        dialogProperties.extensions = null;
        this.dialogss = new FilePickerDialog(getActivity(), dialogProperties);
        this.dialogss.setTitle("Select BACKUP .XML File");
        this.dialogss.setDialogSelectionListener(new DialogSelectionListener() {
            // Single selection mode yields one path, so only files[0] is used.
            public void onSelectedFilePaths(String[] files) {
                File file = new File(files[0]);
                if (HomePersonalBackupFragment.this.importDialog == null) {
                    HomePersonalBackupFragment.this.importDialog = new ProgressDialog(HomePersonalBackupFragment.this.getActivity());
                }
                HomePersonalBackupFragment.this.checkProgressDialog(HomePersonalBackupFragment.this.importDialog);
                // The import dialog is reset before the task starts, and 100 is passed along with
                // the file.
                new ImportTask(HomePersonalBackupFragment.this.importDialog, file, 100).execute();
            }
        });
        this.prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        this.everything = this.view.findViewById(R.id.everything);
        this.dictionary = this.view.findViewById(R.id.dictionary);
        this.settings = this.view.findViewById(R.id.settings);
        this.playlist = this.view.findViewById(R.id.playlist);
        this.cardViewBackup = this.view.findViewById(R.id.card_view_backup);
        this.cardViewSelect = this.view.findViewById(R.id.selectFile);
        String separator = "/";
        // Removable storage is used only when an SD card is actually present
        String basePath = (new SharedPreferenceStorage(getActivity()).getLocation().equalsIgnoreCase("removable") && SdCardUtility.isSdExist()) ? Constant.TEMP_PATH : Environment.getExternalStorageDirectory() + separator;
        // When no "backuppath" preference is stored, the folder name defaults to "BackupRestore".
        String backupPath = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("backuppath", "BackupRestore");
        String fullPath = basePath + backupPath;
        // STANDARD_DIRNAME is used only when the concatenated path is empty.
        String dirName = TextUtils.isEmpty(fullPath) ? STANDARD_DIRNAME : fullPath;
        DIR = new File(dirName);
        // Opens the import picker built above.
        this.cardViewSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomePersonalBackupFragment.this.dialogss.show();
            }
        });
        // Type 9 exports everything through the confirmation dialog.
        this.everything.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomePersonalBackupFragment.this.initilizeDialog(R.mipmap.ic_back, "Backup Everything", "Are You Sure Backup Everything...?", 9);
            }
        });
        // Switches tabs through the static BackupActivity.instace reference, selecting tab 1.
        this.cardViewBackup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BackupActivity.instace.selectTab(1);
            }
        });
        // Type 4 backs up the user dictionary.
        this.dictionary.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomePersonalBackupFragment.this.initilizeDialog(R.mipmap.ic_dictionary, "User Dictionary Backup", "Are You Sure Backup User Dictionary...?", 4);
            }
        });
        // Type 5 backs up playlists.
        this.playlist.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomePersonalBackupFragment.this.initilizeDialog(R.mipmap.ic_playlist, "Playlist Backup", "Are You Sure Backup Playlist...?", 5);
            }
        });
        // Type 3 backs up settings.
        this.settings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomePersonalBackupFragment.this.initilizeDialog(R.mipmap.ic_setting, "Settings Backup", "Are You Sure Backup Settings...?", 3);
            }
        });
        return this.view;
    }
}
