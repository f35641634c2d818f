/*
 * Clears the local database inside an Observable and, depending on two flags, puts back the first
 * stored user profile and the course records read before the clear. It then resets the network
 * utility and completes without emitting any item.
 */
package app.sync;

import java.util.List;

import app.data.realm.QuestionUpdateSet;

import app.realm.model2.CourseRecord;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Clears the local database, optionally restoring the stored user and unit records afterwards.
 */
public final class CacheRefresher implements ObservableOnSubscribe<Object> {

        public final boolean syncSubmissions;
        public final DefaultUserSession host;
        public final boolean refreshUnits;

        public CacheRefresher(boolean syncSubmissions, DefaultUserSession host, boolean refreshUnits) {
            this.syncSubmissions = syncSubmissions;
            this.host = host;
            this.refreshUnits = refreshUnits;
        }

        @Override
        public final void subscribe(ObservableEmitter<Object> subscriber) {

            // syncSubmissions decides whether the profile is kept and refreshUnits whether the
            // course records are kept.
            boolean keepUser = syncSubmissions;
            DefaultUserSession session = host;
            boolean keepUnits = refreshUnits;
            CourseRecord userRecord;

            List<QuestionUpdateSet> unitRecords = null;
            if (keepUser) {
                List<CourseRecord> users = session.getDbUsers().getProfiles();
                // An empty profile list leaves userRecord null, so nothing is restored for it.
                userRecord = users.isEmpty() ? null : users.get(0);
            } else {
                userRecord = null;
            }

            if (keepUnits) {
                unitRecords = session.getDbCourses().loadAllRecords();
            }

            // Both reads happen before this clear and both writes after it; reading later would
            // find the data already removed.
            session.getDb().clear();

            if (userRecord != null) {
                session.getDbUsers().saveProfile(userRecord);
            }
            if (unitRecords != null) {
                session.getDbCourses().applyQuestionUpdates(unitRecords);
            }

            session.getNetworkUtil().reset();
            subscriber.onComplete();
        }
    }
