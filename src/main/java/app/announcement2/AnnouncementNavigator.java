package app.announcement2;

import android.os.Bundle;

import androidx.annotation.AnimRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.z_2;

import com.instabug.survey.R;

public class AnnouncementNavigator {

    /**
     * Type 100 shows xc.c_2, sliding in and out from the bottom. Type 101 shows wc.b_2 with 0 for
     * both animations. Any other type shows nothing.
     */
    public static void showAnnouncement(@NonNull final z_2 fragmentManager,
                                        @NonNull final tc.a_2 announcement) {
        int type = announcement.l;
        if (type != 100) {
            if (type == 101) {
                // Only the first item is passed on, so m must hold at least one item.
                tc.c_2 item1 = announcement.m.get(0);
                Bundle bundle = new Bundle();
                bundle.putSerializable("announcement_item", item1);
                Fragment fragment = new wc.b_2();
                fragment.setArguments(bundle);
                showFragment(fragmentManager, fragment, 0, 0);
            }
        } else {
            final int rateEnterAnim = R.anim.instabug_anim_flyin_from_bottom;
            final int rateExitAnim = R.anim.instabug_anim_flyout_to_bottom;
            tc.c_2 item = announcement.m.get(0);
            Bundle bundle = new Bundle();
            bundle.putSerializable("announcement_item", item);
            Fragment fragment = new xc.c_2();
            fragment.setArguments(bundle);
            showFragment(fragmentManager, fragment, rateEnterAnim, rateExitAnim);
        }
    }

    /**
     * The container's content is replaced with the given fragment, using the given enter and exit
     * animations.
     */
    public static void showFragment(@NonNull final z_2 fragmentManager, @NonNull final Fragment fragment,
                                    @AnimRes final int enterAnimation, @AnimRes final int exitAnimation) {
        androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
        fragmentTransaction.b = enterAnimation;
        fragmentTransaction.c = exitAnimation;
        fragmentTransaction.d = 0;
        fragmentTransaction.e = 0;
        fragmentTransaction.l(R.id.instabug_fragment_container, fragment, null);
        fragmentTransaction.f();
    }
}
