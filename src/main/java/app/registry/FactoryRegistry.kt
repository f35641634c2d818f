/*
 * Keeps factories keyed by a mapping string, alongside sets of singleton providers and scope
 * qualifiers.
 */
package app.registry

import common.Errors
import di.providers.BaseProvider
import di.providers.SingletonProvider
import org.koin.core.qualifier.Qualifier
import java.util.HashMap
import java.util.HashSet

class FactoryRegistry(val allowOverride: Boolean = false) {

    val factories: HashMap<String, BaseProvider<out Any?>> = HashMap()
    var types: HashSet<SingletonProvider<*>> = HashSet()
    val scopes: HashSet<Qualifier> = HashSet()

    /**
     * Stores or replaces the factory for the mapping; if overwriting is disallowed and the key
     * exists, Errors.overrideError runs first, and the store still happens unless that call
     * throws.
     */
    fun <T : Any?> register(mapping: String, factory: BaseProvider<out T?>, allowOverwrite: Boolean) {
        if (!allowOverwrite && factories.containsKey(mapping)) {
            Errors.overrideError(factory, mapping)
        }
        factories[mapping] = factory
    }

}
