/*
 * Runnable, posted by SessionStateListener, that constructs a NetworkSync with the given context
 * only when NetworkManager reports the device online.
 */
package sdk.tasks;

import android.content.Context;

import com.instabug.library.network.NetworkManager;

import sync.NetworkSync;

public class NetworkSyncTask implements Runnable {

    public final Context context;

    public NetworkSyncTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (NetworkManager.isOnline(context)) {
            new NetworkSync(context);
        }
    }
}
