/*
 * Lists the files in a Drive document folder and lets the user download or delete them. Sign-in
 * starts from onCreateView, the refresh button or the account button; its result arrives in
 * onActivityResult, which builds the Drive service and a DriveServiceHelper and runs MyTask.
 * MyTask finds or creates the folder off the UI thread, refills apkList and hands it to a new
 * DriveMediaAdapter for the ListView. Tapping a row opens a Download/Delete dialog: Download
 * copies the row into name, id and extension and runs AsyncDownload, which calls save; Delete
 * calls the helper on a pool thread and drops the row on success. mDriveServiceHelper stays null
 * until a sign-in succeeds, and the listing is only started once it is set.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import androidx.fragment.app.Fragment;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.AddDriveActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.SessionDrive;
import zalledex.backup.smscontacts.appbackup.drivebackup.SettingActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.SharedPreferenceStorage;
import zalledex.backup.smscontacts.appbackup.drivebackup.SharedPreferenceUri;
import zalledex.backup.smscontacts.appbackup.drivebackup.adapter.DriveMediaAdapter;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.Constant;
import zalledex.backup.smscontacts.appbackup.drivebackup.docsbackup.docsbackup_activity;
import zalledex.backup.smscontacts.appbackup.drivebackup.drive.DriveServiceHelper;
import zalledex.backup.smscontacts.appbackup.drivebackup.model.DriveMediaModel;
import zalledex.backup.smscontacts.appbackup.drivebackup.sdCard.SdCardUtility;
import zalledex.backup.smscontacts.appbackup.drivebackup.util.CleanUtil;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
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

public class DocsDrive extends Fragment {
    private static final String TAG = "docsdrive";
    /**
     * Built in onCreateView from getActivity(), or in setUserVisibleHint from
     * docsbackup_activity.instance when that runs first; isDriveLogged decides between signing in
     * again and opening AddDriveActivity.
     */
    public SessionDrive sessionDrive;
    /**
     * Set only in handleSignInResult; every Drive call in this fragment goes through it.
     */
    public DriveServiceHelper mDriveServiceHelper;
    /**
     * The row picked for download; AsyncDownload copies all three when it is created.
     */
    public String name, id, extension;
    public DriveMediaAdapter rAdapter;
    /**
     * Shared between MyTask, which clears and refills it, and the adapter built from it in
     * onPostExecute.
     */
    public List<DriveMediaModel> apkList = new ArrayList<>();
    /**
     * Static, so each onCreateView replaces it for all instances; holds the tree URI that save
     * passes to downloadFileSAF.
     */
    static SharedPreferenceUri sharedPreferenceUri;
    Button refresh;
    Button buttonAddAcount;
    ImageView imageView;
    LinearLayout layoutDelete;
    LinearLayout layoutDownload;
    LinearLayout lyt_not_found;
    LinearLayout Lyt_not_Connected;
    ProgressBar progressBar, progressBarDownload;
    ListView listView;
    TextView textViewQ, textViewAddAccount, textViewS;
    docsbackup_activity activity;
    SharedPreferenceStorage sharedPreferenceStorage;
    public View view;
    private SharedPreferences prefs;

    /**
     * Folder of the last save, or null after a failed SAF write.
     */
    private File outputFile;


    /**
     * Builds the fragment with i stored in its arguments under the key "1", which the system keeps
     * when it recreates the fragment.
     */
    public static DocsDrive newInstance(int i) {

        DocsDrive fragmentFirst = new DocsDrive();
        Bundle args = new Bundle();
        args.putInt("1", i);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    /**
     * Can run before onCreateView, so sessionDrive may still be null and is then built from the
     * static docsbackup_activity.instance rather than getActivity(). The listing reloads only when
     * the session is logged in and a sign-in in this fragment has already set mDriveServiceHelper;
     * otherwise nothing happens until the user signs in.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            if (sessionDrive == null) {
                sessionDrive = new SessionDrive(docsbackup_activity.instance);
            }
            if (sessionDrive != null) {
                if (sessionDrive.isDriveLogged() && mDriveServiceHelper != null) {
                    new MyTask().execute();
                }
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_drivedocs, container, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sessionDrive = new SessionDrive(getActivity());
        activity = docsbackup_activity.instance;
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

        // The spinner stays hidden until MyTask.onPreExecute shows it.
        progressBar.setVisibility(View.GONE);
        // When logged in the button reads "Connect" and its tap reruns sign-in instead of opening
        // AddDriveActivity.
        if (sessionDrive.isDriveLogged()) {
            buttonAddAcount.setText("Connect");
        } else {
            buttonAddAcount.setText("Add Account");
        }
        refresh = view.findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a helper the tap starts sign-in, and a successful sign-in lists the
                // folder by itself; with one, the listing reloads only while the session still
                // reports logged in.
                if (sessionDrive == null) {
                    sessionDrive = new SessionDrive(getActivity());
                }
                if (mDriveServiceHelper == null) {
                    requestSignIn();
                } else if (sessionDrive.isDriveLogged()) {
                    new MyTask().execute();
                }
            }
        });
        textViewAddAccount = view.findViewById(R.id.textAccount);
        textViewQ.setText("Drive/DocumentBackupRestore");
        buttonAddAcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sessionDrive == null) {
                    sessionDrive = new SessionDrive(getActivity());
                }
                // A session that is not logged in sends the user to AddDriveActivity and closes
                // this host activity.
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
        // Each row opens the Download/Delete dialog for its position in rAdapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                dialogApkFileOption(position);
            }
        });

        if (sessionDrive == null) {
            sessionDrive = new SessionDrive(getActivity());
        }
        // A logged-in session signs in again as soon as the view is made, so the list fills
        // without a tap.
        if (sessionDrive.isDriveLogged()) {
            requestSignIn();
        }
        // The offline check only warns; sign-in above has already been launched and is not
        // blocked.
        if (!isDeviceOnline(getActivity())) {
            Toast.makeText(getActivity(), "Please enable internet connection and restart app for google drive operation", Toast.LENGTH_LONG).show();
        }
        return view;
    }

    /**
     * Online means an active network exists and reports connected; with no active network at all
     * the result is false.
     */
    private boolean isDeviceOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Asks only for the DRIVE_FILE scope, which covers files the app created or opened, plus the
     * account email that is logged on success. Request code 1 must match the case in
     * onActivityResult.
     */
    public void requestSignIn() {
        Log.d(TAG, "Requesting sign-in");

        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                .build();
        GoogleSignInClient client = GoogleSignIn.getClient(getActivity(), signInOptions);

        // The result of the sign-in Intent is handled in onActivityResult.
        startActivityForResult(client.getSignInIntent(), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 is handled; a cancelled sign-in or missing data leaves
        // mDriveServiceHelper as it was, so no listing starts.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    handleSignInResult(data);
                }
                break;
        }

    }

    /**
     * The success listener runs on the main thread, which lets it start MyTask directly. The
     * credential must ask for the same DRIVE_FILE scope as requestSignIn, and it is bound to the
     * signed-in account so each Drive call acts as that user. A failure is only logged and the
     * screen keeps its previous state.
     */
    private void handleSignInResult(Intent result) {
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
                    @Override
                    public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                        Log.d(TAG, "Signed in as " + googleSignInAccount.getEmail());
                        // Use the authenticated account to sign in to the Drive service.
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
                        // Setting the helper here is what lets refresh and setUserVisibleHint
                        // reload the list, since both check it for null.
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
     * Opens a two-entry dialog for the row at position: entry 0 downloads, entry 1 deletes. item
     * is read from rAdapter when the dialog opens, and rAdapter is set by then because the
     * ListView only gets rows from it in MyTask.onPostExecute.
     */
    @SuppressLint("ResourceType")
    public void dialogApkFileOption(final int position) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_dialog_choice);
        final ListView dialogList = dialog.findViewById(R.id.list);
        final DriveMediaModel item = rAdapter.getItem(position);


        // Padding is in raw pixels, not dp, so it looks smaller on denser screens.
        dialogList.setPadding(25, 25, 25, 25);
        ArrayAdapter adapter = new ArrayAdapter(getActivity(),
                android.R.layout.simple_list_item_1, new String[]{"Download", "Delete"});

        dialogList.setAdapter(adapter);
        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long rowId) {
                dialog.dismiss();
                // AsyncDownload copies these fields when it is made, so they must be set before
                // it. A later download overwrites them, not the copy.
                if (i == 0) {
                    name = item.getName();
                    id = item.getDriveId();
                    extension = item.getExtension();
                    new AsyncDownload().execute();
                } else if (i == 1) {

                    // The progress layout is shown before the background call and hidden in the
                    // posted block for both outcomes.
                    layoutDelete.setVisibility(View.VISIBLE);
                    // The Drive call runs on AsyncTask's shared pool. Its outcome is shown back on
                    // the UI thread, and the row goes only once the file is gone from Drive.
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            // deleted only turns true when Delete returns without throwing; any
                            // exception leaves it false.
                            boolean deleted = false;
                            try {
                                mDriveServiceHelper.Delete(item.getDriveId());
                                deleted = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The posted lambda needs an effectively final copy of the outcome.
                            final boolean done = deleted;
                            layoutDelete.post(() -> {
                                Toast.makeText(layoutDelete.getContext(), done ? "Deleted Successfully." : "Failed....Please Try again.", Toast.LENGTH_SHORT).show();
                                layoutDelete.setVisibility(View.GONE);
                                if (done) {
                                    // Removing by position keeps the shown list in step with Drive
                                    // without reloading the whole folder.
                                    rAdapter.remove(position);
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
     * Writes the Drive file id to local storage under name, picking the target by API level and
     * the stored location. equalsIgnoreCase makes "internal" in any letter case pick internal
     * storage; any other value picks the SD side. On API 21 and above the SD side uses the SAF
     * tree URI from sharedPreferenceUri when SdCardUtility reports a card, and falls back to
     * Constant.BASE_PATH without one; below 21 it writes under SdCardUtility.getSdPath(). Runs on
     * AsyncDownload's background thread, so view changes are posted.
     */
    public void save(String name, String id, String extension) throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {
                // With no backup path saved, this branch defaults to "DocumentBackupRestore" while
                // the others use "BackupRestore". Example: name "a.pdf" and no saved path give the
                // folder BASE_PATH + "DocumentBackupRestore/" and the file BASE_PATH +
                // "DocumentBackupRestore/a.pdf".
                String PATH = Constant.BASE_PATH
                        + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "DocumentBackupRestore") + File.separator;
                outputFile = new File(PATH);
                if (!outputFile.exists()) outputFile.mkdirs();
                // getPath drops the trailing separator added above, so appending "/" + name leaves
                // exactly one slash between folder and file.
                String path = outputFile.getPath();
                File file = new File(path + "/" + name);
                // createNewFile returns false and keeps an existing file of the same name; it
                // throws IOException if the folder is missing, for example when mkdirs failed.
                file.createNewFile();
                mDriveServiceHelper.downloadFile(id, file);
            } else {
                if (SdCardUtility.isSdExist()) {
                    // When the SAF write reports false, outputFile becomes null and the failure
                    // is thrown to the caller.
                    if (!mDriveServiceHelper.downloadFileSAF(id, extension, getActivity(), (Uri.parse(sharedPreferenceUri.getUri())), name)) {
                        outputFile = null;
                        throw new IOException("Download failed: " + name);
                    }
                } else {
                    String PATH = Constant.BASE_PATH
                            + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator;
                    outputFile = new File(PATH);
                    if (!outputFile.exists()) outputFile.mkdirs();
                    String path = outputFile.getPath();
                    File file = new File(path + "/" + name);
                    file.createNewFile();
                    mDriveServiceHelper.downloadFile(id, file);
                }
            }
        } else {
            if (sharedPreferenceStorage.getLocation().equalsIgnoreCase("internal")) {
                String PATH = Constant.BASE_PATH
                        + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator;
                outputFile = new File(PATH);
                if (!outputFile.exists()) outputFile.mkdirs();
                String path = outputFile.getPath();
                File file = new File(path + "/" + name);
                file.createNewFile();
                mDriveServiceHelper.downloadFile(id, file);
            } else {
                // Here the folder sits under the SD card root from SdCardUtility.getSdPath()
                // instead of Constant.BASE_PATH.
                String PATH = SdCardUtility.getSdPath() + "/"
                        + prefs.getString(SettingActivity.KEY_BACKUP_PATH, "BackupRestore") + File.separator;
                outputFile = new File(PATH);
                if (!outputFile.exists()) outputFile.mkdirs();
                String path = outputFile.getPath();
                File file = new File(path + "/" + name);
                file.createNewFile();
                mDriveServiceHelper.downloadFile(id, file);
            }

        }
        // Reached only when no step threw. AsyncDownload.onPostExecute hides the layout again in
        // every case, including a throw.
        layoutDownload.post(() -> layoutDownload.setVisibility(View.GONE));
    }



    /**
     * Must be executed on the UI thread, since onPreExecute and onPostExecute change views; each
     * caller in this fragment starts it from a click, a visibility change or the main-thread
     * sign-in listener.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // A missing folder is created, so a first run on a new account shows an empty list
                // rather than an error.
                com.google.api.services.drive.model.File folder = mDriveServiceHelper.queryFolderIdDocument();
                if (folder == null) {
                    folder = mDriveServiceHelper.createFolderDocument();
                }

                // An exception here or inside the loop ends the listing; rows already added stay
                // in apkList and are shown.
                ArrayList<com.google.api.services.drive.model.File> childList = mDriveServiceHelper.getFileListInFolder(folder);
                for (int i = 0; i < childList.size(); i++) {
                    com.google.api.services.drive.model.File file = childList.get(i);
                    DriveMediaModel model = new DriveMediaModel();
                    model.setName(file.getName());
                    model.setDriveId(file.getId());
                    // Every row gets the fixed type "Files" whatever its real content is.
                    model.setType("Files");
                    model.setExtension(file.getFileExtension());
                    model.setSize(CleanUtil.formatShortFileSize(getActivity(), file.getSize()));
                    model.setWeblink(file.getIconLink());
                    Log.w("iconic link", file.getIconLink());
                    apkList.add(model);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            textViewAddAccount.setText("Loading...");
            buttonAddAcount.setVisibility(View.GONE);
            Lyt_not_Connected.setVisibility(View.VISIBLE);
            // Clearing on the UI thread before doInBackground starts keeps each run from adding
            // onto the rows of the previous one.
            apkList.clear();
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressBar.setVisibility(View.GONE);
            // A fresh adapter is built only when rows came back; an empty result shows
            // lyt_not_found instead.
            if (apkList.size() != 0) {
                rAdapter = new DriveMediaAdapter(getActivity(), apkList);
                listView.setAdapter(rAdapter);
                lyt_not_found.setVisibility(View.GONE);
                Lyt_not_Connected.setVisibility(View.GONE);
            } else {
                lyt_not_found.setVisibility(View.VISIBLE);
                Lyt_not_Connected.setVisibility(View.GONE);
            }

            // These steps run for both outcomes, so the account button and list return even when
            // the listing failed.
            textViewAddAccount.setText("Done...");
            buttonAddAcount.setVisibility(View.VISIBLE);
            Lyt_not_Connected.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }


        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Downloads the file named by the name, id and extension fields when the task is made. An
     * exception from save is printed and onPostExecute reports the failure.
     */
    class AsyncDownload extends AsyncTask<Void, Void, Void> {
        private final String fileName = name, driveId = id, ext = extension;
        /**
         * Written on the background thread and read in onPostExecute; AsyncTask makes that write
         * visible on the UI thread.
         */
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layoutDownload.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            layoutDownload.setVisibility(View.GONE);
            Toast.makeText(getActivity(), failed ? "Failed....Please Try again." : "Download Successful.", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                save(fileName, driveId, ext);
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }
    }
}
