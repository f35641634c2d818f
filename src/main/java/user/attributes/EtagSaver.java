/*
 * Stores the response's If-Match header value under key_user_attrs_hash. In the request chain, it
 * runs only for responses that passed the 200 check.
 */
package user.attributes;

import com.instabug.library.network.RequestResponse;

import io.reactivex.functions.Consumer;

public class EtagSaver implements Consumer<RequestResponse> {

    public final UserAttributesRepository repository;

    public EtagSaver(UserAttributesRepository repository) {
        this.repository = repository;
    }

    @Override
    public void accept(RequestResponse requestResponse) throws Exception {
        String newEtag = requestResponse.getHeaders().get("If-Match");
        repository.preferences.saveOrUpdateString("key_user_attrs_hash", newEtag);
    }
}
