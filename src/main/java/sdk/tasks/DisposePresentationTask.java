/*
 * Action that calls dispose() on the sdk's p field and then nulls it, but only when built with
 * disposeTask true. With false, or when p is null, it does nothing.
 */
package sdk.tasks;

import com.instabug.library.b_2;

import io.reactivex.functions.Action;

public class DisposePresentationTask implements Action {

    public final b_2 sdk;
    public final boolean disposeTask;

    public DisposePresentationTask(b_2 sdk, boolean disposeTask) {
        this.sdk = sdk;
        this.disposeTask = disposeTask;
    }

    @Override
    public void run() throws Exception {
        if (disposeTask) {
            if (sdk.p != null) {
                sdk.p.dispose();
                sdk.p = null;
            }
        }
    }
}
