/*
 * Pairs two callbacks that cast the constructor values differently. One decides how an account
 * switch continues after a domain lookup. The other caches decoded audio amplitudes under their
 * URL and emits them.
 */
package app.media

import app.callbacks.MultiStepHandler
import app.courses.AuthRepositoryImpl
import app.flow.Flow2
import app.flow.FlowEmitter
import app.flow.FlowJust
import app.operators.Mapper
import app.session2.DomainResult
import app.session2.SwitchAccountResult
import linc.com.amplituda.AmplitudaResult
import linc.com.amplituda.callback.AmplitudaSuccessListener

internal class WaveformCallback(
    private val owner: Any,
    private val value: Any,
    extra: Any
) : AmplitudaSuccessListener<String>, Mapper<Any, Flow2<*>> {
    private val extra: Any = extra

    override fun apply(input: Any): Flow2<*> {
        val repository = owner as AuthRepositoryImpl
        val backup = value as AuthRepositoryImpl.DomainSnapshot
        val loginObservableProvider = extra as () -> Flow2<SwitchAccountResult>
        val result = input as DomainResult
        // If the domain did not change, the snapshot is restored onto the repository's domain
        // manager and credentials, and a single result with a null second field is returned.
        // Otherwise the login flow is built and each emission goes through MultiStepHandler.
        return if (!repository.isDomainChanged(result)) {
            backup.restore(repository.domainManager, repository.userCredentials)
            FlowJust(SwitchAccountResult(result, null))
        } else {
            loginObservableProvider().flatMap(MultiStepHandler(repository, backup, result, 5))
        }
    }

    override fun onSuccess(result: AmplitudaResult<String>) {
        val cache = owner as WaveformCache
        val url = value as String
        val emitter = extra as FlowEmitter
        // Same steps as the file-based listener, but the list is keyed by URL, and the emitter is
        // left open.
        val amplitudes = result.amplitudesAsList() as MutableList<Int>
        cache.normalize(amplitudes)
        cache.amplitudeCache[url] = amplitudes
        emitter.onNext(amplitudes)
    }
}
