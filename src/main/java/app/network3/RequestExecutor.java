package app.network3;

import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;

import tk.m_2;

/**
 * Executes one Request and returns its RequestResponse wrapped in m_2.
 */
public interface RequestExecutor {
    m_2<RequestResponse> doRequest(Request request);
}
