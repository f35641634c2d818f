/*
 * Serves two click actions through one class, chosen by the id given at construction, with target
 * and argument cast to the types each action needs. Id 0 hands a recipient item to the recipients
 * adapter's onRecipientRemove; any other id builds a PlayerRecorderAttachJob for a player-recorder
 * view and passes it with a lifecycle coroutine scope to BuildersKt.i. The casts are unchecked, so
 * each id must be paired with a matching target and argument or the click throws
 * ClassCastException.
 */
package app.message.send;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;

import ao.Intrinsics;

import com.ixnolor.android.core.application.util.view.PlayerRecorderView;

import app.audio.recorder.PlayerRecorderAttachJob;

import eq.Dispatchers;

import gq.MainDispatcherLoader;

import hq.BuildersKt;

import adapter.click.RecipientItemViewModel;

public final class ActionClickListener implements View.OnClickListener {

    public final int id;

    /**
     * Holds the adapter for id 0 and the lifecycle scope otherwise; it may be null only in the
     * second case.
     */
    public final Object target;

    public final Object argument;

    public ActionClickListener(Object target, Object argument, int id) {
        this.id = id;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The id selects which of the click handlers this listener runs.
        switch (this.id) {
            case 0:
                RecipientsAdapter recipientsAdapter = (RecipientsAdapter) this.target;
                RecipientItemViewModel recipientItemViewModel = (RecipientItemViewModel) this.argument;
                Intrinsics.f(recipientsAdapter, "this$0");
                Intrinsics.f(recipientItemViewModel, "$item");
                recipientsAdapter.onRecipientRemove.d(recipientItemViewModel);
                break;
            default:
                LifecycleCoroutineScope lifecycleScope = (LifecycleCoroutineScope) this.target;
                PlayerRecorderView playerRecorderView = (PlayerRecorderView) this.argument;
                int flags = PlayerRecorderView.DEFAULT_FLAGS;
                // Only the view is checked here; the scope is allowed to be null and is tested
                // below.
                Intrinsics.f(playerRecorderView, "this$0");
                // A null scope makes the click do nothing, since the job is built only inside this
                // branch.
                if (lifecycleScope != null) {
                    Dispatchers dispatchers = Dispatchers.a;
                    BuildersKt.i(lifecycleScope, MainDispatcherLoader.a.X(), null, new PlayerRecorderAttachJob(playerRecorderView, null), 2, null);
                    break;
                }
                break;
        }
    }
}
