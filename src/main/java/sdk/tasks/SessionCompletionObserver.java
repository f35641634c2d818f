/*
 * Completable observer for session synchronization. On completion it records in SettingsManager
 * that the current session is no longer the first one. On error it logs the exception's class name
 * under "SessionManager" and leaves that flag as it was.
 */
package sdk.tasks;

import com.instabug.library.g_2;
import com.instabug.library.settings.SettingsManager;
import com.instabug.library.util.InstabugSDKLogger;

import java.util.Objects;

import io.reactivex.observers.DisposableCompletableObserver;

public class SessionCompletionObserver extends DisposableCompletableObserver {

    public final g_2 sessionManager;

    public SessionCompletionObserver(g_2 sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void onComplete() {
        Objects.requireNonNull(sessionManager);
        // after synchronization the session is no longer the first one
        SettingsManager.getInstance().setIsFirstSession(false);
    }

    @Override
    public void onError(Throwable e) {
        InstabugSDKLogger.e("SessionManager", e.getClass().getSimpleName(), e);
    }
}
