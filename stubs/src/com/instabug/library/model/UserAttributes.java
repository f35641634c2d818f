// Stand-in for the bug-reporting SDK's user attributes (not served here), read from JSON of the form
// {"ttl": seconds, "attributes": {"key": "value", ...}}.
package com.instabug.library.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class UserAttributes {
    private final HashMap<String, String> map = new HashMap<>();
    private long ttl;

    public void fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        ttl = object.optLong("ttl");
        JSONObject attributes = object.optJSONObject("attributes");
        if (attributes != null) {
            for (Iterator<String> keys = attributes.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, attributes.getString(key));
            }
        }
    }

    public long getTtl() {
        return ttl;
    }

    public HashMap<String, String> getMap() {
        return map;
    }
}
