/*
 * Runs one of ten click actions, chosen by the actionType given to the constructor, on the target
 * object stored with it. Cases 0 to 8 each match one value. Any other value, including a negative
 * one, takes the default branch, which treats target as a VideoAndAudioFragment. Each branch casts
 * target to its own type, so a caller must pair every actionType with a matching target or the
 * click throws ClassCastException. Both fields are final, so one instance always performs the same
 * action.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;

import app.audio.recorder.UrlOpener;
import app.course.unit.BottomBarController;
import app.course.unit.UnitFragment;
import app.courselist.CourseListFragment;
import app.fileviewer.FileViewerFragment;
import app.fileviewer.WritePermissionsViewModel;
import app.message.send.MessageSendFragment;
import app.model3.ContentType;
import app.player.controls.VideoAndAudioFragment;
import app.test.UnitTestBeginEndFragment;
import ao.Intrinsics;
import bn.Unit;

import com.google.android.exoplayer2.ui.R;
import com.ixnolor.android.core.application.ui.questions.ExpandableHtmlView;

import i5.y_2;
import i5.z_2;

import mapping.r_2;
import mapping.s_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import m3.e0_2;

import nn.Function0;

import un.KProperty;

import app.mapping.y1_2;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick; any value outside 0 to 8 selects the default branch.
     */
    public final int actionType;
    /**
     * Receiver of the action. Its runtime type must match the cast in the branch chosen by
     * actionType.
     */
    public final Object target;

    public ClickHandler(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0:
                {
                    // Works through the enclosing this$0$ instance of the b_2 target; when its a0
                    // field is null the whole branch is skipped, and v0 is not dismissed.
                    com.google.android.exoplayer2.ui.g_2.b_2 inner = (com.google.android.exoplayer2.ui.g_2.b_2) target;
                    y1_2 player = inner.this$0$.a0;
                    if (player != null) {
                        s_2 state = player.P();
                        y_2 sourceTracks = state.G.j;
                        // Copies state.G.j into a new HashMap so that entries can be removed
                        // without changing the map held by state.
                        HashMap map = new HashMap<>(sourceTracks);
                        Iterator iterator = map.values().iterator();
                        // Drops every entry whose b() returns 1. For example, entries whose b()
                        // values are 1, 2 and 1 leave only the one with 2.
                        while (iterator.hasNext()) {
                            if (((r_2.b_2) iterator.next()).b() == 1) {
                                iterator.remove();
                            }
                        }
                        r_2 selection = new r_2(map, null);
                        z_2 disabledRenderers = state.H;
                        // Copies state.H the same way and removes the value 1 from the copy only.
                        HashSet set = new HashSet<>(disabledRenderers);
                        set.remove(1);
                        y1_2 currentPlayer = inner.this$0$.a0;
                        int version = e0_2.a;
                        // Builds a new value from state.b() with the filtered map and the reduced
                        // set, and hands it to z() on a0.
                        currentPlayer.z(state.b().f(selection).d(set).a());
                        com.google.android.exoplayer2.ui.g_2 owner = inner.this$0$;
                        com.google.android.exoplayer2.ui.g_2.h_2 trackAdapter = owner.t0;
                        String autoLabel = owner.getResources().getString(R.string.exo_track_selection_auto);
                        // Writes the exo_track_selection_auto string into slot 1 of the n array of
                        // t0, then v0 is dismissed.
                        trackAdapter.n[1] = autoLabel;
                        inner.this$0$.v0.dismiss();
                    }
                    return;
                }
            case 1:
                com.google.android.exoplayer2.ui.h_2.a((com.google.android.exoplayer2.ui.h_2) target, view);
                return;
            case 2:
                {
                    CourseListFragment fragment = (CourseListFragment) target;
                    KProperty<Object>[] properties = CourseListFragment.bindingProperties;
                    Intrinsics.f(fragment, "this$0");
                    fragment.toggleSortMenu();
                    return;
                }
            case 3:
                {
                    Function0 onCancelClicked = (Function0) target;
                    Intrinsics.f(onCancelClicked, "$onCancelClicked");
                    // Here target is the function itself rather than a fragment, and b() is called
                    // on it directly.
                    onCancelClicked.b();
                    return;
                }
            case 4:
                {
                    MessageSendFragment fragment = (MessageSendFragment) target;
                    MessageSendFragment.Companion companion = MessageSendFragment.Companion;
                    Intrinsics.f(fragment, "this$0");
                    fragment.selectRecipientsSubject.b(Unit.a);
                    return;
                }
            case 5:
                ExpandableHtmlView.toggleMaxHeight((ExpandableHtmlView) target, view);
                return;
            case 6:
                {
                    FileViewerFragment fragment = (FileViewerFragment) target;
                    FileViewerFragment.Companion companion = FileViewerFragment.Companion_INSTANCE;
                    Intrinsics.f(fragment, "this$0");
                    // Opens the URL with the clicked view's context only when both details and its
                    // url are non-null; otherwise the click has no effect.
                    WritePermissionsViewModel.FileDetails fileDetails = fragment.getViewModel().fileState.details;
                    if (fileDetails != null) {
                        String url = fileDetails.url;
                        if (url != null) {
                            Context context = view.getContext();
                            Intrinsics.e(context, "view.context");
                            new UrlOpener.ViewIntentUrlOpener(context).openUrl(url);
                        }
                    }
                    return;
                }
            case 7:
                {
                    BottomBarController controller = (BottomBarController) target;
                    List<ContentType> contentTypes = BottomBarController.primaryActions;
                    Intrinsics.f(controller, "this$0");
                    UnitFragment.UnitEvent.Completed completed = UnitFragment.UnitEvent.Completed.INSTANCE;
                    // Passes the Completed singleton to d() on the controller's onAction.
                    controller.onAction.d(completed);
                    return;
                }
            case 8:
                {
                    UnitTestBeginEndFragment fragment = (UnitTestBeginEndFragment) target;
                    UnitTestBeginEndFragment.Companion companion = UnitTestBeginEndFragment.Companion;
                    Intrinsics.f(fragment, "this$0");
                    fragment.getPermissions().request();
                    return;
                }
            default:
                {
                    VideoAndAudioFragment fragment = (VideoAndAudioFragment) target;
                    VideoAndAudioFragment.Companion companion = VideoAndAudioFragment.Companion;
                    Intrinsics.f(fragment, "this$0");
                    // onControlsInteraction runs before setSpeedControlsVisible, which gets false
                    // for both flags and the extra argument 3.
                    fragment.onControlsInteraction();
                    VideoAndAudioFragment.setSpeedControlsVisible(fragment, false, false, 3);
                    return;
                }
        }
    }
}
