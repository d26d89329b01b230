/*
 * Runs one fragment transaction per change call. It attaches the optional constructor bundle as
 * the fragment's arguments and picks one of four animation sets from a constant. It then adds or
 * replaces into the given container, optionally records the step on the back stack, and commits.
 */
package obrevik.tech.gruademoto.Util;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import obrevik.tech.gruademoto.R;

public class FragmentChanger {

    //animations static
    public static int FADE = 1;
    /**
     * change compares its animation argument with these values.
     */
    public static int SLIDE_UP = 2;
    public static int SLIDE_LEFT = 3;
    public static int SPLIT_CENTER = 4;

    //variables
    private Context context;
    /**
     * Set only by the two-argument constructor; the same bundle becomes the arguments of every
     * fragment this instance changes to.
     */
    private Bundle bundle;

    public FragmentChanger(Context context) {
        this.context=context;
    }

    public FragmentChanger(Context context, Bundle bundle) {
        this.context=context;
        this.bundle=bundle;
    }

    public void change(Fragment fragment, int container, boolean addBackStack, int animation, boolean isReplace) {
        if (bundle!=null) {
            fragment.setArguments(bundle);
        }

        // The context must be an AppCompatActivity, or this cast throws.
        FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();

        // Any other value falls back to fade. The four ids are enter, exit, popEnter and popExit.
        if (animation==FADE) {
            transaction.setCustomAnimations(R.anim.fade_enter, R.anim.fade_exit, R.anim.fade_enter, R.anim.fade_exit);
        }else if (animation==SLIDE_UP) {
            // Entering slides up and popping back slides down, so going back plays the reverse
            // motion.
            transaction.setCustomAnimations(R.anim.slide_up_enter, R.anim.slide_up_exit, R.anim.slide_down_enter, R.anim.slide_down_exit);
        } else if (animation==SLIDE_LEFT) {
            transaction.setCustomAnimations(R.anim.swipe_left_enter, R.anim.swipe_left_exit, R.anim.swipe_right_enter, R.anim.swipe_right_exit);
        }else if (animation==SPLIT_CENTER) {
            transaction.setCustomAnimations(R.anim.split_enter, R.anim.split_exit, R.anim.split_enter, R.anim.split_exit);
        }else {
            transaction.setCustomAnimations(R.anim.fade_enter, R.anim.fade_exit, R.anim.fade_enter, R.anim.fade_exit);
        }


        if (isReplace) {
            // replace removes the fragments already in the container before adding this one, while
            // add places it on top of them.
            transaction.replace(container, fragment);
        } else {
            transaction.add(container, fragment);
        }

        if (addBackStack) {
            // Without a name, a back press undoes the whole transaction and plays the pop
            // animations set above.
            transaction.addToBackStack(null);
        }
        // commit schedules the transaction to run later; it throws if the activity has already
        // saved its state.
        transaction.commit();
    }


}
