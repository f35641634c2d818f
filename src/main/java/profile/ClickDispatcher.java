/*
 * Routes a view click to one of nine actions chosen by the integer type given at construction,
 * each treating the stored target as a different class. Types 2, 3 and 5 send a back press to a
 * fragment, 7 dismisses a picker, 6 calls showInstructorReply with null, 1 runs a cancel callback,
 * 0 toggles profile stats, 4 switches a theme sheet to light, and every other value runs a menu
 * button's action. The target must match the class its type expects, otherwise the cast throws
 * ClassCastException on click.
 */
package profile;

import android.view.View;

import app.discussion2.DiscussionSingleFragment;
import app.profile.ThemeSettingsSheet;
import app.progress.Metrics;
import app.assignment.AssignmentFragment;
import app.ui.sheets.IosMenuSheet;
import theme.ThemeMode;
import kotlin.jvm.internal.Intrinsics;
import java.lang.ref.WeakReference;
import kotlin.jvm.functions.Function0;
import picker.PickerBaseFragment;
import picker.PickerFragment;
import recipients.SelectRecipientsFragment;
import testreport.TestReportFragment;
import ui.base.BaseFragment;
import kotlin.reflect.KProperty;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values outside 0 to 7 fall to the menu button case.
     */
    public final int type;
    /**
     * Object the selected branch acts on; a null target makes checkNotNullParameter throw when
     * clicked.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ProfileFragment this$0 = (ProfileFragment) this.target;
                ProfileFragment.Companion companion = ProfileFragment.Companion;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Metrics metrics = this$0.profile;
                // Nothing happens until the profile metrics are available, so early clicks are
                // ignored.
                if (metrics != null) {
                    ProfileStatsViewModel viewModel = this$0.getViewModel();
                    // The flag is flipped before rebinding so the stats are redrawn in the new
                    // expanded state.
                    viewModel.expanded = !viewModel.expanded;
                    this$0.bindProfileStats(metrics, false);
                    return;
                }
                return;
            case 1:
                Function0 tmp0 = (Function0) this.target;
                Intrinsics.checkNotNullParameter(tmp0, "$onCancelClicked");
                tmp0.invoke();
                return;
            case 2:
                DiscussionSingleFragment this$02 = (DiscussionSingleFragment) this.target;
                DiscussionSingleFragment.Companion companion2 = DiscussionSingleFragment.companion;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                this$02.handleBackPress();
                return;
            case 3:
                BaseFragment this$03 = (SelectRecipientsFragment) this.target;
                KProperty<Object>[] kPropertyArr = SelectRecipientsFragment.properties;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                this$03.handleBackPress();
                return;
            case 4:
                // Held weakly so the listener does not keep a closed sheet alive; a cleared
                // reference makes the click a no-op.
                WeakReference weakThis = (WeakReference) this.target;
                Intrinsics.checkNotNullParameter(weakThis, "$weakThis");
                ThemeSettingsSheet themeSettingsSheet = (ThemeSettingsSheet) weakThis.get();
                if (themeSettingsSheet != null) {
                    themeSettingsSheet.setTheme(ThemeMode.LightTheme.INSTANCE);
                    return;
                }
                return;
            case 5:
                BaseFragment this$04 = (TestReportFragment) this.target;
                TestReportFragment.Companion companion3 = TestReportFragment.companion;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                this$04.handleBackPress();
                return;
            case 6:
                AssignmentFragment this$05 = (AssignmentFragment) this.target;
                AssignmentFragment.Companion companion4 = AssignmentFragment.Companion;
                Intrinsics.checkNotNullParameter(this$05, "this$0");
                this$05.showInstructorReply(null);
                return;
            case 7:
                PickerBaseFragment this$06 = (PickerFragment) this.target;
                PickerFragment.Companion companion5 = PickerFragment.companion;
                Intrinsics.checkNotNullParameter(this$06, "this$0");
                this$06.dismiss();
                return;
            default:
                IosMenuSheet.MenuButton button = (IosMenuSheet.MenuButton) this.target;
                Intrinsics.checkNotNullParameter(button, "$button");
                button.onClick.invoke();
                return;
        }
    }

    /**
     * Argument order is target first, then type; for example, new ClickDispatcher(fragment, 2)
     * wires a discussion back press.
     */
    public ClickDispatcher(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
