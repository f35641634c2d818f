// Stand-in for Realm's Java API (io.realm.annotations): marks the field a stored class is keyed by;
// copyToRealmOrUpdate and insertOrUpdate replace the stored object that has the same key.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
