/*
 * Shows a titled vertical list of the entries in AppHelper.filelist, taking the title from the
 * "ListTitle" intent extra.
 */
package zalledex.backup.smscontacts.appbackup.internalbackups;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zalledex.backup.smscontacts.appbackup.R;
import zalledex.backup.smscontacts.appbackup.internalbackups.adapter.FileListAdapter;
import zalledex.backup.smscontacts.appbackup.internalbackups.classes.AppHelper;

public class FileListActivity extends AppCompatActivity {

    TextView textViewTitle;
    RecyclerView recyclerViewFilelist;

    FileListAdapter fileListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        textViewTitle = findViewById(R.id.textview_title);
        recyclerViewFilelist = findViewById(R.id.recyclerview_filedata);
        textViewTitle.setText(getIntent().getStringExtra("ListTitle"));

        // Fixed size lets RecyclerView skip re-measuring itself when the adapter contents change.
        recyclerViewFilelist.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewFilelist.setLayoutManager(layoutManager);

        // The adapter reads the shared static list, so callers must fill AppHelper.filelist before
        // starting this screen.
        fileListAdapter = new FileListAdapter(this, AppHelper.filelist);
        recyclerViewFilelist.setAdapter(fileListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
