package app.network3;

import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;

import io.reactivex.Observable;

/**
 * Executes one Request and returns its RequestResponse as an Observable.
 */
public interface RequestExecutor {
    Observable<RequestResponse> doRequest(Request request);
}
