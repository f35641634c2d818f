// Stand-in for Realm's Java API (io.realm): the base class of stored models. An object is managed
// once a Realm stores it; it stays valid until it is deleted, its transaction is cancelled or its
// file is deleted. Unmanaged objects are always valid.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient Realm realm;

    public final boolean isValid() {
        return RealmObject.isValid(this);
    }

    public final boolean isManaged() {
        return RealmObject.isManaged(this);
    }

    public final Realm getRealm() {
        return RealmObject.getRealm(this);
    }

    public final void deleteFromRealm() {
        RealmObject.deleteFromRealm(this);
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        Realm owner = owner(object);
        return owner == null || (!owner.isClosed() && owner.file.contains(object));
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return owner(object) != null;
    }

    /** The instance that manages the object, or null for an unmanaged one. */
    public static <E extends RealmModel> Realm getRealm(E object) {
        if (object == null) {
            throw new IllegalArgumentException("'model' is null.");
        }
        return owner(object);
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        Realm owner = owner(object);
        if (owner == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        owner.checkIfValid();
        owner.checkIfInTransaction();
        if (!owner.file.contains(object)) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        owner.file.remove(object);
    }

    private static Realm owner(Object object) {
        Realm realm = object instanceof RealmObject ? ((RealmObject) object).realm : null;
        // A read on another thread takes the shared object over; on a thread with its own open
        // instance of the file, the object is that instance's.
        Realm here = realm == null ? null : Realm.openHere(realm.file);
        return here != null ? here : realm;
    }
}
