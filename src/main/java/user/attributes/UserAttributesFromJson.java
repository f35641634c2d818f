/*
 * Parses a JSON string into a new UserAttributes object. The "{}" fallback from
 * ResponseBodyExtractor gives attributes built from an empty object.
 */
package user.attributes;

import com.instabug.library.model.UserAttributes;

import io.reactivex.functions.Function;

public class UserAttributesFromJson implements Function {
    @Override
    public Object apply(Object o) throws Exception {
        UserAttributes userAttributes = new UserAttributes();
        userAttributes.fromJson((String) o);
        return userAttributes;
    }
}
