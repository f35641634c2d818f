// Stand-in for the bug-reporting SDK's callback for a finished survey or announcement (not served here).
package com.instabug.survey.callbacks;

import org.json.JSONObject;

public interface OnFinishCallback {
    void onFinish(String id, String status, JSONObject result);
}
