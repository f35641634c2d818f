// Stand-in for the bug-reporting SDK's network client (not served here): the SDK's service is remote
// and not rebuilt, so each request is recorded in sent and answered 200 with an empty JSON body.
package com.instabug.library.network;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.network3.RequestExecutor;
import io.reactivex.Observable;

public class NetworkManager implements RequestExecutor {
    public static final List<Request> sent = new CopyOnWriteArrayList<>();

    @Override
    public Observable<RequestResponse> doRequest(Request request) {
        return Observable.fromCallable(() -> {
            sent.add(request);
            return new RequestResponse(200, "{}", Collections.unmodifiableMap(new HashMap<String, String>()));
        });
    }
}
