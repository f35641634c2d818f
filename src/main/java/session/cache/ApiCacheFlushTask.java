/*
 * Runs on the IO pool for each session state change. Only a FINISH state uploads the cached list
 * and the map's values with the session start time and then empties both. For every state,
 * finished or not, it then posts an UploaderServiceTask when an application context exists, and
 * logs an error otherwise.
 */
package session.cache;

import android.content.Context;

import com.instabug.library.Instabug;
import com.instabug.library.analytics.model.Api;
import com.instabug.library.model.session.SessionState;
import com.instabug.library.settings.SettingsManager;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.threading.PoolProvider;

import java.util.ArrayList;

import uploader.SessionCacheUploader;
import uploader.UploaderServiceTask;

public class ApiCacheFlushTask implements Runnable {

    public final ApiCache owner;
    public final SessionState state;

    public ApiCacheFlushTask(ApiCache owner, SessionState state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void run() {
        // Read once before both uploads, so both batches carry the same start time.
        final long sessionStartedAt = SettingsManager.getInstance().getSessionStartedAt();
        if (state == SessionState.FINISH) {
            // copy the list since it is cleared below
            SessionCacheUploader.upload(new ArrayList<Api>(owner.apiList), sessionStartedAt);
            SessionCacheUploader.upload(owner.apis.values(), sessionStartedAt);
            owner.apiList.clear();
            owner.apis.clear();
        }

        final Context ctx = Instabug.getApplicationContext();
        if (ctx != null)
            PoolProvider.postIOTask(new UploaderServiceTask(ctx));
        else InstabugSDKLogger.e("UploaderServiceLauncher", "Context is null.");
    }
}
