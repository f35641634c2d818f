// Stand-in for the bug-reporting SDK's request (not served here): an endpoint, a method and
// parameters.
package com.instabug.library.network;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    public final String endpoint;
    public final String method;
    public final Map<String, Object> parameters = new LinkedHashMap<>();

    public Request(String endpoint, String method) {
        this.endpoint = endpoint;
        this.method = method;
    }

    public void addParameter(String key, Object value) {
        parameters.put(key, value);
    }
}
