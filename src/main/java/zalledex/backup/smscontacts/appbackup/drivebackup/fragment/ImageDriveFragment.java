/*
 * Signs in to Google with Drive file access, lists the files of a Drive image folder, and lets the
 * user download or delete each one. onCreateView wires the buttons and, when the stored session
 * says Drive is logged in, starts the sign-in intent. The result comes back through
 * onActivityResult to handleSignInResult, which builds mDriveServiceHelper and starts MyTask to
 * load apkList. Tapping a row opens dialogApkFileOption, which deletes on a background thread or
 * fills name, extension and id and then starts AsyncDownload, which calls save. Every Drive call
 * needs mDriveServiceHelper, which stays null until a sign-in succeeds.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.AddDriveActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.BackupActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.ImageListActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.MainActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.SessionDrive;
import zalledex.backup.smscontacts.appbackup.drivebackup.SettingActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.SharedPreferenceStorage;
import zalledex.backup.smscontacts.appbackup.drivebackup.SharedPreferenceUri;
import zalledex.backup.smscontacts.appbackup.drivebackup.adapter.DriveMediaAdapter;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;
import zalledex.backup.smscontacts.appbackup.drivebackup.drive.DriveServiceHelper;
import zalledex.backup.smscontacts.appbackup.drivebackup.model.DriveMediaModel;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.SdCardUtility;
import zalledex.backup.smscontacts.appbackup.drivebackup.util.CleanUtil;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageDriveFragment extends Fragment {

    public LinearLayout lyt_not_found;
    /**
     * Sent with the sign-in intent and matched in onActivityResult, which handles no other request
     * code.
     */
    private static final int REQUEST_CODE_SIGN_IN = 1;
    ImageListActivity activity;
    protected static final int REQUEST_CODE_RESOLUTION = 1337;
    LinearLayout layoutDownload;
    /**
     * Cleared in MyTask.onPreExecute, filled in its doInBackground and handed to a new
     * DriveMediaAdapter in onPostExecute when it is not empty.
     */
    public List<DriveMediaModel> apkList = new ArrayList<>();
    LinearLayout Lyt_not_Connected;
    ProgressBar getProgressBar;
    private TextView textViewS;
    public ListView listView;
    public ProgressBar progressBar;
    private View view;
    private Button refresh;
    private TextView textViewQ;
    private static final String TAG = "<< DRIVE API >>";
    private ProgressBar progressBarDownload;
    public SessionDrive sessionDrive;
    public DriveMediaAdapter rAdapter;
    /**
     * Null until handleSignInResult succeeds; the refresh button and setUserVisibleHint check it
     * to choose between signing in and reloading.
     */
    public DriveServiceHelper mDriveServiceHelper;
    LinearLayout layoutDelete;
    private SharedPreferences prefs;
    private DriveId drive;
    /**
     * Points at the local target folder after save writes to disk; save sets it to null when the
     * SAF download reports failure.
     */
    private File outputFile;
    private int count = 0;
    private boolean flag = false;
    /**
     * Set by the Download choice in dialogApkFileOption; AsyncDownload copies them when it is
     * created.
     */
    public String name, extension, id;
    private boolean mode_checkall = false;
    private String nm = "";
    long size = 0;
    Button buttonAddAcount;
    /**
     * Its getLocation value ("internal" or another value) picks the save branch.
     */
    SharedPreferenceStorage sharedPreferenceStorage;
    /**
     * Static, yet reassigned on each onCreateView; save parses its stored string as the SAF tree
     * Uri for the SD card branch.
     */
    static SharedPreferenceUri sharedPreferenceUri;
    ImageView imageView;
    TextView textViewAddAccount;

    /**
     * Reports false when there is no active network, because getActiveNetworkInfo then returns
     * null, and also when that network is not connected.
     */
    private boolean isDeviceOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }


    /**
     * Inflates the layout, binds the views and listeners, and starts sign-in straight away when
     * the session is already logged in. In that case the list loads after the sign-in screen
     * returns.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_drive, container, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sessionDrive = new SessionDrive(getActivity());
        activity = ImageListActivity.instance;
        buttonAddAcount = view.findViewById(R.id.buttonAddAccount);
        layoutDelete = view.findViewById(R.id.DeleteProgressLayout);
        refresh = view.findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sessionDrive is rebuilt from BackupActivity.INSTANCE here, unlike the other
                // paths, which use the host activity.
                if (sessionDrive == null) {
                    sessionDrive = new SessionDrive(BackupActivity.INSTANCE);
                }
                // With no helper yet, sign-in runs first and its success starts MyTask; with a
                // helper, the list reloads only while the session still reports a login.
                if (mDriveServiceHelper == null) {
                    requestSignIn();
                } else {
                    if (sessionDrive.isDriveLogged()) {
                        new MyTask().execute();
                    }
                }
            }
        });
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
        // A logged-in session labels the button "Connect", which re-runs sign-in; otherwise "Add
        // Account" leads to AddDriveActivity.
        if (sessionDrive.isDriveLogged()) {
            buttonAddAcount.setText("Connect");
        } else {
            buttonAddAcount.setText("Add Account");
        }
        textViewAddAccount = view.findViewById(R.id.textAccount);
        textViewQ.setText("Drive/PhotoBackupRestore");

        buttonAddAcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionDrive == null) {
                    sessionDrive = new SessionDrive(getActivity());
                }
                // The label set above matches this branch. The add-account path also finishes the
                // host activity, so the user returns to it only through a new launch.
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
        // The row position indexes rAdapter, which MyTask builds only after it has found at least
        // one file.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                dialogApkFileOption(position);
            }
        });
        if (sessionDrive == null) {
            sessionDrive = new SessionDrive(getActivity());
        }
        // Auto sign-in for a stored session; the result arrives later in onActivityResult, not in
        // this method.
        if (sessionDrive.isDriveLogged()) {
            requestSignIn();
        }
        // Being offline only shows a toast, and the view is still returned with sign-in possibly
        // already started.
        if (!isDeviceOnline(getActivity())) {
            Toast.makeText(getActivity(), "Please enable internet connection and restart app for google drive operation", Toast.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // A cancelled sign-in or a null result Intent is dropped, so the fragment stays with no
        // helper until the user taps refresh or the button.
        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
                if (resultCode == Activity.RESULT_OK && resultData != null) {
                    handleSignInResult(resultData);
                }
                break;
        }
    }

    /**
     * Asks for the email and the DRIVE_FILE scope; the same scope must be requested again in
     * handleSignInResult for the credential. Starting the intent from the fragment routes the
     * result back to this fragment's onActivityResult.
     */
    public void requestSignIn() {
        Log.d(TAG, "Requesting sign-in");

        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                .build();
        GoogleSignInClient client = GoogleSignIn.getClient(getActivity(), signInOptions);
        startActivityForResult(client.getSignInIntent(), REQUEST_CODE_SIGN_IN);
    }

    /**
     * On success it builds a Drive client over an OAuth2 credential bound to the signed-in
     * account, wraps it in DriveServiceHelper and starts the listing. A failure is only logged,
     * and mDriveServiceHelper keeps its old value.
     */
    private void handleSignInResult(Intent result) {
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
                    @Override
                    public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                        Log.d(TAG, "Signed in as " + googleSignInAccount.getEmail());
                        GoogleAccountCredential credential =
                                GoogleAccountCredential.usingOAuth2(
                                        getActivity(), Collections.singleton(DriveScopes.DRIVE_FILE));
                        credential.setSelectedAccount(googleSignInAccount.getAccount());
                        Drive googleDriveService =
                                new Drive.Builder(
                                        AndroidHttp.newCompatibleTransport(),
                                        new GsonFactory(),
                                        credential)
                                        .setApplicationName("Backup and Restore")
                                        .build();
                        mDriveServiceHelper = new DriveServiceHelper(googleDriveService);
                        try {
                            new MyTask().execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(TAG, "Unable to sign in.", e);
                    }
                });
    }

    /**
     * Recursively adds the length of every file under dir; a plain file returns its own length.
     * Example: a folder holding a 10-byte file and a subfolder with a 5-byte file gives 10 + 5 =
     * 15.
     */
    public static long getFolderSize(File dir) {
        if (dir.isDirectory()) {
            long result = 0;
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                result += getFolderSize(fileList[i]);
            }
            return result;
        } else {
            return dir.length();
        }
    }

    /**
     * Shows a two-row dialog for the tapped item, where row 0 is Download and row 1 is Delete. The
     * item is read from rAdapter at tap time, so later list changes do not affect the chosen file.
     */
    @SuppressLint("ResourceType")
    public void dialogApkFileOption(int pos) {
        final DriveMediaModel item = rAdapter.getItem(pos);
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_dialog_choice);
        ListView list = dialog.findViewById(R.id.list);
        // The padding values are in pixels, since setPadding takes raw pixel sizes.
        list.setPadding(25, 25, 25, 25);
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new String[]{"Download", "Delete"}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                dialog.dismiss();
                if (position == 0) {
                    // AsyncDownload copies name, id and extension from these fields when it is
                    // made, so they must be set before it.
                    name = item.getName();
                    extension = item.getExtension();
                    id = item.getDriveId();
                    new AsyncDownload().execute();
                } else if (position == 1) {
                    layoutDelete.setVisibility(View.VISIBLE);
                    // The delete runs on the shared AsyncTask executor. The toast and the list
                    // removal wait for it on the UI thread, and a failed delete keeps the row.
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
                            // Posting to a view moves the toast and the adapter change onto the UI
                            // thread, which list views and toasts need. pos was captured when the
                            // dialog opened, so the removed row is the tapped one as long as the
                            // list has not been reloaded in between.
                            layoutDelete.post(() -> {
                                Toast.makeText(layoutDelete.getContext(), done ? "Deleted Successfully." : "Failed....Please Try again.", Toast.LENGTH_SHORT).show();
                                layoutDelete.setVisibility(View.GONE);
                                if (done) {
                                    rAdapter.remove(pos);
                                    rAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * Runs on a background thread from AsyncDownload and picks the destination from API level and
     * storage setting. On API 21+ with "internal" the target is Constant.BASE_PATH + backup-path
     * pref + "/" + file. With an SD card present the file goes through SAF to the stored tree Uri
     * instead. Otherwise the folder is built as before, but with the SD path on old APIs.
     * Exceptions go to the caller.
     */
    public void save(final String file, String id, String ext) throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Example: on API 30 with location "internal" and no backup-path pref, the file lands
            // in Constant.BASE_PATH + "PhotoBackupRestore/" + file; the other branches default the
            // folder name to "BackupRestore".
            if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {
                String folder = Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "PhotoBackupRestore") + File.separator;
                outputFile = new File(folder);
                // mkdirs builds any missing parent folders too, so a first download into a new
                // backup path works.
                if (!outputFile.exists()) {
                    outputFile.mkdirs();
                }
                String pathToData = outputFile.getPath();
                File mFile = new File(pathToData + "/" + file);
                // The empty file is created before the download so downloadFile gets an existing
                // target; createNewFile leaves an existing file untouched.
                mFile.createNewFile();
                mDriveServiceHelper.downloadFile(id, mFile);
            } else {
                // The SAF branch writes through the content resolver to the chosen tree Uri, not
                // to a java.io path, which is why no local folder is built here.
                if (SdCardUtility.isSdExist()) {
                    boolean downloaded = mDriveServiceHelper.downloadFileSAF(id, ext, getActivity(), Uri.parse(sharedPreferenceUri.getUri()), file);
                    // A false result from the SAF download leaves outputFile null, which marks
                    // that no local file was written, and is thrown to the caller.
                    if (downloaded == false) {
                        outputFile = null;
                        throw new IOException("Download failed: " + file);
                    }
                } else {
                    String folder = Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator;
                    outputFile = new File(folder);
                    if (!outputFile.exists()) {
                        outputFile.mkdirs();
                    }
                    String pathToData = outputFile.getPath();
                    File mFile = new File(pathToData + "/" + file);
                    mFile.createNewFile();
                    mDriveServiceHelper.downloadFile(id, mFile);
                }
            }
        } else {
            if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {
                String folder = Constant.BASE_PATH + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator;
                outputFile = new File(folder);
                if (!outputFile.exists()) {
                    outputFile.mkdirs();
                }
                String pathToData = outputFile.getPath();
                File mFile = new File(pathToData + "/" + file);
                mFile.createNewFile();
                mDriveServiceHelper.downloadFile(id, mFile);
            } else {
                // Before API 21 the SD card is reached as a plain file path from SdCardUtility
                // rather than through SAF.
                String folder = SdCardUtility.getSdPath() + "/" + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator;
                outputFile = new File(folder);
                if (!outputFile.exists()) {
                    outputFile.mkdirs();
                }
                String pathToData = outputFile.getPath();
                File mFile = new File(pathToData + "/" + file);
                mFile.createNewFile();
                mDriveServiceHelper.downloadFile(id, mFile);
            }
        }
        // Posted because save runs off the UI thread. If save throws, this line is skipped, and
        // AsyncDownload.onPostExecute hides the layout instead.
        layoutDownload.post(() -> layoutDownload.setVisibility(View.GONE));
    }

    /**
     * Loads the Drive image folder listing in the background and swaps the loading views for
     * either the list or the not-found layout. It must only run after mDriveServiceHelper is set,
     * which every caller checks or ensures.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            textViewAddAccount.setText("Loading...");
            buttonAddAcount.setVisibility(View.GONE);
            Lyt_not_Connected.setVisibility(View.VISIBLE);
            // The list is emptied before each load, so repeated refreshes do not add the same
            // files twice.
            apkList.clear();

        }

        @Override
        public Void doInBackground(Void... unused) {
            try {
                // The image folder is created on first use, so an account with no such folder
                // still lists as empty instead of failing.
                com.google.api.services.drive.model.File folder = mDriveServiceHelper.queryFolderIdImage();
                if (folder == null) {
                    folder = mDriveServiceHelper.createFolderImage();
                }
                java.util.ArrayList<com.google.api.services.drive.model.File> fileList = mDriveServiceHelper.getFileListInFolder(folder);
                for (int i = 0; i < fileList.size(); i++) {
                    com.google.api.services.drive.model.File item = fileList.get(i);
                    DriveMediaModel mediaModel = new DriveMediaModel();
                    mediaModel.setName(item.getName());
                    mediaModel.setVersion(item.getDescription());
                    mediaModel.setDriveId(item.getId());
                    mediaModel.setType("Image");
                    mediaModel.setExtension(item.getFileExtension());
                    // getSize is the byte count from Drive, turned into a short readable size
                    // string for the row.
                    mediaModel.setSize(CleanUtil.formatShortFileSize(getActivity(), item.getSize()));
                    mediaModel.setWeblink(item.getIconLink());
                    Log.w("iconic link", item.getIconLink());
                    apkList.add(mediaModel);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressBar.setVisibility(View.GONE);
            // A new adapter is made on each successful load, so rAdapter always refers to the
            // latest apkList contents.
            if (apkList.size() != 0) {
                rAdapter = new DriveMediaAdapter(getActivity(), apkList);
                listView.setAdapter(rAdapter);
                lyt_not_found.setVisibility(View.GONE);
                Lyt_not_Connected.setVisibility(View.GONE);
            } else {
                lyt_not_found.setVisibility(View.VISIBLE);
                Lyt_not_Connected.setVisibility(View.GONE);
            }
            // Whatever the outcome, the account button comes back and the connecting layout is
            // hidden.
            textViewAddAccount.setText("Done...");
            buttonAddAcount.setVisibility(View.VISIBLE);
            Lyt_not_Connected.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * True when a file of this name already exists in the app's cache directory.
     */
    public boolean isCacheAvailable(String filename) {
        File file = new File(getActivity().getCacheDir(), filename);
        return file.exists();
    }

    /**
     * Runs save() off the main thread, for the name, id and extension set when the task is made,
     * and shows the download progress layout around it. Exceptions from save are caught and
     * printed there, and onPostExecute reports the failure.
     */
    class AsyncDownload extends AsyncTask<Void, Void, Void> {
        private final String fileName = name, driveId = id, ext = extension;
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask orders these two steps, so
         * the flag is seen on the UI thread.
         */
        private boolean failed;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            layoutDownload.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            layoutDownload.setVisibility(View.GONE);
            Toast.makeText(getActivity(), failed ? "Failed....Please Try again." : "Download Successful.", Toast.LENGTH_SHORT).show();
        }

        @Override
        public Void doInBackground(Void... unused) {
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
     * Uses activity, captured from ImageListActivity.instance in onCreateView. The fixed
     * notification id 1 makes each call replace the previous notification, not add another.
     */
    public void sendNotification(String fileN) {
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(activity)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(fileN)
                        .setContentText("Download Completed");
        notificationManager.notify(1, mBuilder.build());
    }

    /**
     * Reloads the list each time this page becomes visible, but only when the session is logged in
     * and a helper already exists. Otherwise it does nothing and waits for sign-in.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (sessionDrive == null) {
                sessionDrive = new SessionDrive(MainActivity.instance);
            }
            if (sessionDrive != null) {
                if (sessionDrive.isDriveLogged()) {
                    if (mDriveServiceHelper != null) {
                        new MyTask().execute();
                    }
                }
            }
        }
    }

    /**
     * Compresses bmp to JPEG at quality 20 out of 100 and writes it to the cache directory under
     * name, replacing any earlier file there, since FileOutputStream truncates it. It returns the
     * file, or null if any step throws.
     */
    public File createCache(final Bitmap bmp, String name) {
        File f = new File(getActivity().getCacheDir(), name);
        try {
            f.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 20, bos);
            byte[] bitMapData = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(bitMapData);
            fos.flush();
            fos.close();
            return f;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
