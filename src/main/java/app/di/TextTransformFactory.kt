/*
 * Builds AesStringCipher from the SessionCredentials and EventLogger resolved by type from scope.
 * Resolution therefore fails while SessionCredentials has no definition within reach of the scope.
 */
package app.di

import app.security.AesStringCipher
import app.util2.EventLogger
import wj.SessionCredentials
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the cipher of the stored answers, keyed by the signed-in user; parameters are ignored.
 */
object TextTransformFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return AesStringCipher(p0.get<SessionCredentials>(SessionCredentials::class, null, null), p0.get<EventLogger>(EventLogger::class, null, null))
    }
}
