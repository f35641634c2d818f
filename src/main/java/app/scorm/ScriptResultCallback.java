/*
 * Receives a script's result as a String, passes it to the presenter as SCORM progress, and then
 * invokes the callback if one was given.
 */
package app.scorm;

import android.webkit.ValueCallback;

public final class ScriptResultCallback implements ValueCallback {
    public final ScormPresenter owner;
    public final nn.a_2 callback;

    @Override
    public final void onReceiveValue(Object obj) {
        ScormPresenter presenter = this.owner;
        nn.a_2 function0 = this.callback;
        String progressJson = (String) obj;
        presenter.applyScormProgress(progressJson);
        if (function0 != null) {
            function0.b();
        }
    }

    public ScriptResultCallback(ScormPresenter scormPresenter, nn.a_2 function0) {
        owner=scormPresenter;
        callback=function0;
    }
}
