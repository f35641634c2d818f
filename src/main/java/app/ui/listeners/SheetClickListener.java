/*
 * Runs one of eight click actions, chosen by actionType, on the target object stored with it.
 * Cases 0 to 6 each match one value, and any other value goes to the default branch, which treats
 * target as a SearchBar. Each branch casts target to its own type, so a mismatched pair throws
 * ClassCastException on click. Several branches only forward to a fragment, view or function
 * method.
 */
package app.ui.listeners;

import android.view.View;

import app.course.unit.UnitFragment;
import app.profile.ProfileFragment;
import app.test.UnitTestBeginEndFragment;

import com.ixnolor.android.core.application.legacy.util.view.AttachmentView;
import com.ixnolor.android.core.application.util.impl.DefaultSheetView;
import com.ixnolor.android.core.application.util.view.SearchBar;

import mediaui.BottomSheet;

import i5.z_2;

import mapping.s_2;

import java.util.Objects;

import nn.Function0;

import bn.Unit;

import ao.Intrinsics;

import un.KProperty;

import app.mapping.y1_2;

public final class SheetClickListener implements View.OnClickListener {
    public final int actionType;
    public final Object target;

    public SheetClickListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0:
                {
                    // Reads the enclosing this$0$ of the j_2 target; when its a0 field is null
                    // nothing happens and v0 stays open.
                    com.google.android.exoplayer2.ui.g_2.j_2 inner = (com.google.android.exoplayer2.ui.g_2.j_2) this.target;
                    y1_2 player = inner.this$0$.a0;
                    if (player != null) {
                        s_2 state = player.P();
                        y1_2 currentPlayer = inner.this$0$.a0;
                        s_2.a_2 builder = state.b();
                        // A new z_2.a_2 gets state.H through d() and the value 3 through c(). The
                        // set built by g() goes into state.b(), and the result is passed to z() on
                        // a0.
                        z_2.a_2 setBuilder = new z_2.a_2<>();
                        z_2<Integer> disabled = state.H;
                        Objects.requireNonNull(disabled);
                        setBuilder.d(disabled);
                        Integer value = 3;
                        Objects.requireNonNull(value);
                        setBuilder.c(value);
                        currentPlayer.z(builder.d(setBuilder.g()).a());
                        // v0 is dismissed only after z() has been called.
                        inner.this$0$.v0.dismiss();
                    }
                    return;
                }
            case 1:
                {
                    AttachmentView attachment = (AttachmentView) this.target;
                    int visibility = AttachmentView.DEFAULT_VISIBILITY;
                    Intrinsics.f(attachment, "this$0");
                    // An exception thrown while passing Unit.a to b() on removeSubject goes to the
                    // same subject's onError instead of leaving the click handler.
                    try {
                        attachment.removeSubject.b(Unit.a);
                    } catch (Exception e) {
                        attachment.removeSubject.onError(e);
                    }
                    return;
                }
            case 2:
                {
                    ProfileFragment fragment = (ProfileFragment) this.target;
                    KProperty<Object>[] delegatedProperties = ProfileFragment.delegatedProperties;
                    Intrinsics.f(fragment, "this$0");
                    // Passes null to showPhotoOptions.
                    fragment.showPhotoOptions(null);
                    return;
                }
            case 3:
                {
                    UnitFragment fragment = (UnitFragment) this.target;
                    UnitFragment.Companion companion = UnitFragment.Companion;
                    Intrinsics.f(fragment, "this$0");
                    fragment.navigateBack();
                    return;
                }
            case 4:
                {
                    Function0 onPhotoClicked = (Function0) this.target;
                    Intrinsics.f(onPhotoClicked, "$onPhotoClicked");
                    // Here target is the function itself, and b() is called on it directly.
                    onPhotoClicked.b();
                    return;
                }
            case 5:
                {
                    UnitTestBeginEndFragment fragment = (UnitTestBeginEndFragment) this.target;
                    UnitTestBeginEndFragment.Companion companion = UnitTestBeginEndFragment.Companion;
                    Intrinsics.f(fragment, "this$0");
                    // Passes null to showDescriptionSheet.
                    fragment.showDescriptionSheet(null);
                    return;
                }
            case 6:
                {
                    DefaultSheetView sheet = (DefaultSheetView) this.target;
                    int defaultFlag = DefaultSheetView.DEFAULT_FLAG;
                    Intrinsics.f(sheet, "this$0");
                    // Dismisses this sheet with the same helper and arguments used for the
                    // completion sheet in ToolbarActionClickListener.
                    BottomSheet.BottomSheetDefaults.dismiss(sheet, false, null, 3, null);
                    return;
                }
            default:
                // Reached by any actionType outside 0 to 6, including negatives, so target must
                // then be a SearchBar.
                SearchBar.toggleSearchFocus((SearchBar) this.target, view);
                return;
        }
    }
}
