/*
 * Core-event consumer, subscribed by StartSdkTask, that calls sdk.b() only for an event of type
 * "network" with value "activated". Both string comparisons are case-sensitive.
 */
package sdk.tasks;

import com.instabug.library.b_2;
import com.instabug.library.core.eventbus.coreeventbus.SDKCoreEvent;

import io.reactivex.functions.Consumer;

public class NetworkActivatedListener implements Consumer {

    public final b_2 sdk;

    public NetworkActivatedListener(b_2 sdk) {
        this.sdk = sdk;
    }

    @Override
    public void accept(Object sdkCoreEvent) throws Exception {
        SDKCoreEvent event = (SDKCoreEvent) sdkCoreEvent;
        if (event.getType().equals("network") && event.getValue().equals("activated")) {
            sdk.b();
        }
    }
}
