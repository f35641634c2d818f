/*
 * Consumer for an NDK crashed-session event. It logs the event, calls sdk.l.c(), then runs
 * sdk.l.a() followed by sdk.l.d() on the background scheduler. The subscription is stored in
 * sdk.t, where DisposeChatTask and SessionStateListener dispose it.
 */
package sdk.tasks;

import com.instabug.library.b_2;
import com.instabug.library.core.eventbus.NDKSessionCrashedEvent;
import com.instabug.library.util.InstabugSDKLogger;

import functions.Consumer;
import helpers.RxFunctions;
import schedulers.Schedulers;

public class NdkCrashListener implements Consumer {

    public final b_2 sdk;

    public NdkCrashListener(b_2 sdk) {
        this.sdk = sdk;
    }

    @Override
    public void accept(Object sessionNDKCrashedEvent) throws Exception {
        // The cast throws ClassCastException for any other event type.
        NDKSessionCrashedEvent crashedEvent = (NDKSessionCrashedEvent) sessionNDKCrashedEvent;
        InstabugSDKLogger.i("InstabugDelegate", "NDK crashing session found. Sync old sessions");
        sdk.l.c();

        // Completion does nothing, and errors are only logged under the InstabugDelegate tag.
        sdk.t = sdk.l.a().andThen(sdk.l.d())
                .subscribeOn(Schedulers.background())
                .subscribe(RxFunctions.EMPTY_ACTION, InstabugSDKLogger.errorConsumer("InstabugDelegate"));
    }
}
