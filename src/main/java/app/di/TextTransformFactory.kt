package app.di

import app.security.AesStringCipher
import app.util2.EventLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import wj.SessionCredentials

/**
 * Koin definition for the cipher of the stored answers, keyed by the signed-in user; parameters are ignored.
 */
object TextTransformFactory : (Scope, ParametersHolder) -> AesStringCipher {
    override fun invoke(p0: Scope, p1: ParametersHolder): AesStringCipher {
        return AesStringCipher(p0.get<SessionCredentials>(SessionCredentials::class, null, null), p0.get<EventLogger>(EventLogger::class, null, null))
    }
}
