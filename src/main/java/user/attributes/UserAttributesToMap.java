/*
 * Returns the map held by a parsed UserAttributes. Any other input fails with ClassCastException.
 */
package user.attributes;

import android.annotation.SuppressLint;

import com.instabug.library.model.UserAttributes;

import io.reactivex.functions.Function;

public class UserAttributesToMap implements Function {

    @SuppressLint("ERADICATE_RETURN_NOT_NULLABLE")
    @Override
    public Object apply(Object o) throws Exception {
        return ((UserAttributes) o).getMap();
    }
}
