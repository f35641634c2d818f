/*
 * Single source that builds a SessionLocalEntity from the session, the application context and
 * whether the users page is enabled, then emits it as the single success value.
 */
package sdk.tasks;

import android.content.Context;

import com.instabug.library.Instabug;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.model.common.Session;
import com.instabug.library.model.session.SessionLocalEntity;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class SessionEntityEmitter implements SingleOnSubscribe<SessionLocalEntity> {
    public final Session session;

    public SessionEntityEmitter(Session session) {
        this.session = session;
    }

    @Override
    public void subscribe(SingleEmitter<SessionLocalEntity> emitter) throws Exception {
        Context context = Instabug.getApplicationContext();
        // The users-page setting is passed to the factory as the wasUserIdentified flag.
        boolean wasUserIdentified = InstabugCore.isUsersPageEnabled();

        // With no application context, neither onSuccess nor onError is called, so subscribers
        // receive no terminal event.
        if (context != null) {
            SessionLocalEntity sessionLocalEntity = new SessionLocalEntity.Factory().create(
                    context,
                    session,
                    wasUserIdentified);
            emitter.onSuccess(sessionLocalEntity);
        }
    }


}
