/*
 * Runs one of eight click actions, chosen by actionType, on the target object stored with it.
 * Cases 0 to 6 each match one value, and any other value goes to the default branch, which expects
 * a VideoAndAudioFragment. The actions close a sheet, switch the course list layout, flip profile
 * stats between two forms, call back a function, navigate back, reload a parent viewer or handle
 * the caption control. Each branch casts target to its own type, so the constructor pair must
 * match.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.widget.a0_2;
import androidx.fragment.app.Fragment;

import app.course.download2.CourseDetailsFragment;
import app.courselist.CourseListFragment;
import app.courselist.CourseListViewModel;
import app.courselist.CoursesAdapter;
import app.fileviewer.FileViewerFragment;
import app.model3.Criterion;
import app.navigation2.Navigator;
import app.player.controls.PlaybackOptionLabelProvider;
import app.player.controls.PlaybackOptionSelectionHandler;
import app.player.controls.VideoAndAudioFragment;
import app.profile.ProfileFragment;
import app.profile.ProfileViewModel;
import app.progress.Metrics;
import app.obtario.ObtaRioFragment;
import viewer.errormessage.ErrorMessageFragment;
import ao.Intrinsics;

import com.ixnolor.android.core.application.ui.questions.QuestionSubmitButton;

import mediaui.BottomSheet;
import mediaui.DialogPresenter;

import java.lang.ref.WeakReference;
import java.util.Objects;

import nn.Function1;

import ui.base.BaseFragment;

import un.KProperty;

public final class ToolbarActionClickListener implements View.OnClickListener {
    public final int actionType;
    public final Object target;

    public ToolbarActionClickListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int actionType = this.actionType;
        // Set only in case 6, and only when the parent fragment is a FileViewerFragment.
        FileViewerFragment fileViewer = null;
        switch (actionType) {
            case 0:
                com.google.android.exoplayer2.ui.h_2.a((com.google.android.exoplayer2.ui.h_2) this.target, view);
                return;
            case 1:
                {
                    // target is a WeakReference, so this listener does not keep the fragment
                    // reachable. If the reference was cleared, or completionSheet is null, the
                    // click does nothing.
                    WeakReference reference = (WeakReference) this.target;
                    CourseDetailsFragment.Companion companion = CourseDetailsFragment.Companion;
                    Intrinsics.f(reference, "$weakSelf");
                    CourseDetailsFragment fragment = (CourseDetailsFragment) reference.get();
                    if (fragment != null) {
                        BottomSheet sheet = fragment.completionSheet;
                        if (sheet != null) {
                            BottomSheet.BottomSheetDefaults.dismiss(sheet, false, null, 3, null);
                        }
                    }
                    return;
                }
            case 2:
                {
                    CourseListFragment fragment = (CourseListFragment) this.target;
                    KProperty<Object>[] bindingProperties = CourseListFragment.bindingProperties;
                    Intrinsics.f(fragment, "this$0");
                    // Flips layoutType between 1 and 2. A value of 1 becomes 2, and any other
                    // value, including 2, becomes 1.
                    if (fragment.getViewModel().state.layoutType == 1) {
                        CourseListViewModel.ScreenState screenState = fragment.getViewModel().state;
                        Objects.requireNonNull(screenState);
                        a0_2.h(2, "<set-?>");
                        screenState.layoutType = 2;
                    } else {
                        CourseListViewModel.ScreenState screenState = fragment.getViewModel().state;
                        Objects.requireNonNull(screenState);
                        a0_2.h(1, "<set-?>");
                        screenState.layoutType = 1;
                    }
                    // Updates the icon, then calls d(0, itemCount, null) on the adapter's j, with
                    // the count taken from e() so the range starts at 0 and covers every item.
                    fragment.updateLayoutIcon();
                    CoursesAdapter adapter = fragment.adapter;
                    int itemCount = adapter.e();
                    adapter.j.d(0, itemCount, null);
                    return;
                }
            case 3:
                {
                    ProfileFragment fragment = (ProfileFragment) this.target;
                    KProperty<Object>[] delegatedProperties = ProfileFragment.delegatedProperties;
                    Intrinsics.f(fragment, "this$0");
                    // With no profile loaded, shouldShowAbsoluteValues is left unchanged.
                    // Otherwise it is inverted and the stats are bound again with false as the
                    // second argument.
                    Metrics profile = fragment.profile;
                    if (profile != null) {
                        ProfileViewModel.ViewState viewState = fragment.getViewModel().state;
                        viewState.shouldShowAbsoluteValues = !viewState.shouldShowAbsoluteValues;
                        fragment.bindProfileStats(profile, false);
                    }
                    return;
                }
            case 4:
                {
                    Function1 callback = (Function1) this.target;
                    int defaultValue = QuestionSubmitButton.DEFAULT_VALUE;
                    // Calls d() on the Function1 target with the clicked view.
                    callback.d(view);
                    return;
                }
            case 5:
                {
                    BaseFragment fragment = (ObtaRioFragment) this.target;
                    ObtaRioFragment.Companion companion = ObtaRioFragment.Companion;
                    Intrinsics.f(fragment, "this$0");
                    // Goes back through the router using the Navigator defaults helper.
                    Navigator.NavigatorDefaults.back(fragment.getRouter(), null, 1, null);
                    return;
                }
            case 6:
                {
                    Fragment fragment = (ErrorMessageFragment) this.target;
                    ErrorMessageFragment.Companion companion = ErrorMessageFragment.companion;
                    Intrinsics.f(fragment, "this$0");
                    // Reloads only when the parent is a FileViewerFragment; any other parent, or
                    // none, leaves the click without effect.
                    Fragment parentFragment = fragment.getParentFragment();
                    if (parentFragment instanceof FileViewerFragment) {
                        fileViewer = (FileViewerFragment) parentFragment;
                    }
                    if (fileViewer != null) {
                        fileViewer.reload();
                    }
                    return;
                }
            default:
                {
                    VideoAndAudioFragment fragment = (VideoAndAudioFragment) this.target;
                    VideoAndAudioFragment.Companion companion = VideoAndAudioFragment.Companion;
                    Intrinsics.f(fragment, "this$0");
                    // Always records the interaction. With no caption options nothing else
                    // happens. With exactly one option, captions are toggled with that option, and
                    // with more, a picker is shown.
                    fragment.onControlsInteraction();
                    if (!fragment.getCaptionOptions().isEmpty()) {
                        if (fragment.getCaptionOptions().size() == 1) {
                            fragment.setCaptionEnabled(!fragment.isCaptionEnabled(), (Criterion) fragment.getCaptionOptions().get(0));
                        } else {
                            // Sets captionToggle to the current isCaptionEnabled() value before
                            // the picker opens.
                            fragment.getBinding30().controls.captionToggle.setChecked(fragment.isCaptionEnabled());
                            // Dismisses any picker that is already shown, so the handle in
                            // selectedCaptionListener is replaced rather than stacked.
                            DialogPresenter.DialogHandle dialogHandle = fragment.selectedCaptionListener;
                            if (dialogHandle != null) {
                                dialogHandle.dismiss();
                            }
                            // Shows the subtitle tracks labelled by PlaybackOptionLabelProvider,
                            // passing captionState.selected and the tag "SubtitlesPicker", and
                            // keeps the returned handle.
                            fragment.selectedCaptionListener = DialogPresenter.DialogDefaults.show((DialogPresenter) fragment.captionViewModel.getValue(), fragment.getSubtitleTracks(), PlaybackOptionLabelProvider.INSTANCE, fragment.getPlayerViewModel().captionState.selected, "SubtitlesPicker",
                                    null, false, 48, null);
                            ((DialogPresenter) fragment.captionViewModel.getValue()).setOnConfirm(new PlaybackOptionSelectionHandler(fragment));
                        }
                    }
                    return;
                }
        }
    }
}
