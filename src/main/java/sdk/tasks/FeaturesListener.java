/*
 * Core-event consumer that reacts only to an event of type "features" with value "fetched". If the
 * VP_CUSTOMIZATION state returned by e_2.j().h is ENABLED, it posts a CustomizationTask to the
 * main thread.
 */
package sdk.tasks;

import android.os.Handler;
import android.os.Looper;

import com.instabug.library.Feature;
import com.instabug.library.b_2;
import com.instabug.library.core.eventbus.coreeventbus.SDKCoreEvent;
import com.instabug.library.e_2;

import java.util.Objects;

import customization.CustomizationTask;
import functions.Consumer;

public class FeaturesListener implements Consumer {
    public final b_2 sdk;

    public FeaturesListener(b_2 sdk) {
        this.sdk = sdk;
    }

    @Override
    public void accept(Object eventObj) throws Exception {
        SDKCoreEvent event = (SDKCoreEvent) eventObj;
        // The type is compared ignoring case, but the value must match "fetched" exactly.
        if (event.getType().equalsIgnoreCase("features") && event.getValue().equals("fetched")) {
            Objects.requireNonNull(sdk);
            if (e_2.j().h(Feature.VP_CUSTOMIZATION) == Feature.State.ENABLED) {
                // A Handler on the main looper makes customization run on the UI thread, whatever
                // thread delivered the event.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new CustomizationTask());
            }
        }
    }
}
