package app.sync;

import java.util.List;

import app.data.realm.QuestionUpdateSet;

import app.realm.model2.CourseRecord;

/**
 * Clears the local database, optionally restoring the stored user and unit records afterwards.
 */
public final class CacheRefresher implements sl.l_2 {

        public final boolean syncSubmissions;
        public final DefaultUserSession host;
        public final boolean refreshUnits;

        public CacheRefresher(boolean syncSubmissions, DefaultUserSession host, boolean refreshUnits) {
            this.syncSubmissions = syncSubmissions;
            this.host = host;
            this.refreshUnits = refreshUnits;
        }

        @Override
        public final void f(sl.k_2 subscriber) {

            boolean keepUser = syncSubmissions;
            DefaultUserSession session = host;
            boolean keepUnits = refreshUnits;
            CourseRecord userRecord;

            // Records to keep are read before the clear, which would otherwise erase them.
            List<QuestionUpdateSet> unitRecords = null;
            if (keepUser) {
                // Only the first stored user is kept.
                userRecord = cn.o_2.f1(session.dbUsers.findAll());
            } else {
                userRecord = null;
            }

            if (keepUnits) {
                unitRecords = session.dbCourses.findAll();
            }

            // Everything else is wiped; the kept records are written back right afterwards.
            session.database.clear();

            if (userRecord != null) {
                session.dbUsers.insert(userRecord);
            }
            if (unitRecords != null) {
                session.dbCourses.insertAll(unitRecords);
            }

            // The network state is reset last, after the database is repopulated.
            session.networkUtil.reset();
        }
    }
