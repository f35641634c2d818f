package app.sync;

import api.ApiError;

import api.ApiResponse;

import api.errors.ApiErrorResponse;

import api.errors.ApiErrorType;

import app.session2.DomainResult;

import app.session2.LoginResult;

import com.ixnolor.android.core.platform.data.entities.generated.user.UserProfileJson;

import com.ixnolor.android.core.platform.data.entities.generated.user.responses.SignInResponseJson;

import content2.Item;

public final class SignInResultMapper implements wl.g_2 {

    public final DefaultUserSession host;
    public final String username;
    public final String password;
    public final boolean remember;

    public SignInResultMapper(DefaultUserSession host, String username, String password, boolean remember) {
        this.host = host;
        this.username = username;
        this.password = password;
        this.remember = remember;
    }

    @Override
    public final Object apply(Object server) {
        DomainResult result;
        DefaultUserSession session = host;
        String user = username;
        String pass = password;
        boolean keepSignedIn = remember;
        bn.g_2 it = (bn.g_2) server;
        ApiResponse response = (ApiResponse) it.k;
        // A "legacy" auth type is replaced before the response is examined, for every outcome.
        if ("legacy".equals(session.userCredentials.getAuthType())) {
            session.userCredentials.setAuthType("----");
        }
        ApiError error = response.status;
        // A GeneralError status is the branch that reads a token and profile from the body.
        if (error instanceof ApiError.GeneralError) {
            SignInResponseJson signInResponse = (SignInResponseJson) response.body;
            String sessionToken = signInResponse == null ? null : signInResponse.token;
            UserProfileJson currentUser = null;
            if (signInResponse != null) {
                UserProfileJson userProfileJson = signInResponse.profile;
                // The profile is used only when it is an Item.
                if (userProfileJson instanceof Item) {
                    currentUser = userProfileJson;
                }
            }
            // A missing token or usable profile is reported as a timeout, not a general failure.
            if ((sessionToken == null) || (currentUser == null)) {
                result = new DomainResult.Failure(LoginResult.Timeout.INSTANCE);
            } else {
                session.onUserSignedIn(sessionToken, currentUser, user, pass, keepSignedIn);
                // Success is reported as Pending once the session state is stored by
                // onUserSignedIn.
                result = DomainResult.Pending.INSTANCE;
            }
        } else if (error instanceof ApiError.ServerError) {
            ApiErrorResponse errorResponse = ((ApiError.ServerError) error).errorResponse;
            // A server error of type invalid_request_error also maps to a timeout; other server
            // errors keep their status.
            if ((errorResponse != null ? errorResponse.getType() : null) == ApiErrorType.invalid_request_error) {
                result = new DomainResult.Failure(LoginResult.Timeout.INSTANCE);
            } else {
                result = new DomainResult.Failure(new LoginResult.General(response.status));
            }
        } else if (error instanceof ApiError.ServerResponseError) {
            result = new DomainResult.Failure(LoginResult.Cancelled.INSTANCE);
        } else {
            result = new DomainResult.Failure(new LoginResult.General(error));
        }
        return result;
    }
}
