/*
 * Lists installed applications and copies the APK files of the ones chosen into a backup folder,
 * either on internal storage or, through a stored tree URI, on an SD card. onResume calls refresh,
 * which starts AppListLoaderTask unless a load is already running. The loader reads packages on a
 * worker thread, then on the UI thread sorts them, passes them through
 * Utils.backupExistCheckerSystem and installs a new BackupListSystemAdapter. The select-all
 * checkbox with its buttons, the list's multi-choice action mode and a per-row dialog each build a
 * list of BackupModel and pass it to FileSaveTask or uninstallApp. The click handlers use
 * bAdapter, which only exists once a load has finished.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.AnimationActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.FileUtil;
import zalledex.backup.smscontacts.appbackup.drivebackup.MainActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.SettingActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.SharedPreferenceStorage;
import zalledex.backup.smscontacts.appbackup.drivebackup.SharedPreferenceUri;
import zalledex.backup.smscontacts.appbackup.drivebackup.adapter.BackupListSystemAdapter;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.Utils;
import zalledex.backup.smscontacts.appbackup.drivebackup.model.BackupModel;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.SdCardUtility;
import zalledex.backup.smscontacts.appbackup.drivebackup.util.CleanUtil;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fragment state is shared by the UI listeners and the two AsyncTasks; the tasks' UI-thread
 * callbacks write the adapter, totals and running flag that the listeners later read.
 */
public class BackupSystemFragment extends Fragment {

    public ListView listView;
    public View view;
    public SharedPreferenceUri sharedPreferenceUri;
    public SharedPreferenceStorage sharedPreferenceStorage;
    public ProgressBar progressBar;
    public TextView textViewQ, textViewS;
    public PackageManager pm;
    public BackupListSystemAdapter bAdapter;
    /**
     * Assigned when the action mode is created and handed out by getActionMode; it is not cleared
     * when the mode ends.
     */
    public ActionMode act_mode = null;
    /**
     * count and size hold the number of listed apps and the sum of their APK sizes, rebuilt by
     * each load and shown in textViewQ and textViewS.
     */
    public int count = 0;
    /**
     * Raised only while uncheckSelectAll changes the checkbox, so the checkbox listener can tell
     * that uncheck apart from one made by the user.
     */
    public boolean flagAdapter = false;
    public SharedPreferences prefs;
    /**
     * Toggled by toogleCheckAll; onDestroyActionMode also applies it to every row.
     */
    public boolean mode_checkall = false;
    public long size = 0;
    /**
     * True from the start of a load until its results are shown; refresh checks it so that two
     * loads never reset size and count at the same time.
     */
    public boolean taskRunning = false;
    private ImageView btn, btnUnInstall;
    private CheckBox checkBoxSelectAll;
    private View llMenuBar;

    /**
     * Stores the section number in the arguments under the key "1".
     */
    public static BackupSystemFragment newInstance(int sectionNumber) {
        BackupSystemFragment fragment = new BackupSystemFragment();
        Bundle args = new Bundle();
        args.putInt("1", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Scans the internal backup folder (Constant.BASE_PATH plus the configured folder name,
     * default "BackupRestore") and deletes the first archive whose package name matches pname_app,
     * ignoring case. It returns true after one deletion whatever the delete reports, true when
     * nothing matched, and false only when an exception was thrown during the scan. From API 21 it
     * deletes through FileUtil with the stored tree URI; below that it uses File.delete.
     */
    public boolean deleteExistinApk(Context ctx, String pname_app) {
        final File backuppath;
        boolean state = true;
        try {
            backuppath = new File(Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator);
            // The folder is created if absent; if mkdirs fails, the exists check that follows
            // skips the scan and the method returns true.
            if (!backuppath.exists()) {
                backuppath.mkdirs();
            }
            if (backuppath.exists() && backuppath.isDirectory()) {
                for (File appfile : backuppath.listFiles()) {
                    // Only non-empty files ending in .apk are parsed; an archive the package
                    // manager cannot parse yields null and is passed over.
                    if (appfile.length() > 0 && appfile.getPath().endsWith(".apk")) {
                        PackageInfo packageInfo = ctx.getPackageManager().getPackageArchiveInfo(appfile.getPath(), PackageManager.GET_ACTIVITIES);
                        if (packageInfo != null) {
                            final ApplicationInfo appInfo = packageInfo.applicationInfo;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                                if (appInfo.packageName.equalsIgnoreCase(pname_app)) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        FileUtil.deleteFile(appfile, false, getActivity(), Uri.parse(sharedPreferenceUri.getUri()));
                                    } else {
                                        appfile.delete();
                                    }
                                    // Returning on the first match means one call removes one
                                    // archive: with "Notes_1.0.apk" and "Notes_2.0.apk" of the
                                    // same package, only the first one listed is deleted.
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return state;
    }

    /**
     * Same scan and return rules as deleteExistinApk, but in the backup folder on the SD card. It
     * is used before copies made through the tree URI, and deletes through it too.
     */
    public boolean deleteExistinApkApi21(Context ctx, String pname_app) {
        final File backuppath;
        boolean state = true;
        try {
            // The SD card root from SdCardUtility replaces Constant.BASE_PATH; the folder name and
            // its default are the same as for internal storage.
            backuppath = new File(SdCardUtility.getSdPath() + "/" + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator);
            if (!backuppath.exists()) {
                backuppath.mkdirs();
            }
            if (backuppath.exists() && backuppath.isDirectory()) {
                for (File appfile : backuppath.listFiles()) {
                    if (appfile.length() > 0 && appfile.getPath().endsWith(".apk")) {
                        PackageInfo packageInfo = ctx.getPackageManager().getPackageArchiveInfo(appfile.getPath(), PackageManager.GET_ACTIVITIES);
                        if (packageInfo != null) {
                            final ApplicationInfo appInfo = packageInfo.applicationInfo;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                                if (appInfo.packageName.equalsIgnoreCase(pname_app)) {
                                    // Deletion always goes through FileUtil and the tree URI here,
                                    // with no API-level branch.
                                    FileUtil.deleteFile(appfile, false, ctx, Uri.parse(sharedPreferenceUri.getUri()));
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return state;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_backup, container, false);
        // The preferences and the two storage helpers are created before any listener can run,
        // because backup and delete read the backup path, location and tree URI from them.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sharedPreferenceUri = new SharedPreferenceUri(getActivity());
        sharedPreferenceStorage = new SharedPreferenceStorage(getActivity());
        listView = view.findViewById(R.id.listView);
        textViewQ = view.findViewById(R.id.textViewQuanti);
        textViewS = view.findViewById(R.id.textViewSize);
        progressBar = view.findViewById(R.id.progressBar);
        btn = view.findViewById(R.id.btn);
        btnUnInstall = view.findViewById(R.id.btnUnInstall);
        checkBoxSelectAll = view.findViewById(R.id.selectAll);
        llMenuBar = view.findViewById(R.id.llMenuBar);
        checkBoxSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    try {
                        // bAdapter is assigned only when a load reaches onProgressUpdate, so a tap
                        // before then throws; the exception is caught and reported with a toast.
                        bAdapter.selectAllCheckBox();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Something went wong.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // This runs only when the user unchecks the box; a programmatic uncheck from
                    // uncheckSelectAll() leaves the adapter's selection as it is.
                    if (!flagAdapter)
                        bAdapter.resetSelectedCheckBox();
                }
            }
        });
        btnUnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons act on the adapter's checkbox selection, which is kept apart from
                // the action-mode selection that getSelected returns.
                uninstallApp(bAdapter.getSelectedCheckBox());

            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new FileSaveTask; its non-cancelable progress dialog covers
                // the screen while the copy runs.
                new FileSaveTask(bAdapter.getSelectedCheckBox()).execute();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A plain tap on a row opens the per-app option dialog for that position.
                dialogAppOption(i);
            }
        });
        // The application context's package manager is what the loader queries from its worker
        // thread.
        pm = getActivity().getApplicationContext().getPackageManager();

        return view;
    }

    /**
     * flagAdapter is raised only for the synchronous listener call that setChecked triggers; a box
     * that is already unchecked fires no listener at all.
     */
    public void uncheckSelectAll() {
        try {
            flagAdapter = true;
            checkBoxSelectAll.setChecked(false);
            flagAdapter = false;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("WrongConstant")
    public void setVisibility(boolean visibility) {
        if (visibility) {
            try {
                if (llMenuBar.getVisibility() == View.GONE) {
                    llMenuBar.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (llMenuBar.getVisibility() == View.VISIBLE) {
                llMenuBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh(false);
    }

    /**
     * fab_flag only decides whether a "Refresh finished" snackbar follows the load. While a load
     * is running, a call shows "Task still running" instead of queueing another load.
     */
    public void refresh(boolean fab_flag) {
        try {
            if (taskRunning) {
                Snackbar.make(view, "Task still running", Snackbar.LENGTH_SHORT).show();
            } else {
                new AppListLoaderTask(fab_flag).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips mode_checkall, gives every row that checked state, then mirrors it in the adapter: the
     * first call checks all rows and calls selectAll, and the second unchecks them and calls
     * resetSelected.
     */
    public void toogleCheckAll() {
        mode_checkall = !mode_checkall;
        for (int i = 0; i < bAdapter.getCount(); i++) {
            listView.setItemChecked(i, mode_checkall);
        }
        if (mode_checkall) {
            bAdapter.selectAll();
        } else {
            bAdapter.resetSelected();
        }
    }

    /**
     * Called after each load, once the new adapter is set. In modal multiple choice a long press
     * starts the action mode that multiChoiceModeListener handles.
     */
    public void setMultipleChoice() {
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(multiChoiceModeListener);

    }

    /**
     * Keeps the adapter's selection in step with the list's checked rows for as long as the
     * contextual action bar is shown.
     */
    private AbsListView.MultiChoiceModeListener multiChoiceModeListener = new AbsListView.MultiChoiceModeListener() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.backup_context_menu, menu);
            mode.setTitle(listView.getCheckedItemCount() + " conversation selected");
            // Kept so that getActionMode can give other code the active mode.
            act_mode = mode;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed, so it is not redrawn.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_backup:
                    // Backup and uninstall in the action bar use getSelected, the rows ticked in
                    // this mode, not the checkbox selection.
                    new FileSaveTask(bAdapter.getSelected()).execute();
                    return true;
                case R.id.action_uninstall:
                    uninstallApp(bAdapter.getSelected());
                    return true;
                case R.id.action_check_all:
                    toogleCheckAll();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // When the mode ends, rows are reset to mode_checkall and the adapter's action-mode
            // selection is cleared.
            for (int i = 0; i < bAdapter.getCount(); i++) {
                listView.setItemChecked(i, mode_checkall);
            }
            bAdapter.resetSelected();
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position,
                                              long id, boolean checked) {
            mode.setTitle(listView.getCheckedItemCount() + " selected");
            // Each check change is forwarded with its position, so getSelected matches what the
            // user ticked.
            bAdapter.setSelected(position, checked);
        }
    };

    public ActionMode getActionMode() {
        return act_mode;
    }

    @SuppressLint("ResourceType")
    public void dialogAppOption(int position) {
        final Dialog dialog = new Dialog(getActivity());
        // The row's model is read before the dialog opens, so the choice acts on the app that was
        // tapped even if the list reloads meanwhile.
        final BackupModel item = bAdapter.getItem(position);
        dialog.setContentView(R.layout.custom_dialog_choice);
        ListView modeList = dialog.findViewById(R.id.list);
        modeList.setPadding(25, 25, 25, 25);
        ArrayAdapter<String> modeAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new String[]{"Backup", "Uninstall", "Details"});
        modeList.setAdapter(modeAdapter);
        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The inner position is the option index: 0 Backup, 1 Uninstall, 2 Details. Backup
                // and uninstall get a one-element list, so they reuse the same task and method as
                // a multiple selection.
                dialog.dismiss();
                List<BackupModel> l = new ArrayList<>();
                l.add(item);
                if (position == 0)
                    new FileSaveTask(l).execute();
                else if (position == 1)
                    uninstallApp(l);
                else if (position == 2) {
                    showInstalledAppDetails(item.getPackgae_name());
                }
            }
        });
        dialog.show();
    }

    /**
     * Starts one ACTION_DELETE per package, so the system shows one uninstall prompt per app; an
     * empty list starts nothing. For "com.example.app" the data is "package:com.example.app".
     */
    public void uninstallApp(List<BackupModel> selected) {
        for (BackupModel item : selected) {
            startActivity(new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", item.getPackgae_name(), null)));
        }
    }

    /**
     * Opens the system settings page for the package; any exception from starting it, such as no
     * activity to handle it, ends in a toast.
     */
    public void showInstalledAppDetails(String packagename) {
        try {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + packagename);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Unable to open package", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //File save Aysnc Task
    private class FileSaveTask extends AsyncTask<Void, Integer, File> {

        private ProgressDialog progress;
        /**
         * Given at construction; its size becomes the progress maximum, and its order is the copy
         * order.
         */
        private List<BackupModel> selected_app;

        public FileSaveTask(List<BackupModel> selected) {
            selected_app = selected;
        }

        @Override
        public void onPreExecute() {
            // The dialog is non-cancelable, so it stays up until onPostExecute dismisses it.
            progress = new ProgressDialog(getActivity());
            progress.setMessage("App Backup");
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setMax(selected_app.size());
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        public void onProgressUpdate(Integer... progressi) {
            // The value is the zero-based index of the app just copied, so with three apps the bar
            // shows 0, 1 and then 2 of 3.
            progress.setProgress(progressi[0]);
        }

        @Override
        public File doInBackground(Void... arg0) {
            // Stays null when the selection is empty, so copying nothing is reported as a failed
            // backup.
            File backuppath = null;
            for (int i = 0; selected_app.size() > i; i++) {
                // Names follow label, underscore, version: an app labelled "Notes" with version
                // "2.1" becomes "Notes_2.1.apk".
                String out_file_name = selected_app.get(i).getApp_name() + "_" + selected_app.get(i).getVersion_name() + ".apk";
                // Below API 21 the copy always goes to internal storage. From API 21 it goes to
                // internal storage when the stored location is "internal", to the SD card when one
                // exists, and otherwise to internal storage.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // With the override setting on, an older archive of the same package is
                    // deleted first, so a new version does not sit beside it.
                    if (prefs.getBoolean(SettingActivity.KEY_OVERRIDE, false)) {
                        deleteExistinApk(getActivity(), selected_app.get(i).getPackgae_name());
                    }
                    String out_path = selected_app.get(i).getApp_name() + "_" + selected_app.get(i).getVersion_name() + ".apk";
                    backuppath = new File(Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator);
                    if (!backuppath.exists()) {
                        backuppath.mkdirs();
                    }
                    String backup_path = backuppath.getPath();
                    File output_file = new File(backup_path + "/" + out_path);
                    try {
                        // createNewFile returns false for an existing file; the FileOutputStream
                        // then overwrites it from the start, so a same-named archive is replaced.
                        output_file.createNewFile();
                        try (FileInputStream file_input = new FileInputStream(selected_app.get(i).getFile());
                             FileOutputStream file_out = new FileOutputStream(output_file)) {
                            byte[] buf = new byte[1024];
                            int len;
                            // Copies in 1 KB chunks until read returns -1 at end of file; the
                            // try-with-resources closes both streams even when a write fails.
                            while ((len = file_input.read(buf)) > 0) {
                                file_out.write(buf, 0, len);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // A failed copy ends the whole batch at once; files already copied for
                        // earlier apps remain in the folder.
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                    publishProgress(i);
                } else {
                    // The stored location is compared ignoring case, so "Internal" also selects
                    // internal storage.
                    if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {
                        if (prefs.getBoolean(SettingActivity.KEY_OVERRIDE, false)) {
                            deleteExistinApk(getActivity(), selected_app.get(i).getPackgae_name());
                        }
                        String out_path = selected_app.get(i).getApp_name() + "_" + selected_app.get(i).getVersion_name() + ".apk";
                        backuppath = new File(Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator);
                        if (!backuppath.exists()) {
                            backuppath.mkdirs();
                        }
                        String backup_path = backuppath.getPath();
                        File output_file = new File(backup_path + "/" + out_path);
                        try {
                            output_file.createNewFile();
                            try (FileInputStream file_input = new FileInputStream(selected_app.get(i).getFile());
                                 FileOutputStream file_out = new FileOutputStream(output_file)) {
                                byte[] buf = new byte[1024];
                                int len;
                                while ((len = file_input.read(buf)) > 0) {
                                    file_out.write(buf, 0, len);
                                }
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            return null;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return null;
                        }
                        publishProgress(i);
                    } else {
                        // The tree-URI copy is used only when an SD card is present; without one,
                        // the code falls through to the internal copy below.
                        if (SdCardUtility.isSdExist()) {
                            if (prefs.getBoolean(SettingActivity.KEY_OVERRIDE, false)) {
                                deleteExistinApkApi21(getActivity(), selected_app.get(i).getPackgae_name());
                            }
                            File backup_file = selected_app.get(i).getFile();
                            // On success the loop goes on with the next app; on failure it
                            // returns null, which onPostExecute reports as a failed backup.
                            boolean copy = FileUtil.copyFile(selected_app.get(i).getFile().getPath(), out_file_name, Uri.parse(sharedPreferenceUri.getUri()), getActivity());
                            if (copy) {
                                backuppath = backup_file;
                            } else {
                                return null;
                            }
                        } else {
                            if (prefs.getBoolean(SettingActivity.KEY_OVERRIDE, false)) {
                                deleteExistinApk(getActivity(), selected_app.get(i).getPackgae_name());
                            }
                            String out_path = selected_app.get(i).getApp_name() + "_" + selected_app.get(i).getVersion_name() + ".apk";
                            backuppath = new File(Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator);
                            if (!backuppath.exists()) {
                                backuppath.mkdirs();
                            }
                            String backup_path = backuppath.getPath();
                            File output_file = new File(backup_path + "/" + out_path);
                            try {
                                output_file.createNewFile();
                                try (FileInputStream file_input = new FileInputStream(selected_app.get(i).getFile());
                                     FileOutputStream file_out = new FileOutputStream(output_file)) {
                                    byte[] buf = new byte[1024];
                                    int len;
                                    while ((len = file_input.read(buf)) > 0) {
                                        file_out.write(buf, 0, len);
                                    }
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                return null;
                            } catch (IOException e) {
                                e.printStackTrace();
                                return null;
                            }
                            publishProgress(i);
                        }
                    }
                }
            }
            // Every direct-copy branch sets backuppath to the backup directory, and onPostExecute
            // treats any non-null result as success. A failed copy returns null at once.
            return backuppath;
        }

        @Override
        public void onPostExecute(File result) {
            try {
                if (progress != null) {
                    progress.dismiss();
                }
                if (result != null) {
                    String path;
                    // The folder is rebuilt with the same location and SD card checks used for the
                    // copy, since the task's result is not the folder itself in every branch.
                    if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal"))
                        path = Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator;
                    else {
                        if (SdCardUtility.isSdExist())
                            path = SdCardUtility.getSdPath() + "/" + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator;
                        else
                            path = Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator;
                    }
                    Intent intent = new Intent(getActivity(), AnimationActivity.class);
                    intent.putExtra("path", path);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "App backup failed", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Loads installed packages of one kind, system or not, into BackupModel items and totals their
     * count and APK size.
     */
    private class AppListLoaderTask extends AsyncTask<String, String, String> {

        private List<BackupModel> app_list = new ArrayList<>();
        private boolean fab_flag = false;
        /**
         * Written on the worker thread and read in onProgressUpdate to choose between showing the
         * list and showing an error snackbar.
         */
        private String status = "";

        public AppListLoaderTask(boolean fab_flag) {
            this.fab_flag = fab_flag;
        }

        @Override
        public void onPreExecute() {
            // The MainActivity flag stays true from here until onProgressUpdate clears it, which
            // marks this tab's load as running.
            MainActivity.FlagBackSysrunning = true;
            taskRunning = true;
            app_list.clear();
            // size and count are running totals that the loader adds to; they are zeroed before
            // every load.
            size = 0;
            count = 0;
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {

            try {
                // Flag 0 requests no extra data; applicationInfo, versionName and versionCode are
                // still filled in.
                List<PackageInfo> apps = pm.getInstalledPackages(0);
                for (int i = 0; i < apps.size(); i++) {
                    PackageInfo temp = apps.get(i);
                    // Packages carrying FLAG_SYSTEM are listed, or, with the argument "system"
                    // false (MainActivity's user-app tab), the others.
                    if (((temp.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) == getArguments().getBoolean("system", true)) {
                        BackupModel app_details = new BackupModel();
                        app_details.setApp_name(temp.applicationInfo.loadLabel(pm).toString());
                        app_details.setPackgae_name(temp.packageName);
                        app_details.setVersion_name(temp.versionName);
                        app_details.setVersion_code(temp.versionCode);
                        app_details.setApp_icon(temp.applicationInfo.loadIcon(pm));
                        // publicSourceDir is the APK that FileSaveTask later copies; its length
                        // feeds the size total, and File.length gives 0 for a file that cannot be
                        // read.
                        app_details.setFile((new File(temp.applicationInfo.publicSourceDir)));
                        // With two apps of 10 MB and 5 MB, size ends at 15 MB and count at 2,
                        // which become the "Occupied" and "Items" texts.
                        size = size + (new File(temp.applicationInfo.publicSourceDir)).length();
                        count = count + 1;
                        app_list.add(app_details);
                    }
                }

                status = "success";
            } catch (Exception ex) {
                // Any exception stops the scan; the partial list is then not shown, because only
                // status "success" builds the adapter.
                status = "failed";
            }

            // Results reach the UI thread through publishProgress and are handled in
            // onProgressUpdate; the return value is not used.
            publishProgress();
            return null;

        }

        @Override
        public void onProgressUpdate(String... progress) {
            try {
                MainActivity.FlagBackSysrunning = false;
                progressBar.setVisibility(View.GONE);
                if (status.equals("success")) {
                    Collections.sort(app_list, new Comparator<BackupModel>() {
                        @Override
                        public int compare(BackupModel lhs, BackupModel rhs) {
                            // Labels are lowercased before comparing, so "camera" sorts before
                            // "Zebra" and not after it.
                            return lhs.getApp_name().toLowerCase().compareTo(rhs.getApp_name().toLowerCase());
                        }
                    });
                    // The list returned by the checker, not the sorted input list, is the one the
                    // adapter receives.
                    app_list = Utils.backupExistCheckerSystem(app_list, getActivity(), prefs, sharedPreferenceStorage);
                    bAdapter = new BackupListSystemAdapter(getActivity(), app_list, BackupSystemFragment.this);
                    listView.setAdapter(bAdapter);
                    textViewQ.setText("Items : " + count);
                    textViewS.setText("Occupied : " + CleanUtil.formatShortFileSize(getActivity(), size));
                    // Choice mode is set again for each new adapter, after it is attached to the
                    // list.
                    setMultipleChoice();
                } else {
                    Snackbar.make(view, "Failed load your applications!", Snackbar.LENGTH_SHORT).show();
                }
                // Clearing the flag after the adapter is in place lets the next refresh start a
                // new load.
                taskRunning = false;
                if (fab_flag) {
                    Snackbar.make(view, "Refresh finished", Snackbar.LENGTH_SHORT).show();
                }
                super.onProgressUpdate(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
