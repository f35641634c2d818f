// Stand-in for Realm's Java API (io.realm): a list field of a model. Once its owner is stored the
// list is managed: models added to it are stored too (replacing the one with the same primary key),
// which needs a write transaction.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Keeps its elements in an in-memory ArrayList. Once the package sets realm, each change checks
 * that the instance is open and in a transaction. set and add then store model elements through
 * realm.file.manage and keep the object it returns.
 */
public class RealmList<E> extends AbstractList<E> {
    private final List<E> items = new ArrayList<>();
    Realm realm;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        items.addAll(Arrays.asList(objects));
    }

    public boolean isManaged() {
        return realm != null;
    }

    public boolean isValid() {
        return realm == null || !realm.isClosed();
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, stored(element));
    }

    @Override
    public void add(int index, E element) {
        items.add(index, stored(element));
        modCount++;
    }

    @Override
    public E remove(int index) {
        checkWritable();
        modCount++;
        return items.remove(index);
    }

    @Override
    public void clear() {
        checkWritable();
        items.clear();
        modCount++;
    }

    @SuppressWarnings("unchecked")
    private E stored(E element) {
        checkWritable();
        if (realm != null && element instanceof RealmModel) {
            Object key = RealmFile.primaryKey(element.getClass());
            return (E) realm.file.manage(realm, element, key != null, new IdentityHashMap<>());
        }
        return element;
    }

    private void checkWritable() {
        if (realm != null) {
            realm.checkIfValid();
            realm.checkIfInTransaction();
        }
    }

    @SuppressWarnings("unchecked")
    void replaceAll(List<?> values) {
        items.clear();
        items.addAll((List<E>) values);
        modCount++;
    }

    void removeStored(Object object) {
        if (items.removeIf(item -> item == object)) {
            modCount++;
        }
    }
}
