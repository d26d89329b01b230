/*
 * Checks that a freshly started MainActivity puts FMenu in its container and that the menu's
 * request option is on screen.
 */
package obrevik.tech.gruademoto;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void abreConElMenu() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContenedorAM) instanceof FMenu);
        // isShown also requires every parent view to be visible.
        assertTrue(activity.findViewById(R.id.lyFMUsolicitar).isShown());
    }
}
