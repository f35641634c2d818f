/*
 * A timeline comment that also carries a feature id and an email address. It is built either
 * directly from a description and username or from JSON. Its JSON form is the parent comment's
 * JSON plus two extra keys, feature_id and email.
 */
package bugreport.timeline;

import android.annotation.SuppressLint;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureEmailEntry extends CommentEntry {
    public long featureId;
    @SuppressLint("ERADICATE_FIELD_NOT_INITIALIZED")
    public String email;

    public FeatureEmailEntry(long featureId, String description, String username, String email) {
        this.featureId = featureId;
        // The timestamp is whole seconds since the epoch, with the milliseconds truncated away.
        timestamp = System.currentTimeMillis() / 1000;
        author = username;
        this.email = email;
        body = description;

    }



    @Override
    public void fromJson(String jsonStr) throws JSONException {
        // The parent parses the shared comment fields first, and the same string is then parsed
        // again here for the two extra keys. A missing key leaves the current value untouched.
        super.fromJson(jsonStr);
        JSONObject jsonObject = new JSONObject(jsonStr);
        if (jsonObject.has("email")) {
            email = jsonObject.getString("email");
        }
        if (jsonObject.has("feature_id")) {
            featureId = jsonObject.getLong("feature_id");
        }
    }

    @Override
    public String toJson() throws JSONException {
        // The parent's JSON string is parsed back into an object so the extra keys can be added to
        // it.
        return new JSONObject(super.toJson())
                .put("feature_id", featureId)
                .put("email", email).toString();
    }
}
