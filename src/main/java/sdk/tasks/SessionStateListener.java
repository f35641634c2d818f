/*
 * Handles each session state change against the shared sdk object. FINISH logs the end time, may
 * post finishing work, disposes subscriptions and lets plugins sleep. START reloads sync
 * configuration, logs session details, schedules orchestration, resubscribes feature events, trims
 * logs and wakes plugins. Every state then ends with a network sync, provided the context held in
 * sdk.n is still alive.
 */
package sdk.tasks;

import android.content.Context;

import com.instabug.library.InstabugState;
import com.instabug.library.PresentationManager;
import com.instabug.library.b_2;
import com.instabug.library.core.eventbus.coreeventbus.SDKCoreEventSubscriber;
import com.instabug.library.core.plugin.Plugin;
import com.instabug.library.core.plugin.a_2;
import com.instabug.library.model.session.SessionState;
import com.instabug.library.model.session.config.SessionsConfig;
import com.instabug.library.settings.SettingsManager;
import com.instabug.library.util.DeviceStateProvider;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.threading.PoolProvider;

import java.lang.ref.WeakReference;
import java.util.Objects;

import functions.Consumer;
import model.SessionDetails;

public class SessionStateListener implements Consumer {
    public final b_2 sdk;

    public SessionStateListener(b_2 sdk) {
        this.sdk = sdk;
    }

    @Override
    public void accept(Object sessionStateEvent) throws Exception {

        SessionState state = (SessionState) sessionStateEvent;
        // Only FINISH and START get their own handling. Any other state reaches only the network
        // sync at the end.
        if (state.equals(SessionState.FINISH)) {
            InstabugSDKLogger.logEndSession(System.currentTimeMillis());
            // A SessionFinishedTask is posted to the IO pool only when a_2.f() returns false.
            if (!a_2.f()) {
                b_2 sdk = this.sdk;
                Objects.requireNonNull(sdk);
                PoolProvider.postIOTask(new SessionFinishedTask(sdk));
            }
            b_2 sdk = this.sdk;
            // Clearing the feature-event subscription lets the next START subscribe a fresh
            // FeaturesListener, because that branch checks sdk.r for null.
            if (sdk.r != null) {
                sdk.r.dispose();
                sdk.r = null;
            }
            // A DISABLED sdk gets sdk.b(). Any other state instead disposes and nulls sdk.p and
            // sdk.t.
            if (this.sdk.m() == InstabugState.DISABLED) {
                this.sdk.b();
            } else {
                if (this.sdk.p != null) {
                    this.sdk.p.dispose();
                    this.sdk.p = null;
                }
                if (this.sdk.t != null) {
                    this.sdk.t.dispose();
                    this.sdk.t = null;
                }
            }
            // Plugins sleep and PresentationManager is released only under the a_2.b lock, and
            // only when a_2.c("sleep()") returns true.
            synchronized (a_2.b) {
                if (a_2.c("sleep()")) {
                    for (Plugin plugin : a_2.a) {
                        plugin.sleepIfPossible();
                    }
                    PresentationManager.release();
                }
            }
        } else if (state.equals(SessionState.START)) {
            SessionsConfig sessionsConfig = SettingsManager.getInstance().getSessionsSyncConfigurations();
            this.sdk.l.a = sessionsConfig;
            Context context = this.sdk.i();
            WeakReference<Context> contextRef = new WeakReference<>(context);
            // Free memory is reported as -1 when the sdk gives no context.
            InstabugSDKLogger.logSessionDetails(new SessionDetails(SettingsManager.getInstance().getAppToken(),
                    DeviceStateProvider.getOS(),
                    DeviceStateProvider.getSdkVersion(),
                    contextRef.get() != null ? DeviceStateProvider.getFreeMemory(contextRef.get()) : -1));

            // The task receives this listener so that it can reach sdk.
            this.sdk.w.debounce(new OrchestratorTask(this));

            // Subscribe to feature fetch events if not subscribed yet
            if (this.sdk.r == null) {
                this.sdk.r = SDKCoreEventSubscriber.subscribe(new FeaturesListener(this.sdk));
            }

            this.sdk.b();
            Objects.requireNonNull(this.sdk);
            // Log trimming runs on the IO pool, away from the thread that delivered the event.
            PoolProvider.postIOTask(new TrimNetworkLogsTask());

            synchronized (a_2.b) {
                // Waking uses the same a_2.b lock as sleeping, gated instead by a_2.c("wake()").
                if (a_2.c("wake()")) {
                    for (Plugin plugin : a_2.a) {
                        plugin.wakeIfPossible();
                    }
                }
            }
        }
        // Runs after either branch. A null sdk.n skips the sync silently, while a cleared
        // reference is logged as an error.
        if (this.sdk.n != null) {
            Context context = this.sdk.n.get();
            if (context != null) {
                PoolProvider.postIOTask(new NetworkSyncTask(context));

            } else {
                InstabugSDKLogger.e(this.sdk, "Context is null.");
            }
        }
    }
}
