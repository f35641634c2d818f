/*
 * Forwards session state events to a SessionHandler: START calls onStart, FINISH calls onFinish,
 * and any other value is ignored.
 */
package app.session;

import com.instabug.library.model.session.SessionState;

import functions.Consumer;

public class SessionStateListener implements Consumer {
    public final SessionHandler handler;

    public SessionStateListener(SessionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void accept(Object o) throws Exception {
        // The checks use reference equality, so only the exact SessionState constants match.
        if (o == SessionState.START) {
            handler.onStart();
        } else if (o == SessionState.FINISH) {
            handler.onFinish();
        }
    }
}
