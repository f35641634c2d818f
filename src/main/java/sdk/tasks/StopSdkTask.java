/*
 * Runnable that undoes StartSdkTask. It passes the context to e_2.j().m, calls a_2.g() and stops
 * SessionTracker. It then unregisters sdk.j from BroadcastManager, disposes the subscription in
 * sdk.o and puts InvocationManager to sleep.
 */
package sdk.tasks;

import android.content.Context;

import com.instabug.library.Instabug;
import com.instabug.library.b_2;
import com.instabug.library.core.plugin.a_2;
import com.instabug.library.e_2;
import com.instabug.library.invocation.InvocationManager;
import com.instabug.library.util.InstabugSDKLogger;

import java.util.Objects;

import app.session.SessionTracker;
import broadcast.BroadcastManager;

public class StopSdkTask implements Runnable {

    public final b_2 sdk;

    public StopSdkTask(b_2 sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        // A missing application context does not abort stopping as it aborts starting. Only the
        // context-dependent calls are skipped.
        try {
            Objects.requireNonNull(sdk);
            Context context = Instabug.getApplicationContext();
            if (context != null) {
                e_2.j().m(context);
            }
            a_2.g();
            SessionTracker.getInstance().stop();
            if (sdk.i() != null) {
                BroadcastManager.getInstance(sdk.i())
                        .unregister(sdk.j);
            }
           if (sdk.o != null) {
                sdk.o.dispose();
                // Nulling sdk.o makes a repeated stop skip the dispose, and leaves the field free
                // for the next start's subscription.
                sdk.o = null;
            }

            Objects.requireNonNull(sdk);
            InstabugSDKLogger.d("InstabugDelegate", "Stopping Instabug SDK invocation listeners");
            InvocationManager.getInstance().sleep();
        } catch (Exception e) {
            InstabugSDKLogger.e("InstabugDelegate", e.getMessage(), e);
        }
    }
}
