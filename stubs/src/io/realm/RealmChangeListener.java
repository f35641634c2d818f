// Stand-in for Realm's Java API (io.realm): told after each commit that touched what it watches.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
