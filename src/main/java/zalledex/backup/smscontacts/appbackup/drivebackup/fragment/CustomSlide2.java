/*
 * Shows one fixed slide: onCreateView inflates the fragment_custom_slide2 layout and returns it,
 * and the fragment keeps no state or behaviour of its own.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import zalledex.backup.smscontacts.appbackup.R;

public class CustomSlide2 extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passing false returns the slide's own view rather than the container, and the fragment
        // host then adds it to the container itself.
        View view = inflater.inflate(R.layout.fragment_custom_slide2, container, false);
        return view;
    }
}
