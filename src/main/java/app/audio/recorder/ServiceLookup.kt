/*
 * Function object that resolves an AuthRepository from Koin through the given KoinComponent on
 * each invocation.
 */
package app.audio.recorder

import concurrent.schedulers.AuthRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ServiceLookup(val koinComponent: KoinComponent) : () -> AuthRepository {
    override fun invoke(): AuthRepository = koinComponent.get()
}
