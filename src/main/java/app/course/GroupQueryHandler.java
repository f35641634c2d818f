/*
 * Puts course lookups and a live enrollment watch behind one class, with kind and target choosing
 * the behaviour. apply either returns a course record by id wrapped in OptionalResult, or
 * refreshes a course carried in a Pair and reads it back. e starts an async Realm query on groupId
 * for an InteractionsDb target and keeps the results on that target. It then registers a
 * RealmQueryCancel with the emitter.
 */
package app.course;

import app.repository.CourseRepository;

import common.OptionalResult;

import content.types.ContentTypeResolver;

import entities.CourseRecord;
import app.data.realm.Enrollment;

import io.realm.RealmQuery;
import io.realm.o0_2;

import java.util.List;

import kotlin.Pair;

import app.model3.ContentType;
import app.model3.Course;

import sl.f_2;

import app.courses.UnitRepository;

import wl.g_2;

public final class GroupQueryHandler implements f_2, g_2 {
    public final int kind;
    public final Object target;
    public final int id;

    public GroupQueryHandler(Object target, int id, int kind) {
        this.kind = kind;
        this.target = target;
        this.id = id;
    }

    /**
     * Kind 1 expects a CourseRepository target and ignores o. Every other kind expects a
     * UnitRepository target and a Pair whose second value is a Course or null.
     */
    @Override
    public Object apply(Object o) {
        switch (kind) {
            case 1:
                {
                    CourseRepository repository = (CourseRepository) target;
                    CourseRecord record = cn.o_2.f1(repository.courseStore.findById(id));
                    // A record passes only if it is present, not unsupported, and either not
                    // restricted or unlocked. Otherwise an empty OptionalResult comes back, never
                    // null.
                    return record != null && !ContentTypeResolver.isUnsupported(record)
                            && (!ContentTypeResolver.isRestricted(record) || ContentTypeResolver.isUnlocked(record))
                            ? new OptionalResult<>(record)
                            : new OptionalResult<>(null);
                }
            default:
                {
                    UnitRepository repository = (UnitRepository) target;
                    Pair pair = (Pair) o;
                    Course course = (Course) pair.getSecond();
                    if (course != null) {
                        List<ContentType> contentTypes = ContentTypeResolver.contentTypes;
                        // Refresh the stored course and read it again
                        if (!ContentTypeResolver.isUnsupportedCourse(course) && !ContentTypeResolver.isRestrictedCourse(course)
                                && !course.isDownloaded()) {
                            repository.unitStore.refresh(id);
                            CourseRecord record = cn.o_2.f1(repository.unitStore.findById(id));
                            // If the refreshed record is gone, the course becomes null, and the
                            // returned Pair carries null in second place.
                            course = record != null ? ContentTypeResolver.toCourse(record) : null;
                        }
                    }
                    // The first value passes through unchanged. Courses that are unsupported,
                    // restricted or already downloaded come back as given.
                    return new Pair<>(pair.getFirst(), course);
                }
        }
    }

    @Override
    public void e(sl.e_2 emitter) {
        InteractionsDb db = (InteractionsDb) target;
        o0_2<Enrollment> previous = db.results;
        // Earlier results on the db, if any, have a() called before db.results is overwritten
        // below.
        if (previous != null) {
            previous.a();
        }
        io.realm.c0_2 realm = io.realm.c0_2.N();
        // Async query on groupId with a change listener; cancelling closes the realm
        RealmQuery query = db.buildQuery(realm);
        Integer groupId = id;
        query.a.c();
        query.c("groupId", groupId);
        query.a.c();
        ((um.a_2) query.a.n.capabilities).b("Async query cannot be created on current thread.");
        o0_2 results = query.b(query.b, query.g, false);
        // Kept on the db so a later call to e can reach these results before replacing them.
        db.results = results;
        GroupResultsListener listener = new GroupResultsListener(emitter);
        results.j.c();
        ((um.a_2) results.j.n.capabilities).b("Listeners cannot be used on current thread.");
        // Each change to the results produces one emitted signal through GroupResultsListener.
        results.m.a(results, listener);
        RealmQueryCancel cancelAction = new RealmQueryCancel(emitter, db, realm);
        cm.e_2.b_2 createEmitter = (cm.e_2.b_2) emitter;
        xl.a_2 disposable = new xl.a_2(cancelAction);
        xl.b_2.j(createEmitter.k, disposable);
    }
}
