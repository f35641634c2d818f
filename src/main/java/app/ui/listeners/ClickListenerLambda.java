/*
 * Runs one of six click actions, chosen by actionType, on the target object stored with it. Cases
 * 0 to 4 each match one value, and every other value goes to the default branch, which expects an
 * ErrorMessageFragment. Each branch casts target to its own type, so the pair given to the
 * constructor must match. An object passed as target for a different actionType throws
 * ClassCastException on click.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;

import app.audio.recorder.UrlOpener;
import app.completion.CommentFragment;
import app.fileviewer.WritePermissionsViewModel;
import app.profile.ProfileFragment;
import app.message.send.RecipientsAdapter;
import viewer.errormessage.ErrorMessageFragment;

import ao.Intrinsics;
import bn.Unit;

import com.ixnolor.android.core.application.legacy.util.view.AttachmentView;

import om.b_2;

import un.KProperty;

public final class ClickListenerLambda implements View.OnClickListener {
    public final int actionType;
    public final Object target;

    public ClickListenerLambda(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0:
                {
                    // Branches on the value of holder.f(). A value of 0 passes u0 to the owner's
                    // f(), 1 passes z0, and any other value dismisses v0 instead.
                    com.google.android.exoplayer2.ui.g_2.g_3 holder = (com.google.android.exoplayer2.ui.g_2.g_3) target;
                    com.google.android.exoplayer2.ui.g_2 owner = holder.this$0;
                    int position = holder.f();
                    if (position == 0) {
                        owner.f(owner.u0);
                    } else if (position == 1) {
                        owner.f(owner.z0);
                    } else {
                        owner.v0.dismiss();
                    }
                    return;
                }
            case 1:
                {
                    AttachmentView attachment = (AttachmentView) target;
                    int visibility = AttachmentView.DEFAULT_VISIBILITY;
                    Intrinsics.f(attachment, "this$0");
                    // clickSubject may be null, and then the click is ignored. An exception thrown
                    // while passing Unit.a to b() goes to the same subject's onError instead of
                    // leaving the click handler.
                    b_2<Unit> subject = attachment.clickSubject;
                    if (subject != null) {
                        try {
                            subject.b(Unit.a);
                        } catch (Exception e) {
                            attachment.clickSubject.onError(e);
                        }
                    }
                    return;
                }
            case 2:
                {
                    CommentFragment fragment = (CommentFragment) target;
                    CommentFragment.Companion companion = CommentFragment.Companion;
                    Intrinsics.f(fragment, "this$0");
                    fragment.navigateBack();
                    return;
                }
            case 3:
                {
                    RecipientsAdapter adapter = (RecipientsAdapter) target;
                    int viewType = RecipientsAdapter.RecipientViewHolder.VIEW_TYPE;
                    Intrinsics.f(adapter, "this$0");
                    // Calls b() on the adapter's onAddClick function.
                    adapter.onAddClick.b();
                    return;
                }
            case 4:
                {
                    ProfileFragment fragment = (ProfileFragment) target;
                    KProperty<Object>[] delegatedProperties = ProfileFragment.delegatedProperties;
                    Intrinsics.f(fragment, "this$0");
                    // Stores the switch's checked state in the theme store first, so the view
                    // model's use case runs after the new setting is in place.
                    fragment.getThemeStore().setEnabled(fragment.getBinding17().themeSwitch.isChecked());
                    fragment.getViewModel().useCase.execute();
                    return;
                }
            default:
                {
                    ErrorMessageFragment fragment = (ErrorMessageFragment) target;
                    ErrorMessageFragment.Companion companion = ErrorMessageFragment.companion;
                    Intrinsics.f(fragment, "this$0");
                    // Same URL-opening path as the file viewer click, but it reads currentFile
                    // from this fragment's view model. A null details or url leaves the click
                    // without effect.
                    WritePermissionsViewModel.FileDetails fileDetails = fragment.getViewModel().currentFile.details;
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
        }
    }
}
