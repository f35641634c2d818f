/*
 * Static helpers that place either the first or the second bug report screen into the same
 * fragment container. The bug text is passed under the bug_message argument key. Both methods
 * replace whatever fragment is in the container and tag the new one with its class's TAG. Back
 * stack recording is optional.
 */
package bugreport.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.instabug.bug.R;

import bugmessage.BugMessageFragment;
import feedback.FeedbackFragment;

public final class FragmentHelper {
    public static void addPrimaryFragment(FragmentManager fragmentManager, String bugText, boolean saveToBackStack) {
        int containerViewId = R.id.instabug_fragment_container;
        Fragment fragment = new BugMessageFragment();
        Bundle b = new Bundle();
        b.putString("bug_message", bugText);
        fragment.setArguments(b);
        String tag = BugMessageFragment.TAG;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes the fragment currently in the container, so only one of the two screens
        // is ever shown there.
        transaction.replace(containerViewId, fragment, tag);
        // With the back stack, pressing back undoes this replacement. The tag also serves as the
        // back stack entry name.
        if (saveToBackStack) {
            transaction.addToBackStack(tag);
        }
        // A plain commit throws an IllegalStateException if the activity has already saved its
        // state.
        transaction.commit();
    }

    /**
     * Same steps as addPrimaryFragment, but with FeedbackFragment and its TAG.
     */
    public static void addSecondaryFragment(FragmentManager fragmentManager, String bugText, boolean saveToBackStack) {
        int containerViewId = R.id.instabug_fragment_container;
        Fragment fragment = new FeedbackFragment();
        Bundle b = new Bundle();
        b.putString("bug_message", bugText);
        fragment.setArguments(b);
        String tag = FeedbackFragment.TAG;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerViewId, fragment, tag);
        if (saveToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }
}
