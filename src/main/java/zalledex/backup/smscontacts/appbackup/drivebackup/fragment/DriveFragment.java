/*
 * Lists the files kept in one Google Drive folder for the signed-in account and lets the user
 * download or delete each one. requestSignIn starts the Google sign-in screen, and
 * onActivityResult passes its result to handleSignInResult, which builds a Drive client, wraps it
 * in DriveServiceHelper and starts MyTask. MyTask finds or creates the folder off the main thread,
 * fills apkList and binds it to the list view through DriveAdapter. Tapping a row opens a dialog:
 * Download runs AsyncDownload, which calls save to write the file to a place chosen from stored
 * settings and then posts a notification, and Delete removes the file from Drive.
 * mDriveServiceHelper is the shared state: the refresh button and becoming visible only list files
 * once it is set, and otherwise request sign-in first.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.AddDriveActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.BackupActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.MainActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.MyApplication;
import zalledex.backup.smscontacts.appbackup.drivebackup.SessionDrive;
import zalledex.backup.smscontacts.appbackup.drivebackup.SettingActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.SharedPreferenceStorage;
import zalledex.backup.smscontacts.appbackup.drivebackup.SharedPreferenceUri;
import zalledex.backup.smscontacts.appbackup.drivebackup.adapter.DriveAdapter;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;
import zalledex.backup.smscontacts.appbackup.drivebackup.drive.DriveServiceHelper;
import zalledex.backup.smscontacts.appbackup.drivebackup.model.DriveModel;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.SdCardUtility;
import zalledex.backup.smscontacts.appbackup.drivebackup.util.CleanUtil;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.DriveId;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DriveFragment extends Fragment {

    protected static final int REQUEST_CODE_RESOLUTION = 1337;
    /**
     * Passed to startActivityForResult in requestSignIn and matched in onActivityResult to pick
     * out the sign-in result.
     */
    private static final int REQUEST_CODE_SIGN_IN = 1;
    /**
     * Static, so every instance shares it, and each onCreateView replaces it. save reads the
     * stored tree URI from it for SAF downloads.
     */
    static SharedPreferenceUri sharedPreferenceUri;
    /**
     * extension, id and name are set by the dialog just before an AsyncDownload is made. save also
     * reads name directly in its SAF branch.
     */
    public String extension;
    public String id;
    public ListView listView;
    /**
     * Cleared in MyTask.onPreExecute, filled in doInBackground, then handed to DriveAdapter in
     * onPostExecute.
     */
    public List<DriveModel> apkList = new ArrayList<>();
    public ProgressBar progressBar;
    public DriveAdapter rAdapter;
    public SessionDrive sessionDrive;
    public ProgressBar getProgressBar;
    public LinearLayout lyt_not_found;
    public String name;
    /**
     * Null until a sign-in succeeds. Refresh and setUserVisibleHint test it to choose between
     * listing files and requesting sign-in.
     */
    public DriveServiceHelper mDriveServiceHelper;
    LinearLayout Lyt_not_Connected;
    /**
     * Taken from MainActivity.instance. Used to switch tabs after a download and to post the
     * notification.
     */
    MainActivity activity;
    Button buttonAddAcount;
    ImageView imageView;
    TextView textViewAddAccount;
    SharedPreferenceStorage sharedPreferenceStorage;
    private int count = 0;
    private TextView textViewQ;
    private boolean flag = false;
    private TextView textViewS;
    private ProgressBar progressBarDownload;
    private View view;
    private boolean mode_checkall = false;
    private String nm = "";
    long size = 0;
    /**
     * Holds the target directory of the latest file-path download. The SAF branch of save sets it
     * to null when that download fails.
     */
    private File outputFile;
    private static final String TAG = "<< DriveFragment >>";
    LinearLayout layoutDelete;
    LinearLayout layoutDownload;
    /**
     * Only shown in the path label. Downloads use the stored backup path setting instead.
     */
    private String FOLDER_NAME = "BackupRestore";
    private Button refresh;
    private SharedPreferences prefs;
    private DriveId drive;

    public DriveFragment() {

    }

    /**
     * Stores the index in the fragment arguments under the key "1".
     */
    public static DriveFragment newInstance(int index) {
        DriveFragment f = new DriveFragment();

        Bundle args = new Bundle();
        args.putInt("1", index);
        f.setArguments(args);

        return f;
    }

    /**
     * The DRIVE_FILE scope gives per-file access to files this app created or opened. The chosen
     * account comes back through onActivityResult with REQUEST_CODE_SIGN_IN.
     */
    public void requestSignIn() {
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                .requestScopes(new Scope(DriveScopes.DRIVE_FILE)).build();

        // The client is built on the application context, not the fragment's activity.
        GoogleSignInClient client = GoogleSignIn.getClient(MyApplication.getInstance(), signInOptions);

        startActivityForResult(client.getSignInIntent(), REQUEST_CODE_SIGN_IN);
    }

    /**
     * The listeners run later, once the sign-in task completes. Success replaces
     * mDriveServiceHelper and relists the folder. Failure is only logged, so the list and helper
     * stay as they were.
     */
    private void handleSignInResult(Intent result) {
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener((googleAccount) -> {
                    Log.d(TAG, "Signed in as " + googleAccount.getEmail());

                    GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(getActivity(), Collections.singleton(DriveScopes.DRIVE_FILE));
                    // The credential asks for tokens for the selected account, so it needs the
                    // account that was just signed in.
                    credential.setSelectedAccount(googleAccount.getAccount());
                    Drive googleDriveService = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                            .setApplicationName("Backup and Restore")
                            .build();

                    mDriveServiceHelper = new DriveServiceHelper(googleDriveService);
                    try {
                        new MyTask().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                })
                .addOnFailureListener(exception -> Log.e(TAG, "Unable to sign in.", exception));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the sign-in code is handled. A cancelled sign-in (result not OK) or null data is
        // ignored without a message.
        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    handleSignInResult(data);
                }

                break;
        }
    }

    /**
     * Binds views and listeners only. Listing starts from the refresh button, the account button,
     * or setUserVisibleHint.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_drive, container, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        sessionDrive = new SessionDrive(getActivity());
        activity = MainActivity.instance;
        refresh = view.findViewById(R.id.refresh);

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the session was never created, it is built on BackupActivity.INSTANCE as the
                // context.
                if (sessionDrive == null) {
                    sessionDrive = new SessionDrive(BackupActivity.INSTANCE);
                }

                // With no helper, sign-in runs first, and its success handler starts MyTask. With
                // a helper, the folder is relisted only while the Drive session is logged in.
                if (mDriveServiceHelper == null) {
                    requestSignIn();
                } else if (sessionDrive.isDriveLogged()) {
                    new MyTask().execute();
                }
            }
        });
        buttonAddAcount = view.findViewById(R.id.buttonAddAccount);
        layoutDelete = view.findViewById(R.id.DeleteProgressLayout);
        layoutDownload = view.findViewById(R.id.DownloadProgressLayout);
        imageView = view.findViewById(R.id.imageView);
        lyt_not_found = view.findViewById(R.id.lyt_not_found);
        Lyt_not_Connected = view.findViewById(R.id.lyt_not_connected);
        progressBar = view.findViewById(R.id.progressBarConnecting);
        progressBarDownload = view.findViewById(R.id.DownloadPrgress);
        textViewQ = view.findViewById(R.id.textViewQuanti);
        sharedPreferenceStorage = new SharedPreferenceStorage(getActivity());
        sharedPreferenceUri = new SharedPreferenceUri(getActivity());
        progressBar.setVisibility(View.GONE);


        // The label follows the same session check that the click handler below uses.
        if (sessionDrive.isDriveLogged()) {
            buttonAddAcount.setText("Connect");
        } else {
            buttonAddAcount.setText("Add Account");
        }

        textViewAddAccount = view.findViewById(R.id.textAccount);
        textViewQ.setText("Drive/" + FOLDER_NAME);


        buttonAddAcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-in session only needs a Drive client, so it signs in again. Otherwise
                // AddDriveActivity opens and the hosting activity finishes.
                if (sessionDrive.isDriveLogged()) {
                    requestSignIn();
                } else {
                    startActivity(new Intent(getActivity(), AddDriveActivity.class));
                    getActivity().finish();
                }

            }
        });

        listView = view.findViewById(R.id.listView);
        textViewS = view.findViewById(R.id.textViewSize);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes rAdapter, which MyTask set when it bound these rows.
                dialogApkFileOption(i);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Recurses into directories and adds up file lengths. For example, a folder with files of 100
     * and 250 bytes and a subfolder holding one 50-byte file gives 400.
     */
    public static long getFolderSize(File dir) {
        if (dir.isDirectory()) {
            long size = 0;
            for (File file : dir.listFiles()) {
                size += getFolderSize(file);
            }
            return size;
        } else {
            return dir.length();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground, which does the
     * Drive network calls.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            try {
                com.google.api.services.drive.model.File existingFolder = mDriveServiceHelper.queryFolderIdApk();
                com.google.api.services.drive.model.File apkFolder;
                // Reuses the folder when the query finds one, so repeated runs fill a single
                // folder instead of creating a new one each time.
                if (existingFolder == null) {
                    apkFolder = mDriveServiceHelper.createFolderForApk();
                } else {
                    apkFolder = existingFolder;
                }

                // Each Drive file becomes a DriveModel. Its description is stored as the version,
                // and its byte size is formatted as a short display string.
                ArrayList<com.google.api.services.drive.model.File> fileList = mDriveServiceHelper.getFileListInFolder(apkFolder);
                for (int i = 0; i < fileList.size(); i++) {
                    com.google.api.services.drive.model.File file = fileList.get(i);
                    DriveModel model = new DriveModel();
                    model.setName(file.getName());
                    model.setVersion(file.getDescription());
                    model.setDriveId(file.getId());
                    model.setExtension(file.getFileExtension());
                    model.setSize(CleanUtil.formatShortFileSize(getActivity(), file.getSize()));
                    apkList.add(model);
                }
            } catch (Exception e) {
                // An exception stops the loop. Models added before it stay in apkList and are
                // shown; if none were added, the not-found layout appears.
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            textViewAddAccount.setText("Loading...");
            buttonAddAcount.setVisibility(View.GONE);
            Lyt_not_Connected.setVisibility(View.VISIBLE);
            // Clearing before the background fill keeps a refresh from showing each file twice.
            apkList.clear();
        }

        @SuppressLint("WrongConstant")
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressBar.setVisibility(View.GONE);
            // A non-empty list gets a new adapter. An empty one shows only the not-found layout.
            if (apkList.size() != 0) {
                rAdapter = new DriveAdapter(MainActivity.instance, apkList);
                listView.setAdapter(rAdapter);
                lyt_not_found.setVisibility(View.GONE);
                Lyt_not_Connected.setVisibility(View.GONE);
            } else {
                lyt_not_found.setVisibility(View.VISIBLE);
                Lyt_not_Connected.setVisibility(View.GONE);
            }
            textViewAddAccount.setText("Done...");

            // Runs after either branch: the account button and list come back and the connecting
            // layout is hidden.
            buttonAddAcount.setVisibility(View.VISIBLE);
            Lyt_not_Connected.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        public void onProgressUpdate(Void... voids) {
            super.onProgressUpdate(voids);
        }
    }

    @SuppressLint("ResourceType")
    public void dialogApkFileOption(int position) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_dialog_choice);
        ListView list = dialog.findViewById(R.id.list);
        DriveModel item = rAdapter.getItem(position);

        list.setPadding(25, 25, 25, 25);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                new String[]{"Download", "Delete"}));
        list.setOnItemClickListener((parent, v, positions, rowId) -> {
            dialog.dismiss();

            // Choice 0 is Download and choice 1 is Delete, matching the order of the two strings
            // above.
            if (positions == 0) {

                // AsyncDownload copies these fields when it is made, so they must be set before
                // it.
                name = item.getName();
                extension = item.getExtension();
                id = item.getDriveId();

                new AsyncDownload().execute();

            } else if (positions == 1) {
                layoutDelete.setVisibility(View.VISIBLE);
                // The Drive delete is a network call, so it runs off the main thread. The toast and
                // the row removal wait for it on the UI thread, and a failed delete keeps the row.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean deleted = false;
                        try {
                            mDriveServiceHelper.Delete(item.getDriveId());
                            deleted = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final boolean done = deleted;
                        // post runs the block on the UI thread, where toasts and adapter changes
                        // must happen.
                        layoutDelete.post(() -> {
                            Toast.makeText(layoutDelete.getContext(), done ? "Deleted Successfully." : "Failed....Please Try again.", Toast.LENGTH_SHORT).show();
                            layoutDelete.setVisibility(View.GONE);
                            if (done) {
                                // Removes the row at the position captured when the dialog opened.
                                rAdapter.remove(position);
                                rAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Downloads the file named by the name, id and extension fields, as set when the task is made,
     * through save().
     */
    class AsyncDownload extends AsyncTask<Void, Void, Void> {

        private final String fileName = name, driveId = id, ext = extension;
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask runs those two in that
         * order.
         */
        private boolean failed;

        public void onPreExecute() {
            super.onPreExecute();
            layoutDownload.setVisibility(View.VISIBLE);
        }

        /**
         * This runs once doInBackground returns, including when save threw; the exception is
         * caught there and only the failure is shown.
         */
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            layoutDownload.setVisibility(View.GONE);
            if (failed) {
                Toast.makeText(MainActivity.instance, "Failed....Please Try again.", Toast.LENGTH_SHORT).show();
                return;
            }

            Toast.makeText(MainActivity.instance, "Download Successful.", Toast.LENGTH_SHORT).show();
            // On success, switches to tab 2 when KEY_SHOW_SYSTEM_APP is true (the default when
            // unset), and otherwise to tab 1.
            if (activity.prefs.getBoolean(SettingActivity.KEY_SHOW_SYSTEM_APP, true)) {
                activity.selectTab(2);
            }else {
                activity.selectTab(1);
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                save(fileName, driveId, ext);
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }
    }

    /**
     * Picks the destination from the SDK level and the stored location. On Lollipop and later,
     * "internal" writes under BASE_PATH; otherwise an existing SD card uses SAF, and a missing
     * card falls back to BASE_PATH. Before Lollipop, SD downloads write to a plain file path. For
     * example, a backup path of "MyApps" and "a.apk" give BASE_PATH + "MyApps/a.apk", because File
     * drops the trailing separator from getPath.
     */
    public void save(String fileName, String id, String extension) throws Exception {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {
                outputFile = new File(Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator);

                if (!outputFile.exists()) {
                    // The result of mkdirs is not checked. If the folder still does not exist,
                    // createNewFile throws IOException, and AsyncDownload reports the failure.
                    outputFile.mkdirs();
                }
                String destPath = outputFile.getPath();
                File localFile = new File(destPath + "/" + fileName);
                // createNewFile returns false without error when the file already exists, so a
                // repeat download still reaches downloadFile with the same path.
                localFile.createNewFile();
                mDriveServiceHelper.downloadFile(id, localFile);

            } else {
                if (SdCardUtility.isSdExist()) {
                    // Writes into the tree URI chosen earlier and reports success as a boolean
                    // instead of throwing.
                    boolean downloaded = mDriveServiceHelper.downloadFileSAF(id, extension, getActivity(), Uri.parse(sharedPreferenceUri.getUri()), name);
                    if (!downloaded) {
                        // Clearing outputFile marks the SAF download as not written, and the
                        // failure reaches AsyncDownload.
                        outputFile = null;
                        throw new IOException("Download failed: " + fileName);
                    }

                } else {
                    outputFile = new File(Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator);

                    if (!outputFile.exists()) {
                        outputFile.mkdirs();
                    }
                    String destPath = outputFile.getPath();
                    File localFile = new File(destPath + "/" + fileName);
                    localFile.createNewFile();
                    mDriveServiceHelper.downloadFile(id, localFile);
                }

            }
        }
        else {

            if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {
                outputFile = new File(Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator);

                if (!outputFile.exists()) {
                    outputFile.mkdirs();
                }
                String destPath = outputFile.getPath();
                File localFile = new File(destPath + "/" + fileName);
                localFile.createNewFile();
                mDriveServiceHelper.downloadFile(id, localFile);

            } else {
                // Below Lollipop, the SD card is written through a plain path from getSdPath
                // rather than through SAF.
                outputFile = new File(SdCardUtility.getSdPath() + "/" + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator);

                if (!outputFile.exists()) {
                    outputFile.mkdirs();
                }
                String destPath = outputFile.getPath();
                File localFile = new File(destPath + "/" + fileName);
                localFile.createNewFile();
                mDriveServiceHelper.downloadFile(id, localFile);

            }
        }


        // Set only when none of the download calls above threw.
        MainActivity.isChange = true;

        sendNotification(fileName);
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }


    /**
     * The context argument is not read; the service comes from MainActivity.instance. A null
     * active network counts as offline.
     */
    private boolean isDeviceOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) MainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    public void sendNotification(String fileName) {

        // Uses notification id 1, so each completed download replaces the previous notification
        // instead of adding another.
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new
                NotificationCompat.Builder(activity)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(fileName)
                .setContentText("Download Completed");

        notificationManager.notify(1, builder.build());
    }


    /**
     * Runs when the fragment's visibility to the user changes. Becoming visible warns when
     * offline, makes sure a session exists, then lists files if a Drive client exists or requests
     * sign-in if not.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!isDeviceOnline(getActivity())) {
                // This is only a warning, and the steps below still run while offline.
                Toast.makeText(MainActivity.instance, "Please enable internet connection and restart app for google drive operation", Toast.LENGTH_LONG).show();
            }
            if (sessionDrive == null) {
                sessionDrive = new SessionDrive(MainActivity.instance);
            }
            if (sessionDrive != null && sessionDrive.isDriveLogged()) {
                if (mDriveServiceHelper != null) {
                    new MyTask().execute();
                } else {
                    // startActivityForResult needs the fragment attached to an activity. If it is
                    // not attached yet, sign-in is tried once more 2 seconds later on the main
                    // thread, which stays free meanwhile so the fragment can attach. If it is still
                    // not attached, nothing happens.
                    if (isAdded()) {
                        requestSignIn();
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            if (isAdded()) {
                                requestSignIn();
                            }
                        }, 2000);
                    }
                }
            }
        }
    }
}
