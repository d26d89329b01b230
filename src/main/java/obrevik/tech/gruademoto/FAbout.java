package obrevik.tech.gruademoto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * About screen: the app name and what the app does.
 */
public class FAbout extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets the FragmentManager attach the view to the container itself.
        return inflater.inflate(R.layout.f_about, container, false);
    }
}
