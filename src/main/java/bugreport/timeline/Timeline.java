/*
 * Holds one feature's list of timeline entries and converts it to and from a JSON object with a
 * featureId number and a timeline array. When reading, each entry's class is chosen from its type
 * field: "comment" gives a CommentEntry and any other value gives a StatusChangeEntry. When
 * writing, the serializer is chosen by each entry's runtime class instead. A FeatureEmailEntry is
 * written through its own toJson but comes back as a plain CommentEntry.
 */
package bugreport.timeline;

import android.annotation.SuppressLint;

import com.instabug.library.internal.storage.cache.Cacheable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ERADICATE_FIELD_NOT_INITIALIZED")
public class Timeline implements Cacheable, Serializable {
    public ArrayList<TimelineEntry> entries;
    public long featureId;

    @Override
    public void fromJson(String nativeStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(nativeStr);
        if (jsonObject.has("featureId")) {
            featureId = jsonObject.getLong("featureId");
        }
        // If the timeline key is absent, entries keeps whatever value it already had, which may be
        // null.
        if (jsonObject.has("timeline")) {
            JSONArray timelineArray = jsonObject.getJSONArray("timeline");
            ArrayList<TimelineEntry> entries = new ArrayList<>();
            for (int i = 0; i < timelineArray.length(); i++) {
                // Array items without a type field are dropped without notice.
                if (timelineArray.getJSONObject(i).has("type")) {
                    if (timelineArray.getJSONObject(i).getString("type").equals("comment")) {
                        CommentEntry entry = new CommentEntry();
                        entry.fromJson(timelineArray.getJSONObject(i).toString());
                        entries.add(entry);
                    } else {
                        StatusChangeEntry entry = new StatusChangeEntry();
                        entry.fromJson(timelineArray.getJSONObject(i).toString());
                        entries.add(entry);
                    }
                }
            }

            // The list is assigned only after the whole array has been read, so a JSONException
            // partway through leaves the previous list in place.
            this.entries = entries;
        }
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("featureId", featureId);
        // entries must already be set; calling toJson before entries is assigned makes the size
        // call below throw a NullPointerException.
        ArrayList<TimelineEntry> timeline = entries;
        JSONArray timelineJsonArray = new JSONArray();

        for (int i = 0; i < timeline.size(); i++) {
            // A FeatureEmailEntry passes this check as a CommentEntry, and dynamic dispatch still
            // runs its own toJson. Any other entry is cast to StatusChangeEntry.
            if (timeline.get(i) instanceof CommentEntry) {
                // Each entry's JSON string is parsed back into an object so it nests as an object
                // rather than as a quoted string.
                timelineJsonArray.put(new JSONObject(((CommentEntry) (timeline.get(i))).toJson()));
            } else {
                timelineJsonArray.put(new JSONObject(((StatusChangeEntry) (timeline.get(i))).toJson()));
            }

        }
        jsonObject.put("timeline", timelineJsonArray);

        return jsonObject.toString();
    }

}
