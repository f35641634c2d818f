// Stand-in for the bug-reporting SDK's stored session (not served here): the session and whether the
// user was identified when it was made.
package com.instabug.library.model.session;

import android.content.Context;

import com.instabug.library.model.common.Session;

public class SessionLocalEntity {
    public final Session session;
    public final boolean usersPageEnabled;

    public SessionLocalEntity(Session session, boolean usersPageEnabled) {
        this.session = session;
        this.usersPageEnabled = usersPageEnabled;
    }

    public static class Factory {
        public SessionLocalEntity create(Context context, Session session, boolean usersPageEnabled) {
            return new SessionLocalEntity(session, usersPageEnabled);
        }
    }
}
