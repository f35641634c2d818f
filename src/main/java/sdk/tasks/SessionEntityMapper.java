/*
 * Function that maps each SessionLocalEntity to an Observable built from a SessionEntitySource
 * over that entity. The result goes through RxJavaPlugins.onAssembly, so any registered assembly
 * hooks apply.
 */
package sdk.tasks;

import com.instabug.library.model.session.SessionLocalEntity;

import io.reactivex.plugins.RxJavaPlugins;

import functions.Function;
import sessions.SessionEntitySource;
import sources.CreateObservable;

public class SessionEntityMapper implements Function {

    @Override
    public Object apply(Object o) throws Exception {
        SessionLocalEntity sessionLocalEntity = (SessionLocalEntity) o;
        SessionEntitySource source = new SessionEntitySource(sessionLocalEntity);
        return RxJavaPlugins.onAssembly(new CreateObservable(source));
    }

}
