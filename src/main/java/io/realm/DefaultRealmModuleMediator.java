/*
 * Routes Realm persistence work for a fixed set of model classes to per-class handlers, choosing
 * the handler through a chain of Class.equals tests on the model class. The static set a lists the
 * classes. c pairs each class with a static OsObjectSchemaInfo field, b builds a column-info
 * object for one class, and h returns a name string for one class. The copy method a and the
 * insert methods i and j first turn a proxy instance into its superclass, so managed and unmanaged
 * objects take the same branch. They also keep caller-supplied maps from source object to result,
 * so objects already handled are reused rather than copied again. Proxies are built with
 * no-argument constructors right after the thread-local context from BaseRealm.r is filled, and
 * that context is reset straight afterwards.
 */
package io.realm;

import app.RecentSearchDb;
import attachment.CourseRealm;
import app.entity.CourseUnitEntity;
import app.entity.ScoreRange;
import app.entity.UnitProgress;
import app.realm.model.DiscussionPost;
import discussion.DiscussionReply;
import app.realm.model.MessageRecipients;
import gamification.Gamification;
import gamification.GamificationBadgeDb;
import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;
import message.ItemEntity;
import message.MessageSenderDb;
import recipients.MessageRecipientInfoDb;
import recipients.MessageRecipientsDb;
import app.data.realm.Attempt;
import app.data.realm.Badge;
import unit.Captions;
import app.data.realm.ContentItem;
import app.data.realm.ContentWrapper;
import app.data.realm.CourseDetails;
import app.data.realm.Enrollment;
import app.data.realm.Grade;
import app.data.realm.Group2;
import unit.Interaction;
import unit.Lesson;
import app.data.realm.Media;
import app.data.realm.MediaItem;
import app.data.realm.MultisessionGroup;
import app.data.realm.MultisessionUnit;
import unit.Objective;
import app.data.realm.ParentRef;
import app.data.realm.ProgressCounters;
import unit.Question;
import app.data.realm.Question2;
import unit.QuestionUpdate;
import app.data.realm.QuestionUpdateSet;
import app.data.realm.QuizSheet;
import unit.Score;
import app.data.realm.SessionSettings;
import app.data.realm.Setting;
import app.data.realm.Tally;
import app.data.realm.TextItem;
import unit.Unit;
import app.data.realm.Unit2;
import unit.UnitCompatibilityDb;
import app.data.realm.UnitQuestion;
import app.data.realm.UnitWrapper;
import app.realm.model2.CourseFlags;
import app.realm.model2.CourseRecord;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Mediator subclass of RealmProxyMediator with no instance fields, so any instance answers the
 * same way; every answer comes from the method arguments, the static set a, or static fields and
 * methods of the per-class types.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Unmodifiable set of the 49 model classes this mediator accepts. e() hands out this one
     * shared instance, so a caller that tries to add or remove a class gets
     * UnsupportedOperationException instead of changing what the mediator reports.
     */
    public static final Set<Class<? extends RealmModel>> a;
    static {
        // Filled once, during class initialization. The order of the add calls has no effect on
        // lookups, because a HashSet keeps no insertion order, and the capacity argument only
        // sizes the backing table.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<>(49);
        modelClasses.add(Setting.class);
        modelClasses.add(ContentWrapper.class);
        modelClasses.add(Captions.class);
        modelClasses.add(TextItem.class);
        modelClasses.add(ParentRef.class);
        modelClasses.add(UnitQuestion.class);
        modelClasses.add(QuizSheet.class);
        modelClasses.add(Unit2.class);
        modelClasses.add(UnitCompatibilityDb.class);
        modelClasses.add(Group2.class);
        modelClasses.add(MultisessionUnit.class);
        modelClasses.add(Question.class);
        modelClasses.add(Unit.class);
        modelClasses.add(Score.class);
        modelClasses.add(Grade.class);
        modelClasses.add(Media.class);
        modelClasses.add(MediaItem.class);
        modelClasses.add(MultisessionGroup.class);
        modelClasses.add(Enrollment.class);
        modelClasses.add(Interaction.class);
        modelClasses.add(UnitWrapper.class);
        modelClasses.add(Question2.class);
        modelClasses.add(CourseDetails.class);
        modelClasses.add(Lesson.class);
        modelClasses.add(ContentItem.class);
        modelClasses.add(Objective.class);
        modelClasses.add(QuestionUpdate.class);
        modelClasses.add(Tally.class);
        modelClasses.add(Attempt.class);
        modelClasses.add(SessionSettings.class);
        modelClasses.add(QuestionUpdateSet.class);
        modelClasses.add(Badge.class);
        modelClasses.add(ProgressCounters.class);
        modelClasses.add(Gamification.class);
        modelClasses.add(GamificationBadgeDb.class);
        modelClasses.add(UnitProgress.class);
        modelClasses.add(CourseUnitEntity.class);
        modelClasses.add(ScoreRange.class);
        modelClasses.add(RecentSearchDb.class);
        modelClasses.add(CourseRealm.class);
        modelClasses.add(MessageSenderDb.class);
        modelClasses.add(MessageRecipientInfoDb.class);
        modelClasses.add(MessageRecipientsDb.class);
        modelClasses.add(ItemEntity.class);
        modelClasses.add(CourseRecord.class);
        modelClasses.add(CourseFlags.class);
        modelClasses.add(MessageRecipients.class);
        modelClasses.add(DiscussionReply.class);
        modelClasses.add(DiscussionPost.class);
        // Only the read-only view is published. The modelClasses local goes out of scope when the
        // static block ends, so nothing can change the backing set after this line.
        a = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Empty no-argument constructor; all state the methods read is static or comes in through
     * parameters.
     */
    public DefaultRealmModuleMediator() {}

    /**
     * Copies or updates one object into realm and returns the resulting object, cast to the
     * caller's model type. The update flag asks for an existing row with the same key to be
     * reused. The cache maps each source object already handled in this operation to its result.
     * flags is forwarded unchanged to the builders and the per-class copy methods. A class not in
     * the chain ends in the exception from RealmProxyMediator.d.
     */
    @Override
    public <E extends RealmModel> E a(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Delegating branches share one shape: schema.a() runs, schema.f.a(...) fetches the
        // class's column info, that object is cast to the per-class a_2 type, and the source
        // object, update flag, cache and flags are passed on. The inline branches below call
        // schema.a() before schema.f.a(...) in the same order.
        if (clazz.equals(Setting.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            // clazz.cast checks the delegate's result against the model class. Because clazz was
            // derived from obj, the caller gets back an object of the model type it passed in, or
            // a ClassCastException.
            return clazz.cast(v1_2.Ia(realm, (v1_2.a_2) schema.f.a(Setting.class), (Setting) obj, update, cache, flags));
        } else if (clazz.equals(ContentWrapper.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(p2_2.Da(realm, (p2_2.a_2) schema.f.a(ContentWrapper.class), (ContentWrapper) obj, update, cache, flags));
        } else if (clazz.equals(Captions.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(d2_2.Ea(realm, (d2_2.a_2) schema.f.a(Captions.class), (Captions) obj, update, cache, flags));
        } else if (clazz.equals(TextItem.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(f2_2.Da(realm, (f2_2.a_2) schema.f.a(TextItem.class), (TextItem) obj, update, cache, flags));
        } else if (clazz.equals(ParentRef.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(h2_2.Da(realm, (h2_2.a_2) schema.f.a(ParentRef.class), (ParentRef) obj, update, cache, flags));
        } else if (clazz.equals(UnitQuestion.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(j2_2.Ea(realm, (j2_2.a_2) schema.f.a(UnitQuestion.class), (UnitQuestion) obj, update, cache, flags));
        } else if (clazz.equals(QuizSheet.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(l2_2.Wa(realm, (l2_2.a_2) schema.f.a(QuizSheet.class), (QuizSheet) obj, update, cache, flags));
        } else if (clazz.equals(Unit2.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(j3_2.Ea(realm, (j3_2.a_2) schema.f.a(Unit2.class), (Unit2) obj, update, cache, flags));
        } else if (clazz.equals(UnitCompatibilityDb.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(v3_2.Da(realm, (v3_2.a_2) schema.f.a(UnitCompatibilityDb.class), (UnitCompatibilityDb) obj, update, cache, flags));
        } else if (clazz.equals(Group2.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(r3_2.Ka(realm, (r3_2.a_2) schema.f.a(Group2.class), (Group2) obj, update, cache, flags));
        } else if (clazz.equals(MultisessionUnit.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(t2_2.Ga(realm, (t2_2.a_2) schema.f.a(MultisessionUnit.class), (MultisessionUnit) obj, update, cache, flags));
        } else if (clazz.equals(Question.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(x1_2.Ga(realm, (x1_2.a_2) schema.f.a(Question.class), (Question) obj, update, cache, flags));
        } else if (clazz.equals(Unit.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(d4_2.Ha(realm, (d4_2.a_2) schema.f.a(Unit.class), (Unit) obj, update, cache, flags));
        } else if (clazz.equals(Score.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(x3_2.Da(realm, (x3_2.a_2) schema.f.a(Score.class), (Score) obj, update, cache, flags));
        } else if (clazz.equals(Grade.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(b3_2.Da(realm, (b3_2.a_2) schema.f.a(Grade.class), (Grade) obj, update, cache, flags));
        } else if (clazz.equals(Media.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(z1_2.Fa(realm, (z1_2.a_2) schema.f.a(Media.class), (Media) obj, update, cache, flags));
        } else if (clazz.equals(MediaItem.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(z2_2.Da(realm, (z2_2.a_2) schema.f.a(MediaItem.class), (MediaItem) obj, update, cache, flags));
        } else if (clazz.equals(MultisessionGroup.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(r2_2.Ea(realm, (r2_2.a_2) schema.f.a(MultisessionGroup.class), (MultisessionGroup) obj, update, cache, flags));
        } else if (clazz.equals(Enrollment.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            // Enrollment is copied inline instead of through a per-class copy method. This column
            // info is fetched once and reused for the key lookup and for all 18 builder writes on
            // either path. Column e takes the unitId, which is also the value the lookup searches
            // for.
            z3_2.a_2 columnInfo = (z3_2.a_2) schema.f.a(Enrollment.class);
            Enrollment enrollment = (Enrollment) obj;
            // Reading the proxy's schema info makes sure the proxy class is loaded.
            OsObjectSchemaInfo expectedInfo = z3_2.v;
            // The early-return checks apply only to proxies for which RealmObject.Ba returns
            // false. Plain unmanaged Enrollment objects skip straight to the cache lookup.
            if (enrollment instanceof RealmObjectProxy && !RealmObject.Ba(enrollment)) {
                RealmObjectProxy proxy = (RealmObjectProxy) enrollment;
                // A proxy whose V8().d is null is treated like an unmanaged object and goes on to
                // be copied.
                if (proxy.V8().d != null) {
                    BaseRealm otherRealm = proxy.V8().d;
                    // When the source realm and this realm hold different k values, the copy is
                    // refused before anything is written. The exception message names objects from
                    // another thread as the cause.
                    if (otherRealm.k != realm.k) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    // With equal k and equal l.c values, the source is returned as it is: no row
                    // is written and nothing is added to cache. Different l.c values fall through,
                    // and the object is copied into this realm.
                    if (otherRealm.l.c.equals(realm.l.c)) {
                        return clazz.cast(enrollment);
                    }
                }
            }
            // The context object is per thread, so the fields set on it below are seen only by
            // proxy constructors that run on this thread.
            ThreadLocal objectContexts = BaseRealm.r;
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) objectContexts.get();
            // A source object already handled earlier in this operation resolves to its earlier
            // result. Two references to one Enrollment therefore give one result instead of two
            // rows.
            RealmObjectProxy cached = cache.get(enrollment);
            if (cached != null) {
                enrollment = (Enrollment) cached;
            } else {
                z3_2 existing;
                // With update set, a lookup in column e by unitId decides the path. A result of
                // -1L clears update, so the insert path runs. For example, unitId 42 with no
                // matching row is inserted as a new row, while a matching row is rewritten and its
                // proxy returned.
                if (update) {
                    Table table = realm.s.g(Enrollment.class);
                    long rowIndex = table.e(columnInfo.e, enrollment.realmGet$unitId());
                    if (rowIndex == -1L) {
                        update = false;
                        existing = null;
                    } else {
                        // try/finally makes objectContext.a() run even if table.p or the proxy
                        // constructor throws. The fields set here therefore cannot carry over into
                        // a later construction on this thread.
                        try {
                            UncheckedRow row = table.p(rowIndex);
                            List<String> excludeFields = Collections.emptyList();
                            objectContext.a = realm;
                            objectContext.b = row;
                            objectContext.c = columnInfo;
                            objectContext.d = false;
                            objectContext.e = excludeFields;
                            // z3_2 is built with no arguments. The realm, row and column info it
                            // is bound to are the values placed in the context just above.
                            existing = new z3_2();
                            // The proxy for the found row is cached under the source object before
                            // the builder runs, so later references to the same source in this
                            // operation get this proxy.
                            cache.put(enrollment, existing);
                        } finally {
                            objectContext.a();
                        }
                    }
                } else {
                    existing = null;
                }
                // update is still true here only when a matching row was found, so existing is
                // non-null whenever this branch runs.
                if (update) {
                    Table table = realm.s.g(Enrollment.class);
                    // The builder gets all 18 Enrollment columns in the same order as on the
                    // insert path below. A column added to one path has to be added to the other
                    // as well, or the two paths store different data.
                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                    builder.h(columnInfo.e, enrollment.realmGet$unitId());
                    builder.x(columnInfo.f, enrollment.realmGet$title());
                    builder.x(columnInfo.g, enrollment.realmGet$filePath());
                    builder.c(columnInfo.h, enrollment.realmGet$downloaded());
                    builder.o(columnInfo.i, enrollment.realmGet$progress());
                    builder.c(columnInfo.j, enrollment.realmGet$failed());
                    builder.c(columnInfo.k, enrollment.realmGet$paused());
                    builder.c(columnInfo.l, enrollment.realmGet$queued());
                    builder.h(columnInfo.m, enrollment.realmGet$courseId());
                    builder.c(columnInfo.n, enrollment.realmGet$completed());
                    builder.x(columnInfo.o, enrollment.realmGet$url());
                    builder.x(columnInfo.p, enrollment.realmGet$mimeType());
                    builder.h(columnInfo.q, enrollment.realmGet$fileSize());
                    builder.x(columnInfo.r, enrollment.realmGet$type());
                    builder.h(columnInfo.s, enrollment.realmGet$downloadId());
                    builder.h(columnInfo.t, enrollment.realmGet$updatedAt());
                    builder.c(columnInfo.u, enrollment.realmGet$notified());
                    builder.h(columnInfo.v, enrollment.realmGet$retryCount());
                    // L() is the last builder call on the update path and runs after every column
                    // is set. The caller gets back the proxy on the found row, not the unmanaged
                    // source.
                    builder.L();
                    enrollment = existing;
                } else {
                    RealmObjectProxy cachedAgain = cache.get(enrollment);
                    if (cachedAgain != null) {
                        enrollment = (Enrollment) cachedAgain;
                    } else {
                        // Insert path. The same 18 columns are set, and G() returns the
                        // UncheckedRow that the new proxy is then bound to.
                        Table table = realm.s.g(Enrollment.class);
                        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                        builder.h(columnInfo.e, enrollment.realmGet$unitId());
                        builder.x(columnInfo.f, enrollment.realmGet$title());
                        builder.x(columnInfo.g, enrollment.realmGet$filePath());
                        builder.c(columnInfo.h, enrollment.realmGet$downloaded());
                        builder.o(columnInfo.i, enrollment.realmGet$progress());
                        builder.c(columnInfo.j, enrollment.realmGet$failed());
                        builder.c(columnInfo.k, enrollment.realmGet$paused());
                        builder.c(columnInfo.l, enrollment.realmGet$queued());
                        builder.h(columnInfo.m, enrollment.realmGet$courseId());
                        builder.c(columnInfo.n, enrollment.realmGet$completed());
                        builder.x(columnInfo.o, enrollment.realmGet$url());
                        builder.x(columnInfo.p, enrollment.realmGet$mimeType());
                        builder.h(columnInfo.q, enrollment.realmGet$fileSize());
                        builder.x(columnInfo.r, enrollment.realmGet$type());
                        builder.h(columnInfo.s, enrollment.realmGet$downloadId());
                        builder.h(columnInfo.t, enrollment.realmGet$updatedAt());
                        builder.c(columnInfo.u, enrollment.realmGet$notified());
                        builder.h(columnInfo.v, enrollment.realmGet$retryCount());
                        UncheckedRow row = builder.G();
                        // The context is read from the thread-local again, and the column info is
                        // fetched again from the schema, for the new row's proxy.
                        BaseRealm.RealmObjectContext newObjectContext = (BaseRealm.RealmObjectContext) objectContexts.get();
                        RealmSchema newSchema = realm.s;
                        newSchema.a();
                        ColumnInfo newColumnInfo = newSchema.f.a(Enrollment.class);
                        List<String> excludeFields = Collections.emptyList();
                        newObjectContext.a = realm;
                        newObjectContext.b = row;
                        newObjectContext.c = newColumnInfo;
                        newObjectContext.d = false;
                        newObjectContext.e = excludeFields;
                        z3_2 created = new z3_2();
                        newObjectContext.a();
                        // The new proxy is cached under the source object after construction and
                        // then replaces the source as the result.
                        cache.put(enrollment, created);
                        enrollment = created;
                    }
                }
            }
            // Reached with one of three results: the cached result found at the top, the proxy on
            // the found row, or the proxy on the new row. The same-realm case has already returned
            // above.
            return clazz.cast(enrollment);
        } else if (clazz.equals(Interaction.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(d3_2.Ka(realm, (d3_2.a_2) schema.f.a(Interaction.class), (Interaction) obj, update, cache, flags));
        } else if (clazz.equals(UnitWrapper.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(n2_2.Da(realm, (n2_2.a_2) schema.f.a(UnitWrapper.class), (UnitWrapper) obj, update, cache, flags));
        } else if (clazz.equals(Question2.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(x2_2.Da(realm, (x2_2.a_2) schema.f.a(Question2.class), (Question2) obj, update, cache, flags));
        } else if (clazz.equals(CourseDetails.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(b4_2.Da(realm, (b4_2.a_2) schema.f.a(CourseDetails.class), (CourseDetails) obj, update, cache, flags));
        } else if (clazz.equals(Lesson.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(p3_2.Ha(realm, (p3_2.a_2) schema.f.a(Lesson.class), (Lesson) obj, update, cache, flags));
        } else if (clazz.equals(ContentItem.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(b2_2.Fa(realm, (b2_2.a_2) schema.f.a(ContentItem.class), (ContentItem) obj, update, cache, flags));
        } else if (clazz.equals(Objective.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(f3_2.Ga(realm, (f3_2.a_2) schema.f.a(Objective.class), (Objective) obj, update, cache, flags));
        } else if (clazz.equals(QuestionUpdate.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(l3_2.Ea(realm, (l3_2.a_2) schema.f.a(QuestionUpdate.class), (QuestionUpdate) obj, update, cache, flags));
        } else if (clazz.equals(Tally.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(n3_2.Ga(realm, (n3_2.a_2) schema.f.a(Tally.class), (Tally) obj, update, cache, flags));
        } else if (clazz.equals(Attempt.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(h3_2.Da(realm, (h3_2.a_2) schema.f.a(Attempt.class), (Attempt) obj, update, cache, flags));
        } else if (clazz.equals(SessionSettings.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(v2_2.Fa(realm, (v2_2.a_2) schema.f.a(SessionSettings.class), (SessionSettings) obj, update, cache, flags));
        } else if (clazz.equals(QuestionUpdateSet.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            // QuestionUpdateSet is also copied inline. Besides its scalar columns, it carries a
            // list of QuestionUpdate in column k and a single UnitWrapper link in column l, and
            // both are copied through their own per-class methods.
            f4_2.a_2 columnInfo = (f4_2.a_2) schema.f.a(QuestionUpdateSet.class);
            QuestionUpdateSet unitUpdate = (QuestionUpdateSet) obj;
            // Reading the proxy's schema info makes sure the proxy class is loaded.
            OsObjectSchemaInfo expectedInfo = f4_2.p;
            // Same early exits as the Enrollment branch: a different k throws
            // IllegalArgumentException, and an equal l.c returns the source unchanged.
            if (unitUpdate instanceof RealmObjectProxy && !RealmObject.Ba(unitUpdate)) {
                RealmObjectProxy proxy = (RealmObjectProxy) unitUpdate;
                if (proxy.V8().d != null) {
                    BaseRealm otherRealm = proxy.V8().d;
                    if (otherRealm.k != realm.k) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.l.c.equals(realm.l.c)) {
                        return clazz.cast(unitUpdate);
                    }
                }
            }
            ThreadLocal objectContexts = BaseRealm.r;
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) objectContexts.get();
            // A cache hit ends the branch with the earlier result, so nested copies that come back
            // to this same source reuse the existing result.
            RealmObjectProxy cached = cache.get(unitUpdate);
            if (cached != null) {
                unitUpdate = (QuestionUpdateSet) cached;
            } else {
                // Unlike the Enrollment branch, update itself is left unchanged, and a separate
                // updateExisting flag picks the path. That difference reaches the nested copies on
                // the insert path: they receive update as passed in, which is still true after a
                // missed key lookup.
                boolean updateExisting;
                f4_2 existing;
                if (update) {
                    Table table = realm.s.g(QuestionUpdateSet.class);
                    // The lookup is by id in column e. -1L means no row matched, which sends the
                    // branch to the insert path.
                    long rowIndex = table.e(columnInfo.e, unitUpdate.realmGet$id());
                    if (rowIndex != -1L) {
                        try {
                            UncheckedRow row = table.p(rowIndex);
                            List<String> excludeFields = Collections.emptyList();
                            objectContext.a = realm;
                            objectContext.b = row;
                            objectContext.c = columnInfo;
                            objectContext.d = false;
                            objectContext.e = excludeFields;
                            // The found row's proxy is built while the context holds that row. It
                            // is cached at once, so nested copies below that reach this source get
                            // the same proxy.
                            existing = new f4_2();
                            cache.put(unitUpdate, existing);
                        } finally {
                            objectContext.a();
                        }
                        // updateExisting becomes true only when update was true and the id was
                        // found.
                        updateExisting = update;
                    } else {
                        updateExisting = false;
                        existing = null;
                    }
                } else {
                    updateExisting = update;
                    existing = null;
                }
                if (updateExisting) {
                    Table table = realm.s.g(QuestionUpdateSet.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                    builder.h(columnInfo.e, unitUpdate.realmGet$id());
                    builder.h(columnInfo.f, unitUpdate.realmGet$unitId());
                    builder.o(columnInfo.g, unitUpdate.realmGet$score());
                    builder.o(columnInfo.h, unitUpdate.realmGet$maxScore());
                    builder.x(columnInfo.i, unitUpdate.realmGet$type());
                    builder.f(columnInfo.j, unitUpdate.realmGet$completedAt());
                    // Nested questions are resolved one by one. A cached result is reused;
                    // otherwise l3_2.Ea copies the question with update forced to true and the
                    // shared cache. The results are gathered in source order into a new RealmList,
                    // which u then writes to column k.
                    RealmList<QuestionUpdate> questions = unitUpdate.realmGet$questions();
                    if (questions != null) {
                        RealmList<QuestionUpdate> managedQuestions = new RealmList<>();
                        for (int i = 0; i < questions.size(); i++) {
                            QuestionUpdate question = questions.get(i);
                            QuestionUpdate cachedQuestion = (QuestionUpdate) cache.get(question);
                            if (cachedQuestion != null) {
                                managedQuestions.add(cachedQuestion);
                            } else {
                                RealmSchema questionSchema = realm.s;
                                questionSchema.a();
                                managedQuestions.add(l3_2.Ea(realm, (l3_2.a_2) questionSchema.f.a(QuestionUpdate.class), question, true, cache, flags));
                            }
                        }
                        builder.u(columnInfo.k, managedQuestions);
                    } else {
                        // A null source list is written to column k as an empty RealmList instead
                        // of being skipped.
                        builder.u(columnInfo.k, new RealmList<>());
                    }
                    // The extra link: null goes through builder.p on column l, a cached
                    // UnitWrapper is handed to builder.s as it is, and an uncached one is first
                    // copied by n2_2.Da with update forced to true.
                    UnitWrapper extra = unitUpdate.realmGet$extra();
                    if (extra == null) {
                        builder.p(columnInfo.l);
                    } else {
                        UnitWrapper cachedExtra = (UnitWrapper) cache.get(extra);
                        if (cachedExtra != null) {
                            builder.s(columnInfo.l, cachedExtra);
                        } else {
                            long extraColumn = columnInfo.l;
                            RealmSchema extraSchema = realm.s;
                            extraSchema.a();
                            builder.s(extraColumn, n2_2.Da(realm, (n2_2.a_2) extraSchema.f.a(UnitWrapper.class), extra, true, cache, flags));
                        }
                    }
                    // The three columns after the link are written after the list and link, still
                    // before L(). The builder call order differs from the insert path, but the set
                    // of scalar columns is the same.
                    builder.x(columnInfo.m, unitUpdate.realmGet$status());
                    builder.x(columnInfo.n, unitUpdate.realmGet$data());
                    builder.h(columnInfo.o, unitUpdate.realmGet$courseId());
                    builder.L();
                    // The proxy bound to the found row replaces the source as the result.
                    unitUpdate = existing;
                } else {
                    RealmObjectProxy cachedAgain = cache.get(unitUpdate);
                    if (cachedAgain != null) {
                        unitUpdate = (QuestionUpdateSet) cachedAgain;
                    } else {
                        // The insert path writes only the nine scalar columns through the builder.
                        // The list in k and the link in l are set afterwards on the created proxy,
                        // once it exists and is cached.
                        Table table = realm.s.g(QuestionUpdateSet.class);
                        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                        builder.h(columnInfo.e, unitUpdate.realmGet$id());
                        builder.h(columnInfo.f, unitUpdate.realmGet$unitId());
                        builder.o(columnInfo.g, unitUpdate.realmGet$score());
                        builder.o(columnInfo.h, unitUpdate.realmGet$maxScore());
                        builder.x(columnInfo.i, unitUpdate.realmGet$type());
                        builder.f(columnInfo.j, unitUpdate.realmGet$completedAt());
                        builder.x(columnInfo.m, unitUpdate.realmGet$status());
                        builder.x(columnInfo.n, unitUpdate.realmGet$data());
                        builder.h(columnInfo.o, unitUpdate.realmGet$courseId());
                        UncheckedRow row = builder.G();
                        BaseRealm.RealmObjectContext newObjectContext = (BaseRealm.RealmObjectContext) objectContexts.get();
                        RealmSchema newSchema = realm.s;
                        newSchema.a();
                        ColumnInfo newColumnInfo = newSchema.f.a(QuestionUpdateSet.class);
                        List<String> excludeFields = Collections.emptyList();
                        newObjectContext.a = realm;
                        newObjectContext.b = row;
                        newObjectContext.c = newColumnInfo;
                        newObjectContext.d = false;
                        newObjectContext.e = excludeFields;
                        // Built while the new context holds the row from G(), then the context is
                        // reset on the next line.
                        f4_2 created = new f4_2();
                        newObjectContext.a();
                        // created is cached before the nested copies run, so the shared cache
                        // already maps this source object when the question and extra copies
                        // receive that cache.
                        cache.put(unitUpdate, created);
                        RealmList<QuestionUpdate> questions = unitUpdate.realmGet$questions();
                        if (questions != null) {
                            // The created proxy's own list is cleared and then filled, so it holds
                            // the copied questions in source order. A null source list skips this
                            // block and leaves the list as the new row has it.
                            RealmList<QuestionUpdate> managedQuestions = created.realmGet$questions();
                            managedQuestions.clear();
                            for (int i = 0; i < questions.size(); i++) {
                                QuestionUpdate question = questions.get(i);
                                QuestionUpdate cachedQuestion = (QuestionUpdate) cache.get(question);
                                if (cachedQuestion != null) {
                                    managedQuestions.add(cachedQuestion);
                                } else {
                                    RealmSchema questionSchema = realm.s;
                                    questionSchema.a();
                                    // Here nested questions receive update as passed to this call,
                                    // not a forced true as on the update path. After a missed key
                                    // lookup that value is still true.
                                    managedQuestions.add(l3_2.Ea(realm, (l3_2.a_2) questionSchema.f.a(QuestionUpdate.class), question, update, cache, flags));
                                }
                            }
                        }
                        // Ha on the created proxy sets the extra link. A null source sets null, a
                        // cached UnitWrapper is reused, and any other UnitWrapper is copied first
                        // with the caller's update flag.
                        UnitWrapper extra = unitUpdate.realmGet$extra();
                        if (extra == null) {
                            created.Ha(null);
                        } else {
                            UnitWrapper cachedExtra = (UnitWrapper) cache.get(extra);
                            if (cachedExtra != null) {
                                created.Ha(cachedExtra);
                            } else {
                                RealmSchema extraSchema = realm.s;
                                extraSchema.a();
                                created.Ha(n2_2.Da(realm, (n2_2.a_2) extraSchema.f.a(UnitWrapper.class), extra, update, cache, flags));
                            }
                        }
                        unitUpdate = created;
                    }
                }
            }
            // Returns the cached, found-row or newly created proxy. The same-realm case has
            // already returned above.
            return clazz.cast(unitUpdate);
        } else if (clazz.equals(Badge.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(t3_2.Da(realm, (t3_2.a_2) schema.f.a(Badge.class), (Badge) obj, update, cache, flags));
        } else if (clazz.equals(ProgressCounters.class)) {
            // ProgressCounters is the third inline copy and the smallest: three columns, no links
            // or lists, keyed by unitId in column e. existing starts as null so it is defined when
            // update is false and the lookup block is skipped.
            h4_2 existing = null;
            RealmSchema schema = realm.s;
            schema.a();
            h4_2.a_2 columnInfo = (h4_2.a_2) schema.f.a(ProgressCounters.class);
            ProgressCounters counters = (ProgressCounters) obj;
            // Reading the proxy's schema info makes sure the proxy class is loaded.
            OsObjectSchemaInfo expectedInfo = h4_2.g;
            // Same early exits as the two inline branches above: a different k throws, and an
            // equal l.c returns the source unchanged.
            if (counters instanceof RealmObjectProxy && !RealmObject.Ba(counters)) {
                RealmObjectProxy proxy = (RealmObjectProxy) counters;
                if (proxy.V8().d != null) {
                    BaseRealm otherRealm = proxy.V8().d;
                    if (otherRealm.k != realm.k) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.l.c.equals(realm.l.c)) {
                        return clazz.cast(counters);
                    }
                }
            }
            ThreadLocal objectContexts = BaseRealm.r;
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) objectContexts.get();
            RealmObjectProxy cached = cache.get(counters);
            if (cached != null) {
                counters = (ProgressCounters) cached;
            } else {
                // With update set, a missed lookup (-1L) clears update, so only a found row keeps
                // the method on the update path. For example, unitId 5 with no row holding 5 is
                // inserted; with a row holding 5, that row's three columns are rewritten and its
                // proxy returned.
                if (update) {
                    Table table = realm.s.g(ProgressCounters.class);
                    long rowIndex = table.e(columnInfo.e, counters.realmGet$unitId());
                    if (rowIndex == -1L) {
                        existing = null;
                        update = false;
                    } else {
                        // As in the other inline branches, the context reset sits in finally so a
                        // failure in table.p or the constructor cannot leave this row in the
                        // thread-local context.
                        try {
                            UncheckedRow row = table.p(rowIndex);
                            List<String> excludeFields = Collections.emptyList();
                            objectContext.a = realm;
                            objectContext.b = row;
                            objectContext.c = columnInfo;
                            objectContext.d = false;
                            objectContext.e = excludeFields;
                            existing = new h4_2();
                            cache.put(counters, existing);
                        } finally {
                            objectContext.a();
                        }
                    }
                }
                if (update) {
                    Table table = realm.s.g(ProgressCounters.class);
                    // Both paths set the same three columns e, f and g in the same order. A
                    // changed column must be changed on both paths.
                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                    builder.h(columnInfo.e, counters.realmGet$unitId());
                    builder.h(columnInfo.f, counters.realmGet$courseId());
                    builder.o(columnInfo.g, counters.realmGet$viewedAt());
                    builder.L();
                    // The result is the proxy on the found row, which was cached under the source
                    // object above.
                    counters = existing;
                } else {
                    RealmObjectProxy cachedAgain = cache.get(counters);
                    if (cachedAgain != null) {
                        counters = (ProgressCounters) cachedAgain;
                    } else {
                        Table table = realm.s.g(ProgressCounters.class);
                        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                        builder.h(columnInfo.e, counters.realmGet$unitId());
                        builder.h(columnInfo.f, counters.realmGet$courseId());
                        builder.o(columnInfo.g, counters.realmGet$viewedAt());
                        // G() returns the new row, and the proxy for it is constructed, cached and
                        // returned.
                        UncheckedRow row = builder.G();
                        BaseRealm.RealmObjectContext newObjectContext = (BaseRealm.RealmObjectContext) objectContexts.get();
                        RealmSchema newSchema = realm.s;
                        newSchema.a();
                        ColumnInfo newColumnInfo = newSchema.f.a(ProgressCounters.class);
                        List<String> excludeFields = Collections.emptyList();
                        newObjectContext.a = realm;
                        newObjectContext.b = row;
                        newObjectContext.c = newColumnInfo;
                        newObjectContext.d = false;
                        newObjectContext.e = excludeFields;
                        h4_2 created = new h4_2();
                        newObjectContext.a();
                        cache.put(counters, created);
                        counters = created;
                    }
                }
            }
            return clazz.cast(counters);
        } else if (clazz.equals(Gamification.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(f1_2.Ea(realm, (f1_2.a_2) schema.f.a(Gamification.class), (Gamification) obj, update, cache, flags));
        } else if (clazz.equals(GamificationBadgeDb.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(d1_2.Da(realm, (d1_2.a_2) schema.f.a(GamificationBadgeDb.class), (GamificationBadgeDb) obj, update, cache, flags));
        } else if (clazz.equals(UnitProgress.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(x0_2.Da(realm, (x0_2.a_2) schema.f.a(UnitProgress.class), (UnitProgress) obj, update, cache, flags));
        } else if (clazz.equals(CourseUnitEntity.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            // Method names on the per-class types differ from class to class, ob here, Ea or Da
            // elsewhere. Each branch must call the name that belongs to its own type.
            return clazz.cast(z0_2.ob(realm, (z0_2.a_2) schema.f.a(CourseUnitEntity.class), (CourseUnitEntity) obj, update, cache, flags));
        } else if (clazz.equals(ScoreRange.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(b1_2.Da(realm, (b1_2.a_2) schema.f.a(ScoreRange.class), (ScoreRange) obj, update, cache, flags));
        } else if (clazz.equals(RecentSearchDb.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(t0_2.Fa(realm, (t0_2.a_2) schema.f.a(RecentSearchDb.class), (RecentSearchDb) obj, update, cache, flags));
        } else if (clazz.equals(CourseRealm.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(v0_2.Da(realm, (v0_2.a_2) schema.f.a(CourseRealm.class), (CourseRealm) obj, update, cache, flags));
        } else if (clazz.equals(MessageSenderDb.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(p1_2.Da(realm, (p1_2.a_2) schema.f.a(MessageSenderDb.class), (MessageSenderDb) obj, update, cache, flags));
        } else if (clazz.equals(MessageRecipientInfoDb.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(r1_2.Ea(realm, (r1_2.a_2) schema.f.a(MessageRecipientInfoDb.class), (MessageRecipientInfoDb) obj, update, cache, flags));
        } else if (clazz.equals(MessageRecipientsDb.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(t1_2.Ja(realm, (t1_2.a_2) schema.f.a(MessageRecipientsDb.class), (MessageRecipientsDb) obj, update, cache, flags));
        } else if (clazz.equals(ItemEntity.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(n1_2.Ea(realm, (n1_2.a_2) schema.f.a(ItemEntity.class), (ItemEntity) obj, update, cache, flags));
        } else if (clazz.equals(CourseRecord.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(j4_2.Ea(realm, (j4_2.a_2) schema.f.a(CourseRecord.class), (CourseRecord) obj, update, cache, flags));
        } else if (clazz.equals(CourseFlags.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(l4_2.Da(realm, (l4_2.a_2) schema.f.a(CourseFlags.class), (CourseFlags) obj, update, cache, flags));
        } else if (clazz.equals(MessageRecipients.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(h1_2.Fa(realm, (h1_2.a_2) schema.f.a(MessageRecipients.class), (MessageRecipients) obj, update, cache, flags));
        } else if (clazz.equals(DiscussionReply.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(l1_2.Oa(realm, (l1_2.a_2) schema.f.a(DiscussionReply.class), (DiscussionReply) obj, update, cache, flags));
        } else if (clazz.equals(DiscussionPost.class)) {
            RealmSchema schema = realm.s;
            schema.a();
            return clazz.cast(j1_2.Ra(realm, (j1_2.a_2) schema.f.a(DiscussionPost.class), (DiscussionPost) obj, update, cache, flags));
        } else {
            // Any class outside the chain reaches this line, and the object returned by
            // RealmProxyMediator.d is thrown. Adding a class to the set a without adding a branch
            // here makes copies of that class end in this throw.
            throw RealmProxyMediator.d(clazz);
        }
    }

    /**
     * Builds a column-info object for one model class from the given OsSchemaInfo by calling that
     * class's a_2 constructor. Each call creates a new object, so a caller that wants to reuse one
     * must keep it.
     */
    @Override
    public ColumnInfo b(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // A null class fails here with NullPointerException and this message, before any branch
        // compares against it. h and k call clazz.equals directly and would fail without a
        // message.
        Objects.requireNonNull(clazz, "A class extending RealmObject must be provided");

        // Each branch reads the proxy's schema info first so the proxy class is loaded.
        if (clazz.equals(Setting.class)) {
            OsObjectSchemaInfo expectedInfo = v1_2.i;
            // The constructor takes the whole OsSchemaInfo, not one class's entry; which part it
            // reads lies in the per-class a_2 type.
            return new v1_2.a_2(schemaInfo);
        } else if (clazz.equals(ContentWrapper.class)) {
            OsObjectSchemaInfo expectedInfo = p2_2.e;
            return new p2_2.a_2(schemaInfo);
        } else if (clazz.equals(Captions.class)) {
            OsObjectSchemaInfo expectedInfo = d2_2.g;
            return new d2_2.a_2(schemaInfo);
        } else if (clazz.equals(TextItem.class)) {
            OsObjectSchemaInfo expectedInfo = f2_2.h;
            return new f2_2.a_2(schemaInfo);
        } else if (clazz.equals(ParentRef.class)) {
            OsObjectSchemaInfo expectedInfo = h2_2.f;
            return new h2_2.a_2(schemaInfo);
        } else if (clazz.equals(UnitQuestion.class)) {
            OsObjectSchemaInfo expectedInfo = j2_2.n;
            return new j2_2.a_2(schemaInfo);
        } else if (clazz.equals(QuizSheet.class)) {
            OsObjectSchemaInfo expectedInfo = l2_2.O;
            return new l2_2.a_2(schemaInfo);
        } else if (clazz.equals(Unit2.class)) {
            OsObjectSchemaInfo expectedInfo = j3_2.q;
            return new j3_2.a_2(schemaInfo);
        } else if (clazz.equals(UnitCompatibilityDb.class)) {
            OsObjectSchemaInfo expectedInfo = v3_2.e;
            return new v3_2.a_2(schemaInfo);
        } else if (clazz.equals(Group2.class)) {
            OsObjectSchemaInfo expectedInfo = r3_2.m;
            return new r3_2.a_2(schemaInfo);
        } else if (clazz.equals(MultisessionUnit.class)) {
            OsObjectSchemaInfo expectedInfo = t2_2.s;
            return new t2_2.a_2(schemaInfo);
        } else if (clazz.equals(Question.class)) {
            OsObjectSchemaInfo expectedInfo = x1_2.j;
            return new x1_2.a_2(schemaInfo);
        } else if (clazz.equals(Unit.class)) {
            OsObjectSchemaInfo expectedInfo = d4_2.p;
            return new d4_2.a_2(schemaInfo);
        } else if (clazz.equals(Score.class)) {
            OsObjectSchemaInfo expectedInfo = x3_2.f;
            return new x3_2.a_2(schemaInfo);
        } else if (clazz.equals(Grade.class)) {
            OsObjectSchemaInfo expectedInfo = b3_2.g;
            return new b3_2.a_2(schemaInfo);
        } else if (clazz.equals(Media.class)) {
            OsObjectSchemaInfo expectedInfo = z1_2.g;
            return new z1_2.a_2(schemaInfo);
        } else if (clazz.equals(MediaItem.class)) {
            OsObjectSchemaInfo expectedInfo = z2_2.i;
            return new z2_2.a_2(schemaInfo);
        } else if (clazz.equals(MultisessionGroup.class)) {
            OsObjectSchemaInfo expectedInfo = r2_2.g;
            return new r2_2.a_2(schemaInfo);
        } else if (clazz.equals(Enrollment.class)) {
            OsObjectSchemaInfo expectedInfo = z3_2.v;
            return new z3_2.a_2(schemaInfo);
        } else if (clazz.equals(Interaction.class)) {
            OsObjectSchemaInfo expectedInfo = d3_2.k;
            return new d3_2.a_2(schemaInfo);
        } else if (clazz.equals(UnitWrapper.class)) {
            OsObjectSchemaInfo expectedInfo = n2_2.e;
            return new n2_2.a_2(schemaInfo);
        } else if (clazz.equals(Question2.class)) {
            OsObjectSchemaInfo expectedInfo = x2_2.y;
            return new x2_2.a_2(schemaInfo);
        } else if (clazz.equals(CourseDetails.class)) {
            OsObjectSchemaInfo expectedInfo = b4_2.R;
            return new b4_2.a_2(schemaInfo);
        } else if (clazz.equals(Lesson.class)) {
            OsObjectSchemaInfo expectedInfo = p3_2.n;
            return new p3_2.a_2(schemaInfo);
        } else if (clazz.equals(ContentItem.class)) {
            OsObjectSchemaInfo expectedInfo = b2_2.g;
            return new b2_2.a_2(schemaInfo);
        } else if (clazz.equals(Objective.class)) {
            OsObjectSchemaInfo expectedInfo = f3_2.g;
            return new f3_2.a_2(schemaInfo);
        } else if (clazz.equals(QuestionUpdate.class)) {
            OsObjectSchemaInfo expectedInfo = l3_2.h;
            return new l3_2.a_2(schemaInfo);
        } else if (clazz.equals(Tally.class)) {
            OsObjectSchemaInfo expectedInfo = n3_2.g;
            return new n3_2.a_2(schemaInfo);
        } else if (clazz.equals(Attempt.class)) {
            OsObjectSchemaInfo expectedInfo = h3_2.g;
            return new h3_2.a_2(schemaInfo);
        } else if (clazz.equals(SessionSettings.class)) {
            OsObjectSchemaInfo expectedInfo = v2_2.f;
            return new v2_2.a_2(schemaInfo);
        } else if (clazz.equals(QuestionUpdateSet.class)) {
            OsObjectSchemaInfo expectedInfo = f4_2.p;
            return new f4_2.a_2(schemaInfo);
        } else if (clazz.equals(Badge.class)) {
            OsObjectSchemaInfo expectedInfo = t3_2.f;
            return new t3_2.a_2(schemaInfo);
        } else if (clazz.equals(ProgressCounters.class)) {
            OsObjectSchemaInfo expectedInfo = h4_2.g;
            return new h4_2.a_2(schemaInfo);
        } else if (clazz.equals(Gamification.class)) {
            OsObjectSchemaInfo expectedInfo = f1_2.j;
            return new f1_2.a_2(schemaInfo);
        } else if (clazz.equals(GamificationBadgeDb.class)) {
            OsObjectSchemaInfo expectedInfo = d1_2.j;
            return new d1_2.a_2(schemaInfo);
        } else if (clazz.equals(UnitProgress.class)) {
            OsObjectSchemaInfo expectedInfo = x0_2.g;
            return new x0_2.a_2(schemaInfo);
        } else if (clazz.equals(CourseUnitEntity.class)) {
            OsObjectSchemaInfo expectedInfo = z0_2.O;
            return new z0_2.a_2(schemaInfo);
        } else if (clazz.equals(ScoreRange.class)) {
            OsObjectSchemaInfo expectedInfo = b1_2.h;
            return new b1_2.a_2(schemaInfo);
        } else if (clazz.equals(RecentSearchDb.class)) {
            OsObjectSchemaInfo expectedInfo = t0_2.h;
            return new t0_2.a_2(schemaInfo);
        } else if (clazz.equals(CourseRealm.class)) {
            OsObjectSchemaInfo expectedInfo = v0_2.g;
            return new v0_2.a_2(schemaInfo);
        } else if (clazz.equals(MessageSenderDb.class)) {
            OsObjectSchemaInfo expectedInfo = p1_2.i;
            return new p1_2.a_2(schemaInfo);
        } else if (clazz.equals(MessageRecipientInfoDb.class)) {
            OsObjectSchemaInfo expectedInfo = r1_2.l;
            return new r1_2.a_2(schemaInfo);
        } else if (clazz.equals(MessageRecipientsDb.class)) {
            OsObjectSchemaInfo expectedInfo = t1_2.p;
            return new t1_2.a_2(schemaInfo);
        } else if (clazz.equals(ItemEntity.class)) {
            OsObjectSchemaInfo expectedInfo = n1_2.p;
            return new n1_2.a_2(schemaInfo);
        } else if (clazz.equals(CourseRecord.class)) {
            OsObjectSchemaInfo expectedInfo = j4_2.t;
            return new j4_2.a_2(schemaInfo);
        } else if (clazz.equals(CourseFlags.class)) {
            OsObjectSchemaInfo expectedInfo = l4_2.q;
            return new l4_2.a_2(schemaInfo);
        } else if (clazz.equals(MessageRecipients.class)) {
            OsObjectSchemaInfo expectedInfo = h1_2.h;
            return new h1_2.a_2(schemaInfo);
        } else if (clazz.equals(DiscussionReply.class)) {
            OsObjectSchemaInfo expectedInfo = l1_2.o;
            return new l1_2.a_2(schemaInfo);
        } else if (clazz.equals(DiscussionPost.class)) {
            OsObjectSchemaInfo expectedInfo = j1_2.x;
            return new j1_2.a_2(schemaInfo);
        } else {
            // Unknown classes get the RealmProxyMediator.d exception, as in a.
            throw RealmProxyMediator.d(clazz);
        }
    }

    /**
     * Builds a new HashMap from each model class to its static OsObjectSchemaInfo on every call.
     * The keys are the same 49 classes as the set a, so a class added in one place must be added
     * in the other. Callers own the returned map and can change it without affecting later calls.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> c() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>(49);
        // Each value is the same static field that the matching branch of b reads before building
        // that class's column info.
        infoMap.put(Setting.class, v1_2.i);
        infoMap.put(ContentWrapper.class, p2_2.e);
        infoMap.put(Captions.class, d2_2.g);
        infoMap.put(TextItem.class, f2_2.h);
        infoMap.put(ParentRef.class, h2_2.f);
        infoMap.put(UnitQuestion.class, j2_2.n);
        infoMap.put(QuizSheet.class, l2_2.O);
        infoMap.put(Unit2.class, j3_2.q);
        infoMap.put(UnitCompatibilityDb.class, v3_2.e);
        infoMap.put(Group2.class, r3_2.m);
        infoMap.put(MultisessionUnit.class, t2_2.s);
        infoMap.put(Question.class, x1_2.j);
        infoMap.put(Unit.class, d4_2.p);
        infoMap.put(Score.class, x3_2.f);
        infoMap.put(Grade.class, b3_2.g);
        infoMap.put(Media.class, z1_2.g);
        infoMap.put(MediaItem.class, z2_2.i);
        infoMap.put(MultisessionGroup.class, r2_2.g);
        infoMap.put(Enrollment.class, z3_2.v);
        infoMap.put(Interaction.class, d3_2.k);
        infoMap.put(UnitWrapper.class, n2_2.e);
        infoMap.put(Question2.class, x2_2.y);
        infoMap.put(CourseDetails.class, b4_2.R);
        infoMap.put(Lesson.class, p3_2.n);
        infoMap.put(ContentItem.class, b2_2.g);
        infoMap.put(Objective.class, f3_2.g);
        infoMap.put(QuestionUpdate.class, l3_2.h);
        infoMap.put(Tally.class, n3_2.g);
        infoMap.put(Attempt.class, h3_2.g);
        infoMap.put(SessionSettings.class, v2_2.f);
        infoMap.put(QuestionUpdateSet.class, f4_2.p);
        infoMap.put(Badge.class, t3_2.f);
        infoMap.put(ProgressCounters.class, h4_2.g);
        infoMap.put(Gamification.class, f1_2.j);
        infoMap.put(GamificationBadgeDb.class, d1_2.j);
        infoMap.put(UnitProgress.class, x0_2.g);
        infoMap.put(CourseUnitEntity.class, z0_2.O);
        infoMap.put(ScoreRange.class, b1_2.h);
        infoMap.put(RecentSearchDb.class, t0_2.h);
        infoMap.put(CourseRealm.class, v0_2.g);
        infoMap.put(MessageSenderDb.class, p1_2.i);
        infoMap.put(MessageRecipientInfoDb.class, r1_2.l);
        infoMap.put(MessageRecipientsDb.class, t1_2.p);
        infoMap.put(ItemEntity.class, n1_2.p);
        infoMap.put(CourseRecord.class, j4_2.t);
        infoMap.put(CourseFlags.class, l4_2.q);
        infoMap.put(MessageRecipients.class, h1_2.h);
        infoMap.put(DiscussionReply.class, l1_2.o);
        infoMap.put(DiscussionPost.class, j1_2.x);
        return infoMap;
    }

    /**
     * Returns the shared unmodifiable set a itself, not a copy.
     */
    @Override
    public Set<Class<? extends RealmModel>> e() {
        return a;
    }

    /**
     * Returns the name string recorded for a model class. The strings differ from the Java class
     * names; for example, Setting gives AnswerDb and Enrollment gives UnitDownloadStatusDb. Each
     * one equals the last dotted segment of the qualified name that n passes to
     * RealmProxyMediator.f for the same class.
     */
    @Override
    public String h(Class<? extends RealmModel> clazz) {
        if (clazz.equals(Setting.class)) {
            return "AnswerDb";
        } else if (clazz.equals(ContentWrapper.class)) {
            return "ExtraParamsDb";
        } else if (clazz.equals(Captions.class)) {
            return "CaptionsDb";
        } else if (clazz.equals(TextItem.class)) {
            return "CaptionsEntryDb";
        } else if (clazz.equals(ParentRef.class)) {
            return "ChildAnswerDb";
        } else if (clazz.equals(UnitQuestion.class)) {
            return "ChildQuestionDb";
        } else if (clazz.equals(QuizSheet.class)) {
            return "CourseUnitDb";
        } else if (clazz.equals(Unit2.class)) {
            return "QuestionDb";
        } else if (clazz.equals(UnitCompatibilityDb.class)) {
            return "UnitCompatibilityDb";
        } else if (clazz.equals(Group2.class)) {
            return "ScormExtraDb";
        } else if (clazz.equals(MultisessionUnit.class)) {
            return "ILTMultisessionDb";
        } else if (clazz.equals(Question.class)) {
            return "AnswersDb";
        } else if (clazz.equals(Unit.class)) {
            return "UnitRulesDb";
        } else if (clazz.equals(Score.class)) {
            return "UnitDelayAvailabilityDb";
        } else if (clazz.equals(Grade.class)) {
            return "InstructorReplyDb";
        } else if (clazz.equals(Media.class)) {
            return "AssignmentDb";
        } else if (clazz.equals(MediaItem.class)) {
            return "InstructorDb";
        } else if (clazz.equals(MultisessionGroup.class)) {
            return "ILTDb";
        } else if (clazz.equals(Enrollment.class)) {
            return "UnitDownloadStatusDb";
        } else if (clazz.equals(Interaction.class)) {
            return "InteractionsDb";
        } else if (clazz.equals(UnitWrapper.class)) {
            return "ExtraDb";
        } else if (clazz.equals(Question2.class)) {
            return "ILTSessionDb";
        } else if (clazz.equals(CourseDetails.class)) {
            return "UnitOptionsDb";
        } else if (clazz.equals(Lesson.class)) {
            return "ScormDb";
        } else if (clazz.equals(ContentItem.class)) {
            return "AssignmentReplyDb";
        } else if (clazz.equals(Objective.class)) {
            return "ObjectivesDb";
        } else if (clazz.equals(QuestionUpdate.class)) {
            return "QuestionUpdateDb";
        } else if (clazz.equals(Tally.class)) {
            return "ScoreDb";
        } else if (clazz.equals(Attempt.class)) {
            return "PrerequisiteDb";
        } else if (clazz.equals(SessionSettings.class)) {
            return "ILTRegistrationDb";
        } else if (clazz.equals(QuestionUpdateSet.class)) {
            return "UnitUpdateDb";
        } else if (clazz.equals(Badge.class)) {
            return "TerseUnitDb";
        } else if (clazz.equals(ProgressCounters.class)) {
            return "UnitViewedUpdateDb";
        } else if (clazz.equals(Gamification.class)) {
            return "GamificationDb";
        } else if (clazz.equals(GamificationBadgeDb.class)) {
            return "GamificationBadgeDb";
        } else if (clazz.equals(UnitProgress.class)) {
            return "AvailabilityDb";
        } else if (clazz.equals(CourseUnitEntity.class)) {
            return "CourseDb";
        } else if (clazz.equals(ScoreRange.class)) {
            return "CourseProgressDb";
        } else if (clazz.equals(RecentSearchDb.class)) {
            return "RecentSearchDb";
        } else if (clazz.equals(CourseRealm.class)) {
            return "AttachmentDb";
        } else if (clazz.equals(MessageSenderDb.class)) {
            return "MessageSenderDb";
        } else if (clazz.equals(MessageRecipientInfoDb.class)) {
            return "MessageRecipientInfoDb";
        } else if (clazz.equals(MessageRecipientsDb.class)) {
            return "MessageRecipientsDb";
        } else if (clazz.equals(ItemEntity.class)) {
            return "MessageDb";
        } else if (clazz.equals(CourseRecord.class)) {
            return "UserProfileDb";
        } else if (clazz.equals(CourseFlags.class)) {
            return "UserProfilePermissionsDb";
        } else if (clazz.equals(MessageRecipients.class)) {
            return "DiscussionAudienceOptionsDb";
        } else if (clazz.equals(DiscussionReply.class)) {
            return "DiscussionReplyDb";
        } else if (clazz.equals(DiscussionPost.class)) {
            return "DiscussionDb";
        } else {
            // A class with no name entry gets the same RealmProxyMediator.d exception as the other
            // dispatch methods.
            throw RealmProxyMediator.d(clazz);
        }
    }

    /**
     * Inserts one object by calling the per-class static insert method, with cache mapping source
     * objects to Long row keys. Some of these per-class methods return the row key, as their use
     * in j shows, but this method keeps no return value, so the caller reads keys through cache.
     */
    @Override
    public void i(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // Because a proxy resolves to its superclass, a managed Setting and an unmanaged one take
        // the same branch.
        if (clazz.equals(Setting.class)) {
            v1_2.Ja(realm, (Setting) object, cache);
        } else if (clazz.equals(ContentWrapper.class)) {
            p2_2.Ea(realm, (ContentWrapper) object, cache);
        } else if (clazz.equals(Captions.class)) {
            d2_2.Fa(realm, (Captions) object, cache);
        } else if (clazz.equals(TextItem.class)) {
            f2_2.Ea(realm, (TextItem) object, cache);
        } else if (clazz.equals(ParentRef.class)) {
            h2_2.Ea(realm, (ParentRef) object, cache);
        } else if (clazz.equals(UnitQuestion.class)) {
            j2_2.Fa(realm, (UnitQuestion) object, cache);
        } else if (clazz.equals(QuizSheet.class)) {
            l2_2.Xa(realm, (QuizSheet) object, cache);
        } else if (clazz.equals(Unit2.class)) {
            j3_2.Fa(realm, (Unit2) object, cache);
        } else if (clazz.equals(UnitCompatibilityDb.class)) {
            v3_2.Ea(realm, (UnitCompatibilityDb) object, cache);
        } else if (clazz.equals(Group2.class)) {
            r3_2.La(realm, (Group2) object, cache);
        } else if (clazz.equals(MultisessionUnit.class)) {
            t2_2.Ha(realm, (MultisessionUnit) object, cache);
        } else if (clazz.equals(Question.class)) {
            x1_2.Ha(realm, (Question) object, cache);
        } else if (clazz.equals(Unit.class)) {
            d4_2.Ia(realm, (Unit) object, cache);
        } else if (clazz.equals(Score.class)) {
            x3_2.Ea(realm, (Score) object, cache);
        } else if (clazz.equals(Grade.class)) {
            b3_2.Ea(realm, (Grade) object, cache);
        } else if (clazz.equals(Media.class)) {
            z1_2.Ga(realm, (Media) object, cache);
        } else if (clazz.equals(MediaItem.class)) {
            z2_2.Ea(realm, (MediaItem) object, cache);
        } else if (clazz.equals(MultisessionGroup.class)) {
            r2_2.Fa(realm, (MultisessionGroup) object, cache);
        } else if (clazz.equals(Enrollment.class)) {
            z3_2.Pa(realm, (Enrollment) object, cache);
        } else if (clazz.equals(Interaction.class)) {
            d3_2.La(realm, (Interaction) object, cache);
        } else if (clazz.equals(UnitWrapper.class)) {
            n2_2.Ea(realm, (UnitWrapper) object, cache);
        } else if (clazz.equals(Question2.class)) {
            x2_2.Ea(realm, (Question2) object, cache);
        } else if (clazz.equals(CourseDetails.class)) {
            b4_2.Ea(realm, (CourseDetails) object, cache);
        } else if (clazz.equals(Lesson.class)) {
            p3_2.Ia(realm, (Lesson) object, cache);
        } else if (clazz.equals(ContentItem.class)) {
            b2_2.Ga(realm, (ContentItem) object, cache);
        } else if (clazz.equals(Objective.class)) {
            f3_2.Ha(realm, (Objective) object, cache);
        } else if (clazz.equals(QuestionUpdate.class)) {
            l3_2.Fa(realm, (QuestionUpdate) object, cache);
        } else if (clazz.equals(Tally.class)) {
            n3_2.Ha(realm, (Tally) object, cache);
        } else if (clazz.equals(Attempt.class)) {
            h3_2.Ea(realm, (Attempt) object, cache);
        } else if (clazz.equals(SessionSettings.class)) {
            v2_2.Ga(realm, (SessionSettings) object, cache);
        } else if (clazz.equals(QuestionUpdateSet.class)) {
            f4_2.Fa(realm, (QuestionUpdateSet) object, cache);
        } else if (clazz.equals(Badge.class)) {
            t3_2.Ea(realm, (Badge) object, cache);
        } else if (clazz.equals(ProgressCounters.class)) {
            h4_2.Da(realm, (ProgressCounters) object, cache);
        } else if (clazz.equals(Gamification.class)) {
            f1_2.Fa(realm, (Gamification) object, cache);
        } else if (clazz.equals(GamificationBadgeDb.class)) {
            d1_2.Ea(realm, (GamificationBadgeDb) object, cache);
        } else if (clazz.equals(UnitProgress.class)) {
            x0_2.Ea(realm, (UnitProgress) object, cache);
        } else if (clazz.equals(CourseUnitEntity.class)) {
            // As in a, CourseUnitEntity uses a method name of its own, pb, instead of the
            // Ea/Fa-style names of most other types.
            z0_2.pb(realm, (CourseUnitEntity) object, cache);
        } else if (clazz.equals(ScoreRange.class)) {
            b1_2.Ea(realm, (ScoreRange) object, cache);
        } else if (clazz.equals(RecentSearchDb.class)) {
            t0_2.Ga(realm, (RecentSearchDb) object, cache);
        } else if (clazz.equals(CourseRealm.class)) {
            v0_2.Ea(realm, (CourseRealm) object, cache);
        } else if (clazz.equals(MessageSenderDb.class)) {
            p1_2.Ea(realm, (MessageSenderDb) object, cache);
        } else if (clazz.equals(MessageRecipientInfoDb.class)) {
            r1_2.Fa(realm, (MessageRecipientInfoDb) object, cache);
        } else if (clazz.equals(MessageRecipientsDb.class)) {
            t1_2.Ka(realm, (MessageRecipientsDb) object, cache);
        } else if (clazz.equals(ItemEntity.class)) {
            n1_2.Fa(realm, (ItemEntity) object, cache);
        } else if (clazz.equals(CourseRecord.class)) {
            j4_2.Fa(realm, (CourseRecord) object, cache);
        } else if (clazz.equals(CourseFlags.class)) {
            l4_2.Ea(realm, (CourseFlags) object, cache);
        } else if (clazz.equals(MessageRecipients.class)) {
            h1_2.Ga(realm, (MessageRecipients) object, cache);
        } else if (clazz.equals(DiscussionReply.class)) {
            l1_2.Pa(realm, (DiscussionReply) object, cache);
        } else if (clazz.equals(DiscussionPost.class)) {
            j1_2.Sa(realm, (DiscussionPost) object, cache);
        } else {
            // An unsupported class throws before anything is written for it.
            throw RealmProxyMediator.d(clazz);
        }
    }

    /**
     * Inserts a whole collection of objects of one model class. The first element goes through the
     * same single-object methods as i. Any further elements go through a bulk path chosen by the
     * first element's class, either inline below or through a per-class method that takes the
     * iterator itself.
     */
    @Override
    public void j(Realm realm, Collection<? extends RealmModel> objects) {
        // One iterator is shared by the first-element step and the bulk step, so the bulk code
        // starts from the second element.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache serves the whole collection, so an object that appears twice, or is reached
        // through a link from another element, is looked up there before any new row is made. The
        // size hint allows one entry per element, although linked objects can add more.
        HashMap<RealmModel, Long> cache = new HashMap<>(objects.size());
        // An empty collection does nothing: hasNext fails before any class lookup, so not even the
        // unknown-class exception can be thrown.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The first element is handled by the single-object methods used in i, so its cache
            // entry exists before the bulk loop starts, and the loop skips it if it appears again.
            if (clazz.equals(Setting.class)) {
                v1_2.Ja(realm, (Setting) object, cache);
            } else if (clazz.equals(ContentWrapper.class)) {
                p2_2.Ea(realm, (ContentWrapper) object, cache);
            } else if (clazz.equals(Captions.class)) {
                d2_2.Fa(realm, (Captions) object, cache);
            } else if (clazz.equals(TextItem.class)) {
                f2_2.Ea(realm, (TextItem) object, cache);
            } else if (clazz.equals(ParentRef.class)) {
                h2_2.Ea(realm, (ParentRef) object, cache);
            } else if (clazz.equals(UnitQuestion.class)) {
                j2_2.Fa(realm, (UnitQuestion) object, cache);
            } else if (clazz.equals(QuizSheet.class)) {
                l2_2.Xa(realm, (QuizSheet) object, cache);
            } else if (clazz.equals(Unit2.class)) {
                j3_2.Fa(realm, (Unit2) object, cache);
            } else if (clazz.equals(UnitCompatibilityDb.class)) {
                v3_2.Ea(realm, (UnitCompatibilityDb) object, cache);
            } else if (clazz.equals(Group2.class)) {
                r3_2.La(realm, (Group2) object, cache);
            } else if (clazz.equals(MultisessionUnit.class)) {
                t2_2.Ha(realm, (MultisessionUnit) object, cache);
            } else if (clazz.equals(Question.class)) {
                x1_2.Ha(realm, (Question) object, cache);
            } else if (clazz.equals(Unit.class)) {
                d4_2.Ia(realm, (Unit) object, cache);
            } else if (clazz.equals(Score.class)) {
                x3_2.Ea(realm, (Score) object, cache);
            } else if (clazz.equals(Grade.class)) {
                b3_2.Ea(realm, (Grade) object, cache);
            } else if (clazz.equals(Media.class)) {
                z1_2.Ga(realm, (Media) object, cache);
            } else if (clazz.equals(MediaItem.class)) {
                z2_2.Ea(realm, (MediaItem) object, cache);
            } else if (clazz.equals(MultisessionGroup.class)) {
                r2_2.Fa(realm, (MultisessionGroup) object, cache);
            } else if (clazz.equals(Enrollment.class)) {
                z3_2.Pa(realm, (Enrollment) object, cache);
            } else if (clazz.equals(Interaction.class)) {
                d3_2.La(realm, (Interaction) object, cache);
            } else if (clazz.equals(UnitWrapper.class)) {
                n2_2.Ea(realm, (UnitWrapper) object, cache);
            } else if (clazz.equals(Question2.class)) {
                x2_2.Ea(realm, (Question2) object, cache);
            } else if (clazz.equals(CourseDetails.class)) {
                b4_2.Ea(realm, (CourseDetails) object, cache);
            } else if (clazz.equals(Lesson.class)) {
                p3_2.Ia(realm, (Lesson) object, cache);
            } else if (clazz.equals(ContentItem.class)) {
                b2_2.Ga(realm, (ContentItem) object, cache);
            } else if (clazz.equals(Objective.class)) {
                f3_2.Ha(realm, (Objective) object, cache);
            } else if (clazz.equals(QuestionUpdate.class)) {
                l3_2.Fa(realm, (QuestionUpdate) object, cache);
            } else if (clazz.equals(Tally.class)) {
                n3_2.Ha(realm, (Tally) object, cache);
            } else if (clazz.equals(Attempt.class)) {
                h3_2.Ea(realm, (Attempt) object, cache);
            } else if (clazz.equals(SessionSettings.class)) {
                v2_2.Ga(realm, (SessionSettings) object, cache);
            } else if (clazz.equals(QuestionUpdateSet.class)) {
                f4_2.Fa(realm, (QuestionUpdateSet) object, cache);
            } else if (clazz.equals(Badge.class)) {
                t3_2.Ea(realm, (Badge) object, cache);
            } else if (clazz.equals(ProgressCounters.class)) {
                h4_2.Da(realm, (ProgressCounters) object, cache);
            } else if (clazz.equals(Gamification.class)) {
                f1_2.Fa(realm, (Gamification) object, cache);
            } else if (clazz.equals(GamificationBadgeDb.class)) {
                d1_2.Ea(realm, (GamificationBadgeDb) object, cache);
            } else if (clazz.equals(UnitProgress.class)) {
                x0_2.Ea(realm, (UnitProgress) object, cache);
            } else if (clazz.equals(CourseUnitEntity.class)) {
                z0_2.pb(realm, (CourseUnitEntity) object, cache);
            } else if (clazz.equals(ScoreRange.class)) {
                b1_2.Ea(realm, (ScoreRange) object, cache);
            } else if (clazz.equals(RecentSearchDb.class)) {
                t0_2.Ga(realm, (RecentSearchDb) object, cache);
            } else if (clazz.equals(CourseRealm.class)) {
                v0_2.Ea(realm, (CourseRealm) object, cache);
            } else if (clazz.equals(MessageSenderDb.class)) {
                p1_2.Ea(realm, (MessageSenderDb) object, cache);
            } else if (clazz.equals(MessageRecipientInfoDb.class)) {
                r1_2.Fa(realm, (MessageRecipientInfoDb) object, cache);
            } else if (clazz.equals(MessageRecipientsDb.class)) {
                t1_2.Ka(realm, (MessageRecipientsDb) object, cache);
            } else if (clazz.equals(ItemEntity.class)) {
                n1_2.Fa(realm, (ItemEntity) object, cache);
            } else if (clazz.equals(CourseRecord.class)) {
                j4_2.Fa(realm, (CourseRecord) object, cache);
            } else if (clazz.equals(CourseFlags.class)) {
                l4_2.Ea(realm, (CourseFlags) object, cache);
            } else if (clazz.equals(MessageRecipients.class)) {
                h1_2.Ga(realm, (MessageRecipients) object, cache);
            } else if (clazz.equals(DiscussionReply.class)) {
                l1_2.Pa(realm, (DiscussionReply) object, cache);
            } else if (clazz.equals(DiscussionPost.class)) {
                j1_2.Sa(realm, (DiscussionPost) object, cache);
            } else {
                throw RealmProxyMediator.d(clazz);
            }
            // Every element after the first is taken to be of the first element's class. The
            // inline loops cast each element to that class, so a leading Setting followed by a
            // Captions fails with ClassCastException when the Captions is reached.
            if (iterator.hasNext()) {
                if (clazz.equals(Setting.class)) {
                    OsObjectSchemaInfo expectedInfo = v1_2.i;
                    Table table = realm.s.g(Setting.class);
                    // table.j is read once and passed as the first argument to every Table.native*
                    // call in this loop, together with a column key from columnInfo and the row
                    // key.
                    long tablePtr = table.j;
                    RealmSchema schema = realm.s;
                    schema.a();
                    v1_2.a_2 columnInfo = (v1_2.a_2) schema.f.a(Setting.class);
                    // Per element: skip it if cache already holds it; reuse the row of a proxy
                    // whose realm has an equal l.c; otherwise create a row, cache its key at once,
                    // then write every column.
                    while (iterator.hasNext()) {
                        Setting setting = (Setting) iterator.next();
                        // Duplicates are skipped, because the first occurrence already wrote the
                        // row and recorded its key.
                        if (cache.containsKey(setting)) {
                            continue;
                        }
                        // A proxy from a realm with an equal l.c already has a row. Its key from
                        // V8().c.H() is cached and nothing is written. Proxies from any other
                        // realm and plain objects both get a new row.
                        if (setting instanceof RealmObjectProxy && !RealmObject.Ba(setting)) {
                            RealmObjectProxy proxy = (RealmObjectProxy) setting;
                            if (proxy.V8().d != null && proxy.V8().d.l.c.equals(realm.l.c)) {
                                cache.put(setting, proxy.V8().c.H());
                                continue;
                            }
                        }
                        // Setting has no key lookup here, so each distinct element gets a new row.
                        // Inserting the same values again in a later call adds another row.
                        long rowIndex = OsObject.createRow(table);
                        // The key is cached before the columns are written, so a link that leads
                        // back to this element while its fields are being written finds the row
                        // instead of making a second one.
                        cache.put(setting, rowIndex);
                        // Each nullable column gets either its value or an explicit nativeSetNull,
                        // instead of being skipped when the field is null.
                        String realmGet$key = setting.realmGet$key();
                        if (realmGet$key != null) {
                            Table.nativeSetString(tablePtr, columnInfo.e, rowIndex, realmGet$key, false);
                        } else {
                            Table.nativeSetNull(tablePtr, columnInfo.e, rowIndex, false);
                        }
                        String realmGet$value = setting.realmGet$value();
                        if (realmGet$value != null) {
                            Table.nativeSetString(tablePtr, columnInfo.f, rowIndex, realmGet$value, false);
                        } else {
                            Table.nativeSetNull(tablePtr, columnInfo.f, rowIndex, false);
                        }
                        Boolean realmGet$enabled = setting.realmGet$enabled();
                        if (realmGet$enabled != null) {
                            Table.nativeSetBoolean(tablePtr, columnInfo.g, rowIndex, realmGet$enabled, false);
                        } else {
                            Table.nativeSetNull(tablePtr, columnInfo.g, rowIndex, false);
                        }
                        String realmGet$unit = setting.realmGet$unit();
                        if (realmGet$unit != null) {
                            Table.nativeSetString(tablePtr, columnInfo.h, rowIndex, realmGet$unit, false);
                        } else {
                            Table.nativeSetNull(tablePtr, columnInfo.h, rowIndex, false);
                        }
                        // Numeric fields arrive as Number and are stored through longValue(). A
                        // Number holding 2.7 would therefore be stored as 2.
                        Number realmGet$order = setting.realmGet$order();
                        if (realmGet$order != null) {
                            Table.nativeSetLong(tablePtr, columnInfo.i, rowIndex, realmGet$order.longValue(), false);
                        } else {
                            Table.nativeSetNull(tablePtr, columnInfo.i, rowIndex, false);
                        }
                    }
                } else if (clazz.equals(ContentWrapper.class)) {
                    OsObjectSchemaInfo expectedInfo = p2_2.e;
                    Table table = realm.s.g(ContentWrapper.class);
                    long tablePtr = table.j;
                    RealmSchema schema = realm.s;
                    schema.a();
                    p2_2.a_2 columnInfo = (p2_2.a_2) schema.f.a(ContentWrapper.class);
                    while (iterator.hasNext()) {
                        ContentWrapper wrapper = (ContentWrapper) iterator.next();
                        if (cache.containsKey(wrapper)) {
                            continue;
                        }
                        if (wrapper instanceof RealmObjectProxy && !RealmObject.Ba(wrapper)) {
                            RealmObjectProxy proxy = (RealmObjectProxy) wrapper;
                            if (proxy.V8().d != null && proxy.V8().d.l.c.equals(realm.l.c)) {
                                cache.put(wrapper, proxy.V8().c.H());
                                continue;
                            }
                        }
                        long rowIndex = OsObject.createRow(table);
                        cache.put(wrapper, rowIndex);
                        // A link column resolves the target's row key first. A Lesson already in
                        // cache reuses its key; otherwise p3_2.Ia inserts it with the same cache,
                        // and its returned key is linked. A null link goes through
                        // nativeNullifyLink.
                        Lesson lessonObj = wrapper.realmGet$contentRef();
                        if (lessonObj != null) {
                            Long cacheLessonObj = cache.get(lessonObj);
                            if (cacheLessonObj == null) {
                                cacheLessonObj = p3_2.Ia(realm, lessonObj, cache);
                            }
                            Table.nativeSetLink(tablePtr, columnInfo.e, rowIndex, cacheLessonObj, false);
                        } else {
                            Table.nativeNullifyLink(tablePtr, columnInfo.e, rowIndex);
                        }
                    }
                } else if (clazz.equals(Captions.class)) {
                    // Captions rows hold a nullable boolean in column e and a list of TextItem in
                    // column f.
                    OsObjectSchemaInfo expectedInfo = d2_2.g;
                    Table table = realm.s.g(Captions.class);
                    long tablePtr = table.j;
                    RealmSchema schema = realm.s;
                    schema.a();
                    d2_2.a_2 columnInfo = (d2_2.a_2) schema.f.a(Captions.class);
                    while (iterator.hasNext()) {
                        Captions captions = (Captions) iterator.next();
                        if (cache.containsKey(captions)) {
                            continue;
                        }
                        if (captions instanceof RealmObjectProxy && !RealmObject.Ba(captions)) {
                            RealmObjectProxy proxy = (RealmObjectProxy) captions;
                            if (proxy.V8().d != null && proxy.V8().d.l.c.equals(realm.l.c)) {
                                cache.put(captions, proxy.V8().c.H());
                                continue;
                            }
                        }
                        long rowIndex = OsObject.createRow(table);
                        cache.put(captions, rowIndex);
                        Boolean realmGet$enabled = captions.realmGet$enabled();
                        if (realmGet$enabled != null) {
                            Table.nativeSetBoolean(tablePtr, columnInfo.e, rowIndex, realmGet$enabled, false);
                        } else {
                            Table.nativeSetNull(tablePtr, columnInfo.e, rowIndex, false);
                        }
                        // The list is opened on column f of the row just created, reached through
                        // table.p(rowIndex).
                        OsList entriesOsList = new OsList(table.p(rowIndex), columnInfo.f);
                        RealmList<TextItem> entriesList = captions.realmGet$entries();
                        // When the source list is non-null and its size equals entriesOsList.P(),
                        // items are handled position by position; otherwise the else branch calls
                        // D() and appends each item with j. For example, a P() of 2 with two
                        // source entries takes the first branch, three entries take the second,
                        // and a null list takes the second with nothing appended.
                        if (entriesList != null && entriesList.size() == entriesOsList.P()) {
                            // Use the same list to update nested objects.
                            int objectCount = entriesList.size();
                            for (int i = 0; i < objectCount; ) {
                                TextItem entriesItem = entriesList.get(i);
                                Long cacheItemIndexentries = cache.get(entriesItem);
                                // Each item's row key is its cached value or the key returned by
                                // f2_2.Ea. The for statement has no increment of its own, so it
                                // moves on only through the value that b_2.g returns into i.
                                i = android.support.v4.media.b_2.g(cacheItemIndexentries == null
                                        ? Long.valueOf(f2_2.Ea(realm, entriesItem, cache)) : cacheItemIndexentries, entriesOsList, i, i, 1);
                            }
                        } else {
                            // D() runs before the null check, so it also runs when the source list
                            // is null.
                            entriesOsList.D();
                            if (entriesList != null) {
                                for (TextItem entriesItem : entriesList) {
                                    Long cacheItemIndexentries = cache.get(entriesItem);
                                    if (cacheItemIndexentries == null) {
                                        cacheItemIndexentries = f2_2.Ea(realm, entriesItem, cache);
                                    }
                                    // Items are appended in source order, reusing cached keys, so
                                    // a TextItem listed twice points at one row.
                                    entriesOsList.j(cacheItemIndexentries);
                                }
                            }
                        }
                    }
                } else if (clazz.equals(TextItem.class)) {
                    // TextItem rows hold a nullable sort order and a title, with no links or
                    // lists.
                    OsObjectSchemaInfo expectedInfo = f2_2.h;
                    Table table = realm.s.g(TextItem.class);
                    long tablePtr = table.j;
                    RealmSchema schema = realm.s;
                    schema.a();
                    f2_2.a_2 columnInfo = (f2_2.a_2) schema.f.a(TextItem.class);
                    while (iterator.hasNext()) {
                        TextItem textItem = (TextItem) iterator.next();
                        if (cache.containsKey(textItem)) {
                            continue;
                        }
                        if (textItem instanceof RealmObjectProxy && !RealmObject.Ba(textItem)) {
                            RealmObjectProxy proxy = (RealmObjectProxy) textItem;
                            if (proxy.V8().d != null && proxy.V8().d.l.c.equals(realm.l.c)) {
                                cache.put(textItem, proxy.V8().c.H());
                                continue;
                            }
                        }
                        long rowIndex = OsObject.createRow(table);
                        cache.put(textItem, rowIndex);
                        Number realmGet$sortOrder = textItem.realmGet$sortOrder();
                        if (realmGet$sortOrder != null) {
                            Table.nativeSetLong(tablePtr, columnInfo.e, rowIndex, realmGet$sortOrder.longValue(), false);
                        } else {
                            Table.nativeSetNull(tablePtr, columnInfo.e, rowIndex, false);
                        }
                        String realmGet$title = textItem.realmGet$title();
                        if (realmGet$title != null) {
                            Table.nativeSetString(tablePtr, columnInfo.f, rowIndex, realmGet$title, false);
                        } else {
                            Table.nativeSetNull(tablePtr, columnInfo.f, rowIndex, false);
                        }
                    }
                } else if (clazz.equals(ParentRef.class)) {
                    // ParentRef rows hold a record id and one Question link.
                    OsObjectSchemaInfo expectedInfo = h2_2.f;
                    Table table = realm.s.g(ParentRef.class);
                    long tablePtr = table.j;
                    RealmSchema schema = realm.s;
                    schema.a();
                    h2_2.a_2 columnInfo = (h2_2.a_2) schema.f.a(ParentRef.class);
                    while (iterator.hasNext()) {
                        ParentRef parentRef = (ParentRef) iterator.next();
                        if (cache.containsKey(parentRef)) {
                            continue;
                        }
                        if (parentRef instanceof RealmObjectProxy && !RealmObject.Ba(parentRef)) {
                            RealmObjectProxy proxy = (RealmObjectProxy) parentRef;
                            if (proxy.V8().d != null && proxy.V8().d.l.c.equals(realm.l.c)) {
                                cache.put(parentRef, proxy.V8().c.H());
                                continue;
                            }
                        }
                        long rowIndex = OsObject.createRow(table);
                        cache.put(parentRef, rowIndex);
                        // recordId is written with nativeSetLong directly, with no null branch,
                        // unlike the Number-typed columns.
                        Table.nativeSetLong(tablePtr, columnInfo.e, rowIndex, parentRef.realmGet$recordId(), false);
                        Question parentObj = parentRef.realmGet$parent();
                        if (parentObj != null) {
                            Long cacheparentObj = cache.get(parentObj);
                            if (cacheparentObj == null) {
                                // An uncached parent Question is inserted through x1_2.Ha with the
                                // shared cache, and the returned key becomes the link target.
                                cacheparentObj = x1_2.Ha(realm, parentObj, cache);
                            }
                            Table.nativeSetLink(tablePtr, columnInfo.f, rowIndex, cacheparentObj, false);
                        } else {
                            Table.nativeNullifyLink(tablePtr, columnInfo.f, rowIndex);
                        }
                    }
                } else if (clazz.equals(UnitQuestion.class)) {
                    // UnitQuestion is keyed by ownerId in column e, so rows are found or created
                    // by key instead of always created. It has three Question links and one
                    // CourseDetails link, each resolved through the cache.
                    OsObjectSchemaInfo expectedInfo = j2_2.n;
                    Table table = realm.s.g(UnitQuestion.class);
                    long tablePtr = table.j;
                    RealmSchema schema = realm.s;
                    schema.a();
                    j2_2.a_2 columnInfo = (j2_2.a_2) schema.f.a(UnitQuestion.class);
                    long primaryKeyColumnKey = columnInfo.e;
                    while (iterator.hasNext()) {
                        UnitQuestion unitQuestion = (UnitQuestion) iterator.next();
                        if (cache.containsKey(unitQuestion)) {
                            continue;
                        }
                        if (unitQuestion instanceof RealmObjectProxy && !RealmObject.Ba(unitQuestion)) {
                            RealmObjectProxy proxy = (RealmObjectProxy) unitQuestion;
                            if (proxy.V8().d != null && proxy.V8().d.l.c.equals(realm.l.c)) {
                                cache.put(unitQuestion, proxy.V8().c.H());
                                continue;
                            }
                        }
                        long rowIndex;
                        // A null ownerId looks for the row whose key column is null; a non-null
                        // one is searched for as its intValue().
                        if (unitQuestion.realmGet$ownerId() == null) {
                            rowIndex = Table.nativeFindFirstNull(tablePtr, primaryKeyColumnKey);
                        } else {
                            rowIndex = Table.nativeFindFirstInt(tablePtr, primaryKeyColumnKey, unitQuestion.realmGet$ownerId().intValue());
                        }
                        // A row is created only after a missed lookup; a hit reuses the row. Two
                        // elements with ownerId 7, in this call or an earlier one, end up on one
                        // row that holds the values of whichever element was written last.
                        if (rowIndex == -1L) {
                            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnKey, unitQuestion.realmGet$ownerId());
                        }
                        // Whether found or created, the row key is cached, and every non-key
                        // column is rewritten below with nulls written explicitly.
                        cache.put(unitQuestion, rowIndex);
                        String realmGet$titleText = unitQuestion.realmGet$titleText();
                        if (realmGet$titleText != null) {
                            Table.nativeSetString(tablePtr, columnInfo.f, rowIndex, realmGet$titleText, false);
                        } else {
                            Table.nativeSetNull(tablePtr, columnInfo.f, rowIndex, false);
                        }
                        String realmGet$bodyText = unitQuestion.realmGet$bodyText();
                        if (realmGet$bodyText != null) {
                            Table.nativeSetString(tablePtr, columnInfo.g, rowIndex, realmGet$bodyText, false);
                        } else {
                            Table.nativeSetNull(tablePtr, columnInfo.g, rowIndex, false);
                        }
                        String realmGet$hintText = unitQuestion.realmGet$hintText();
                        if (realmGet$hintText != null) {
                            Table.nativeSetString(tablePtr, columnInfo.h, rowIndex, realmGet$hintText, false);
                        } else {
                            Table.nativeSetNull(tablePtr, columnInfo.h, rowIndex, false);
                        }
                        // nextLink, previous and first are each resolved on their own through
                        // cache or x1_2.Ha. If two of them point at the same Question, the second
                        // lookup hits the cache and links to the same row.
                        Question nextLinkObj = unitQuestion.realmGet$nextLink();
                        if (nextLinkObj != null) {
                            Long cachenextLinkObj = cache.get(nextLinkObj);
                            if (cachenextLinkObj == null) {
                                cachenextLinkObj = x1_2.Ha(realm, nextLinkObj, cache);
                            }
                            Table.nativeSetLink(tablePtr, columnInfo.i, rowIndex, cachenextLinkObj, false);
                        } else {
                            Table.nativeNullifyLink(tablePtr, columnInfo.i, rowIndex);
                        }
                        Question previousObj = unitQuestion.realmGet$previous();
                        if (previousObj != null) {
                            Long cachepreviousObj = cache.get(previousObj);
                            if (cachepreviousObj == null) {
                                cachepreviousObj = x1_2.Ha(realm, previousObj, cache);
                            }
                            Table.nativeSetLink(tablePtr, columnInfo.j, rowIndex, cachepreviousObj, false);
                        } else {
                            Table.nativeNullifyLink(tablePtr, columnInfo.j, rowIndex);
                        }
                        Question firstObj = unitQuestion.realmGet$first();
                        if (firstObj != null) {
                            Long cachefirstObj = cache.get(firstObj);
                            if (cachefirstObj == null) {
                                cachefirstObj = x1_2.Ha(realm, firstObj, cache);
                            }
                            Table.nativeSetLink(tablePtr, columnInfo.k, rowIndex, cachefirstObj, false);
                        } else {
                            Table.nativeNullifyLink(tablePtr, columnInfo.k, rowIndex);
                        }
                        Number realmGet$weight = unitQuestion.realmGet$weight();
                        if (realmGet$weight != null) {
                            Table.nativeSetLong(tablePtr, columnInfo.l, rowIndex, realmGet$weight.longValue(), false);
                        } else {
                            Table.nativeSetNull(tablePtr, columnInfo.l, rowIndex, false);
                        }
                        // kind2 links to a CourseDetails row, inserted through b4_2.Ea when it is
                        // not yet cached.
                        CourseDetails kind2Obj = unitQuestion.realmGet$kind2();
                        if (kind2Obj != null) {
                            Long cachekind2Obj = cache.get(kind2Obj);
                            if (cachekind2Obj == null) {
                                cachekind2Obj = b4_2.Ea(realm, kind2Obj, cache);
                            }
                            Table.nativeSetLink(tablePtr, columnInfo.m, rowIndex, cachekind2Obj, false);
                        } else {
                            Table.nativeNullifyLink(tablePtr, columnInfo.m, rowIndex);
                        }
                        Number realmGet$maxScore2 = unitQuestion.realmGet$maxScore2();
                        if (realmGet$maxScore2 != null) {
                            Table.nativeSetLong(tablePtr, columnInfo.n, rowIndex, realmGet$maxScore2.longValue(), false);
                        } else {
                            Table.nativeSetNull(tablePtr, columnInfo.n, rowIndex, false);
                        }
                    }
                } else if (clazz.equals(QuizSheet.class)) {
                    // QuizSheet, and most classes below, hand the iterator itself to a per-class
                    // method that consumes the remaining elements. The cache passed with it
                    // already holds the first element.
                    l2_2.Ya(realm, iterator, cache);
                } else if (clazz.equals(Unit2.class)) {
                    // Unit2 follows the UnitQuestion pattern: it is keyed by unitId in column e,
                    // with Question links in i, j and k, a CourseDetails link in n and a list of
                    // UnitQuestion children in p.
                    OsObjectSchemaInfo expectedInfo = j3_2.q;
                    Table table = realm.s.g(Unit2.class);
                    long tablePtr = table.j;
                    RealmSchema schema = realm.s;
                    schema.a();
                    j3_2.a_2 columnInfo = (j3_2.a_2) schema.f.a(Unit2.class);
                    long primaryKeyColumnKey = columnInfo.e;
                    while (iterator.hasNext()) {
                        Unit2 unit2 = (Unit2) iterator.next();
                        if (cache.containsKey(unit2)) {
                            continue;
                        }
                        if (unit2 instanceof RealmObjectProxy && !RealmObject.Ba(unit2)) {
                            RealmObjectProxy proxy = (RealmObjectProxy) unit2;
                            if (proxy.V8().d != null && proxy.V8().d.l.c.equals(realm.l.c)) {
                                cache.put(unit2, proxy.V8().c.H());
                                continue;
                            }
                        }
                        long rowIndex;
                        // The key lookup by unitId handles null the same way as for UnitQuestion,
                        // and a found row is overwritten rather than duplicated.
                        if (unit2.realmGet$unitId() == null) {
                            rowIndex = Table.nativeFindFirstNull(tablePtr, primaryKeyColumnKey);
                        } else {
                            rowIndex = Table.nativeFindFirstInt(tablePtr, primaryKeyColumnKey, unit2.realmGet$unitId().intValue());
                        }
                        if (rowIndex == -1L) {
                            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnKey, unit2.realmGet$unitId());
                        }
                        cache.put(unit2, rowIndex);
                        String realmGet$title2 = unit2.realmGet$title2();
                        if (realmGet$title2 != null) {
                            Table.nativeSetString(tablePtr, columnInfo.f, rowIndex, realmGet$title2, false);
                        } else {
                            Table.nativeSetNull(tablePtr, columnInfo.f, rowIndex, false);
                        }
                        String realmGet$code = unit2.realmGet$code();
                        if (realmGet$code != null) {
                            Table.nativeSetString(tablePtr, columnInfo.g, rowIndex, realmGet$code, false);
                        } else {
                            Table.nativeSetNull(tablePtr, columnInfo.g, rowIndex, false);
                        }
                        String realmGet$type = unit2.realmGet$type();
                        if (realmGet$type != null) {
                            Table.nativeSetString(tablePtr, columnInfo.h, rowIndex, realmGet$type, false);
                        } else {
                            Table.nativeSetNull(tablePtr, columnInfo.h, rowIndex, false);
                        }
                        Question parentObj = unit2.realmGet$parent();
                        if (parentObj != null) {
                            Long cacheparentObj = cache.get(parentObj);
                            if (cacheparentObj == null) {
                                cacheparentObj = x1_2.Ha(realm, parentObj, cache);
                            }
                            Table.nativeSetLink(tablePtr, columnInfo.i, rowIndex, cacheparentObj, false);
                        } else {
                            Table.nativeNullifyLink(tablePtr, columnInfo.i, rowIndex);
                        }
                        Question firstObj = unit2.realmGet$first();
                        if (firstObj != null) {
                            Long cachefirstObj = cache.get(firstObj);
                            if (cachefirstObj == null) {
                                cachefirstObj = x1_2.Ha(realm, firstObj, cache);
                            }
                            Table.nativeSetLink(tablePtr, columnInfo.j, rowIndex, cachefirstObj, false);
                        } else {
                            Table.nativeNullifyLink(tablePtr, columnInfo.j, rowIndex);
                        }
                        Question lastObj = unit2.realmGet$last();
                        if (lastObj != null) {
                            Long cachelastObj = cache.get(lastObj);
                            if (cachelastObj == null) {
                                cachelastObj = x1_2.Ha(realm, lastObj, cache);
                            }
                            Table.nativeSetLink(tablePtr, columnInfo.k, rowIndex, cachelastObj, false);
                        } else {
                            Table.nativeNullifyLink(tablePtr, columnInfo.k, rowIndex);
                        }
                        Number realmGet$order = unit2.realmGet$order();
                        if (realmGet$order != null) {
                            Table.nativeSetLong(tablePtr, columnInfo.l, rowIndex, realmGet$order.longValue(), false);
                        } else {
                            Table.nativeSetNull(tablePtr, columnInfo.l, rowIndex, false);
                        }
                        String realmGet$subtitle4 = unit2.realmGet$subtitle4();
                        if (realmGet$subtitle4 != null) {
                            Table.nativeSetString(tablePtr, columnInfo.m, rowIndex, realmGet$subtitle4, false);
                        } else {
                            Table.nativeSetNull(tablePtr, columnInfo.m, rowIndex, false);
                        }
                        CourseDetails sectionObj = unit2.realmGet$section();
                        if (sectionObj != null) {
                            Long cachesectionObj = cache.get(sectionObj);
                            if (cachesectionObj == null) {
                                cachesectionObj = b4_2.Ea(realm, sectionObj, cache);
                            }
                            Table.nativeSetLink(tablePtr, columnInfo.n, rowIndex, cachesectionObj, false);
                        } else {
                            Table.nativeNullifyLink(tablePtr, columnInfo.n, rowIndex);
                        }
                        Number realmGet$progress = unit2.realmGet$progress();
                        if (realmGet$progress != null) {
                            Table.nativeSetLong(tablePtr, columnInfo.o, rowIndex, realmGet$progress.longValue(), false);
                        } else {
                            Table.nativeSetNull(tablePtr, columnInfo.o, rowIndex, false);
                        }
                        // children uses the same size-matched or rebuild logic as the Captions
                        // entries, with j2_2.Fa supplying row keys for children not yet cached.
                        OsList childrenOsList = new OsList(table.p(rowIndex), columnInfo.p);
                        RealmList<UnitQuestion> childrenList = unit2.realmGet$children();
                        if (childrenList != null && childrenList.size() == childrenOsList.P()) {
                            // Use the same list to update nested objects.
                            int objectCount = childrenList.size();
                            for (int i = 0; i < objectCount; ) {
                                UnitQuestion childrenItem = childrenList.get(i);
                                Long cacheItemIndexchildren = cache.get(childrenItem);
                                i = android.support.v4.media.b_2.g(cacheItemIndexchildren == null
                                        ? Long.valueOf(j2_2.Fa(realm, childrenItem, cache)) : cacheItemIndexchildren, childrenOsList, i, i, 1);
                            }
                        } else {
                            childrenOsList.D();
                            if (childrenList != null) {
                                for (UnitQuestion childrenItem : childrenList) {
                                    Long cacheItemIndexchildren = cache.get(childrenItem);
                                    if (cacheItemIndexchildren == null) {
                                        cacheItemIndexchildren = j2_2.Fa(realm, childrenItem, cache);
                                    }
                                    childrenOsList.j(cacheItemIndexchildren);
                                }
                            }
                        }
                    }
                } else if (clazz.equals(UnitCompatibilityDb.class)) {
                    // UnitCompatibilityDb rows hold one nullable text column e. There is no key
                    // lookup, so every element not skipped adds a row.
                    OsObjectSchemaInfo expectedInfo = v3_2.e;
                    Table table = realm.s.g(UnitCompatibilityDb.class);
                    long tablePtr = table.j;
                    RealmSchema schema = realm.s;
                    schema.a();
                    v3_2.a_2 columnInfo = (v3_2.a_2) schema.f.a(UnitCompatibilityDb.class);
                    while (iterator.hasNext()) {
                        UnitCompatibilityDb compatibility = (UnitCompatibilityDb) iterator.next();
                        if (cache.containsKey(compatibility)) {
                            continue;
                        }
                        if (compatibility instanceof RealmObjectProxy && !RealmObject.Ba(compatibility)) {
                            RealmObjectProxy proxy = (RealmObjectProxy) compatibility;
                            if (proxy.V8().d != null && proxy.V8().d.l.c.equals(realm.l.c)) {
                                cache.put(compatibility, proxy.V8().c.H());
                                continue;
                            }
                        }
                        long rowIndex = OsObject.createRow(table);
                        cache.put(compatibility, rowIndex);
                        String realmGet$text = compatibility.realmGet$text();
                        if (realmGet$text != null) {
                            Table.nativeSetString(tablePtr, columnInfo.e, rowIndex, realmGet$text, false);
                        } else {
                            Table.nativeSetNull(tablePtr, columnInfo.e, rowIndex, false);
                        }
                    }
                } else if (clazz.equals(Group2.class)) {
                    r3_2.Ma(realm, iterator, cache);
                } else if (clazz.equals(MultisessionUnit.class)) {
                    t2_2.Ia(realm, iterator, cache);
                } else if (clazz.equals(Question.class)) {
                    x1_2.Ia(realm, iterator, cache);
                } else if (clazz.equals(Unit.class)) {
                    d4_2.Ja(realm, iterator, cache);
                } else if (clazz.equals(Score.class)) {
                    x3_2.Fa(realm, iterator, cache);
                } else if (clazz.equals(Grade.class)) {
                    b3_2.Fa(realm, iterator, cache);
                } else if (clazz.equals(Media.class)) {
                    z1_2.Ha(realm, iterator, cache);
                } else if (clazz.equals(MediaItem.class)) {
                    z2_2.Fa(realm, iterator, cache);
                } else if (clazz.equals(MultisessionGroup.class)) {
                    r2_2.Ga(realm, iterator, cache);
                } else if (clazz.equals(Enrollment.class)) {
                    // Enrollment's bulk insert goes to z3_2.Qa here, even though its copy in a is
                    // written inline.
                    z3_2.Qa(realm, iterator, cache);
                } else if (clazz.equals(Interaction.class)) {
                    d3_2.Ma(realm, iterator, cache);
                } else if (clazz.equals(UnitWrapper.class)) {
                    n2_2.Fa(realm, iterator, cache);
                } else if (clazz.equals(Question2.class)) {
                    x2_2.Fa(realm, iterator, cache);
                } else if (clazz.equals(CourseDetails.class)) {
                    b4_2.Fa(realm, iterator, cache);
                } else if (clazz.equals(Lesson.class)) {
                    p3_2.Ja(realm, iterator, cache);
                } else if (clazz.equals(ContentItem.class)) {
                    b2_2.Ha(realm, iterator, cache);
                } else if (clazz.equals(Objective.class)) {
                    f3_2.Ia(realm, iterator, cache);
                } else if (clazz.equals(QuestionUpdate.class)) {
                    l3_2.Ga(realm, iterator, cache);
                } else if (clazz.equals(Tally.class)) {
                    n3_2.Ia(realm, iterator, cache);
                } else if (clazz.equals(Attempt.class)) {
                    h3_2.Fa(realm, iterator, cache);
                } else if (clazz.equals(SessionSettings.class)) {
                    v2_2.Ha(realm, iterator, cache);
                } else if (clazz.equals(QuestionUpdateSet.class)) {
                    // QuestionUpdateSet's bulk insert is delegated to f4_2.Ga, unlike its inline
                    // copy in a.
                    f4_2.Ga(realm, iterator, cache);
                } else if (clazz.equals(Badge.class)) {
                    t3_2.Fa(realm, iterator, cache);
                } else if (clazz.equals(ProgressCounters.class)) {
                    h4_2.Ea(realm, iterator, cache);
                } else if (clazz.equals(Gamification.class)) {
                    f1_2.Ga(realm, iterator, cache);
                } else if (clazz.equals(GamificationBadgeDb.class)) {
                    d1_2.Fa(realm, iterator, cache);
                } else if (clazz.equals(UnitProgress.class)) {
                    x0_2.Fa(realm, iterator, cache);
                } else if (clazz.equals(CourseUnitEntity.class)) {
                    z0_2.qb(realm, iterator, cache);
                } else if (clazz.equals(ScoreRange.class)) {
                    b1_2.Fa(realm, iterator, cache);
                } else if (clazz.equals(RecentSearchDb.class)) {
                    t0_2.Ha(realm, iterator, cache);
                } else if (clazz.equals(CourseRealm.class)) {
                    v0_2.Fa(realm, iterator, cache);
                } else if (clazz.equals(MessageSenderDb.class)) {
                    p1_2.Fa(realm, iterator, cache);
                } else if (clazz.equals(MessageRecipientInfoDb.class)) {
                    r1_2.Ga(realm, iterator, cache);
                } else if (clazz.equals(MessageRecipientsDb.class)) {
                    t1_2.La(realm, iterator, cache);
                } else if (clazz.equals(ItemEntity.class)) {
                    n1_2.Ga(realm, iterator, cache);
                } else if (clazz.equals(CourseRecord.class)) {
                    j4_2.Ga(realm, iterator, cache);
                } else if (clazz.equals(CourseFlags.class)) {
                    l4_2.Fa(realm, iterator, cache);
                } else if (clazz.equals(MessageRecipients.class)) {
                    h1_2.Ha(realm, iterator, cache);
                } else if (clazz.equals(DiscussionReply.class)) {
                    l1_2.Qa(realm, iterator, cache);
                } else if (clazz.equals(DiscussionPost.class)) {
                    j1_2.Ta(realm, iterator, cache);
                } else {
                    // The inner chain lists the same classes as the outer one, and an unknown
                    // class already throws at the outer chain for the first element. This throw is
                    // reached only if the two chains fall out of step.
                    throw RealmProxyMediator.d(clazz);
                }
            }
        }
    }

    /**
     * Returns false for each model class in the chain. Any other class gets the
     * RealmProxyMediator.d exception instead of an answer, so passing an unsupported class fails
     * rather than returning false.
     */
    @Override
    public <E extends RealmModel> boolean k(Class<E> clazz) {
        if (clazz.equals(Setting.class)) {
            return false;
        } else if (clazz.equals(ContentWrapper.class)) {
            return false;
        } else if (clazz.equals(Captions.class)) {
            return false;
        } else if (clazz.equals(TextItem.class)) {
            return false;
        } else if (clazz.equals(ParentRef.class)) {
            return false;
        } else if (clazz.equals(UnitQuestion.class)) {
            return false;
        } else if (clazz.equals(QuizSheet.class)) {
            return false;
        } else if (clazz.equals(Unit2.class)) {
            return false;
        } else if (clazz.equals(UnitCompatibilityDb.class)) {
            return false;
        } else if (clazz.equals(Group2.class)) {
            return false;
        } else if (clazz.equals(MultisessionUnit.class)) {
            return false;
        } else if (clazz.equals(Question.class)) {
            return false;
        } else if (clazz.equals(Unit.class)) {
            return false;
        } else if (clazz.equals(Score.class)) {
            return false;
        } else if (clazz.equals(Grade.class)) {
            return false;
        } else if (clazz.equals(Media.class)) {
            return false;
        } else if (clazz.equals(MediaItem.class)) {
            return false;
        } else if (clazz.equals(MultisessionGroup.class)) {
            return false;
        } else if (clazz.equals(Enrollment.class)) {
            return false;
        } else if (clazz.equals(Interaction.class)) {
            return false;
        } else if (clazz.equals(UnitWrapper.class)) {
            return false;
        } else if (clazz.equals(Question2.class)) {
            return false;
        } else if (clazz.equals(CourseDetails.class)) {
            return false;
        } else if (clazz.equals(Lesson.class)) {
            return false;
        } else if (clazz.equals(ContentItem.class)) {
            return false;
        } else if (clazz.equals(Objective.class)) {
            return false;
        } else if (clazz.equals(QuestionUpdate.class)) {
            return false;
        } else if (clazz.equals(Tally.class)) {
            return false;
        } else if (clazz.equals(Attempt.class)) {
            return false;
        } else if (clazz.equals(SessionSettings.class)) {
            return false;
        } else if (clazz.equals(QuestionUpdateSet.class)) {
            return false;
        } else if (clazz.equals(Badge.class)) {
            return false;
        } else if (clazz.equals(ProgressCounters.class)) {
            return false;
        } else if (clazz.equals(Gamification.class)) {
            return false;
        } else if (clazz.equals(GamificationBadgeDb.class)) {
            return false;
        } else if (clazz.equals(UnitProgress.class)) {
            return false;
        } else if (clazz.equals(CourseUnitEntity.class)) {
            return false;
        } else if (clazz.equals(ScoreRange.class)) {
            return false;
        } else if (clazz.equals(RecentSearchDb.class)) {
            return false;
        } else if (clazz.equals(CourseRealm.class)) {
            return false;
        } else if (clazz.equals(MessageSenderDb.class)) {
            return false;
        } else if (clazz.equals(MessageRecipientInfoDb.class)) {
            return false;
        } else if (clazz.equals(MessageRecipientsDb.class)) {
            return false;
        } else if (clazz.equals(ItemEntity.class)) {
            return false;
        } else if (clazz.equals(CourseRecord.class)) {
            return false;
        } else if (clazz.equals(CourseFlags.class)) {
            return false;
        } else if (clazz.equals(MessageRecipients.class)) {
            return false;
        } else if (clazz.equals(DiscussionReply.class)) {
            return false;
        } else if (clazz.equals(DiscussionPost.class)) {
            return false;
        } else {
            // As in the other dispatch methods, the d exception is thrown for a class outside the
            // chain.
            throw RealmProxyMediator.d(clazz);
        }
    }

    /**
     * Creates a proxy of clazz bound to a given row. objectContext.b receives the realm, row,
     * column info, acceptDefaultValue and excludeFields, then a no-argument proxy constructor
     * runs. baseRealm is typed Object and cast to BaseRealm, so any other type fails with
     * ClassCastException before a branch is chosen.
     */
    @Override
    public <E extends RealmModel> E l(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context comes from the thread-local BaseRealm.r, the same one the inline copies in a
        // fill field by field.
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.r.get();
        try {
            objectContext.b((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // The null check sits inside the try, after b has filled the context, so a null class
            // still triggers the reset in finally.
            Objects.requireNonNull(clazz, "A class extending RealmObject must be provided");

            if (clazz.equals(Setting.class)) {
                // Each branch builds the same proxy type that the matching branch of b takes its
                // a_2 column-info class from.
                return clazz.cast(new v1_2());
            } else if (clazz.equals(ContentWrapper.class)) {
                return clazz.cast(new p2_2());
            } else if (clazz.equals(Captions.class)) {
                return clazz.cast(new d2_2());
            } else if (clazz.equals(TextItem.class)) {
                return clazz.cast(new f2_2());
            } else if (clazz.equals(ParentRef.class)) {
                return clazz.cast(new h2_2());
            } else if (clazz.equals(UnitQuestion.class)) {
                return clazz.cast(new j2_2());
            } else if (clazz.equals(QuizSheet.class)) {
                return clazz.cast(new l2_2());
            } else if (clazz.equals(Unit2.class)) {
                return clazz.cast(new j3_2());
            } else if (clazz.equals(UnitCompatibilityDb.class)) {
                return clazz.cast(new v3_2());
            } else if (clazz.equals(Group2.class)) {
                return clazz.cast(new r3_2());
            } else if (clazz.equals(MultisessionUnit.class)) {
                return clazz.cast(new t2_2());
            } else if (clazz.equals(Question.class)) {
                return clazz.cast(new x1_2());
            } else if (clazz.equals(Unit.class)) {
                return clazz.cast(new d4_2());
            } else if (clazz.equals(Score.class)) {
                return clazz.cast(new x3_2());
            } else if (clazz.equals(Grade.class)) {
                return clazz.cast(new b3_2());
            } else if (clazz.equals(Media.class)) {
                return clazz.cast(new z1_2());
            } else if (clazz.equals(MediaItem.class)) {
                return clazz.cast(new z2_2());
            } else if (clazz.equals(MultisessionGroup.class)) {
                return clazz.cast(new r2_2());
            } else if (clazz.equals(Enrollment.class)) {
                return clazz.cast(new z3_2());
            } else if (clazz.equals(Interaction.class)) {
                return clazz.cast(new d3_2());
            } else if (clazz.equals(UnitWrapper.class)) {
                return clazz.cast(new n2_2());
            } else if (clazz.equals(Question2.class)) {
                return clazz.cast(new x2_2());
            } else if (clazz.equals(CourseDetails.class)) {
                return clazz.cast(new b4_2());
            } else if (clazz.equals(Lesson.class)) {
                return clazz.cast(new p3_2());
            } else if (clazz.equals(ContentItem.class)) {
                return clazz.cast(new b2_2());
            } else if (clazz.equals(Objective.class)) {
                return clazz.cast(new f3_2());
            } else if (clazz.equals(QuestionUpdate.class)) {
                return clazz.cast(new l3_2());
            } else if (clazz.equals(Tally.class)) {
                return clazz.cast(new n3_2());
            } else if (clazz.equals(Attempt.class)) {
                return clazz.cast(new h3_2());
            } else if (clazz.equals(SessionSettings.class)) {
                return clazz.cast(new v2_2());
            } else if (clazz.equals(QuestionUpdateSet.class)) {
                return clazz.cast(new f4_2());
            } else if (clazz.equals(Badge.class)) {
                return clazz.cast(new t3_2());
            } else if (clazz.equals(ProgressCounters.class)) {
                return clazz.cast(new h4_2());
            } else if (clazz.equals(Gamification.class)) {
                return clazz.cast(new f1_2());
            } else if (clazz.equals(GamificationBadgeDb.class)) {
                return clazz.cast(new d1_2());
            } else if (clazz.equals(UnitProgress.class)) {
                return clazz.cast(new x0_2());
            } else if (clazz.equals(CourseUnitEntity.class)) {
                return clazz.cast(new z0_2());
            } else if (clazz.equals(ScoreRange.class)) {
                return clazz.cast(new b1_2());
            } else if (clazz.equals(RecentSearchDb.class)) {
                return clazz.cast(new t0_2());
            } else if (clazz.equals(CourseRealm.class)) {
                return clazz.cast(new v0_2());
            } else if (clazz.equals(MessageSenderDb.class)) {
                return clazz.cast(new p1_2());
            } else if (clazz.equals(MessageRecipientInfoDb.class)) {
                return clazz.cast(new r1_2());
            } else if (clazz.equals(MessageRecipientsDb.class)) {
                return clazz.cast(new t1_2());
            } else if (clazz.equals(ItemEntity.class)) {
                return clazz.cast(new n1_2());
            } else if (clazz.equals(CourseRecord.class)) {
                return clazz.cast(new j4_2());
            } else if (clazz.equals(CourseFlags.class)) {
                return clazz.cast(new l4_2());
            } else if (clazz.equals(MessageRecipients.class)) {
                return clazz.cast(new h1_2());
            } else if (clazz.equals(DiscussionReply.class)) {
                return clazz.cast(new l1_2());
            } else if (clazz.equals(DiscussionPost.class)) {
                return clazz.cast(new j1_2());
            } else {
                throw RealmProxyMediator.d(clazz);
            }
        } finally {
            // The reset runs on every exit, including the exception for an unknown class, so the
            // filled context never outlasts this call.
            objectContext.a();
        }
    }

    /**
     * Never returns normally. Each model class in the chain throws the exception built by
     * RealmProxyMediator.f from a fully qualified name, and any other class throws the
     * RealmProxyMediator.d exception.
     */
    @Override
    public <E extends RealmModel> void n(Realm realm, E oldObject, E newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Unlike a and i, the class is always taken from the superclass of newObject, with no
        // instanceof test. A null newObject fails here with NullPointerException.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) newObject.getClass().getSuperclass();

        if (clazz.equals(Setting.class)) {
            // The qualified name ends in the same segment that h returns for the class, here
            // AnswerDb for Setting.
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.AnswerDb");
        } else if (clazz.equals(ContentWrapper.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.ExtraParamsDb");
        } else if (clazz.equals(Captions.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.CaptionsDb");
        } else if (clazz.equals(TextItem.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.CaptionsEntryDb");
        } else if (clazz.equals(ParentRef.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.ChildAnswerDb");
        } else if (clazz.equals(UnitQuestion.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.ChildQuestionDb");
        } else if (clazz.equals(QuizSheet.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.CourseUnitDb");
        } else if (clazz.equals(Unit2.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.QuestionDb");
        } else if (clazz.equals(UnitCompatibilityDb.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.UnitCompatibilityDb");
        } else if (clazz.equals(Group2.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.ScormExtraDb");
        } else if (clazz.equals(MultisessionUnit.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.ILTMultisessionDb");
        } else if (clazz.equals(Question.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersDb");
        } else if (clazz.equals(Unit.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.UnitRulesDb");
        } else if (clazz.equals(Score.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.UnitDelayAvailabilityDb");
        } else if (clazz.equals(Grade.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.InstructorReplyDb");
        } else if (clazz.equals(Media.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.AssignmentDb");
        } else if (clazz.equals(MediaItem.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.InstructorDb");
        } else if (clazz.equals(MultisessionGroup.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.ILTDb");
        } else if (clazz.equals(Enrollment.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.UnitDownloadStatusDb");
        } else if (clazz.equals(Interaction.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.InteractionsDb");
        } else if (clazz.equals(UnitWrapper.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.ExtraDb");
        } else if (clazz.equals(Question2.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.ILTSessionDb");
        } else if (clazz.equals(CourseDetails.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.UnitOptionsDb");
        } else if (clazz.equals(Lesson.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.ScormDb");
        } else if (clazz.equals(ContentItem.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.AssignmentReplyDb");
        } else if (clazz.equals(Objective.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.ObjectivesDb");
        } else if (clazz.equals(QuestionUpdate.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.QuestionUpdateDb");
        } else if (clazz.equals(Tally.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.ScoreDb");
        } else if (clazz.equals(Attempt.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.PrerequisiteDb");
        } else if (clazz.equals(SessionSettings.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.ILTRegistrationDb");
        } else if (clazz.equals(QuestionUpdateSet.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.UnitUpdateDb");
        } else if (clazz.equals(Badge.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.TerseUnitDb");
        } else if (clazz.equals(ProgressCounters.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.unit.UnitViewedUpdateDb");
        } else if (clazz.equals(Gamification.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.course.gamification.GamificationDb");
        } else if (clazz.equals(GamificationBadgeDb.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.course.gamification.GamificationBadgeDb");
        } else if (clazz.equals(UnitProgress.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.course.AvailabilityDb");
        } else if (clazz.equals(CourseUnitEntity.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.course.CourseDb");
        } else if (clazz.equals(ScoreRange.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.course.CourseProgressDb");
        } else if (clazz.equals(RecentSearchDb.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.app.RecentSearchDb");
        } else if (clazz.equals(CourseRealm.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.attachment.AttachmentDb");
        } else if (clazz.equals(MessageSenderDb.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.message.MessageSenderDb");
        } else if (clazz.equals(MessageRecipientInfoDb.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageRecipientInfoDb");
        } else if (clazz.equals(MessageRecipientsDb.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.message.recipients.MessageRecipientsDb");
        } else if (clazz.equals(ItemEntity.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.message.MessageDb");
        } else if (clazz.equals(CourseRecord.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.user.UserProfileDb");
        } else if (clazz.equals(CourseFlags.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.user.UserProfilePermissionsDb");
        } else if (clazz.equals(MessageRecipients.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionAudienceOptionsDb");
        } else if (clazz.equals(DiscussionReply.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionReplyDb");
        } else if (clazz.equals(DiscussionPost.class)) {
            throw RealmProxyMediator.f("com.ixnolor.android.core.platform.data.entities.generated.discussion.DiscussionDb");
        } else {
            // An unmatched superclass gets the same RealmProxyMediator.d exception as the other
            // dispatch methods.
            throw RealmProxyMediator.d(clazz);
        }
    }

    /**
     * Returns the constant true, whatever the model classes or realm.
     */
    @Override
    public boolean m() {
        return true;
    }
}
