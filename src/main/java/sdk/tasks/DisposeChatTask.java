/*
 * Action that calls dispose() on the sdk's t field and then nulls it, but only when built with
 * disposeTask true. With false, or when t is already null, it does nothing.
 */
package sdk.tasks;

import com.instabug.library.b_2;

import io.reactivex.functions.Action;

public class DisposeChatTask implements Action {

    public final b_2 sdk;
    public final boolean disposeTask;

    public DisposeChatTask(b_2 sdk, boolean disposeTask) {
        this.sdk = sdk;
        this.disposeTask = disposeTask;
    }

    @Override
    public void run() throws Exception {
        if (disposeTask) {
            if (sdk.t != null) {
                sdk.t.dispose();
                sdk.t = null;
            }
        }
    }
}
