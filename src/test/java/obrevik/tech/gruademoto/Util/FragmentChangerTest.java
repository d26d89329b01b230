/*
 * Checks FragmentChanger against MainActivity's live container: add versus replace, with and
 * without the back stack, argument passing, and the animation set that each constant selects. Each
 * test gets a fresh activity whose container already holds FMenu, so fragment counts start at one.
 */
package obrevik.tech.gruademoto.Util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import obrevik.tech.gruademoto.FAbout;
import obrevik.tech.gruademoto.FMenu;
import obrevik.tech.gruademoto.MainActivity;
import obrevik.tech.gruademoto.R;

@RunWith(RobolectricTestRunner.class)
public class FragmentChangerTest {
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    private final FragmentManager fm = activity.getSupportFragmentManager();

    private void cambiar(FragmentChanger changer, Fragment fragment, boolean addBackStack, int animacion, boolean isReplace) {
        changer.change(fragment, R.id.flContenedorAM, addBackStack, animacion, isReplace);
        // Commits run asynchronously, so idling the looper applies them before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agregaOReemplazaConOSinPila() {
        cambiar(new FragmentChanger(activity), new FAbout(), false, FragmentChanger.FADE, false);
        // Adding keeps FMenu alongside the new fragment.
        assertEquals(2, fm.getFragments().size());
        assertEquals(0, fm.getBackStackEntryCount());

        Bundle bundle = new Bundle();
        FAbout about = new FAbout();
        cambiar(new FragmentChanger(activity, bundle), about, true, FragmentChanger.FADE, true);
        // Replace removes both earlier fragments; the bundle given to the constructor becomes the
        // fragment's arguments as the very same instance.
        assertEquals(1, fm.getFragments().size());
        assertEquals(1, fm.getBackStackEntryCount());
        assertSame(bundle, about.getArguments());

        fm.popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        // Popping undoes the replace and brings back both earlier fragments, with FMenu first.
        assertEquals(FMenu.class, fm.getFragments().get(0).getClass());
    }

    @Test
    public void cadaAnimacionYLaDeReserva() throws Exception {
        int[][] esperadas = {
                {R.anim.fade_enter, R.anim.fade_exit, R.anim.fade_enter, R.anim.fade_exit},
                {R.anim.slide_up_enter, R.anim.slide_up_exit, R.anim.slide_down_enter, R.anim.slide_down_exit},
                {R.anim.swipe_left_enter, R.anim.swipe_left_exit, R.anim.swipe_right_enter, R.anim.swipe_right_exit},
                {R.anim.split_enter, R.anim.split_exit, R.anim.split_enter, R.anim.split_exit},
                {R.anim.fade_enter, R.anim.fade_exit, R.anim.fade_enter, R.anim.fade_exit}};
        // 99 matches no constant and must fall back to the fade set.
        int[] animaciones = {FragmentChanger.FADE, FragmentChanger.SLIDE_UP, FragmentChanger.SLIDE_LEFT, FragmentChanger.SPLIT_CENTER, 99};
        String[] campos = {"mEnterAnim", "mExitAnim", "mPopEnterAnim", "mPopExitAnim"};
        for (int i = 0; i < animaciones.length; i++) {
            cambiar(new FragmentChanger(activity), new FAbout(), true, animaciones[i], true);
            // Each change adds one entry to an initially empty stack, so entry i belongs to
            // animation i.
            Object transaccion = fm.getBackStackEntryAt(i);
            int[] usadas = new int[4];
            for (int j = 0; j < 4; j++) {
                // Back stack entries are FragmentTransaction records whose four animation ids are
                // private fields, read here in enter, exit, pop-enter, pop-exit order.
                Field campo = FragmentTransaction.class.getDeclaredField(campos[j]);
                campo.setAccessible(true);
                usadas[j] = campo.getInt(transaccion);
            }
            assertArrayEquals(esperadas[i], usadas);
        }
    }
}
