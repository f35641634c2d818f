/*
 * Turns the sign-in request and server response into a DomainResult for the session. A body with
 * both a token and a profile signs the user in and yields Pending; every other case becomes a
 * Failure whose LoginResult depends on the kind of API error.
 */
package app.sync;

import download.state.ApiError;

import download.state.ApiResponse;

import errors.ActionConfig;

import errors.ErrorDetail;

import app.session2.DomainResult;

import app.session2.LoginResult;

import com.ixnolor.android.core.platform.data.entities.generated.user.UserProfileJson;

import com.ixnolor.android.core.platform.data.entities.generated.user.responses.SignInResponseJson;

import content2.Item;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Pair;

import okhttp3.Request;

public final class SignInResultMapper implements Function<Pair<Request, ApiResponse<SignInResponseJson>>, DomainResult> {

    public final DefaultUserSession host;
    public final String username;
    public final String password;
    /**
     * Passed unchanged to onUserSignedIn together with the username and password.
     */
    public final boolean remember;

    public SignInResultMapper(DefaultUserSession host, String username, String password, boolean remember) {
        this.host = host;
        this.username = username;
        this.password = password;
        this.remember = remember;
    }

    @Override
    public final DomainResult apply(Pair<Request, ApiResponse<SignInResponseJson>> server) {
        DomainResult result;
        DefaultUserSession session = host;
        String user = username;
        String pass = password;
        boolean keepSignedIn = remember;
        ApiResponse<SignInResponseJson> response = server.getSecond();
        // A stored token equal to "legacy" is replaced with "----" before the response is
        // examined, whatever the outcome.
        if ("legacy".equals(session.getUserCredentials().getToken())) {
            session.getUserCredentials().setToken("----");
        }
        ApiError error = response.getError();
        // A response without an error is the branch that reads a token and profile from the body.
        if (error == null) {
            SignInResponseJson signInResponse = response.getValue();
            String sessionToken = signInResponse == null ? null : signInResponse.getToken();
            Item currentUser = null;
            if (signInResponse != null) {
                UserProfileJson userProfileJson = signInResponse.getProfile();
                // A profile that is not an Item leaves currentUser null and so leads to the
                // Timeout failure below.
                if (userProfileJson instanceof Item) {
                    currentUser = userProfileJson;
                }
            }
            if ((sessionToken == null) || (currentUser == null)) {
                // A success response missing either the token or a usable profile is reported as
                // Timeout, not as a general error.
                result = new DomainResult.Failure(LoginResult.Timeout.INSTANCE);
            } else {
                session.onUserSignedIn(sessionToken, currentUser, user, pass, keepSignedIn);
                // Terms the user has still to accept open the terms screen (SessionPresenter).
                if (Boolean.TRUE.equals(signInResponse.getTerms())) {
                    session.getEventBus().broadcast("com.epignosishq.action.USER_SESSION.TERMS", null);
                }
                result = DomainResult.Pending.INSTANCE;
            }
        } else if (error instanceof ApiError.ServerError) {
            ErrorDetail errorResponse = ((ApiError.ServerError) error).getResponse();
            // An absent error detail compares as null and falls through to General; only
            // invalid_request_error maps to Timeout.
            if ((errorResponse != null ? errorResponse.getType() : null) == ActionConfig.invalid_request_error) {
                result = new DomainResult.Failure(LoginResult.Timeout.INSTANCE);
            } else {
                result = new DomainResult.Failure(new LoginResult.General(error));
            }
        } else if (error == ApiError.ServerResponseError.INSTANCE) {
            result = new DomainResult.Failure(LoginResult.Cancelled.INSTANCE);
        } else {
            // Every other error kind is wrapped unchanged in General.
            result = new DomainResult.Failure(new LoginResult.General(error));
        }
        return result;
    }
}
