package obrevik.tech.gruademoto;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import obrevik.tech.gruademoto.Util.FragmentChanger;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * Start of the app: holds the fragments in flContenedorAM, beginning with the menu.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Clearing first keeps adapters from piling up when the activity is created again.
        // Otherwise each message would be logged once per adapter.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter());

        // On recreation the FragmentManager restores the menu by itself.
        if (savedInstanceState == null) {
            // Not added to the back stack, so back from the menu leaves the activity rather than
            // showing an empty container.
            new FragmentChanger(this).change(new FMenu(), R.id.flContenedorAM, false, FragmentChanger.FADE, false);
        }
    }
}
