/*
 * Opens the fragment for an announcement, chosen by its type, and swaps it into the container view
 * in one fragment transaction. Type 100 gets an xc.c_2 fragment that flies in from the bottom and
 * out to the bottom. Type 101 gets a wc.b_2 fragment with no animation. Any other type shows
 * nothing. Both fragments receive the announcement's first item under the key "announcement_item".
 */
package app.announcement2;

import android.os.Bundle;

import androidx.annotation.AnimRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.instabug.survey.R;

import model.Announcement;
import model.AnnouncementItem;

public class AnnouncementNavigator {

    public static void showAnnouncement(@NonNull final FragmentManager fragmentManager,
                                        @NonNull final Announcement announcement) {
        int type = announcement.type;
        if (type != 100) {
            if (type == 101) {
                // Only the first item is passed on, so items must hold at least one item.
                AnnouncementItem item1 = announcement.items.get(0);
                Bundle bundle = new Bundle();
                bundle.putSerializable("announcement_item", item1);
                Fragment fragment = new wc.b_2();
                fragment.setArguments(bundle);
                showFragment(fragmentManager, fragment, 0, 0);
            }
        } else {
            final int rateEnterAnim = R.anim.instabug_anim_flyin_from_bottom;
            final int rateExitAnim = R.anim.instabug_anim_flyout_to_bottom;
            AnnouncementItem item = announcement.items.get(0);
            Bundle bundle = new Bundle();
            bundle.putSerializable("announcement_item", item);
            Fragment fragment = new xc.c_2();
            fragment.setArguments(bundle);
            showFragment(fragmentManager, fragment, rateEnterAnim, rateExitAnim);
        }
    }

    public static void showFragment(@NonNull final FragmentManager fragmentManager, @NonNull final Fragment fragment,
                                    @AnimRes final int enterAnimation, @AnimRes final int exitAnimation) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Passing 0 for an animation means none. The two trailing zeros are the pop animations,
        // which play no part here because the transaction is never added to the back stack.
        fragmentTransaction.setCustomAnimations(enterAnimation, exitAnimation, 0, 0);
        // Replace removes any fragment already in the container, so a second call swaps out the
        // first announcement fragment. No tag is given.
        fragmentTransaction.replace(R.id.instabug_fragment_container, fragment, null);
        // Commit is asynchronous, and it throws if called after the host's state was saved.
        fragmentTransaction.commit();
    }
}
