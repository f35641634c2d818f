// Stand-in for the bug-reporting SDK's announcement-to-JSON writer, under the short name the copies
// use (not served here): the announcement's id and type with the answer given.
package oc;

import org.json.JSONException;
import org.json.JSONObject;

import model.Announcement;

public class b_2 {

    public static JSONObject a(Announcement announcement, String answer) throws JSONException {
        return new JSONObject().put("id", announcement.id).put("type", announcement.type).put("answer", answer);
    }
}
