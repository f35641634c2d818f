/*
 * Serves two roles chosen by constructor. Built with a loader, it maps an emission to an
 * access-state result for the stored unit with the given course id; built with a download store,
 * it creates a DownloadWriteTransaction for the context and index and runs it through a
 * RealmTransactionRunner.
 */
package app.sync;

import androidx.fragment.app.v0_2;

import app.course.DownloadStore;

import app.course.DownloadWriteTransaction;

import app.course.RealmTransactionRunner;

import app.data.realm.QuizSheet;

import app.model3.AccessState;

import app.model3.Rule;

import content.types.ContentTypeResolver;

import download.DownloadContext;

import kotlin.jvm.internal.Ref;

/**
 * Shared by two callers: as a mapper it resolves the access state of a unit after it was fetched,
 * as an emission source it runs a Realm write for a download context.
 */
public final class UnitRealmSubscriber implements wl.g_2, sl.l_2 {

    public final Object host;
    /**
     * A course id in the loader constructor and a download index in the store constructor; host
     * and target change type the same way, and each method casts them for its own role.
     */
    public final int position;
    public final Object target;

    public UnitRealmSubscriber(UnitContentLoader host, int courseId, Ref.ObjectRef unit) {
        this.host = host;
        this.position = courseId;
        this.target = unit;
    }

    public UnitRealmSubscriber(DownloadStore store, DownloadContext context, int position) {
        this.host = store;
        this.target = context;
        this.position = position;
    }

    @Override
    public Object apply(Object contentOrSubscriptionAction) {
        UnitContentLoader loader = (UnitContentLoader) host;
        int courseId = position;
        final Ref.ObjectRef unit = (Ref.ObjectRef) target;
        QuizSheet realmCourse = cn.o_2.f1(loader.dbCourses.queryById(courseId));
        if (realmCourse != null) {
            // Restriction is checked before support, so a unit that is both gets
            // AccessDeniedDelayedAvailability carrying its rule.
            if (ContentTypeResolver.isRestricted(realmCourse)) {
                Rule accessRule = realmCourse.getRule();
                return new dm.x_2<>(new AccessState.AccessDeniedDelayedAvailability(accessRule));
            } else if (ContentTypeResolver.isSupportedSource(realmCourse)) {
                app.model3.Course accessibleCourse = ContentTypeResolver.copyItem(realmCourse);
                unit.element = accessibleCourse;
                return loader.resolveContentAvailability(accessibleCourse);
            }
        }
        // Reached with no stored record, or with one that is neither restricted nor supported:
        // Pending when online, Locked when not.
        sl.j_2 observable;
        if (loader.reachabilityManager.isOnline()) {
            observable = new dm.x_2<>(AccessState.Pending.INSTANCE);
        } else {
            observable = new dm.x_2<>(AccessState.Locked.INSTANCE);
        }
        return observable;
    }

    @Override
    public void f(sl.k_2 e) {
        DownloadStore store = (DownloadStore) host;
        DownloadContext context = (DownloadContext) target;
        int index = position;
        // The emitter passed in goes to the transaction together with the store, context and
        // index.
        DownloadWriteTransaction transaction = new DownloadWriteTransaction(store, context, index, e);
        v0_2.b0("Tried to perform Realm write on the Main Thread!");
        v0_2.z0(new RealmTransactionRunner(transaction));
    }
}
