/*
 * Runnable that starts the SDK, but only when an application context exists. It passes the context
 * to e_2.j().m and a_2.d, starts SessionTracker and calls sdk.j(). It then stores a
 * NetworkActivatedListener subscription in sdk.o and starts InvocationManager listening.
 */
package sdk.tasks;

import android.content.Context;

import com.instabug.library.Instabug;
import com.instabug.library.b_2;
import com.instabug.library.core.eventbus.coreeventbus.SDKCoreEventSubscriber;
import com.instabug.library.core.plugin.a_2;
import com.instabug.library.e_2;
import com.instabug.library.invocation.InvocationManager;
import com.instabug.library.util.InstabugSDKLogger;

import java.util.Objects;

import app.session.SessionTracker;

public class StartSdkTask implements Runnable {

    public final b_2 sdk;

    public StartSdkTask(b_2 sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        // Any exception is logged under InstabugDelegate and skips the remaining steps, so the
        // start can be left partly done.
        try {
            if (Instabug.getApplicationContext() == null) return;

            Objects.requireNonNull(sdk);
            Context context = Instabug.getApplicationContext();
            if (context != null) {
                e_2.j().m(context);
            }
            a_2.d(Instabug.getApplicationContext());
            SessionTracker.getInstance().start();
            sdk.j();
            Objects.requireNonNull(sdk);
            // StopSdkTask disposes this subscription and nulls sdk.o.
            sdk.o = SDKCoreEventSubscriber.subscribe(new NetworkActivatedListener(sdk));

            Objects.requireNonNull(sdk);
            InstabugSDKLogger.d("InstabugDelegate", "Starting Instabug SDK invocation listeners");
            InvocationManager.getInstance().listen();
        } catch (Exception e) {
            InstabugSDKLogger.e("InstabugDelegate", e.getMessage(), e);
        }
    }
}
