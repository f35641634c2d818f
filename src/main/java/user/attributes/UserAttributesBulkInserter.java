/*
 * Writes the whole list through the database helper at the moment apply runs, then returns an
 * already-completed Completable. Insert failures are thrown from apply itself.
 */
package user.attributes;

import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributesDbHelper;

import java.util.List;

import io.reactivex.functions.Function;
import io.reactivex.Completable;

public class UserAttributesBulkInserter implements Function {
    @Override
    public Object apply(Object o) throws Exception {
        UserAttributesDbHelper.insertBulk((List) o);
        return Completable.complete();
    }
}
