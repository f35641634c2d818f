// Stand-in for Realm's Java API (io.realm, realm-android-library): the marker of a stored model
// class. Realm's native library loads only on Android, so the build uses this in-memory stand-in.
package io.realm;

public interface RealmModel {
}
