// Stand-in for Realm's Java API (io.realm): the objects a query found. With a change listener the
// query runs again after every commit to the file and the listener is told.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private List<E> rows;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
        this.rows = query.run();
    }

    /** A query over these results alone; its own sort sets their order. */
    public RealmQuery<E> where() {
        return query.over(rows);
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    public boolean isLoaded() {
        // Always true here, while Realm reports false for findAllAsync results until their query
        // has finished.
        return true;
    }

    /** Deletes every object found; false when there was none. */
    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        realm.checkIfInTransaction();
        if (rows.isEmpty()) {
            return false;
        }
        for (E row : rows) {
            realm.file.remove(row);
        }
        rows = new ArrayList<>();
        modCount++;
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        // Realm also throws IllegalStateException when adding a listener on a thread without a
        // Looper; no such check is made here.
        realm.checkIfValid();
        listeners.add(listener);
        realm.file.watch(this);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            realm.file.unwatch(this);
        }
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        realm.file.unwatch(this);
    }

    void changed() {
        if (realm.isClosed()) {
            realm.file.unwatch(this);
            return;
        }
        rows = query.run();
        modCount++;
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            listener.onChange(this);
        }
    }
}
