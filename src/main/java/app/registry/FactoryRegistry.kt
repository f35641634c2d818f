package app.registry

import org.koin.core.error.DefinitionOverrideException
import org.koin.core.instance.InstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.qualifier.Qualifier
import java.util.HashMap
import java.util.HashSet

class FactoryRegistry(val allowOverride: Boolean = false) {

    val factories: HashMap<String, InstanceFactory<out Any?>> = HashMap()
    var types: HashSet<SingleInstanceFactory<*>> = HashSet()
    val scopes: HashSet<Qualifier> = HashSet()

    /**
     * Stores the provider under mapping. When allowOverwrite is false and the key is already
     * present, it throws DefinitionOverrideException and writes nothing.
     */
    fun <T : Any?> register(mapping: String, factory: InstanceFactory<out T?>, allowOverwrite: Boolean) {
        if (!allowOverwrite && factories.containsKey(mapping)) {
            throw DefinitionOverrideException("Already existing definition for ${factory.beanDefinition} at $mapping")
        }
        factories[mapping] = factory
    }

}
