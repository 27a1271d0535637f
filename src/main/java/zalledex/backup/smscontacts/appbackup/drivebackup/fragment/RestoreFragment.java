/*
 * Lists the APK backups in the backup folder and opens the package installer on a tapped one. The
 * list is rebuilt on a worker thread each time the fragment resumes, and also when its tab becomes
 * visible while MainActivity.isChange is set. load clears that flag before starting the task.
 * LoadTask picks the loader by Android version and, back on the main thread, hands the result to a
 * fresh RestoreAdapter and toggles the empty-state text.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.drivebackup.MainActivity;
import zalledex.backup.smscontacts.appbackup.drivebackup.SharedPreferenceStorage;
import zalledex.backup.smscontacts.appbackup.drivebackup.data.Utils;
import zalledex.backup.smscontacts.appbackup.drivebackup.model.RestoreModel;

import java.io.File;
import java.util.List;

/**
 * MainActivity's restore tab: the APKs in the backup folder. A tapped one is offered for install.
 * The list loads on resume, and again when the tab shows after a Drive download
 * (MainActivity.isChange).
 */
public class RestoreFragment extends Fragment {

    private ListView listView;
    private TextView textEmpty;
    /**
     * Both are set only in onCreateView and passed to the loaders, so load must not run before the
     * view exists.
     */
    private SharedPreferences prefs;
    private SharedPreferenceStorage sharedPreferenceStorage;

    /**
     * The index is stored under the key "1", as in the other tabs.
     */
    public static RestoreFragment newInstance(int index) {
        RestoreFragment fragment = new RestoreFragment();
        Bundle args = new Bundle();
        args.putInt("1", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restore_list, container, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sharedPreferenceStorage = new SharedPreferenceStorage(getActivity());
        listView = view.findViewById(R.id.restoreList);
        textEmpty = view.findViewById(R.id.restoreEmpty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View row, int i, long l) {
                // The item comes from the adapter at the tapped position, so it is the
                // RestoreModel that row displays.
                install(((RestoreModel) adapterView.getItemAtPosition(i)).getFile());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreateView has run; the listView null check keeps
        // load from running before the views and preferences exist.
        if (isVisibleToUser && MainActivity.isChange && listView != null) {
            load();
        }
    }

    private void load() {
        // Clearing the flag first means a later tab switch does not start a second load for the
        // same change; loads started from onResume clear it too.
        MainActivity.isChange = false;
        // Each call starts a new task, so two loads can overlap, and whichever finishes last sets
        // the adapter.
        new LoadTask(getActivity()).execute();
    }

    /**
     * Opens the package installer on the APK, through the FileProvider from Android 7 on.
     */
    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the installer open the content URI that FileProvider produces on
        // newer versions.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(FileProvider.getUriForFile(getActivity(),
                    "zalledex.backup.smscontacts.appbackup.provider", file), "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * Reads the backup folder off the main thread: each archive is parsed for its icon and
     * version.
     */
    private class LoadTask extends AsyncTask<Void, Void, List<RestoreModel>> {

        private Context context;

        LoadTask(Context context) {
            this.context = context;
        }

        @Override
        public List<RestoreModel> doInBackground(Void... voids) {
            // Below Lollipop the folder is always the internal one; from Lollipop on it follows
            // the chosen storage location, as the app backups do.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return Utils.loadBackupAPKApi21(context, sharedPreferenceStorage, prefs);
            }
            return Utils.loadBackupAPK(context, sharedPreferenceStorage, prefs);
        }

        @Override
        public void onPostExecute(List<RestoreModel> list) {
            // Runs on the main thread, so views may be touched; each load replaces the adapter
            // with a new one rather than updating the old one.
            listView.setAdapter(new RestoreAdapter(context, list));
            // The empty text shows only when no APKs were found; list must not be null here, since
            // isEmpty is called on it.
            textEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private static class RestoreAdapter extends ArrayAdapter<RestoreModel> {

        RestoreAdapter(Context context, List<RestoreModel> list) {
            // Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter's
            // default view is never used.
            super(context, 0, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_app_row, parent, false);
                // The check box of the shared row layout is hidden once, at inflation; reused rows
                // keep it hidden because nothing here shows it again.
                convertView.findViewById(R.id.appCheck).setVisibility(View.GONE);
            }
            RestoreModel item = getItem(position);
            ((ImageView) convertView.findViewById(R.id.appIcon)).setImageDrawable(item.getIcon());
            ((TextView) convertView.findViewById(R.id.appName)).setText(item.getName());
            ((TextView) convertView.findViewById(R.id.appDetail)).setText(item.getVersion() == null ? "" : "Version : " + item.getVersion());
            return convertView;
        }
    }
}
